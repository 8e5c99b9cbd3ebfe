/*
 * Connects MineCraftsmanAccountsFragment's date label, list and refresh layout to views under the
 * inflated root, and routes date-label clicks to onViewClicked. The fragment creates this binding
 * in onCreateView through ButterKnife.bind and releases it in onDestroyView. unbind nulls the
 * fields, detaches the listener, and throws if it is called a second time.
 */
package com.lorbelix.app.module.mine.craftsman;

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

public class MineCraftsmanAccountsFragment_ViewBinding implements Unbinder {
    private MineCraftsmanAccountsFragment target;

    /**
     * Kept only so unbind can remove the click listener from the date label.
     */
    private View viewTvSelectTime;

    @UiThread
    public MineCraftsmanAccountsFragment_ViewBinding(final MineCraftsmanAccountsFragment target, View source) {
        this.target = target;

        View view;
        // Fails with this description if the layout has no tv_select_time view.
        view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'mTvSelectTime' and method 'onViewClicked'");
        target.mTvSelectTime = Utils.castView(view, R.id.tv_select_time, "field 'mTvSelectTime'", TextView.class);
        viewTvSelectTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCraftsmanAccountsFragment target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSelectTime = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;

        // Detaching the listener stops the label from keeping a reference to the fragment after
        // its view is destroyed.
        viewTvSelectTime.setOnClickListener(null);
        viewTvSelectTime = null;
    }
}
