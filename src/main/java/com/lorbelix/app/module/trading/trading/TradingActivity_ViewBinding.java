/*
 * Connects TradingActivity to the views in its layout: the constructor looks up the toolbar frame,
 * view pager, content container and tab strip and stores them in the activity's fields, and it
 * routes clicks on the back icon to the activity. unbind must run after the constructor, and only
 * once, because it clears those fields and detaches the click listener.
 */
package com.lorbelix.app.module.trading.trading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

import dradanor.formwork.view.smarttablayout.SmartTabLayout;

/**
 * Binds TradingActivity's views from source and wires iv_back to onViewClicked; unbind reverses
 * each step.
 */
public class TradingActivity_ViewBinding implements Unbinder {
  private TradingActivity target;

  /**
   * Kept so unbind can detach the listener it set on the back icon.
   */
  private View btnBackView;

  @UiThread
  public TradingActivity_ViewBinding(final TradingActivity target, View source) {
    this.target = target;

    View view;
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tabTitle, "field 'mTabTitle'", SmartTabLayout.class);
    // Looked up as a plain View because only a click listener is attached to it, so no type cast
    // is needed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    btnBackView = view;
    // Butterknife's debouncing listener drops a click that follows too closely on another, so
    // onViewClicked is not run twice by a quick double tap.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradingActivity target = this.target;
    // A second unbind call finds target already null and fails here instead of clearing things
    // twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRootToolbar = null;
    target.mViewpager = null;
    target.mContentView = null;
    target.mTabTitle = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
