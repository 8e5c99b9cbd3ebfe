/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout fields by view id from the inflated
 * layout, and clears them again on unbind. The constructor fails if either view is missing or has
 * the wrong type. ButterKnife.bind in onCreateView hands this object back as the fragment's
 * Unbinder.
 */
package com.lorbelix.app.module.trading.trading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class PendingOrderFragment_ViewBinding implements Unbinder {
  private PendingOrderFragment target;

  @UiThread
  public PendingOrderFragment_ViewBinding(PendingOrderFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
