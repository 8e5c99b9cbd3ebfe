/*
 * Connects SearchActivity's annotated fields and click handlers to the views under a given root,
 * and later releases them. The four clickable ids (back, clear, search and delete) each get a
 * DebouncingOnClickListener that forwards the clicked view to onViewClicked(View). The delete
 * button then also calls the no-argument onViewClicked. Any lookup fails when the id is missing or
 * has the wrong type. unbind works once, nulling every field and detaching all four listeners.
 */
package com.lorbelix.app.module.trading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.lorbelix.app.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; a null here marks the bindings as already cleared.
   */
  private SearchActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View btnBackView;

  private View btnClearView;

  private View btnSearchView;

  private View btnDelView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because the same instance needs both the cast into the field
    // and a click listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the activity's switch on getId pick the back branch.
        target.onViewClicked(v);
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // The clear button follows the same pattern and is dispatched through the same handler as
    // back.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onViewClicked'");
    target.mBtnClear = Utils.castView(view, R.id.btn_clear, "field 'mBtnClear'", ImageView.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search button also receives the editor-action and chip clicks, through performClick in
    // the activity.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onViewClicked'");
    target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", ImageView.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The description names both methods because two handlers are bound to btn_del.
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'mBtnDel', method 'onViewClicked', and method 'onViewClicked'");
    target.mBtnDel = Utils.castView(view, R.id.btn_del, "field 'mBtnDel'", ImageView.class);
    btnDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view-taking handler runs first and the no-argument one second, in that fixed order.
        target.onViewClicked(v);
        target.onViewClicked();
      }
    });
    // The history panel's views only need type-checked lookups, because none of them has a handler
    // bound here.
    target.mFlexbox = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'mFlexbox'", FlexboxLayout.class);
    target.mEmptyHistory = Utils.findRequiredViewAsType(source, R.id.empty_history, "field 'mEmptyHistory'", TextView.class);
    target.mRootHistory = Utils.findRequiredViewAsType(source, R.id.root_history, "field 'mRootHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they are not used after
    // unbinding.
    target.mBtnBack = null;
    target.mEtSearch = null;
    target.mBtnClear = null;
    target.mBtnSearch = null;
    target.mRootToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mBtnDel = null;
    target.mFlexbox = null;
    target.mEmptyHistory = null;
    target.mRootHistory = null;

    // Each of the four listeners is removed so that no view calls into the activity after
    // unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnDelView.setOnClickListener(null);
    btnDelView = null;
  }
}
