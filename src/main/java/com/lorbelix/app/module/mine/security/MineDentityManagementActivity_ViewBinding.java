/*
 * Binds the views of MineDentityManagementActivity. The constructor looks up each required view by
 * id, casts it into the activity's matching field, and routes clicks on the back button, the three
 * image slots and the submit button into onViewClicked. The click views are kept in private fields
 * so that unbind can detach their listeners and null every bound field. unbind may run only once.
 */
package com.lorbelix.app.module.mine.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineDentityManagementActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds it null and throws.
   */
  private MineDentityManagementActivity target;

  /**
   * These five fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View viewBtnBack;

  private View viewIvCardImg1;

  private View viewIvCardImg2;

  private View viewIvCardImg3;

  private View viewTvAffirmAdd;

  @UiThread
  public MineDentityManagementActivity_ViewBinding(final MineDentityManagementActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, naming
    // both the field and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so one tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title has no click handler, so lookup and cast happen in one call and no view reference
    // is kept.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_card_img1, "field 'mIvCardImg1' and method 'onViewClicked'");
    target.mIvCardImg1 = Utils.castView(view, R.id.iv_card_img1, "field 'mIvCardImg1'", ImageView.class);
    viewIvCardImg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_img2, "field 'mIvCardImg2' and method 'onViewClicked'");
    target.mIvCardImg2 = Utils.castView(view, R.id.iv_card_img2, "field 'mIvCardImg2'", ImageView.class);
    viewIvCardImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_img3, "field 'mIvCardImg3' and method 'onViewClicked'");
    target.mIvCardImg3 = Utils.castView(view, R.id.iv_card_img3, "field 'mIvCardImg3'", ImageView.class);
    viewIvCardImg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_affirm_add, "field 'mTvAffirmAdd' and method 'onViewClicked'");
    target.mTvAffirmAdd = Utils.castView(view, R.id.tv_affirm_add, "field 'mTvAffirmAdd'", TextView.class);
    viewTvAffirmAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two text inputs are bound without listeners; their contents are read only when submit is
    // clicked.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineDentityManagementActivity target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mIvCardImg1 = null;
    target.mIvCardImg2 = null;
    target.mIvCardImg3 = null;
    target.mTvAffirmAdd = null;
    target.mEtName = null;
    target.mEtNumber = null;

    // Removing the listeners stops the views from holding references that call back into the
    // released activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewIvCardImg1.setOnClickListener(null);
    viewIvCardImg1 = null;
    viewIvCardImg2.setOnClickListener(null);
    viewIvCardImg2 = null;
    viewIvCardImg3.setOnClickListener(null);
    viewIvCardImg3 = null;
    viewTvAffirmAdd.setOnClickListener(null);
    viewTvAffirmAdd = null;
  }
}
