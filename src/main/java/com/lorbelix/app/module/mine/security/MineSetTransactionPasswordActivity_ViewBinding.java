/*
 * Connects the transaction-password screen's layout to its activity. The constructor resolves each
 * required view by id into the activity's fields and routes clicks on back, code and done to the
 * one onViewClicked, which tells them apart by id. unbind may be called only once; it clears those
 * fields and detaches all three click listeners.
 */
package com.lorbelix.app.module.mine.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineSetTransactionPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds null here and throws.
   */
  private MineSetTransactionPasswordActivity target;

  private View backView;

  private View codeView;

  private View doneView;

  @UiThread
  public MineSetTransactionPasswordActivity_ViewBinding(MineSetTransactionPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mEtPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'mEtPw'", EditText.class);
    target.mEtPwAgain = Utils.findRequiredViewAsType(source, R.id.et_pw_again, "field 'mEtPwAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'onViewClicked'");
    target.mBtnCode = Utils.castView(view, R.id.btn_code, "field 'mBtnCode'", Button.class);
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
    // The done button has no field in the activity, so doneView is the only reference kept for
    // removing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onViewClicked'");
    doneView = view;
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
    MineSetTransactionPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mRootToolbar = null;
    target.mEtCode = null;
    target.mEtPw = null;
    target.mEtPwAgain = null;
    target.mBtnCode = null;
    target.mContentView = null;

    // The listeners are removed through the views kept here, because the activity's fields were
    // set to null above.
    backView.setOnClickListener(null);
    backView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
