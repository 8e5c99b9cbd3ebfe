/*
 * Connects VideoActivity's view fields to the views in its layout and routes clicks on the login,
 * main and mute buttons to its onViewClicked method; unbind reverses this. Every lookup is
 * required, so a layout that lacks any of these ids fails at bind time with an exception that
 * names the field. The view references kept here exist only so that unbind can detach the
 * listeners.
 */
package com.lorbelix.app.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value here marks the binding as already released.
   */
  private VideoActivity target;

  private View viewBtnLogin;

  private View viewBtnMain;

  private View viewBtnQuite;

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoview'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewBtnLogin = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // runs onViewClicked once instead of starting the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_main, "field 'mBtnMain' and method 'onViewClicked'");
    target.mBtnMain = Utils.castView(view, R.id.btn_main, "field 'mBtnMain'", TextView.class);
    viewBtnMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quite, "field 'mBtnQuite' and method 'onViewClicked'");
    target.mBtnQuite = Utils.castView(view, R.id.btn_quite, "field 'mBtnQuite'", ImageView.class);
    viewBtnQuite = view;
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
    VideoActivity target = this.target;
    // Calling unbind a second time throws here instead of failing later on the null references
    // below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mVideoview = null;
    target.mBtnLogin = null;
    target.mBtnMain = null;
    target.mBtnQuite = null;

    // The listeners are removed so the views stop referring to the activity through their click
    // callbacks.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnMain.setOnClickListener(null);
    viewBtnMain = null;
    viewBtnQuite.setOnClickListener(null);
    viewBtnQuite = null;
  }
}
