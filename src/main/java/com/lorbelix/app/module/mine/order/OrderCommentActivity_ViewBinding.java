/*
 * Wires the views of OrderCommentActivity's layout into its fields and routes clicks on the back
 * button, cb_hide and submit to onViewClicked(View); ButterKnife.bind creates this binder. unbind
 * reverses the wiring: it clears the fields, detaches the click listeners, and throws
 * IllegalStateException on a second call.
 */
package com.lorbelix.app.module.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class OrderCommentActivity_ViewBinding implements Unbinder {
    private OrderCommentActivity target;

    /**
     * The clickable views are kept here so unbind can still detach their listeners after the
     * target's fields are nulled.
     */
    private View mBtnBackView;
    private View mCbHideView;
    private View mBtnSubmitView;

    @UiThread
    public OrderCommentActivity_ViewBinding(OrderCommentActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that need this view, for use in the
        // error raised when the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        mBtnBackView = view;
        // ButterKnife's debouncing listener ignores a click that arrives right after another one,
        // then passes the clicked view on, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cb_hide, "field 'mCbHide' and method 'onViewClicked'");
        target.mCbHide = Utils.castView(view, R.id.cb_hide, "field 'mCbHide'", TextView.class);
        mCbHideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", TextView.class);
        mBtnSubmitView = view;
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
        OrderCommentActivity target = this.target;
        // A null target means unbind has already run, because it is cleared straight after this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mCbHide = null;
        target.mBtnSubmit = null;

        mBtnBackView.setOnClickListener(null);
        mBtnBackView = null;
        mCbHideView.setOnClickListener(null);
        mCbHideView = null;
        mBtnSubmitView.setOnClickListener(null);
        mBtnSubmitView = null;
    }
}
