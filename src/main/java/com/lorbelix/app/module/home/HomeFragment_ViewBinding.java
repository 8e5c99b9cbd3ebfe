/*
 * Binds HomeFragment's goods grid, refresh layout and back-to-top button from the fragment's root
 * view, and routes debounced clicks on back-to-top and search to onViewClicked. Every lookup is
 * required, so a missing id fails at bind time. unbind nulls the three fields and removes both
 * listeners, and it may run only once.
 */
package com.lorbelix.app.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewBtnBackTop;

  private View viewBtnSearch;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back_top, "field 'mBtnBackTop' and method 'onViewClicked'");
    target.mBtnBackTop = Utils.castView(view, R.id.btn_back_top, "field 'mBtnBackTop'", ImageView.class);
    viewBtnBackTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search button has no field in the fragment, so only its view is looked up and kept, for
    // unbind to detach.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
    viewBtnSearch = view;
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
    HomeFragment target = this.target;
    if (target == null) {
      // Calling unbind a second time throws, because target is already null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Once these are null, loadShopPage's callbacks return early and the carousel's visibility
    // callback stops touching the back-to-top button.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mBtnBackTop = null;

    viewBtnBackTop.setOnClickListener(null);
    viewBtnBackTop = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
  }
}
