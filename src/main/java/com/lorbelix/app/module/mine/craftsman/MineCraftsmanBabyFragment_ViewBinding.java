/*
 * Finds the fragment's recycler and swipe layout under the inflated view, both required by id and
 * type. unbind nulls those fields, and the fragment's network callbacks check for that. Calling
 * unbind a second time throws.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineCraftsmanBabyFragment_ViewBinding implements Unbinder {
    private MineCraftsmanBabyFragment target;

    @UiThread
    public MineCraftsmanBabyFragment_ViewBinding(MineCraftsmanBabyFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCraftsmanBabyFragment target = this.target;
        // The target is cleared on the first call, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
