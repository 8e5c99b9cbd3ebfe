/*
 * Binds five views of the orders screen to MineOrderAllActivity fields and routes btn_back clicks
 * to its no-argument onViewClicked, then reverses this in unbind. Each lookup throws, naming the
 * field, if the layout lacks the id or holds another view type. unbind nulls target first, so a
 * second call throws, then clears the fields and detaches the back listener.
 */
package com.lorbelix.app.module.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

import dradanor.formwork.view.smarttablayout.SmartTabLayout;

public class MineOrderAllActivity_ViewBinding implements Unbinder {
    private MineOrderAllActivity target;

    /**
     * Kept so unbind can remove the listener from the same view that received it.
     */
    private View viewBtnBack;

    @UiThread
    public MineOrderAllActivity_ViewBinding(final MineOrderAllActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no View, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The ViewPager and tab layout bound here are what onCreate wires together, so binding
        // must finish before that setup runs.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", ViewPager.class);
        target.mTabLayoutTopNav = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayoutTopNav'", SmartTabLayout.class);
        target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MineOrderAllActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mContentView = null;
        target.mTabLayoutTopNav = null;
        target.mRootToolbar = null;

        // Removing the listener drops the view's hold on the anonymous listener, which captures
        // target.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
