/*
 * Binds four views of the update screen to UpdateActivity fields and sends clicks on btn_update
 * and btn_back to its onViewClicked(View), then reverses this in unbind. A missing or mistyped
 * view makes the constructor throw, naming the field or method. unbind clears target first, so a
 * second call throws, then nulls the fields and removes both listeners.
 */
package com.lorbelix.app.module.mine.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class UpdateActivity_ViewBinding implements Unbinder {
    private UpdateActivity target;

    /**
     * Held only so unbind can remove the listeners; btn_back has no activity field, so this is its
     * only reference.
     */
    private View viewBtnUpdate;
    private View viewBtnBack;

    @UiThread
    public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
        this.target = target;

        View view;
        target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
        target.mTvNewest = Utils.findRequiredViewAsType(source, R.id.tv_newest, "field 'mTvNewest'", TextView.class);
        target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onViewClicked'");
        target.mBtnUpdate = Utils.castView(view, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
        viewBtnUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is forwarded so one handler serves both buttons by id.
                target.onViewClicked(v);
            }
        });
        // Back is looked up only to receive the listener, yet a layout without it still makes the
        // constructor throw.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UpdateActivity target = this.target;
        // A null target means unbind already ran, so a repeat call fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootToolbar = null;
        target.mTvNewest = null;
        target.mTvCurrent = null;
        target.mBtnUpdate = null;

        viewBtnUpdate.setOnClickListener(null);
        viewBtnUpdate = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
