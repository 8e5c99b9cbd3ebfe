/*
 * Binds WebActivity's three views by id and wires its back button, then undoes all of it on
 * unbind.
 */
package com.lorbelix.app.base;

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

public class WebActivity_ViewBinding implements Unbinder {

  private WebActivity target;

  private View backButton;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type makes ButterKnife fail here
    // instead of leaving a null field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    backButton = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    // Clicks pass through ButterKnife's debouncing listener before reaching onViewClicked.
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRootToolbar = null;
    target.mWebView = null;

    // Detaching the listener drops its captured reference to the activity.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
