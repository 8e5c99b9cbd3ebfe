/*
 * Binds every view that BuyActivity declares with @BindView from a root view. Clicks on back, add,
 * minus and buy all go to the activity's single onViewClicked, which tells them apart by view id.
 * Each clickable view is kept in its own field so unbind can detach its listener. unbind also
 * nulls every bound field and can run only once.
 */
package com.lorbelix.app.module.trading.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class BuyActivity_ViewBinding implements Unbinder {
  private BuyActivity target;

  /**
   * Stored click targets, one per clickable view, which unbind still needs after the activity's
   * fields are cleared.
   */
  private View btnBackView;

  private View btnAddView;

  private View btnMinusView;

  private View btnBuyView;

  @UiThread
  public BuyActivity_ViewBinding(final BuyActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, holding the raw view long enough to cast it, store it and
    // attach a listener.
    View view;
    // Throws if the id is missing, naming both the field and the method in the message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mTextView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'mTextView10'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    // Declared as a plain View, so no cast is needed.
    target.mView5 = Utils.findRequiredView(source, R.id.view5, "field 'mView5'");
    target.mTextView14 = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'mTextView14'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onViewClicked'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_add, "field 'mBtnAdd'", ImageView.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_minus, "field 'mBtnMinus' and method 'onViewClicked'");
    target.mBtnMinus = Utils.castView(view, R.id.btn_minus, "field 'mBtnMinus'", ImageView.class);
    btnMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The count field and the seek bar get no click binding; BuyActivity attaches their listeners
    // itself in onCreate.
    target.mEtCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'mEtCount'", EditText.class);
    target.mView6 = Utils.findRequiredView(source, R.id.view6, "field 'mView6'");
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onViewClicked'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyActivity target = this.target;
    // Clearing target first makes a repeat call throw instead of touching fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mTvCode = null;
    target.mTextView10 = null;
    target.mTvPrice = null;
    target.mView5 = null;
    target.mTextView14 = null;
    target.mBtnAdd = null;
    target.mBtnMinus = null;
    target.mEtCount = null;
    target.mView6 = null;
    target.mProgressbar = null;
    target.mBtnBuy = null;
    target.mContentView = null;
    target.mRootToolbar = null;

    // Listeners come off the stored views, which stay reachable even though the activity's fields
    // were just nulled.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnMinusView.setOnClickListener(null);
    btnMinusView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
