/*
 * Binds the views of the return-reason screen to the activity's fields and forwards clicks on the
 * back, call-service and apply views to the activity's onViewClicked. The constructor looks each
 * view up by id under the given root, and unbind later clears the same fields and detaches the
 * listeners, so it must follow the constructor exactly once.
 */
package com.lorbelix.app.module.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.lorbelix.app.R;

public class MineOrderSalesReturnSelectBabyExcuseActivity_ViewBinding implements Unbinder {
  private MineOrderSalesReturnSelectBabyExcuseActivity target;

  /**
   * The three clickable views are kept here only so that unbind can remove their listeners after
   * the activity's fields have been cleared.
   */
  private View btnBackView;

  private View applyView;

  private View callServiceView;

  @UiThread
  public MineOrderSalesReturnSelectBabyExcuseActivity_ViewBinding(
      final MineOrderSalesReturnSelectBabyExcuseActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the description string when the layout has no view with this
    // id, so a renamed id shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.textView34 = Utils.findRequiredViewAsType(source, R.id.textView34, "field 'textView34'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_call_service, "field 'mTvCallService' and method 'onViewClicked'");
    target.mTvCallService = Utils.castView(view, R.id.tv_call_service, "field 'mTvCallService'", TextView.class);
    callServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mEtExcuse = Utils.findRequiredViewAsType(source, R.id.et_excuse, "field 'mEtExcuse'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'mTvApply' and method 'onViewClicked'");
    target.mTvApply = Utils.castView(view, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mFlexbox = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'mFlexbox'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first makes a second unbind fail at once instead of clearing
    // fields of an activity that no longer uses this binding.
    MineOrderSalesReturnSelectBabyExcuseActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.textView34 = null;
    target.mTvCallService = null;
    target.mTvMoney = null;
    target.mEtExcuse = null;
    target.mTvApply = null;
    target.mRecyclerView = null;
    target.mFlexbox = null;

    // Listeners are removed from the views themselves, since the views can outlive the cleared
    // fields and would otherwise keep the activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    callServiceView.setOnClickListener(null);
    callServiceView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
