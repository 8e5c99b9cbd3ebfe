/*
 * Connects WithdrawDepositActivity to its layout. The constructor looks up each of the nine bound
 * views in source and stores it in the activity's field. It gives the five clickable views a
 * listener that forwards to onViewClicked. unbind later clears all nine fields and all five
 * listeners. The constructor must run before the activity uses any view field, and unbind may run
 * only once.
 */
package com.lorbelix.app.module.mine;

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

public class WithdrawDepositActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private WithdrawDepositActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four view fields below
   * serve the same purpose.
   */
  private View viewBtnBack;

  private View viewBtAllWhithdraw;

  private View viewBtSelectBank;

  private View viewBtnWithdrawSlow;

  private View viewBtnWithdrawFast;

  @UiThread
  public WithdrawDepositActivity_ViewBinding(final WithdrawDepositActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and the method, if the layout lacks this id, and
    // castView throws if the type differs, so a broken layout fails at bind time rather than
    // leaving a null for later.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread handles its next
    // queued message, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one call and are not kept here, since
    // there is nothing to detach from them.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_select_bank, "field 'mBtSelectBank' and method 'onViewClicked'");
    target.mBtSelectBank = Utils.castView(view, R.id.bt_select_bank, "field 'mBtSelectBank'", TextView.class);
    viewBtSelectBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mTvUsableMoney = Utils.findRequiredViewAsType(source, R.id.tv_usable_money, "field 'mTvUsableMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_all_whithdraw, "field 'mBtAllWhithdraw' and method 'onViewClicked'");
    target.mBtAllWhithdraw = Utils.castView(view, R.id.bt_all_whithdraw, "field 'mBtAllWhithdraw'", TextView.class);
    viewBtAllWhithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_slow, "field 'mBtnWithdrawSlow' and method 'onViewClicked'");
    target.mBtnWithdrawSlow = Utils.castView(view, R.id.btn_withdraw_slow, "field 'mBtnWithdrawSlow'", TextView.class);
    viewBtnWithdrawSlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_fast, "field 'mBtnWithdrawFast' and method 'onViewClicked'");
    target.mBtnWithdrawFast = Utils.castView(view, R.id.btn_withdraw_fast, "field 'mBtnWithdrawFast'", TextView.class);
    viewBtnWithdrawFast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'mTvServiceCharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawDepositActivity target = this.target;
    // Reading and then nulling target first makes a second call throw instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBtSelectBank = null;
    target.mEtMoney = null;
    target.mTvUsableMoney = null;
    target.mBtAllWhithdraw = null;
    target.mBtnWithdrawSlow = null;
    target.mBtnWithdrawFast = null;
    target.mTvServiceCharge = null;

    // Removing the listeners stops clicks from reaching an activity whose fields are already null.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtSelectBank.setOnClickListener(null);
    viewBtSelectBank = null;
    viewBtAllWhithdraw.setOnClickListener(null);
    viewBtAllWhithdraw = null;
    viewBtnWithdrawSlow.setOnClickListener(null);
    viewBtnWithdrawSlow = null;
    viewBtnWithdrawFast.setOnClickListener(null);
    viewBtnWithdrawFast = null;
  }
}
