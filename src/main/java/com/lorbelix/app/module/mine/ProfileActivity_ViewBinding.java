/*
 * Wires ProfileActivity's five view fields and its four clickable views to the inflated layout.
 * For the avatar and sex views, a single lookup fills the field and also receives the listener,
 * after castView checks the type. Every click goes through a debouncing listener to onViewClicked.
 * unbind clears the fields and then the listeners, and may run only once.
 */
package com.lorbelix.app.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    /**
     * The four clickable views are kept so that unbind can detach their listeners.
     */
    private View viewIvAvatar;
    private View viewBtnSex;
    private View viewBtnBack;
    private View viewBtnDone;

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so an error for a missing id
        // mentions both uses.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        // castView throws if the view found under this id is not an ImageView.
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        viewIvAvatar = view;
        // All four listeners forward to the same onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a field only, with no click listener.
        target.mEtNike = Utils.findRequiredViewAsType(source, R.id.et_nike, "field 'mEtNike'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_sex, "field 'mBtnSex' and method 'onViewClicked'");
        target.mBtnSex = Utils.castView(view, R.id.btn_sex, "field 'mBtnSex'", TextView.class);
        viewBtnSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Touch handling for this view is set up by the activity itself, not here.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
        target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onViewClicked'");
        viewBtnDone = view;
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
        ProfileActivity target = this.target;
        // A second call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled before listeners are removed, and both are cleared so no reference to
        // the activity remains.
        target.mIvAvatar = null;
        target.mEtNike = null;
        target.mBtnSex = null;
        target.mContentView = null;
        target.mRootToolbar = null;

        // Removing the listener stops later clicks from reaching the released activity.
        viewIvAvatar.setOnClickListener(null);
        viewIvAvatar = null;
        viewBtnSex.setOnClickListener(null);
        viewBtnSex = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnDone.setOnClickListener(null);
        viewBtnDone = null;
    }
}
