/*
 * Connects ResetFragment to its layout. The constructor finds each annotated view by id, assigns
 * it to the fragment's field, and sends clicks on the submit and code buttons to onViewClicked
 * through debouncing listeners. unbind clears the fields and listeners, and nulling target makes a
 * second unbind throw IllegalStateException.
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

public class ResetFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private ResetFragment target;

  /**
   * Kept apart from the fragment fields so unbind can remove the listeners after nulling those
   * fields.
   */
  private View viewBtnSubmit;

  private View viewBtnCode;

  @UiThread
  public ResetFragment_ViewBinding(final ResetFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_submit is absent from the layout, and castView throws if it
    // is not a Button, naming the field from the quoted text.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewBtnSubmit = view;
    // Both listeners forward to one onViewClicked, which dispatches on the view id; the debouncing
    // listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEtPwAgain = Utils.findRequiredViewAsType(source, R.id.et_pw_again, "field 'mEtPwAgain'", EditText.class);
    target.mEtPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'mEtPw'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'onViewClicked'");
    target.mBtnCode = Utils.castView(view, R.id.btn_code, "field 'mBtnCode'", Button.class);
    viewBtnCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetFragment target = this.target;
    // A binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSubmit = null;
    target.mEtPwAgain = null;
    target.mEtPw = null;
    target.mEtCode = null;
    target.mEtPhone = null;
    target.mBtnCode = null;

    // Removing the listeners stops the views from keeping the fragment reachable.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
  }
}
