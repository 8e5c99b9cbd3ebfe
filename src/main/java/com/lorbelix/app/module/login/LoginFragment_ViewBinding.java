/*
 * Binds LoginFragment's phone and password fields and routes six buttons (login, register, forget,
 * WeChat, QQ, Weibo) to the single onViewClicked, which branches on the clicked view's id. Each
 * lookup throws if the view is missing or of the wrong type, naming the field or method in the
 * message. The six button views are kept only so unbind can detach their listeners; unbind works
 * once and then throws.
 */
package com.lorbelix.app.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View btnLoginView;
  private View btnRegisterView;
  private View btnForgetView;
  private View btnWechatView;
  private View btnQqView;
  private View btnWeiboView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mEtPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'mEtPw'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // Buttons get no field in the fragment, so only the view reference is stored here.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    // Debounced so a quick second tap, such as on login, does not fire a second request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget, "method 'onViewClicked'");
    btnForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'onViewClicked'");
    btnWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onViewClicked'");
    btnQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weibo, "method 'onViewClicked'");
    btnWeiboView = view;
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
    LoginFragment target = this.target;
    // target is nulled first, so a repeat call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, fragment code that reads them after onDestroyView gets null.
    target.mEtPw = null;
    target.mEtPhone = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnForgetView.setOnClickListener(null);
    btnForgetView = null;
    btnWechatView.setOnClickListener(null);
    btnWechatView = null;
    btnQqView.setOnClickListener(null);
    btnQqView = null;
    btnWeiboView.setOnClickListener(null);
    btnWeiboView = null;
  }
}
