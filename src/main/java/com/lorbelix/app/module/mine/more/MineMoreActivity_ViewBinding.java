/*
 * Wires the views of the MineMoreActivity layout into the activity's fields and routes clicks on
 * nine views to its onViewClicked(View) method, then undoes both in unbind. The constructor looks
 * each id up under source and throws, naming the field or method, if a required view is missing or
 * has the wrong type. It keeps a private reference to every view it gave a listener so unbind can
 * detach it later. unbind works once: a second call throws because target is already null.
 */
package com.lorbelix.app.module.mine.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineMoreActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null is how a later unbind knows the
     * bindings were already cleared.
     */
    private MineMoreActivity target;

    /**
     * Views that received click listeners, held only so unbind can remove those listeners from the
     * same instances.
     */
    private View viewBtnBack;
    private View viewBtnMineMoreUpdate;
    private View viewBtnMineMoreAbout;
    private View viewBtnMineMoreRule;
    private View viewBtnMineMoreIdea;
    private View viewBtnMineMoreDeal;
    private View viewBtnMineMoreClear;
    private View viewBtnMineMoreOut;
    private View viewBtnMineMoreBanding;

    /**
     * Must run on the UI thread after the content view exists, since every lookup searches source;
     * each description string is used only in the exception message when an id is absent or of the
     * wrong class.
     */
    @UiThread
    public MineMoreActivity_ViewBinding(final MineMoreActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view is found once as a plain View, then cast for the field, stored for
        // unbind and given a listener, so field, stored reference and listener all point at the
        // same instance.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        viewBtnBack = view;
        // DebouncingOnClickListener drops a click that arrives while another click from such
        // listeners is still being handled in the same frame, so a quick double tap runs
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so the one handler can tell its nine sources
                // apart by id.
                target.onViewClicked(v);
            }
        });
        // tv_title and btn_action are bound as fields only and get no listener here.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_mine_more_update, "field 'mBtnMineMoreUpdate' and method 'onViewClicked'");
        target.mBtnMineMoreUpdate = Utils.castView(view, R.id.btn_mine_more_update, "field 'mBtnMineMoreUpdate'", TextView.class);
        viewBtnMineMoreUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mine_more_about, "field 'mBtnMineMoreAbout' and method 'onViewClicked'");
        target.mBtnMineMoreAbout = Utils.castView(view, R.id.btn_mine_more_about, "field 'mBtnMineMoreAbout'", TextView.class);
        viewBtnMineMoreAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mine_more_rule, "field 'mBtnMineMoreRule' and method 'onViewClicked'");
        target.mBtnMineMoreRule = Utils.castView(view, R.id.btn_mine_more_rule, "field 'mBtnMineMoreRule'", TextView.class);
        viewBtnMineMoreRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mine_more_idea, "field 'mBtnMineMoreIdea' and method 'onViewClicked'");
        target.mBtnMineMoreIdea = Utils.castView(view, R.id.btn_mine_more_idea, "field 'mBtnMineMoreIdea'", TextView.class);
        viewBtnMineMoreIdea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mine_more_deal, "field 'mBtnMineMoreDeal' and method 'onViewClicked'");
        target.mBtnMineMoreDeal = Utils.castView(view, R.id.btn_mine_more_deal, "field 'mBtnMineMoreDeal'", TextView.class);
        viewBtnMineMoreDeal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mine_more_clear, "field 'mBtnMineMoreClear' and method 'onViewClicked'");
        target.mBtnMineMoreClear = Utils.castView(view, R.id.btn_mine_more_clear, "field 'mBtnMineMoreClear'", TextView.class);
        viewBtnMineMoreClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The cache label is display-only: it is bound without a listener, between the clear and
        // out buttons.
        target.mTvMineMoreCache = Utils.findRequiredViewAsType(source, R.id.tv_mine_more_cache, "field 'mTvMineMoreCache'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_mine_more_out, "field 'mBtnMineMoreOut' and method 'onViewClicked'");
        target.mBtnMineMoreOut = Utils.castView(view, R.id.btn_mine_more_out, "field 'mBtnMineMoreOut'", TextView.class);
        viewBtnMineMoreOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // btn_mine_more_banding has no activity field; it is looked up only to attach the
        // listener, so a layout without it still throws, and the description names just the
        // method.
        view = Utils.findRequiredView(source, R.id.btn_mine_more_banding, "method 'onViewClicked'");
        viewBtnMineMoreBanding = view;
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
        // Read into a local before nulling so the fields below can still be cleared; the null
        // check makes a second unbind throw instead of passing silently.
        MineMoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to the views of this layout once the
        // binding is released.
        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mBtnAction = null;
        target.mBtnMineMoreUpdate = null;
        target.mBtnMineMoreAbout = null;
        target.mBtnMineMoreRule = null;
        target.mBtnMineMoreIdea = null;
        target.mBtnMineMoreDeal = null;
        target.mBtnMineMoreClear = null;
        target.mTvMineMoreCache = null;
        target.mBtnMineMoreOut = null;

        // Removing each listener frees the anonymous listener objects, which capture target;
        // banding is cleared here too even though it has no field.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnMineMoreUpdate.setOnClickListener(null);
        viewBtnMineMoreUpdate = null;
        viewBtnMineMoreAbout.setOnClickListener(null);
        viewBtnMineMoreAbout = null;
        viewBtnMineMoreRule.setOnClickListener(null);
        viewBtnMineMoreRule = null;
        viewBtnMineMoreIdea.setOnClickListener(null);
        viewBtnMineMoreIdea = null;
        viewBtnMineMoreDeal.setOnClickListener(null);
        viewBtnMineMoreDeal = null;
        viewBtnMineMoreClear.setOnClickListener(null);
        viewBtnMineMoreClear = null;
        viewBtnMineMoreOut.setOnClickListener(null);
        viewBtnMineMoreOut = null;
        viewBtnMineMoreBanding.setOnClickListener(null);
        viewBtnMineMoreBanding = null;
    }
}
