/*
 * Connects MineSecurityManagementActivity to its layout. The constructor looks up the title and
 * the six clickable views in source and assigns them to the activity's fields. Each clickable view
 * gets a listener that forwards to onViewClicked. unbind reverses this by clearing the fields and
 * the listeners, and may run only once.
 */
package com.lorbelix.app.module.mine.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineSecurityManagementActivity_ViewBinding implements Unbinder {
    /**
     * Owner of the bound fields, nulled at the start of unbind so a repeat call is detected.
     */
    private MineSecurityManagementActivity target;

    /**
     * One saved reference per clickable view, held apart from the activity's fields so their
     * listeners can still be removed after those fields are cleared.
     */
    private View viewBack;
    private View viewSetTransactionPassword;
    private View viewIdentityManagement;
    private View viewBankCard;
    private View viewPhoneBound;
    private View viewLoginPassword;

    @UiThread
    public MineSecurityManagementActivity_ViewBinding(final MineSecurityManagementActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the layout lacks this id, and castView throws if the view isn't an
        // ImageView; the message string names the field for that error.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        viewBack = view;
        // Debounced: a rapid second tap that arrives before the first is dispatched is dropped, so
        // onViewClicked runs once for it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title only needs a typed lookup, since nothing listens for its clicks.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_set_transaction_password, "field 'mTvSetTransactionPassword' and method 'onViewClicked'");
        target.mTvSetTransactionPassword = Utils.castView(view, R.id.tv_set_transaction_password, "field 'mTvSetTransactionPassword'", TextView.class);
        viewSetTransactionPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_identity_management, "field 'mTvIdentityManagement' and method 'onViewClicked'");
        target.mTvIdentityManagement = Utils.castView(view, R.id.tv_identity_management, "field 'mTvIdentityManagement'", TextView.class);
        viewIdentityManagement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bank_card, "field 'mTvBankCard' and method 'onViewClicked'");
        target.mTvBankCard = Utils.castView(view, R.id.tv_bank_card, "field 'mTvBankCard'", TextView.class);
        viewBankCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These rows are RelativeLayout, so the cast type differs from the TextView rows above; a
        // layout change to another view type would throw here.
        view = Utils.findRequiredView(source, R.id.rl_phone_bound, "field 'mRlPhoneBound' and method 'onViewClicked'");
        target.mRlPhoneBound = Utils.castView(view, R.id.rl_phone_bound, "field 'mRlPhoneBound'", RelativeLayout.class);
        viewPhoneBound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
         // Last clickable view. Like the others, its listener passes the view itself so
         // onViewClicked can switch on its id.
         view =Utils.findRequiredView(source, R.id.rl_login_password, "field 'mRlLoginPassword' and method 'onViewClicked'");
        target.mRlLoginPassword = Utils.castView(view, R.id.rl_login_password, "field 'mRlLoginPassword'", RelativeLayout.class);
        viewLoginPassword  = view;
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
        MineSecurityManagementActivity target = this.target;
        // Calling unbind twice throws instead of clearing fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mTvSetTransactionPassword = null;
        target.mTvIdentityManagement = null;
        target.mTvBankCard = null;
        target.mRlPhoneBound = null;
        target.mRlLoginPassword = null;

        // Each saved view loses its listener, so it no longer holds the activity through the
        // anonymous listener.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSetTransactionPassword.setOnClickListener(null);
        viewSetTransactionPassword = null;
        viewIdentityManagement.setOnClickListener(null);
        viewIdentityManagement = null;
        viewBankCard.setOnClickListener(null);
        viewBankCard = null;
        viewPhoneBound.setOnClickListener(null);
        viewPhoneBound = null;
        viewLoginPassword.setOnClickListener(null);
        viewLoginPassword = null;
    }
}
