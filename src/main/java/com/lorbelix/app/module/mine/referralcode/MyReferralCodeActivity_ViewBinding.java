/*
 * Connects MyReferralCodeActivity's view fields to a layout and routes clicks on four buttons to
 * its onViewClicked. The constructor looks up each id in the source view and fails with a message
 * naming the field or method if a required view is missing. It keeps the clickable views so unbind
 * can later detach their listeners. unbind may run only once, and it clears the activity's fields
 * and those listeners.
 */
package com.lorbelix.app.module.mine.referralcode;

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

public class MyReferralCodeActivity_ViewBinding implements Unbinder {
  private MyReferralCodeActivity target;

  /**
   * Held only so unbind can remove the click listeners set on these views.
   */
  private View daiLiButtonView;
  private View submitButtonView;
  private View backButtonView;
  private View shareButtonView;

  @UiThread
  public MyReferralCodeActivity_ViewBinding(final MyReferralCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvReferralCode = Utils.findRequiredViewAsType(source, R.id.referral_code, "field 'mTvReferralCode'", TextView.class);
    target.mTvRegisterNum = Utils.findRequiredViewAsType(source,R.id.register_nums,"field 'mTvRegisterNum'",TextView.class);
    target.mTvRegisterVerifiedNum = Utils.findRequiredViewAsType(source,R.id.register_verified_nums,"field 'mTvRegisterVerifiedNum'", TextView.class);
    target.mView = Utils.findRequiredView(source,R.id.share_linearLayout,"field 'mView'");
    target.mQRCode = Utils.findRequiredViewAsType(source,R.id.img_QRCode,"field 'mQRCode'",ImageView.class);
    // Views that have both a field and a click handler are looked up once, cast to the field's
    // type, and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_daili, "field 'mBtnDaili' and method 'onViewClicked'");
    target.mBtnDaili = Utils.castView(view,R.id.btn_daili,"field 'mBtnDaili'",Button.class);
    daiLiButtonView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSuperReferralCode = Utils.findRequiredViewAsType(source,R.id.super_refer_code,"field 'mTvSuperReferralCode'",TextView.class);
    target.mEtReferCode = Utils.findRequiredViewAsType(source, R.id.et_refer_code, "field 'mEtReferCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_refer_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView( view, R.id.btn_refer_submit, "field 'mBtnSubmit'", TextView.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSubmitTips = Utils.findRequiredViewAsType(source, R.id.submit_tips, "field 'mSubmitTips'",TextView.class);
    target.mTvGroupCode = Utils.findRequiredViewAsType(source, R.id.my_group_code, "field 'mTvGroupCode'", TextView.class);
    // Back and share have no field in the activity; only their click listener is wired.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
   view = Utils.findRequiredView(source,R.id.btn_share,"method 'onViewClicked'");
    shareButtonView = view;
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
    MyReferralCodeActivity target = this.target;
    // A second call finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so this binding counts as cleared even if a later step fails.
    this.target = null;

    target.mTvReferralCode = null;
    target.mTvRegisterNum = null;
    target.mTvRegisterVerifiedNum = null;
    target.mView = null;
    target.mQRCode = null;
    target.mBtnDaili = null;
    target.mTvSuperReferralCode = null;
    target.mEtReferCode = null;
    target.mBtnSubmit = null;
    target.mSubmitTips = null;
    target.mTvGroupCode = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    daiLiButtonView.setOnClickListener(null);
    daiLiButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
