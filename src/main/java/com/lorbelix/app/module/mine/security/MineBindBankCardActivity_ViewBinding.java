/*
 * Connects MineBindBankCardActivity's annotated fields to views found under a given root view.
 * Taps on the back, code and confirm views are sent to its onViewClicked, each through a
 * debouncing listener. unbind nulls all nine fields and removes the three listeners, and a second
 * call throws.
 */
package com.lorbelix.app.module.mine.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineBindBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which marks the binding as cleared.
   */
  private MineBindBankCardActivity target;

  /**
   * This and the next two fields keep each clickable view so unbind can remove its listener.
   */
  private View viewBtnBack;

  private View viewBtCode;

  private View viewTvAffirmAdd;

  @UiThread
  public MineBindBankCardActivity_ViewBinding(final MineBindBankCardActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and its message names the field and the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // The debouncing listener drops a tap that arrives while an earlier accepted tap is still
    // being debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views take no clicks. findRequiredViewAsType looks each one up and casts it in one
    // step, failing if the view has a different type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'mEtBankNumber'", EditText.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // bt_code is cast to Button here. The activity relies on this when it casts the clicked view
    // before starting the countdown.
    view = Utils.findRequiredView(source, R.id.bt_code, "field 'mBtCode' and method 'onViewClicked'");
    target.mBtCode = Utils.castView(view, R.id.bt_code, "field 'mBtCode'", Button.class);
    viewBtCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Confirm is bound like the other clickable views, and its taps start the activity's field
    // validation.
    view = Utils.findRequiredView(source, R.id.tv_affirm_add, "field 'mTvAffirmAdd' and method 'onViewClicked'");
    target.mTvAffirmAdd = Utils.castView(view, R.id.tv_affirm_add, "field 'mTvAffirmAdd'", TextView.class);
    viewTvAffirmAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each lookup is independent of the others, so doing these two after the clickable views
    // changes nothing.
    target.mBtBankName = Utils.findRequiredViewAsType(source, R.id.bt_bank_name, "field 'mBtBankName'", TextView.class);
    target.mEtUserNumber = Utils.findRequiredViewAsType(source, R.id.et_user_number, "field 'mEtUserNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBindBankCardActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mEtBankNumber = null;
    target.mEtTel = null;
    target.mEtCode = null;
    target.mBtCode = null;
    target.mTvAffirmAdd = null;
    target.mBtBankName = null;
    target.mEtUserNumber = null;

    // Removing the listeners lets the views drop their references to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtCode.setOnClickListener(null);
    viewBtCode = null;
    viewTvAffirmAdd.setOnClickListener(null);
    viewTvAffirmAdd = null;
  }
}
