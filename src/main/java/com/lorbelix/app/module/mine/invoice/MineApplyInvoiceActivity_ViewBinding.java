/*
 * Connects the annotated fields of MineApplyInvoiceActivity to views in its layout and wires the
 * five clickable views to onViewClicked. The constructor looks up each view by id, casts it to the
 * field's type and stores it on the target. unbind reverses this by clearing those fields and the
 * listeners. The view references kept in this class exist only so that unbind can detach the
 * listeners.
 */
package com.lorbelix.app.module.mine.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineApplyInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already cleared.
   */
  private MineApplyInvoiceActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. The four view fields below serve
   * the same purpose.
   */
  private View backView;

  private View paperInvoiceView;

  private View invoiceMoreView;

  private View submitView;

  private View electronicInvoiceView;

  @UiThread
  public MineApplyInvoiceActivity_ViewBinding(MineApplyInvoiceActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, this fails at once with the given text naming the
    // field, instead of leaving a null field that fails later.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    backView = view;
    // A debouncing listener forwards the click to the shared handler. The paper, more-details,
    // submit and electronic views repeat the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_paper_invoice, "field 'mBtPaperInvoice' and method 'onViewClicked'");
    target.mBtPaperInvoice = Utils.castView(view, R.id.bt_paper_invoice, "field 'mBtPaperInvoice'", Button.class);
    paperInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRbInvoicePersonage = Utils.findRequiredViewAsType(source, R.id.rb_invoice_personage, "field 'mRbInvoicePersonage'", RadioButton.class);
    target.mRbInvoiceCompany = Utils.findRequiredViewAsType(source, R.id.rb_invoice_company, "field 'mRbInvoiceCompany'", RadioButton.class);
    target.mRgInvoceType = Utils.findRequiredViewAsType(source, R.id.rg_invoce_type, "field 'mRgInvoceType'", RadioGroup.class);
    target.mEtInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.et_invoice_title, "field 'mEtInvoiceTitle'", EditText.class);
    target.mEtInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.et_invoice_number, "field 'mEtInvoiceNumber'", EditText.class);
    target.mEtInvoiceMoney = Utils.findRequiredViewAsType(source, R.id.et_invoice_money, "field 'mEtInvoiceMoney'", EditText.class);
    // The more-details entry is a TextView, but its clicks still go to onViewClicked, which opens
    // the extra-details screen.
    view = Utils.findRequiredView(source, R.id.bt_invoice_more, "field 'mBtInvoiceMore' and method 'onViewClicked'");
    target.mBtInvoiceMore = Utils.castView(view, R.id.bt_invoice_more, "field 'mBtInvoiceMore'", TextView.class);
    invoiceMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'mBtSubmit' and method 'onViewClicked'");
    target.mBtSubmit = Utils.castView(view, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_electronic_invoice, "field 'mBtElectronicInvoice' and method 'onViewClicked'");
    target.mBtElectronicInvoice = Utils.castView(view, R.id.bt_electronic_invoice, "field 'mBtElectronicInvoice'", Button.class);
    electronicInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This field holds the content text that submitInvoice reads and sends.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlPaperInvoice = Utils.findRequiredViewAsType(source, R.id.ll_paper_invoice, "field 'mLlPaperInvoice'", LinearLayout.class);
    target.mLlEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'mLlEmail'", LinearLayout.class);
    // Looks up the same two ids as mBtPaperInvoice and mBtElectronicInvoice, so selectTab styles
    // those same buttons. The list order is paper first, then electronic.
    target.btTabList = Utils.listOf(new Button[]{Utils.findRequiredViewAsType(source, R.id.bt_paper_invoice, "field 'btTabList'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.bt_electronic_invoice, "field 'btTabList'", Button.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    MineApplyInvoiceActivity target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these fields to null drops the activity's references to its views. Any code that
    // touches them after unbind will find null.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBtPaperInvoice = null;
    target.mRbInvoicePersonage = null;
    target.mRbInvoiceCompany = null;
    target.mRgInvoceType = null;
    target.mEtInvoiceTitle = null;
    target.mEtInvoiceNumber = null;
    target.mEtInvoiceMoney = null;
    target.mBtInvoiceMore = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtAddress = null;
    target.mEtEmail = null;
    target.mBtSubmit = null;
    target.mBtElectronicInvoice = null;
    target.mTvContent = null;
    target.mLlPaperInvoice = null;
    target.mLlEmail = null;
    target.btTabList = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    paperInvoiceView.setOnClickListener(null);
    paperInvoiceView = null;
    invoiceMoreView.setOnClickListener(null);
    invoiceMoreView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    electronicInvoiceView.setOnClickListener(null);
    electronicInvoiceView = null;
  }
}
