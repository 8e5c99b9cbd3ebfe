/*
 * Assigns ShopPaySuccess's toolbar and list fields from the activity's layout and sends toolbar
 * back-button clicks to onViewClicked(View). The clicked view is passed on so that method's id
 * switch can tell it apart from the header buttons. unbind nulls those fields, removes the
 * listener, and throws if called twice.
 */
package com.lorbelix.app.module.shop;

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

public class ShopPaySuccess_ViewBinding implements Unbinder {
  private ShopPaySuccess target;

  private View btnBackView;

  @UiThread
  public ShopPaySuccess_ViewBinding(final ShopPaySuccess target, View source) {
    this.target = target;

    View view;
    // Required view: if btn_back is missing, the constructor throws with the field and method
    // named in the message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the back button itself, so onViewClicked takes its btn_back branch and finishes.
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPaySuccess target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mRootToolbar = null;
    target.mRecyclerView = null;

    // Removing the listener ends the click path from the back button to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
