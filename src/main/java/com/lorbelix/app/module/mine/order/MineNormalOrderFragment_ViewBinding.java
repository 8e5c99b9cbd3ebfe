/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout fields from source and clears them in
 * unbind. There are no click listeners, so no views are kept here. A second unbind throws because
 * target is already null.
 */
package com.lorbelix.app.module.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineNormalOrderFragment_ViewBinding implements Unbinder {
    private MineNormalOrderFragment target;

    @UiThread
    public MineNormalOrderFragment_ViewBinding(MineNormalOrderFragment target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or holds another view type, so the layout must
        // contain both views.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MineNormalOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the fragment's view references once the binding is dropped.
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
