/*
 * Connects the order status activity to its layout: each of the nineteen fields is looked up by id
 * in the source view and cast to its declared type, and any lookup throws if the id is missing or
 * the type differs. Four views route taps to the activity's handlers: back, action, express-detail
 * row and bottom button. Each of those views is kept in its own field so that unbind() can detach
 * its listener after nulling every bound field. A second unbind() throws.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineCraftsmanOrderStatusActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind(), so a null here means the bindings are
     * gone.
     */
    private MineCraftsmanOrderStatusActivity target;

    /**
     * These are the four clickable views, kept only for removing their listeners in unbind().
     */
    private View btnBackView;
    private View btnActionView;
    private View rlExpressDetailView;
    private View btBottomView;

    @UiThread
    public MineCraftsmanOrderStatusActivity_ViewBinding(final MineCraftsmanOrderStatusActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_action, "field 'mBtnAction' and method 'onViewClicked'");
        target.mBtnAction = Utils.castView(view, R.id.btn_action, "field 'mBtnAction'", TextView.class);
        btnActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvExpressLocation = Utils.findRequiredViewAsType(source, R.id.tv_express_location, "field 'mTvExpressLocation'", TextView.class);
        target.mTvExpressTime = Utils.findRequiredViewAsType(source, R.id.tv_express_time, "field 'mTvExpressTime'", TextView.class);
        // This row carries two handlers, so its single listener calls both of them.
        view = Utils.findRequiredView(source, R.id.rl_express_detail, "field 'mRlExpressDetail', method 'onViewClicked', and method 'onViewClicked'");
        target.mRlExpressDetail = Utils.castView(view, R.id.rl_express_detail, "field 'mRlExpressDetail'", RelativeLayout.class);
        rlExpressDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The switch handler runs first and opens tracking if the order has loaded; the
                // no-arg handler then runs and does nothing.
                target.onViewClicked(v);
                target.onViewClicked();
            }
        });
        target.mTvExpressUser = Utils.findRequiredViewAsType(source, R.id.tv_express_user, "field 'mTvExpressUser'", TextView.class);
        target.mTvExpressAddress = Utils.findRequiredViewAsType(source, R.id.tv_express_address, "field 'mTvExpressAddress'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvMag = Utils.findRequiredViewAsType(source, R.id.tv_mag, "field 'mTvMag'", TextView.class);
        target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
        target.mTvSetUpTime = Utils.findRequiredViewAsType(source, R.id.tv_set_up_time, "field 'mTvSetUpTime'", TextView.class);
        target.mTvPaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_payment_time, "field 'mTvPaymentTime'", TextView.class);
        target.mTvShipmentsTime = Utils.findRequiredViewAsType(source, R.id.tv_shipments_time, "field 'mTvShipmentsTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_bottom, "field 'mBtBottom' and method 'onViewClicked'");
        target.mBtBottom = Utils.castView(view, R.id.bt_bottom, "field 'mBtBottom'", TextView.class);
        btBottomView = view;
        // The tapped view itself is passed on as v, and the activity casts it to TextView to read
        // the label that decides between shipping and tracking.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlExpressAddress = Utils.findRequiredViewAsType(source, R.id.rl_express_address, "field 'mRlExpressAddress'", RelativeLayout.class);
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
        target.mRecyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'mRecyclerViewComment'", RecyclerView.class);
        target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCraftsmanOrderStatusActivity target = this.target;
        // Reaching this with a null target means unbind() already ran once for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mBtnAction = null;
        target.mTvExpressLocation = null;
        target.mTvExpressTime = null;
        target.mRlExpressDetail = null;
        target.mTvExpressUser = null;
        target.mTvExpressAddress = null;
        target.mRecyclerView = null;
        target.mTvMag = null;
        target.mTvOrderNumber = null;
        target.mTvSetUpTime = null;
        target.mTvPaymentTime = null;
        target.mTvShipmentsTime = null;
        target.mBtBottom = null;
        target.mRlExpressAddress = null;
        target.mTvTel = null;
        target.mRecyclerViewComment = null;
        target.mTvComment = null;

        // Detaching each listener drops the anonymous classes' references to the activity along
        // with the stored views.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnActionView.setOnClickListener(null);
        btnActionView = null;
        rlExpressDetailView.setOnClickListener(null);
        rlExpressDetailView = null;
        btBottomView.setOnClickListener(null);
        btBottomView = null;
    }
}
