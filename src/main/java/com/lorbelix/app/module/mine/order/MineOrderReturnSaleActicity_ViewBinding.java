/*
 * Binds a screen's back button, title and two clickable text views to the matching fields of
 * MineOrderReturnSaleActicity, and sends clicks on the three clickable views to its single
 * onViewClicked method. The constructor looks up each view in source by id and writes it straight
 * into the target's fields. unbind undoes this and may run only once.
 */
package com.lorbelix.app.module.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineOrderReturnSaleActicity_ViewBinding implements Unbinder {
    private MineOrderReturnSaleActicity target;

    /**
     * Only the clickable views are kept, so that unbind can detach their listeners. The title has
     * no listener and is not kept.
     */
    private View btnBackView;
    private View tvSalesReturnView;
    private View tvBarterView;

    @UiThread
    public MineOrderReturnSaleActicity_ViewBinding(final MineOrderReturnSaleActicity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field, if the id is absent from the layout. castView
        // throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        btnBackView = view;
        // Every listener forwards to the same onViewClicked, which tells the sources apart by the
        // view passed in. The debouncing base drops taps that arrive before the previous click's
        // reset has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_sales_return, "field 'mTvSalesReturn' and method 'onViewClicked'");
        target.mTvSalesReturn = Utils.castView(view, R.id.tv_sales_return, "field 'mTvSalesReturn'", TextView.class);
        tvSalesReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_barter, "field 'mTvBarter' and method 'onViewClicked'");
        target.mTvBarter = Utils.castView(view, R.id.tv_barter, "field 'mTvBarter'", TextView.class);
        tvBarterView = view;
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

        // Copying target into a local and nulling the field first makes a second unbind throw
        // instead of clearing twice.
        MineOrderReturnSaleActicity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mTvSalesReturn = null;
        target.mTvBarter = null;

        // Listeners are removed as well as fields, since each anonymous listener holds the
        // activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        tvSalesReturnView.setOnClickListener(null);
        tvSalesReturnView = null;
        tvBarterView.setOnClickListener(null);
        tvBarterView = null;
    }
}
