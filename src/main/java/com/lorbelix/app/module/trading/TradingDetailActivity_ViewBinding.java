/*
 * Connects a TradingDetailActivity to the views of its inflated layout. The constructor finds each
 * required view by id in the source view, casts it to the field's declared type and stores it on
 * the activity. It also gives six buttons a click listener that forwards every click, with the
 * clicked view, to the activity's single onViewClicked handler. unbind reverses this by clearing
 * the activity's view fields and detaching those six listeners. unbind works once per binding: a
 * second call finds the target already cleared and throws.
 */
package com.lorbelix.app.module.trading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

import dradanor.formwork.view.NoScrollViewPager;
import dradanor.formwork.view.smarttablayout.SmartTabLayout;

public class TradingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private TradingDetailActivity target;

  /**
   * Each viewBtn field holds the raw view that received a click listener, so unbind can still
   * remove the listener after it has nulled the activity's own fields.
   */
  private View viewBtnBack;

  private View viewBtnBuy;

  private View viewBtnShare;

  private View viewBtnFollow;

  private View viewBtnSale;

  private View viewBtnComment;

  @UiThread
  public TradingDetailActivity_ViewBinding(final TradingDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout has no btn_back, and
    // castView fails if that view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself on a
    // later main-thread pass, so rapid taps reach onViewClicked once; the activity tells the
    // buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", ImageView.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_price_change, "field 'mTvPriceChange'", TextView.class);
    target.mTvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'mTvPercentage'", TextView.class);
    target.mTvHighestPrice = Utils.findRequiredViewAsType(source, R.id.tv_highest_price, "field 'mTvHighestPrice'", TextView.class);
    target.mTvOpeningPrice = Utils.findRequiredViewAsType(source, R.id.tv_opening_price, "field 'mTvOpeningPrice'", TextView.class);
    target.mTvLowestPrice = Utils.findRequiredViewAsType(source, R.id.tv_lowest_price, "field 'mTvLowestPrice'", TextView.class);
    target.mTvClosePrice = Utils.findRequiredViewAsType(source, R.id.tv_close_price, "field 'mTvClosePrice'", TextView.class);
    target.mTabChart = Utils.findRequiredViewAsType(source, R.id.tab_chart, "field 'mTabChart'", SmartTabLayout.class);
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", SmartTabLayout.class);
    // Bound while still an uninflated ViewStub; once inflated, the stub removes itself from the
    // hierarchy, but this field keeps pointing at the stub.
    target.mViewStubWebView = Utils.findRequiredViewAsType(source, R.id.view_stub_web_view, "field 'mViewStubWebView'", ViewStub.class);
    target.mRootComment = Utils.findRequiredViewAsType(source, R.id.root_comment, "field 'mRootComment'", LinearLayout.class);
    // Buy, follow, sale and comment follow the same pattern as back and share, and all of them end
    // in the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onViewClicked'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", TextView.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'onViewClicked'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", TextView.class);
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sale, "field 'mBtnSale' and method 'onViewClicked'");
    target.mBtnSale = Utils.castView(view, R.id.btn_sale, "field 'mBtnSale'", TextView.class);
    viewBtnSale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRootBottom = Utils.findRequiredViewAsType(source, R.id.root_bottom, "field 'mRootBottom'", LinearLayout.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment' and method 'onViewClicked'");
    // The comment button must be a FloatingActionButton in the layout, or castView fails here.
    target.mBtnComment = Utils.castView(view, R.id.btn_comment, "field 'mBtnComment'", FloatingActionButton.class);
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTrading = Utils.findRequiredViewAsType(source, R.id.tv_trading, "field 'mTvTrading'", TextView.class);
    target.mTvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'mTvAveragePrice'", TextView.class);
    target.mTvTurnover = Utils.findRequiredViewAsType(source, R.id.tv_turnover, "field 'mTvTurnover'", TextView.class);
    target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    target.mTvCirculationNum = Utils.findRequiredViewAsType(source, R.id.tv_circulation_num, "field 'mTvCirculationNum'", TextView.class);
    target.mTvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'mTvMarketValue'", TextView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and nulling the field before any clearing makes a second
    // unbind throw instead of clearing twice.
    TradingDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references into the view tree, so views are not
    // reached through the activity after unbinding.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mBtnShare = null;
    target.mRootToolbar = null;
    target.mIvIcon = null;
    target.mTvPrice = null;
    target.mTvPriceChange = null;
    target.mTvPercentage = null;
    target.mTvHighestPrice = null;
    target.mTvOpeningPrice = null;
    target.mTvLowestPrice = null;
    target.mTvClosePrice = null;
    target.mTabChart = null;
    target.mTabTitle = null;
    target.mViewStubWebView = null;
    target.mRootComment = null;
    target.mBtnBuy = null;
    target.mBtnFollow = null;
    target.mBtnSale = null;
    target.mRootBottom = null;
    target.mCardView = null;
    target.mBtnComment = null;
    target.mTvTrading = null;
    target.mTvAveragePrice = null;
    target.mTvTurnover = null;
    target.mTvVolume = null;
    target.mTvCirculationNum = null;
    target.mTvMarketValue = null;
    target.mViewpager = null;

    // Listeners are removed through the saved views because the matching activity fields above are
    // already null; each saved view is then dropped as well.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewBtnSale.setOnClickListener(null);
    viewBtnSale = null;
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
  }
}
