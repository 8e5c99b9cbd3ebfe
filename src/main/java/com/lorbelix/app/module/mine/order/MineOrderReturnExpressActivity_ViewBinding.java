/*
 * Binds the return-shipment form's views to MineOrderReturnExpressActivity fields and forwards
 * taps on the back button, the apply button and the courier field to its onViewClicked, which
 * branches on the view id. The constructor looks up each view in the source and fails right away
 * if an id is missing or the widget type differs. unbind clears the fields and the listeners, and
 * it may run only once.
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

import com.lorbelix.app.R;

public class MineOrderReturnExpressActivity_ViewBinding implements Unbinder {
  private MineOrderReturnExpressActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still reach the clickable views after
   * clearing those fields.
   */
  private View btnBackView;

  private View tvApplyView;

  private View btExpressNameView;

  @UiThread
  public MineOrderReturnExpressActivity_ViewBinding(final MineOrderReturnExpressActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'mTvApply' and method 'onViewClicked'");
    target.mTvApply = Utils.castView(view, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    tvApplyView = view;
    // A debouncing listener ignores rapid repeat taps, so a double tap on apply does not submit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // The courier-number field is an EditText even though its name starts with mTv; the cast
    // checks against EditText.
    target.mTvExpressNumber = Utils.findRequiredViewAsType(source, R.id.tv_express_number, "field 'mTvExpressNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_express_name, "field 'mBtExpressName' and method 'onViewClicked'");
    target.mBtExpressName = Utils.castView(view, R.id.bt_express_name, "field 'mBtExpressName'", TextView.class);
    btExpressNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineOrderReturnExpressActivity target = this.target;
    // A second call finds target already null and throws, so the binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mEtAddress = null;
    target.mTvApply = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvExpressNumber = null;
    target.mBtExpressName = null;

    // Listeners are detached after the fields are cleared, using the binding's own references,
    // which also drops each listener's hold on the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    btExpressNameView.setOnClickListener(null);
    btExpressNameView = null;
  }
}
