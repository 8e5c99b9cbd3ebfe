/*
 * Binds ShopCommentFragment's list, refresh layout and four filter tabs from its inflated view.
 * Debounced clicks on each tab are routed to onViewClicked with the tapped view, which lets the
 * fragment tell the tabs apart by id. unbind nulls the bound fields and removes all four tab
 * listeners, and it may run only once.
 */
package com.lorbelix.app.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class ShopCommentFragment_ViewBinding implements Unbinder {
  private ShopCommentFragment target;

  /**
   * Each tab view is kept separately so unbind can remove its listener after btTabList has been
   * cleared.
   */
  private View viewBtAll;

  private View viewBtNew;

  private View viewBtImage;

  private View viewBtLike;

  @UiThread
  public ShopCommentFragment_ViewBinding(final ShopCommentFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The tab views are looked up without a type check here, since only their click listener is
    // needed.
    view = Utils.findRequiredView(source, R.id.bt_all, "method 'onViewClicked'");
    viewBtAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_new, "method 'onViewClicked'");
    viewBtNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_image, "method 'onViewClicked'");
    viewBtImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_like, "method 'onViewClicked'");
    viewBtLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list is built in the order like, image, new, all, the reverse of the annotation.
    // selectTab compares ids only, so this order has no effect.
    target.btTabList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.bt_like, "field 'btTabList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bt_image, "field 'btTabList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bt_new, "field 'btTabList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bt_all, "field 'btTabList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCommentFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.btTabList = null;

    // Removing the listeners drops the references to the fragment that the anonymous listeners
    // hold.
    viewBtAll.setOnClickListener(null);
    viewBtAll = null;
    viewBtNew.setOnClickListener(null);
    viewBtNew = null;
    viewBtImage.setOnClickListener(null);
    viewBtImage = null;
    viewBtLike.setOnClickListener(null);
    viewBtLike = null;
  }
}
