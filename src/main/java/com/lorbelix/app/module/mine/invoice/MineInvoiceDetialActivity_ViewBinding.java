/*
 * Connects MineInvoiceDetialActivity's eighteen view fields to views found by id under a source
 * view. The back button and the rl_into row also get DebouncingOnClickListener instances that call
 * the activity's onViewClicked with the tapped view. unbind() nulls every field, detaches both
 * listeners and throws if called a second time.
 */
package com.lorbelix.app.module.mine.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineInvoiceDetialActivity_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while bound; unbind() reads it and then clears it.
   */
  private MineInvoiceDetialActivity target;

  /**
   * Held only so unbind() can detach the listeners on the back button and the rl_into row.
   */
  private View backView;

  private View rlIntoView;

  @UiThread
  public MineInvoiceDetialActivity_ViewBinding(final MineInvoiceDetialActivity target, View source) {
    this.target = target;

    View view;
    // Views that need both a field and a listener are found with findRequiredView and then typed
    // with castView. Field-only views use findRequiredViewAsType, which does both steps in one
    // call.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    backView = view;
    // The listener calls through the final target parameter, not the field. It therefore still
    // reaches the activity after unbind() nulls the field, until the listener itself is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvInto = Utils.findRequiredViewAsType(source, R.id.iv_into, "field 'mIvInto'", ImageView.class);
    // This row's clicks go to the same onViewClicked as the back button's; that method tells the
    // sources apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_into, "field 'mRlInto' and method 'onViewClicked'");
    target.mRlInto = Utils.castView(view, R.id.rl_into, "field 'mRlInto'", RelativeLayout.class);
    rlIntoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mTvInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_invoice_title, "field 'mTvInvoiceTitle'", TextView.class);
    target.mTvInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.tv_invoice_number, "field 'mTvInvoiceNumber'", TextView.class);
    target.mTvInvoiceContent = Utils.findRequiredViewAsType(source, R.id.tv_invoice_content, "field 'mTvInvoiceContent'", TextView.class);
    target.mTvInvoiceMoney = Utils.findRequiredViewAsType(source, R.id.tv_invoice_money, "field 'mTvInvoiceMoney'", TextView.class);
    target.mTvInvoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_invoice_time, "field 'mTvInvoiceTime'", TextView.class);
    target.mLlPaperInvoice = Utils.findRequiredViewAsType(source, R.id.ll_paper_invoice, "field 'mLlPaperInvoice'", LinearLayout.class);
    // Every lookup is required, so the layout must contain all eighteen ids, or binding throws at
    // the first missing one.
    target.mLlEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'mLlEmail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineInvoiceDetialActivity target = this.target;
    // A second unbind() finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mTvStatus = null;
    target.mTvType = null;
    target.mTvTime = null;
    target.mIvInto = null;
    target.mRlInto = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mTvEmail = null;
    target.mTvInvoiceTitle = null;
    target.mTvInvoiceNumber = null;
    target.mTvInvoiceContent = null;
    target.mTvInvoiceMoney = null;
    target.mTvInvoiceTime = null;
    target.mLlPaperInvoice = null;
    target.mLlEmail = null;

    // Removing the listeners drops the reference to the activity that they captured, after which
    // the view references are released.
    backView.setOnClickListener(null);
    backView = null;
    rlIntoView.setOnClickListener(null);
    rlIntoView = null;
  }
}
