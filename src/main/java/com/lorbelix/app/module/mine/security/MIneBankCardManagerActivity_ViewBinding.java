/*
 * Connects MIneBankCardManagerActivity's annotated fields to views found under a given root view,
 * and sends taps on the back and unbind views to its onViewClicked. The constructor does all the
 * binding. unbind nulls every field and removes both listeners, and it may run only once.
 */
package com.lorbelix.app.module.mine.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MIneBankCardManagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which marks the binding as cleared.
   */
  private MIneBankCardManagerActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View viewBtnBack;

  private View viewBtUnbound;

  @UiThread
  public MIneBankCardManagerActivity_ViewBinding(final MIneBankCardManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and its message names the field and the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // The debouncing listener drops a tap that arrives while an earlier accepted tap is still
    // being debounced, so onViewClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views take no clicks, so they are only looked up and cast to their field types.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBankIoc = Utils.findRequiredViewAsType(source, R.id.iv_bank_ioc, "field 'mIvBankIoc'", ImageView.class);
    target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
    target.mTvBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_bank_number, "field 'mTvBankNumber'", TextView.class);
    target.mLlBankBackground = Utils.findRequiredViewAsType(source, R.id.ll_bank_background, "field 'mLlBankBackground'", LinearLayout.class);
    target.mTvSingleLimit = Utils.findRequiredViewAsType(source, R.id.tv_single_limit, "field 'mTvSingleLimit'", TextView.class);
    target.mEverydayLimit = Utils.findRequiredViewAsType(source, R.id.everyday_limit, "field 'mEverydayLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_unbound, "field 'mBtUnbound' and method 'onViewClicked'");
    target.mBtUnbound = Utils.castView(view, R.id.bt_unbound, "field 'mBtUnbound'", TextView.class);
    viewBtUnbound = view;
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
    MIneBankCardManagerActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mIvBankIoc = null;
    target.mTvBankName = null;
    target.mTvBankNumber = null;
    target.mLlBankBackground = null;
    target.mTvSingleLimit = null;
    target.mEverydayLimit = null;
    target.mBtUnbound = null;

    // Removing the listeners lets the views drop their references to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtUnbound.setOnClickListener(null);
    viewBtUnbound = null;
  }
}
