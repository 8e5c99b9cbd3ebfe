/*
 * Wires RechargeActivity's layout views into its fields and routes four button clicks to
 * onViewClicked, then undoes all of it in unbind. The constructor runs from ButterKnife.bind in
 * the activity's onCreate and looks up each view by id in source. A missing id or a view of the
 * wrong type throws at that point, and the message names the quoted field. unbind clears the
 * fields and listeners and can succeed only once.
 */
package com.lorbelix.app.module.mine.assets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View viewBtnBack;

  private View viewBtnWechat;

  private View viewBtnAlipay;

  /**
   * btn_pay has no field in the activity, so this reference is the only handle unbind has for
   * removing its listener.
   */
  private View viewBtnPay;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // A DebouncingOnClickListener drops a click that arrives while another click is still being
    // dispatched, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'mBtnWechat' and method 'onViewClicked'");
    target.mBtnWechat = Utils.castView(view, R.id.btn_wechat, "field 'mBtnWechat'", TextView.class);
    viewBtnWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_alipay, "field 'mBtnAlipay' and method 'onViewClicked'");
    target.mBtnAlipay = Utils.castView(view, R.id.btn_alipay, "field 'mBtnAlipay'", TextView.class);
    viewBtnAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", EditText.class);
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.gridLayout, "field 'mGridLayout'", GridLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
    // This view is bound only for its click, because the activity declares no field for the pay
    // button.
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
    viewBtnPay = view;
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
    RechargeActivity target = this.target;
    // A second call to unbind fails fast instead of working on references that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootToolbar = null;
    target.mBtnBack = null;
    target.mBtnWechat = null;
    target.mBtnAlipay = null;
    target.mEtPrice = null;
    target.mGridLayout = null;
    target.mContentView = null;

    // The listeners are removed so that the views stop calling back into the activity after
    // unbind.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnWechat.setOnClickListener(null);
    viewBtnWechat = null;
    viewBtnAlipay.setOnClickListener(null);
    viewBtnAlipay = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
