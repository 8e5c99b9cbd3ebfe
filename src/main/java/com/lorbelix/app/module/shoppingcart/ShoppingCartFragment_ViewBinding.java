/*
 * Connects a shopping-cart fragment's fields to views in its inflated layout and sends clicks on
 * four of them to the fragment's single onViewClicked handler. The constructor must run once with
 * the fragment and its root view. unbind must then run once to clear those references and remove
 * the listeners. Each lookup fails straight away if an id is missing from the layout or the view
 * has the wrong type.
 */
package com.lorbelix.app.module.shoppingcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class ShoppingCartFragment_ViewBinding implements Unbinder {
  private ShoppingCartFragment target;

  /**
   * Each clickable view is kept here as well as on the fragment, so unbind can remove its listener
   * after the fragment's fields are nulled.
   */
  private View viewBtnBack;

  private View viewBtnAction;

  private View viewCbAll;

  private View viewBtnBuy;

  @UiThread
  public ShoppingCartFragment_ViewBinding(final ShoppingCartFragment target, View source) {
    // Kept so unbind can null the same fragment's fields; a null value marks the bindings as
    // already cleared.
    this.target = target;

    View view;
    // Throws if btn_back is absent. The message names both the field and the handler method that
    // depend on it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // A debounced listener, so a burst of taps on the same button is not delivered as several
    // separate clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call this one method, so the fragment has to branch on v's id
        // to tell them apart.
        target.onViewClicked(v);
      }
    });
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'mBtnAction' and method 'onViewClicked'");
    target.mBtnAction = Utils.castView(view, R.id.btn_action, "field 'mBtnAction'", TextView.class);
    viewBtnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'mCbAll' and method 'onViewClicked'");
    target.mCbAll = Utils.castView(view, R.id.cb_all, "field 'mCbAll'", TextView.class);
    viewCbAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onViewClicked'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", TextView.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mRootBottom = Utils.findRequiredViewAsType(source, R.id.root_bottom, "field 'mRootBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartFragment target = this.target;
    // A second unbind call fails here instead of acting on views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mRootToolbar = null;
    target.mBtnAction = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCbAll = null;
    target.mBtnBuy = null;
    target.mTvMoney = null;
    target.mRootBottom = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener objects.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnAction.setOnClickListener(null);
    viewBtnAction = null;
    viewCbAll.setOnClickListener(null);
    viewCbAll = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
  }
}
