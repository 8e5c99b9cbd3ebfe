/*
 * Wires the address add/edit screen's views into MinAddressAddActivity's fields and routes clicks
 * on four of them to its onViewClicked methods, then undoes all of it in unbind. The constructor
 * looks up each view by id in the given source view and fails if a required id is absent or has
 * the wrong type. The four clickable views are also kept in fields here so that unbind can detach
 * their listeners. unbind is meant to run once after construction, because it clears target and a
 * second call throws.
 */
package com.lorbelix.app.module.mine.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MinAddressAddActivity_ViewBinding implements Unbinder {
  private MinAddressAddActivity target;

  private View viewBtnBack;

  private View viewTvAffirmAdd;

  private View viewRlAddress;

  private View viewTvSave;

  @UiThread
  public MinAddressAddActivity_ViewBinding(final MinAddressAddActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mCbDefault = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'mCbDefault'", CheckBox.class);
    // The back button's click goes to the no-argument onViewClicked, while the address row,
    // confirm and save views pass the clicked view, so one handler can switch on its id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on a later
    // main-thread pass, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'mEtDetailAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'mRlAddress' and method 'onViewClicked'");
    target.mRlAddress = Utils.castView(view, R.id.rl_address, "field 'mRlAddress'", RelativeLayout.class);
    viewRlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm_add, "field 'mTvAffirmAdd' and method 'onViewClicked'");
    target.mTvAffirmAdd = Utils.castView(view, R.id.tv_affirm_add, "field 'mTvAffirmAdd'", TextView.class);
    viewTvAffirmAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    viewTvSave = view;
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
    MinAddressAddActivity target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind fail fast with
    // IllegalStateException instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mCbDefault = null;
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mEtDetailAddress = null;
    target.mRlAddress = null;
    target.mEtName = null;
    target.mTvAddress = null;
    target.mTvAffirmAdd = null;
    target.mTvSave = null;

    // Listeners are removed from the kept views so those views stop holding the anonymous
    // listeners, which capture target.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRlAddress.setOnClickListener(null);
    viewRlAddress = null;
    viewTvAffirmAdd.setOnClickListener(null);
    viewTvAffirmAdd = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
