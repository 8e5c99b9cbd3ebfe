/*
 * Connects NotificationActivity's three view fields and its back and delete click handling to the
 * inflated layout, and later undoes this. The constructor looks up each required view by id and
 * assigns the fields. It wraps the two buttons in debouncing listeners that call onViewClicked.
 * unbind nulls the fields, detaches the listeners, and may run only once.
 */
package com.lorbelix.app.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class NotificationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null target marks bindings that are already released.
     */
    private NotificationActivity target;

    /**
     * Kept so that unbind can remove the click listeners it attached.
     */
    private View viewBtnBack;
    private View viewBtnDelete;

    @UiThread
    public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // description string names the field in that error.
        target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBtnBack = view;
        // ButterKnife's debouncing listener suppresses repeated clicks that arrive in quick
        // succession, then forwards the click to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationActivity target = this.target;
        // A second call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootToolbar = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;

        // Listeners are removed so the views no longer call back into the released activity.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
