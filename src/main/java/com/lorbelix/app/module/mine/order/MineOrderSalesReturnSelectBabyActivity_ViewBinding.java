/*
 * Connects the picking screen's layout views to its fields and sends taps on the back and confirm
 * views to its onViewClicked. The constructor does all the lookups and attaches the click
 * listeners. unbind then clears the fields and detaches those listeners. It may run only once,
 * because a second call finds target already null and throws.
 */
package com.lorbelix.app.module.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineOrderSalesReturnSelectBabyActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear its fields; null once unbind has run.
     */
    private MineOrderSalesReturnSelectBabyActivity target;
    /**
     * The views that got click listeners are kept so unbind can detach them.
     */
    private View btnBackView;
    private View tvSureView;

    @UiThread
    public MineOrderSalesReturnSelectBabyActivity_ViewBinding(MineOrderSalesReturnSelectBabyActivity mineOrderSalesReturnSelectBabyActivity, View source) {
        this.target = mineOrderSalesReturnSelectBabyActivity;
        mineOrderSalesReturnSelectBabyActivity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        mineOrderSalesReturnSelectBabyActivity.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        this.btnBackView = view;
        // DebouncingOnClickListener collapses taps that come in quick succession, so a double tap
        // on back or confirm reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                mineOrderSalesReturnSelectBabyActivity.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'mTvSure' and method 'onViewClicked'");
        mineOrderSalesReturnSelectBabyActivity.mTvSure = Utils.castView(view, R.id.tv_sure, "field 'mTvSure'", TextView.class);
        this.tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                mineOrderSalesReturnSelectBabyActivity.onViewClicked(clicked);
            }
        });
        mineOrderSalesReturnSelectBabyActivity.mCbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'mCbAll'", CheckBox.class);
        mineOrderSalesReturnSelectBabyActivity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineOrderSalesReturnSelectBabyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so that any later call takes the exception branch.
            this.target = null;

            target.mTvTitle = null;
            target.mBtnBack = null;
            target.mTvSure = null;
            target.mCbAll = null;
            target.mRecyclerView = null;

            // Detaching the listeners drops the click paths into the activity along with the field
            // references.
            this.btnBackView.setOnClickListener(null);
            this.btnBackView = null;

            this.tvSureView.setOnClickListener(null);
            this.tvSureView = null;

        }
    }
}
