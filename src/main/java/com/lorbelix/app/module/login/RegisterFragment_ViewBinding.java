/*
 * Connects RegisterFragment to its inflated layout. The constructor looks up each annotated view
 * by id, stores it in the fragment's fields, and routes clicks on the four buttons to
 * onViewClicked through debouncing listeners. unbind reverses this by nulling the fields and
 * removing the listeners, and the target field doubles as a flag, so a second unbind throws.
 * RegisterFragment creates this through ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
 */
package com.lorbelix.app.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already cleared.
   */
  private RegisterFragment target;

  /**
   * The clickable views are kept apart from the fragment's fields, so unbind can still remove
   * their listeners after nulling those fields.
   */
  private View viewBtnAgree;

  private View viewBtnCode;

  private View viewBtnRegister;

  private View viewBtnWeb;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the member in that error.
    target.mEtAff = Utils.findRequiredViewAsType(source, R.id.et_aff, "field 'mEtAff'", EditText.class);
    target.mEtPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'mEtPw'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // A view that fills a field and also takes clicks is looked up once and then cast, so the same
    // instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree' and method 'onViewClicked'");
    target.mBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'mBtnAgree'", TextView.class);
    viewBtnAgree = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and every button forwards to the same
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'onViewClicked'");
    target.mBtnCode = Utils.castView(view, R.id.btn_code, "field 'mBtnCode'", Button.class);
    viewBtnCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // btn_web has no field in the fragment, so it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.btn_web, "method 'onViewClicked'");
    viewBtnWeb = view;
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
    RegisterFragment target = this.target;
    // unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAff = null;
    target.mEtPw = null;
    target.mEtCode = null;
    target.mEtPhone = null;
    target.mBtnAgree = null;
    target.mBtnCode = null;
    target.mBtnRegister = null;

    // Removing the listeners stops the views from holding references back to the fragment.
    viewBtnAgree.setOnClickListener(null);
    viewBtnAgree = null;
    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewBtnWeb.setOnClickListener(null);
    viewBtnWeb = null;
  }
}
