/*
 * Fills CoinActivity's thirteen view fields from the inflated layout and wires five clickable
 * views to the one onViewClicked(View), which switches on the tapped view's id. unbind clears the
 * fields, detaches the listeners and fails if it is called twice.
 */
package com.lorbelix.app.module.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class CoinActivity_ViewBinding implements Unbinder {
  private CoinActivity target;

  /**
   * Each clicked view is held here only so unbind can remove its listener.
   */
  private View tokenLogoView;
  private View tokenHelpView;
  private View backButton;
  private View depositButton;
  private View withdrawButton;

  @UiThread
  public CoinActivity_ViewBinding(final CoinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or of another type, so a layout mismatch
    // fails while the activity binds.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTokenPrice = Utils.findRequiredViewAsType(source, R.id.token_price, "field 'mTvTokenPrice'", TextView.class);
    target.mTvTokenTotalPrice = Utils.findRequiredViewAsType(source, R.id.token_total_price, "field 'mTvTokenTotalPrice'", TextView.class);
    target.mTokenNum = Utils.findRequiredViewAsType(source, R.id.tokenNum, "field 'mTokenNum'", TextView.class);
    target.mTokenFullName = Utils.findRequiredViewAsType(source, R.id.token_full_name, "field 'mTokenFullName'", TextView.class);
    target.mTokenName = Utils.findRequiredViewAsType(source, R.id.token_name, "field 'mTokenName'", TextView.class);
    target.mTokenImageLogo = Utils.findRequiredViewAsType(source, R.id.iv_token_logo, "field 'mTokenImageLogo'", ImageView.class);
    target.mTvTokenHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'mTvTokenHelp'", TextView.class);
    // token_logo is both a field and a click target, so it is found once, then cast to
    // LinearLayout for the field, and gets a listener.
    view = Utils.findRequiredView(source, R.id.token_logo, "field 'mLinearLayoutTokenLogo' and method 'onViewClicked'");
    target.mLinearLayoutTokenLogo = Utils.castView(view, R.id.token_logo, "field 'mLinearLayoutTokenLogo'", LinearLayout.class);
    tokenLogoView = view;
    // The debouncing listener drops rapid repeated taps. It passes the tapped view so
    // onViewClicked can tell the targets apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // token_help is handled like token_logo: one lookup, cast to RelativeLayout for the field, and
    // a click listener.
    view = Utils.findRequiredView(source, R.id.token_help, "field 'mRelativeLayoutTokenHelp' and method 'onViewClicked'");
    target.mRelativeLayoutTokenHelp = Utils.castView(view, R.id.token_help, "field 'mRelativeLayoutTokenHelp'", RelativeLayout.class);
    tokenHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvTokenWei = Utils.findRequiredViewAsType(source, R.id.token_wei, "field 'mTvTokenWei'", TextView.class);
    // The back, deposit and withdraw buttons are click targets only; no field holds them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_deposit_coin, "method 'onViewClicked'");
    depositButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_coin, "method 'onViewClicked'");
    withdrawButton = view;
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
    CoinActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding; any later use of
    // them will fail.
    target.mTvTitle = null;
    target.mTvTokenPrice = null;
    target.mTvTokenTotalPrice = null;
    target.mTokenNum = null;
    target.mTokenFullName = null;
    target.mTokenName = null;
    target.mTokenImageLogo = null;
    target.mTvTokenHelp = null;
    target.mLinearLayoutTokenLogo = null;
    target.mRelativeLayoutTokenHelp = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTvTokenWei = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    tokenLogoView.setOnClickListener(null);
    tokenLogoView = null;
    tokenHelpView.setOnClickListener(null);
    tokenHelpView = null;
    backButton.setOnClickListener(null);
    backButton = null;
    depositButton.setOnClickListener(null);
    depositButton = null;
    withdrawButton.setOnClickListener(null);
    withdrawButton = null;
  }
}
