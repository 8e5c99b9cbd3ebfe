/*
 * Connects MineAccountDetailsActivity's @BindView fields and its three click targets to a layout,
 * and releases them on unbind. The constructor finds each required view by id, casts it to the
 * field's type, and sends clicks on the back, type and time buttons to the single
 * onViewClicked(View), which switches on the view id. unbind clears the fields and removes those
 * three listeners, and it may run only once per instance.
 */
package com.lorbelix.app.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineAccountDetailsActivity_ViewBinding implements Unbinder {
  private MineAccountDetailsActivity target;

  private View btnBackView;

  /**
   * Three views are kept because each has a listener that unbind must remove; the other bound
   * views have no listener.
   */
  private View btSelctTypeView;

  private View btSelectTimeView;

  @UiThread
  public MineAccountDetailsActivity_ViewBinding(final MineAccountDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    // Each DebouncingOnClickListener passes the clicked view itself, so onViewClicked can tell the
    // buttons apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_selct_type, "field 'mBtSelctType' and method 'onViewClicked'");
    // castView checks the found view against TextView and fails with a message naming the field if
    // the layout uses another type.
    target.mBtSelctType = Utils.castView(view, R.id.bt_selct_type, "field 'mBtSelctType'", TextView.class);
    btSelctTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_select_time, "field 'mBtSelectTime' and method 'onViewClicked'");
    target.mBtSelectTime = Utils.castView(view, R.id.bt_select_time, "field 'mBtSelectTime'", ImageView.class);
    btSelectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelativelayout = Utils.findRequiredViewAsType(source, R.id.relativelayout, "field 'mRelativelayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // All seven fields are set before the constructor returns, so onCreate can use them right
    // after ButterKnife.bind.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAccountDetailsActivity target = this.target;
    // Guards against a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBtSelctType = null;
    target.mBtSelectTime = null;
    target.mRelativelayout = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Listener removal follows the field clearing, and the held button references are dropped as
    // well.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btSelctTypeView.setOnClickListener(null);
    btSelctTypeView = null;
    btSelectTimeView.setOnClickListener(null);
    btSelectTimeView = null;
  }
}
