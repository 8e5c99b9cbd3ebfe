/*
 * Connects SubscriptionActivity to its layout. The constructor looks up each view by id, stores it
 * in the matching field, and routes the subscription, back and share buttons to onViewClicked
 * through debouncing listeners. unbind reverses this once, clearing the fields and detaching the
 * listeners; a second call throws.
 */
package com.lorbelix.app.module.trading.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;
import com.lorbelix.app.view.ObservableScrollView;
import com.youth.banner.Banner;

public class SubscriptionActivity_ViewBinding implements Unbinder {
    private SubscriptionActivity target;

    /**
     * Held so unbind can detach the listeners. The back and share buttons have no field on the
     * activity.
     */
    private View viewBtnSubscription;
    private View viewBtnBack;
    private View viewBtnShare;

    @UiThread
    public SubscriptionActivity_ViewBinding(final SubscriptionActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
        // view has the wrong type.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mRootStatusbar = Utils.findRequiredView(source, R.id.root_statusbar, "field 'mRootStatusbar'");
        target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        // Subscription is both a field and a click source, so it is found as a plain View first
        // and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.btn_subscription, "field 'mBtnSubscription' and method 'onViewClicked'");
        target.mBtnSubscription = Utils.castView(view, R.id.btn_subscription, "field 'mBtnSubscription'", TextView.class);
        viewBtnSubscription = view;
        // The debouncing listener drops extra clicks that arrive in quick succession, so one rapid
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
        viewBtnShare = view;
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
        SubscriptionActivity target = this.target;
        // target also serves as the bound flag; clearing it first makes any later unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mBanner = null;
        target.mRootStatusbar = null;
        target.mRootToolbar = null;
        target.mTvPrice = null;
        target.mTvTitle = null;
        target.mTvCount = null;
        target.mTvTime = null;
        target.mWebView = null;
        target.mBtnSubscription = null;

        // Listeners are removed before the references are dropped, so the detached views no longer
        // call back into the activity.
        viewBtnSubscription.setOnClickListener(null);
        viewBtnSubscription = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
    }
}
