/*
 * Binds CommentDetailActivity's views from a source view hierarchy. The constructor looks up each
 * required view by id and stores a typed reference in the activity's fields. It routes clicks on
 * reply, like, unlike and back to the activity's onViewClicked(View). The four clickable views are
 * also kept here so unbind() can detach their listeners later. unbind() clears both the activity's
 * fields and these references, and a second call throws.
 */
package com.lorbelix.app.module.trading;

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

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(); unbind() uses null here to tell that the bindings are already
   * cleared.
   */
  private CommentDetailActivity target;

  /**
   * Kept apart from the activity's mBtnReply because unbind() nulls that field first and still
   * needs this view to remove its listener.
   */
  private View replyView;

  private View likeView;

  private View unlikeView;

  private View backView;

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView throws when the id is absent; the description string only names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_reply, "field 'mBtnReply' and method 'onViewClicked'");
    target.mBtnReply = Utils.castView(view, R.id.btn_reply, "field 'mBtnReply'", ImageView.class);
    replyView = view;
    // Each listener captures target, so the views hold a reference to the activity until unbind()
    // sets their listeners to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'mBtnLike' and method 'onViewClicked'");
    target.mBtnLike = Utils.castView(view, R.id.btn_like, "field 'mBtnLike'", ImageView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unlike, "field 'mBtnUnLike' and method 'onViewClicked'");
    target.mBtnUnLike = Utils.castView(view, R.id.btn_unlike, "field 'mBtnUnLike'", ImageView.class);
    unlikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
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
    CommentDetailActivity target = this.target;
    // Guards against a second unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRootToolbar = null;
    target.mRecyclerView = null;
    target.mBtnReply = null;
    target.mBtnLike = null;
    target.mBtnUnLike = null;

    // Removing the listeners drops the views' references to the activity held through the captured
    // target.
    replyView.setOnClickListener(null);
    replyView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    unlikeView.setOnClickListener(null);
    unlikeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
