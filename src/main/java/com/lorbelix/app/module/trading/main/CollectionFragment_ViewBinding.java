/*
 * Binds CollectionFragment's list, refresh layout and add button from the fragment's inflated
 * view. Debounced clicks on the add button go to the fragment's no-argument onViewClicked. unbind
 * nulls the three fields and removes the click listener through the saved view, and throws if
 * called a second time. The fragment calls unbind from onDestroyView, so its response handlers see
 * null fields after that.
 */
package com.lorbelix.app.module.trading.main;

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

public class CollectionFragment_ViewBinding implements Unbinder {
  private CollectionFragment target;

  private View viewBtnAdd;

  @UiThread
  public CollectionFragment_ViewBinding(final CollectionFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The add button's view is also kept in viewBtnAdd, so unbind can detach its listener after
    // the fragment field is cleared.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onViewClicked'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_add, "field 'mBtnAdd'", TextView.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mBtnAdd = null;

    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
  }
}
