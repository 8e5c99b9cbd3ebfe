/*
 * Looks up the search box, list and refresh layout of the collection recommendation screen and
 * assigns them to its fields. unbind clears them again and may be called only once. Each lookup
 * throws if the id is missing or the view is not of the expected type.
 */
package com.lorbelix.app.module.trading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class CollectionRecommendActivity_ViewBinding implements Unbinder {
  private CollectionRecommendActivity target;

  @UiThread
  public CollectionRecommendActivity_ViewBinding(CollectionRecommendActivity target, View view) {
    this.target = target;

    target.mBtnSearch = Utils.findRequiredViewAsType(view, R.id.btn_search, "field 'mBtnSearch'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionRecommendActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSearch = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
