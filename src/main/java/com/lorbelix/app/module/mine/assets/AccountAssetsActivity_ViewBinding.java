/*
 * Connects an AccountAssetsActivity to its inflated view tree. The constructor looks up the tab
 * strip, toolbar and pager by id and stores them in the activity's fields, and it routes
 * back-button clicks to onViewClicked. unbind reverses both steps and can run only once.
 */
package com.lorbelix.app.module.mine.assets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

import dradanor.formwork.view.NoScrollViewPager;
import dradanor.formwork.view.smarttablayout.SmartTabLayout;

public class AccountAssetsActivity_ViewBinding implements Unbinder {
  private AccountAssetsActivity target;

  private View btnBack;

  @UiThread
  public AccountAssetsActivity_ViewBinding(final AccountAssetsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or has another view type, so
    // a layout change fails here rather than later as a null field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout_top_nav, "field 'mTabLayout'", SmartTabLayout.class);
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", NoScrollViewPager.class);
    // The back button is kept in a field only so that unbind can remove its listener.
    btnBack = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    // The debouncing listener drops clicks that follow each other too quickly, so a quick double
    // tap calls onViewClicked once.
    btnBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAssetsActivity target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mRootToolbar = null;
    target.mViewpager = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
