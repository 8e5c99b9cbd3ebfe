/*
 * Binds ShowExpressActivity's header views and list into its fields and sends back-button clicks
 * to the no-argument onViewClicked. Only the back button gets a listener. unbind clears all six
 * fields and that listener, and throws IllegalStateException if it is called a second time.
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

public class ShowExpressActivity_ViewBinding implements Unbinder {
    private ShowExpressActivity target;

    /**
     * The only view kept here, since only the back button has a listener for unbind to detach.
     */
    private View mBtnBackView;

    @UiThread
    public ShowExpressActivity_ViewBinding(ShowExpressActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        mBtnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on because the target method takes no arguments.
                target.onViewClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvExpressType = Utils.findRequiredViewAsType(source, R.id.tv_express_type, "field 'mTvExpressType'", TextView.class);
        target.mTvExpressNumber = Utils.findRequiredViewAsType(source, R.id.tv_express_number, "field 'mTvExpressNumber'", TextView.class);
        target.mTvExperssStatus = Utils.findRequiredViewAsType(source, R.id.tv_experss_status, "field 'mTvExperssStatus'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowExpressActivity target = this.target;
        // A null target means the bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mTvExpressType = null;
        target.mTvExpressNumber = null;
        target.mTvExperssStatus = null;
        target.mRecyclerView = null;

        mBtnBackView.setOnClickListener(null);
        mBtnBackView = null;
    }
}
