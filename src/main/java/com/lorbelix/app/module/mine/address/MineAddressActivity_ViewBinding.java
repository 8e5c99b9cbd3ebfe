/*
 * Binds MineAddressActivity's five annotated fields to views found by id in the source view. It
 * attaches debounced click listeners to the back button and the add-address view, and both call
 * onViewClicked with the clicked view so the activity can branch on its id. The two clickable
 * views are stored here because unbind needs them to remove the listeners after it has nulled the
 * activity's fields.
 */
package com.lorbelix.app.module.mine.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

import dradanor.formwork.view.DrawableCenterTextView;

public class MineAddressActivity_ViewBinding implements Unbinder {
  private MineAddressActivity target;

  private View viewBtnBack;

  private View viewRlAddressAdd;

  @UiThread
  public MineAddressActivity_ViewBinding(final MineAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address_add, "field 'mRlAddressAdd' and method 'onViewClicked'");
    target.mRlAddressAdd = Utils.castView(view, R.id.rl_address_add, "field 'mRlAddressAdd'", DrawableCenterTextView.class);
    viewRlAddressAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Every lookup here is required, so a missing or wrongly typed id in the layout makes the
    // constructor fail whichever order the lookups run in.
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAddressActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mRlAddressAdd = null;
    target.mRootToolbar = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRlAddressAdd.setOnClickListener(null);
    viewRlAddressAdd = null;
  }
}
