/*
 * Connects CoinDepositActivity to its layout. The constructor looks up five views under the source
 * view and stores them in the activity's fields. It also sends back and copy clicks to
 * onViewClicked through debounced click listeners. unbind reverses all of this, so it can run only
 * once for each binding.
 */
package com.lorbelix.app.module.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class CoinDepositActivity_ViewBinding implements Unbinder {
  private CoinDepositActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View backView;

  private View copyView;

  @UiThread
  public CoinDepositActivity_ViewBinding(final CoinDepositActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view is of another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImageAddressCode = Utils.findRequiredViewAsType(source, R.id.token_img_address, "field 'mImageAddressCode'", ImageView.class);
    target.mtvCoinAddress = Utils.findRequiredViewAsType(source, R.id.token_address, "field 'mtvCoinAddress'", TextView.class);
    target.mTvTokenFullName = Utils.findRequiredViewAsType(source, R.id.token_full_name, "field 'mTvTokenFullName'", TextView.class);
    target.mIvTokenLogo = Utils.findRequiredViewAsType(source, R.id.token_logo, "field 'mIvTokenLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_copy, "method 'onViewClicked'");
    copyView = view;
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
    CoinDepositActivity target = this.target;
    // A second call finds target already cleared and throws, so unbinding happens once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImageAddressCode = null;
    target.mtvCoinAddress = null;
    target.mTvTokenFullName = null;
    target.mIvTokenLogo = null;

    // The listeners reach the activity through target, so removing them lets the activity be
    // released.
    backView.setOnClickListener(null);
    backView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
