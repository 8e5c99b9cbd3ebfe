/*
 * Fills H5FaceActivity's three view fields from the inflated layout and routes back-button taps to
 * onViewClicked. unbind undoes both and can run only once per binding.
 */
package com.lorbelix.app.module.mine.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class H5FaceActivity_ViewBinding implements Unbinder {
  private H5FaceActivity target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View backButton;

  @UiThread
  public H5FaceActivity_ViewBinding(final H5FaceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another view type, so a layout
    // mismatch fails when binding rather than on later use.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backButton = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so rapid
    // double taps call finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    H5FaceActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRootToolbar = null;
    target.mWebView = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
