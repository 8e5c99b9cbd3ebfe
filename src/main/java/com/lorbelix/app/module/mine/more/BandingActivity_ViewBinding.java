/*
 * Connects BandingActivity to its layout. The constructor looks up each required view under
 * source, stores it in the activity's fields and attaches a debouncing click listener that
 * forwards to onViewClicked. The clickable views are also kept here so that unbind can detach
 * their listeners and null every field it set. unbind may run only once.
 */
package com.lorbelix.app.module.mine.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class BandingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks this binding as already released.
     */
    private BandingActivity target;

    /**
     * The four clickable views are kept apart from the activity fields because the back button has
     * no field on the activity, yet its listener must still be removed.
     */
    private View viewWechatBanding;

    private View viewQqBanding;

    private View viewBack;

    private View viewWeiboBanding;

    @UiThread
    public BandingActivity_ViewBinding(final BandingActivity target, View source) {
        this.target = target;

        View view;
        target.mIvWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'mIvWechat'", TextView.class);
        // The description string names both the field and the method, so a missing or wrongly
        // typed view reports which bindings needed it.
        view = Utils.findRequiredView(source, R.id.btn_wechat_banding, "field 'mBtnWechatBanding' and method 'onViewClicked'");
        target.mBtnWechatBanding = Utils.castView(view, R.id.btn_wechat_banding, "field 'mBtnWechatBanding'", TextView.class);
        viewWechatBanding = view;
        // All four listeners call the same onViewClicked, which tells the buttons apart by view
        // id. The debouncing base class filters out rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIvQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'mIvQQ'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_qq_banding, "field 'mBtnQQBanding' and method 'onViewClicked'");
        target.mBtnQQBanding = Utils.castView(view, R.id.btn_qq_banding, "field 'mBtnQQBanding'", TextView.class);
        viewQqBanding = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIvWeibo = Utils.findRequiredViewAsType(source, R.id.iv_weibo, "field 'mIvWeibo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_weibo_banding, "field 'mBtnWeiboBanding' and method 'onViewClicked'");
        target.mBtnWeiboBanding = Utils.castView(view, R.id.btn_weibo_banding, "field 'mBtnWeiboBanding'", TextView.class);
        viewWeiboBanding = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
        // Only a listener is bound here and no field is set, matching the @OnClick list that
        // includes btn_back.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BandingActivity target = this.target;
        // A second call throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvWechat = null;
        target.mBtnWechatBanding = null;
        target.mIvQQ = null;
        target.mBtnQQBanding = null;
        target.mIvWeibo = null;
        target.mBtnWeiboBanding = null;
        target.mRootToolbar = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // activity through the anonymous listeners.
        viewWechatBanding.setOnClickListener(null);
        viewWechatBanding = null;
        viewQqBanding.setOnClickListener(null);
        viewQqBanding = null;
        viewWeiboBanding.setOnClickListener(null);
        viewWeiboBanding = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
