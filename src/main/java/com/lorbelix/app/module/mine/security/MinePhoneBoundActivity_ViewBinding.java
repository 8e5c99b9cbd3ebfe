/*
 * Wires MinePhoneBoundActivity to its layout. The constructor finds each required view in source
 * and stores it in the activity's field. For the four clickable views it also attaches a click
 * listener that forwards to onViewClicked. It keeps its own references to those four views so
 * unbind can detach their listeners and clear every field, after which the binding can't be used
 * again.
 */
package com.lorbelix.app.module.mine.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MinePhoneBoundActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind; a null value marks the binding as already
     * cleared.
     */
    private MinePhoneBoundActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners after the activity's
     * fields have been nulled.
     */
    private View viewBack;
    private View viewOldCode;
    private View viewNewCode;
    private View viewAffirmAdd;

    @UiThread
    public MinePhoneBoundActivity_ViewBinding(final MinePhoneBoundActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source. The description string is
        // used in that error message, naming the field and method that need the view.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been dispatched, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one step.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvOldTel = Utils.findRequiredViewAsType(source, R.id.tv_old_tel, "field 'mTvOldTel'", TextView.class);
        target.mEtOldCode = Utils.findRequiredViewAsType(source, R.id.et_old_code, "field 'mEtOldCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_old_code, "field 'mBtOldCode' and method 'onViewClicked'");
        target.mBtOldCode = Utils.castView(view, R.id.bt_old_code, "field 'mBtOldCode'", Button.class);
        viewOldCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtNewTel = Utils.findRequiredViewAsType(source, R.id.et_new_tel, "field 'mEtNewTel'", EditText.class);
        target.mEtNewCode = Utils.findRequiredViewAsType(source, R.id.et_new_code, "field 'mEtNewCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_new_code, "field 'mBtNewCode' and method 'onViewClicked'");
        target.mBtNewCode = Utils.castView(view, R.id.bt_new_code, "field 'mBtNewCode'", Button.class);
        viewNewCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_affirm_add, "field 'mTvAffirmAdd' and method 'onViewClicked'");
        target.mTvAffirmAdd = Utils.castView(view, R.id.tv_affirm_add, "field 'mTvAffirmAdd'", TextView.class);
        viewAffirmAdd = view;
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
        MinePhoneBoundActivity target = this.target;
        // A second unbind call throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mTvOldTel = null;
        target.mEtOldCode = null;
        target.mBtOldCode = null;
        target.mEtNewTel = null;
        target.mEtNewCode = null;
        target.mBtNewCode = null;
        target.mTvAffirmAdd = null;

        // Listeners are detached through the saved views, not the activity fields, which are
        // already null at this point.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOldCode.setOnClickListener(null);
        viewOldCode = null;
        viewNewCode.setOnClickListener(null);
        viewNewCode = null;
        viewAffirmAdd.setOnClickListener(null);
        viewAffirmAdd = null;
    }
}
