/*
 * Wires BindingFragment's two text fields and two buttons to views in its layout, and routes both
 * button clicks to onViewClicked, which tells them apart by view id. Each lookup requires the view
 * to exist with the expected type, or Utils throws with the field named in the message. unbind
 * reverses everything once; a second call throws IllegalStateException.
 */
package com.lorbelix.app.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class BindingFragment_ViewBinding implements Unbinder {
  private BindingFragment target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View btnCodeView;
  private View btnBandingView;

  @UiThread
  public BindingFragment_ViewBinding(final BindingFragment target, View source) {
    this.target = target;

    View view;
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // btn_code serves both as the mBtnCode field and as a click source, hence the combined
    // description passed for error messages.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'onViewClicked'");
    target.mBtnCode = Utils.castView(view, R.id.btn_code, "field 'mBtnCode'", Button.class);
    btnCodeView = view;
    // The debouncing listener drops a tap that arrives right after another, which stops double
    // submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_banding, "field 'mBtnBanding' and method 'onViewClicked'");
    target.mBtnBanding = Utils.castView(view, R.id.btn_banding, "field 'mBtnBanding'", Button.class);
    btnBandingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BindingFragment target = this.target;
    // Clearing target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCode = null;
    target.mEtPhone = null;
    target.mBtnCode = null;
    target.mBtnBanding = null;

    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnBandingView.setOnClickListener(null);
    btnBandingView = null;
  }
}
