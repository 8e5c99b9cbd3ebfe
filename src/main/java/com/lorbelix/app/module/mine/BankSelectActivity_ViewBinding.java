/*
 * Connects BankSelectActivity's @BindView fields and its back-button click to the views of a given
 * source layout, and undoes that on unbind. ButterKnife.bind(this) in the activity creates it. The
 * constructor looks up each required view by id and makes the back button forward clicks to
 * onViewClicked. unbind clears the fields and the listener, so this object no longer links the
 * activity to its views.
 */
package com.lorbelix.app.module.mine;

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

public class BankSelectActivity_ViewBinding implements Unbinder {
    private BankSelectActivity target;

    /**
     * Kept only so unbind can remove the click listener set in the constructor.
     */
    private View btnBackView;

    @UiThread
    public BankSelectActivity_ViewBinding(final BankSelectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with a message naming this field and method if the layout has no
        // btn_back.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BankSelectActivity target = this.target;
        // A second unbind call throws here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
