/*
 * Connects MineCraftsmanAccountDetailsActivity's annotated fields to views found under the given
 * root, and routes back-button clicks to onViewClicked. The constructor looks up each required id
 * and fails if a view is missing or has the wrong type. The back button's view is also kept in
 * viewBtnBack so that unbind can detach its listener later. unbind nulls every field and throws if
 * it is called a second time.
 */
package com.lorbelix.app.module.mine.craftsman;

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

public class MineCraftsmanAccountDetailsActivity_ViewBinding implements Unbinder {
    private MineCraftsmanAccountDetailsActivity target;

    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View viewBtnBack;

    @UiThread
    public MineCraftsmanAccountDetailsActivity_ViewBinding(final MineCraftsmanAccountDetailsActivity target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, so the error message for a
        // missing view shows what needed it.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        viewBtnBack = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive while one is still
        // being handled, so a double tap finishes the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvTotaMoney = Utils.findRequiredViewAsType(source, R.id.tv_tota_money, "field 'mTvTotaMoney'", TextView.class);
        target.mTvRemitName = Utils.findRequiredViewAsType(source, R.id.tv_remit_name, "field 'mTvRemitName'", TextView.class);
        target.mTvReceiptTime = Utils.findRequiredViewAsType(source, R.id.tv_receipt_time, "field 'mTvReceiptTime'", TextView.class);
        target.mTvReceiptNumber = Utils.findRequiredViewAsType(source, R.id.tv_receipt_number, "field 'mTvReceiptNumber'", TextView.class);
        target.mTvReceiptMoney = Utils.findRequiredViewAsType(source, R.id.tv_receipt_money, "field 'mTvReceiptMoney'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCraftsmanAccountDetailsActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are, so any later call fails at the check above.
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mTvNumber = null;
        target.mTvTotaMoney = null;
        target.mTvRemitName = null;
        target.mTvReceiptTime = null;
        target.mTvReceiptNumber = null;
        target.mTvReceiptMoney = null;

        // Detaching the listener stops the view from keeping a reference to the activity through
        // the anonymous class.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
