/*
 * Connects the annotated fields of MineApplyInvoiceMoreDataActivity to its layout and routes the
 * back and confirm views to onViewClicked. unbind clears those fields and listeners again.
 */
package com.lorbelix.app.module.mine.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineApplyInvoiceMoreDataActivity_ViewBinding implements Unbinder {
  private MineApplyInvoiceMoreDataActivity target;

  private View backView;

  private View affirmView;

  @UiThread
  public MineApplyInvoiceMoreDataActivity_ViewBinding(MineApplyInvoiceMoreDataActivity target,
      View source) {
    this.target = target;

    View view;
    // This fails at once, naming the field, if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    backView = view;
    // A debouncing listener forwards the click to the shared handler, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four input fields are only found and cast. The activity reads their text when confirm is
    // tapped.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", EditText.class);
    target.mEtAdress = Utils.findRequiredViewAsType(source, R.id.et_adress, "field 'mEtAdress'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'mEtBank'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm, "field 'mTvAffirm' and method 'onViewClicked'");
    target.mTvAffirm = Utils.castView(view, R.id.tv_affirm, "field 'mTvAffirm'", TextView.class);
    // Kept only so unbind can remove the confirm view's listener.
    affirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineApplyInvoiceMoreDataActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mRemark = null;
    target.mEtAdress = null;
    target.mEtPhone = null;
    target.mEtBank = null;
    target.mTvAffirm = null;

    // Removing the listeners stops taps from reaching the activity whose fields were just cleared.
    backView.setOnClickListener(null);
    backView = null;
    affirmView.setOnClickListener(null);
    affirmView = null;
  }
}
