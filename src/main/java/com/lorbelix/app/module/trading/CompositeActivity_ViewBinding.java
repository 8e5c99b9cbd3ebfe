/*
 * Connects CompositeActivity's annotated view fields to the views under a given root, and later
 * releases them. The constructor looks up each id and fails with a message naming the field if the
 * view is absent or has the wrong type. Only btn_back gets a click listener, which forwards to
 * onViewClicked. unbind works once: it clears the stored target first, so a second call throws
 * IllegalStateException, then nulls every field and detaches the listener.
 */
package com.lorbelix.app.module.trading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;
import com.lorbelix.app.view.mychart.KLineView;

public class CompositeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; a null here marks the bindings as already cleared.
   */
  private CompositeActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View btnBackView;

  @UiThread
  public CompositeActivity_ViewBinding(CompositeActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because the same instance needs both the cast into mBtnBack
    // and a click listener. The string names the field and method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap results in a single
    // back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The remaining views only need a type-checked lookup, because none of them has a handler
    // bound in the activity.
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_price_change, "field 'mTvPriceChange'", TextView.class);
    target.mTvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'mTvPercentage'", TextView.class);
    target.mTvHighestPrice = Utils.findRequiredViewAsType(source, R.id.tv_highest_price, "field 'mTvHighestPrice'", TextView.class);
    target.mTvOpeningPrice = Utils.findRequiredViewAsType(source, R.id.tv_opening_price, "field 'mTvOpeningPrice'", TextView.class);
    target.mTvLowestPrice = Utils.findRequiredViewAsType(source, R.id.tv_lowest_price, "field 'mTvLowestPrice'", TextView.class);
    target.mTvClosePrice = Utils.findRequiredViewAsType(source, R.id.tv_close_price, "field 'mTvClosePrice'", TextView.class);
    target.mTvTrading = Utils.findRequiredViewAsType(source, R.id.tv_trading, "field 'mTvTrading'", TextView.class);
    target.mTvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'mTvAveragePrice'", TextView.class);
    target.mTvTurnover = Utils.findRequiredViewAsType(source, R.id.tv_turnover, "field 'mTvTurnover'", TextView.class);
    target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    target.mTvCirculationNum = Utils.findRequiredViewAsType(source, R.id.tv_circulation_num, "field 'mTvCirculationNum'", TextView.class);
    target.mTvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_marketValue, "field 'mTvMarketValue'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", CardView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", KLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompositeActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they are not used after
    // unbinding.
    target.mBtnBack = null;
    target.mRootToolbar = null;
    target.mIvIcon = null;
    target.mTvPrice = null;
    target.mTvPriceChange = null;
    target.mTvPercentage = null;
    target.mTvHighestPrice = null;
    target.mTvOpeningPrice = null;
    target.mTvLowestPrice = null;
    target.mTvClosePrice = null;
    target.mTvTrading = null;
    target.mTvAveragePrice = null;
    target.mTvTurnover = null;
    target.mTvVolume = null;
    target.mTvCirculationNum = null;
    target.mTvMarketValue = null;
    target.mCardView = null;
    target.mChart = null;

    // Removes the back listener so the view no longer calls into the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
