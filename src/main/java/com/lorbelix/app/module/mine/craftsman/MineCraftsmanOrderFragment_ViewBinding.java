/*
 * Connects a craftsman order list fragment to its layout: the constructor finds each view by id
 * inside the given source view, stores it in the fragment's field, and routes taps on the status
 * text and the search icon to the fragment's onViewClicked(View). Each lookup throws if its id is
 * missing from the layout or the view has a different type. unbind() clears every field and both
 * listeners, and it may run only once per binding.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineCraftsmanOrderFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind(); it becomes null there, and that null marks the binding as
     * already cleared.
     */
    private MineCraftsmanOrderFragment target;

    /**
     * Kept only so unbind() can detach the click listeners set on these two views.
     */
    private View tvStatusView;
    private View ivSearchView;

    @UiThread
    public MineCraftsmanOrderFragment_ViewBinding(final MineCraftsmanOrderFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_status, "field 'mTvStatus' and method 'onViewClicked'");
        target.mTvStatus = Utils.castView(view, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        tvStatusView = view;
        // The debouncing listener drops a repeated tap that arrives before the current click has
        // been handled, so one quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mView = Utils.findRequiredView(source, R.id.v, "field 'mView'");
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
        target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCraftsmanOrderFragment target = this.target;
        // Nulling target before clearing fields makes a second unbind() fail here instead of
        // touching a fragment that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvStatus = null;
        target.mView = null;
        target.mIvSearch = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mEtName = null;

        // Removing the listener drops the view's path back to the fragment through the anonymous
        // class.
        tvStatusView.setOnClickListener(null);
        tvStatusView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
    }
}
