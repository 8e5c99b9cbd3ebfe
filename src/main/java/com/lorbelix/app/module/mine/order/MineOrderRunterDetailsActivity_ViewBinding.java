/*
 * Binds the @BindView fields of MineOrderRunterDetailsActivity to views in source, and wires the
 * back button, shop name and both bottom buttons to its onViewClicked. The constructor resolves
 * each id once and writes the result straight into the activity's package-visible fields. unbind
 * clears those fields and the four listeners, and may run only once.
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

public class MineOrderRunterDetailsActivity_ViewBinding implements Unbinder {
    private MineOrderRunterDetailsActivity target;

    /**
     * Only the four clickable views are kept, so that unbind can remove their listeners.
     */
    private View btnBackView;
    private View tvShopNameView;
    private View btBottom1View;
    private View btBottom2View;

    @UiThread
    public MineOrderRunterDetailsActivity_ViewBinding(final MineOrderRunterDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout. castView and
        // findRequiredViewAsType also throw if the view has a different class, so layout and field
        // types must agree.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        btnBackView = view;
        // All four listeners call the same onViewClicked, which switches on the view id. The
        // debouncing base drops taps that arrive before the previous click's reset has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are fetched and cast in one call and are not kept here.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
        target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
        target.mTvOrderStatusEn = Utils.findRequiredViewAsType(source, R.id.tv_order_status_en, "field 'mTvOrderStatusEn'", TextView.class);
        target.mTvOrderStatusTime = Utils.findRequiredViewAsType(source, R.id.tv_order_status_time, "field 'mTvOrderStatusTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_shop_name, "field 'mTvShopName' and method 'onViewClicked'");
        target.mTvShopName = Utils.castView(view, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
        tvShopNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
        target.mTvRejectMsg = Utils.findRequiredViewAsType(source, R.id.tv_reject_msg, "field 'mTvRejectMsg'", TextView.class);
        target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
        target.mTvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'mTvApplyTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_bottom1, "field 'mBtBottom1' and method 'onViewClicked'");
        target.mBtBottom1 = Utils.castView(view, R.id.bt_bottom1, "field 'mBtBottom1'", TextView.class);
        btBottom1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_bottom2, "field 'mBtBottom2' and method 'onViewClicked'");
        target.mBtBottom2 = Utils.castView(view, R.id.bt_bottom2, "field 'mBtBottom2'", TextView.class);
        btBottom2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mView1 and mView2 are plain View fields, so no cast is needed.
        target.mView1 = Utils.findRequiredView(source, R.id.view1, "field 'mView1'");
        target.mView2 = Utils.findRequiredView(source, R.id.view2, "field 'mView2'");
    }

    @Override
    @CallSuper
    public void unbind() {

        MineOrderRunterDetailsActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mTvTotalMoney = null;
        target.mTvOrderStatus = null;
        target.mTvOrderStatusEn = null;
        target.mTvOrderStatusTime = null;
        target.mTvShopName = null;
        target.mRecyclerView = null;
        target.mTvMsg = null;
        target.mTvRejectMsg = null;
        target.mTvOrderNumber = null;
        target.mTvApplyTime = null;
        target.mBtBottom1 = null;
        target.mBtBottom2 = null;
        target.mView1 = null;
        target.mView2 = null;

        // Listeners are cleared because each anonymous listener captures the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        tvShopNameView.setOnClickListener(null);
        tvShopNameView = null;
        btBottom1View.setOnClickListener(null);
        btBottom1View = null;
        btBottom2View.setOnClickListener(null);
        btBottom2View = null;
    }
}
