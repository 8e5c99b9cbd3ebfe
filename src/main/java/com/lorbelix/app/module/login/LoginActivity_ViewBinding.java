/*
 * Binds the pager view and hooks two click targets to LoginActivity: the back button to
 * onBackPressed and the content area to onViewClicked. A missing view makes the lookup throw.
 * unbind clears the pager field and both listeners, and may run only once.
 */
package com.lorbelix.app.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnBackView;
  private View contentAreaView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", ViewPager.class);
    // The back button gets no field of its own; the view is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "method 'onViewClicked'");
    contentAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    contentAreaView.setOnClickListener(null);
    contentAreaView = null;
  }
}
