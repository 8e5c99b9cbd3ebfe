/*
 * Looks up the recycler view and swipe-refresh layout in a fragment's view and assigns them to
 * HoldPositionFragment. unbind clears both fields. Either lookup throws if the id is missing or
 * the view has another type, and a second unbind throws IllegalStateException.
 */
package com.lorbelix.app.module.mine.assets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class HoldPositionFragment_ViewBinding implements Unbinder {
  private HoldPositionFragment target;

  @UiThread
  public HoldPositionFragment_ViewBinding(HoldPositionFragment target, View source) {
    this.target = target;

    // Both views must exist in the inflated layout, since required lookups fail instead of leaving
    // the field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoldPositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any later unbind call into the exception above.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
