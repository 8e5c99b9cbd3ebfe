/*
 * Binds MineCommentActivity's views and clicks when ButterKnife.bind runs in onCreate, and
 * releases them in unbind. The back and action buttons call onViewClicked(View), while the delete
 * button calls the no-argument onViewClicked overload that opens the clear dialog. Each click goes
 * through a DebouncingOnClickListener, and a required view that is missing throws with the quoted
 * field name.
 */
package com.lorbelix.app.module.mine.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineCommentActivity_ViewBinding implements Unbinder {
  private MineCommentActivity target;

  private View viewBtnBack;

  private View viewBtnAction;

  /**
   * Kept apart from target.mBtnDelete so that unbind can still remove the listener after the field
   * has been nulled.
   */
  private View viewBtnDelete;

  @UiThread
  public MineCommentActivity_ViewBinding(final MineCommentActivity target, View source) {
    this.target = target;

    View view;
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
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'mBtnAction' and method 'onViewClicked'");
    target.mBtnAction = Utils.castView(view, R.id.btn_action, "field 'mBtnAction'", TextView.class);
    viewBtnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", ImageView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument overload, which matches the @OnClick method that takes no View
        // parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCommentActivity target = this.target;
    // A second call to unbind fails fast instead of working on references that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBtnAction = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mBtnDelete = null;

    // The listeners are removed so that clicks after unbind no longer reach the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnAction.setOnClickListener(null);
    viewBtnAction = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
