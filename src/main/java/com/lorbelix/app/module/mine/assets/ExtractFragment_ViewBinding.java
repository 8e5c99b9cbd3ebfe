/*
 * Connects an ExtractFragment to its inflated layout. The constructor finds the recycler and
 * swipe-refresh views by id and throws if either is missing or of another type. unbind sets both
 * fields back to null, and the fragment's response callbacks test for that null before they use
 * the views.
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

public class ExtractFragment_ViewBinding implements Unbinder {
  private ExtractFragment target;

  @UiThread
  public ExtractFragment_ViewBinding(ExtractFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
