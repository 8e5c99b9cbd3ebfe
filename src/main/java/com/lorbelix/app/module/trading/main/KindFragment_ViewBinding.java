/*
 * Binds KindFragment's RecyclerView and SwipeRefreshLayout fields to the views with matching ids
 * in the inflated layout, and fails if either view is absent or of another type. unbind nulls both
 * fields, which KindFragment's callbacks test before they touch the views.
 */
package com.lorbelix.app.module.trading.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class KindFragment_ViewBinding implements Unbinder {
  private KindFragment target;

  @UiThread
  public KindFragment_ViewBinding(KindFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is cleared, any later unbind reaches the IllegalStateException above.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
