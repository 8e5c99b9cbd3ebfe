/*
 * Binds the trading fragment's search button, tab strip and view pager from a root view, and sends
 * search clicks to the fragment's onViewClicked through a debounced listener. unbind reverses
 * this: it nulls the fields and removes the listener.
 */
package com.lorbelix.app.module.trading.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

import dradanor.formwork.view.smarttablayout.SmartTabLayout;

public class TradingFragment_ViewBinding implements Unbinder {
  private TradingFragment target;

  /**
   * Kept only so unbind can detach the click listener from the search button.
   */
  private View btnSearchView;

  @UiThread
  public TradingFragment_ViewBinding(final TradingFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the same view serves both the field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onViewClicked'");
    target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", FrameLayout.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", SmartTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradingFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSearch = null;
    target.mTabTitle = null;
    target.mViewpager = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
