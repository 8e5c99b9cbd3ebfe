/*
 * Connects the photo activity's annotated fields to views under the source view, requiring each id
 * and type, and forwards back-button clicks to onViewClicked. The back button is both a field and
 * a click target, so it is found once and then cast. unbind nulls the fields and removes the
 * listener, and a second call throws.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineCraftsmanOrderExpressShowImageActivity_ViewBinding implements Unbinder {
    private MineCraftsmanOrderExpressShowImageActivity target;

    /**
     * Kept so that unbind can take the click listener off the back button.
     */
    private View backView;

    @UiThread
    public MineCraftsmanOrderExpressShowImageActivity_ViewBinding(final MineCraftsmanOrderExpressShowImageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
        backView = view;
        // Debouncing drops a click that arrives while an earlier one is still being handled, so a
        // quick double tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked takes no argument here, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvExpressImg1 = Utils.findRequiredViewAsType(source, R.id.iv_express_img1, "field 'mIvExpressImg1'", ImageView.class);
        target.mIvExpressImg2 = Utils.findRequiredViewAsType(source, R.id.iv_express_img2, "field 'mIvExpressImg2'", ImageView.class);
        target.mIvExpressImg3 = Utils.findRequiredViewAsType(source, R.id.iv_express_img3, "field 'mIvExpressImg3'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineCraftsmanOrderExpressShowImageActivity target = this.target;
        // The target is cleared on the first call, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mIvExpressImg1 = null;
        target.mIvExpressImg2 = null;
        target.mIvExpressImg3 = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
