/*
 * Connects MineCraftsmanActivity's annotated fields to views found under the source view, and
 * routes back-button clicks to onViewClicked. Every id is required: a missing view or one of the
 * wrong type fails in the constructor, and the description string names the field. unbind reverses
 * the wiring and can run only once.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lorbelix.app.R;

import dradanor.formwork.view.NoScrollViewPager;

public class MineCraftsmanActivity_ViewBinding implements Unbinder {
    private MineCraftsmanActivity target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public MineCraftsmanActivity_ViewBinding(final MineCraftsmanActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        backView = view;
        // A DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // being debounced, so a double tap finishes the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, because onViewClicked switches on its id.
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", NoScrollViewPager.class);
        target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'mBottomNavigationView'", BottomNavigationBar.class);
        target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", ImageView.class);
        target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCraftsmanActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mContentView = null;
        target.mBottomNavigationView = null;
        target.mBtnDelete = null;
        target.mRootToolbar = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
