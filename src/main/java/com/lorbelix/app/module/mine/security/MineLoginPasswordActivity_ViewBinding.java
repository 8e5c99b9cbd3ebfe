/*
 * Binds the views of MineLoginPasswordActivity. The constructor finds each required view by id,
 * casts it into the activity's field, and routes clicks on the back, code and submit buttons
 * through debounced listeners into onViewClicked. The three clickable views are kept so that
 * unbind can remove their listeners after nulling the bound fields. A second unbind throws.
 */
package com.lorbelix.app.module.mine.security;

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

public class MineLoginPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared on unbind; a null value means bindings are already
   * released.
   */
  private MineLoginPasswordActivity target;

  private View viewBtnBack;

  private View viewBtnCode;

  private View viewTvAffirmAdd;

  @UiThread
  public MineLoginPasswordActivity_ViewBinding(final MineLoginPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the id, naming both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The four inputs are only read when submit is clicked, so they get no listeners and no kept
    // view reference.
    target.mEtLoginPw = Utils.findRequiredViewAsType(source, R.id.et_login_pw, "field 'mEtLoginPw'", EditText.class);
    target.mEtNewPas = Utils.findRequiredViewAsType(source, R.id.et_new_pas, "field 'mEtNewPas'", EditText.class);
    target.mEtSecondPas = Utils.findRequiredViewAsType(source, R.id.et_second_pas, "field 'mEtSecondPas'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'mBtnCode' and method 'onViewClicked'");
    target.mBtnCode = Utils.castView(view, R.id.btn_code, "field 'mBtnCode'", Button.class);
    viewBtnCode = view;
    // The code button goes through the debounced listener like the others, which limits duplicate
    // taps before the activity disables it itself.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLoginPasswordActivity target = this.target;
    // Guards against a double unbind by checking the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mEtLoginPw = null;
    target.mEtNewPas = null;
    target.mEtSecondPas = null;
    target.mEtCode = null;
    target.mBtnCode = null;
    target.mTvAffirmAdd = null;

    // Each stored click view has its listener removed and its reference dropped, so none keeps
    // calling into the released activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
    viewTvAffirmAdd.setOnClickListener(null);
    viewTvAffirmAdd = null;
  }
}
