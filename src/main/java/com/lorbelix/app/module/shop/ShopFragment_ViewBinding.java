/*
 * Connects ShopFragment's bound view fields and its search click handler to views in the inflated
 * root, and clears them again later. ButterKnife.bind(this, root) in ShopFragment builds it, and
 * the Unbinder it returns undoes every assignment when unbind is called.
 */
package com.lorbelix.app.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

import dradanor.formwork.view.smarttablayout.SmartTabLayout;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  private View btnSearchView;

  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_search is missing from the layout. The same view serves both
    // the field and the click handler, so it is kept in btnSearchView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onViewClicked'");
    target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", FrameLayout.class);
    btnSearchView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // opens the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", SmartTabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.anchor = Utils.findRequiredView(source, R.id.anchor, "field 'anchor'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSearch = null;
    target.mTabTitle = null;
    target.mRecyclerView = null;
    target.anchor = null;
    target.mSwipeRefreshLayout = null;

    // Clearing the listener drops the click path to the fragment.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
