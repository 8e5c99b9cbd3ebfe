/*
 * Shows the user's collected trading goods in a pull-to-refresh list with a sort header, 12 items
 * per page. loadData wires up the list and starts page 1. Refreshes, sort clicks and load-more
 * requests all go through loadGoods, which replaces the list for page 1 and appends later pages. A
 * CountEvent for a listed goods triggers reloadGoods, which fetches everything loaded so far as a
 * single page. The fragment is registered on EventBus while loaded and visible. Every request
 * requires login first.
 */
package com.lorbelix.app.module.trading.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.event.CountEvent;
import com.lorbelix.app.module.trading.CollectionRecommendActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.btn_add) TextView mBtnAdd;

  // 1 and 2 sort by latest price, 3 and 4 by percentage change
  int sortType = 1;

  /**
   * Last page asked for; loadGoods sends it, and reloadGoods multiplies it by 12 to cover pages 1
   * through page in one request.
   */
  int page = 1;

  Unbinder unbinder;
  GoodsAdapter goodsAdapter;

  public static CollectionFragment newInstance() {
    return new CollectionFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_trading_main_collection, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void loadData() {
    EventBus.getDefault().register(this);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    LinearItemDecoration decoration = new LinearItemDecoration(context, LinearLayoutManager.VERTICAL);
    decoration.setMargin(CommonUtils.dp2px(16, context));
    decoration.setSkip(1);
    // The sort buttons live in a header view added to the adapter, so they scroll with the list
    // rather than staying fixed.
    View header = getLayoutInflater().inflate(R.layout.header_trading_sort, null, false);
    bindSortButtons(header);
    goodsAdapter = new GoodsAdapter();
    goodsAdapter.setOnLoadMoreListener(this, mRecyclerView);
    goodsAdapter.addHeaderView(header);
    // The empty view is shown when the adapter has no items, for example after a page-1 response
    // with an empty list.
    goodsAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
    mRecyclerView.addItemDecoration(decoration);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    mRecyclerView.setAdapter(goodsAdapter);
    // The spinner is shown while page 1 loads.
    mSwipeRefreshLayout.setRefreshing(true);
    onRefresh();
  }

  private void bindSortButtons(View header) {
    header.findViewById(R.id.btn_sort_last).setOnClickListener(this::onSortClick);
    header.findViewById(R.id.btn_sort_percentage).setOnClickListener(this::onSortClick);
  }

  @Override
  public void onVisible() {
    // Guarded because loadData has already registered on the first load, and EventBus rejects
    // registering the same subscriber twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onInvisible() {
    super.onInvisible();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDealGoodsEvent(CountEvent event) {
    // Reloads only when the dealt goods is one currently shown; one match is enough, so the loop
    // stops at the first.
    for (TradeGoodsBean goodsBean : goodsAdapter.getData()) {
      if (goodsBean.getId() == event.value) {
        reloadGoods();
        return;
      }
    }
  }

  /**
   * Tapping the button of the active sort toggles its selected state, which flips direction;
   * tapping the other button only switches the sort field and reuses that button's previous state.
   * Example: sortType 1, tap last price: it becomes selected and sortType is 2; then tap
   * percentage while it is unselected: no toggle, and sortType is 3.
   */
  public void onSortClick(View view) {
    switch (view.getId()) {
      case R.id.btn_sort_last:
        if (sortType < 3) {
          view.setSelected(!view.isSelected());
        }
        sortType = !view.isSelected() ? 1 : 2;
        break;
      case R.id.btn_sort_percentage:
        if (sortType > 2) {
          view.setSelected(!view.isSelected());
        }
        sortType = view.isSelected() ? 4 : 3;
        break;
    }
    mSwipeRefreshLayout.setRefreshing(true);
    onRefresh();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
  }

  /**
   * The binding class attaches this to btn_add; the recommendation screen opens only when
   * requireLogin returns true.
   */
  @OnClick
  public void onViewClicked() {
    if (App.instance.requireLogin())
      CollectionRecommendActivity.start(context, CollectionRecommendActivity.class);
  }

  @Override
  public void onRefresh() {
    // Load-more is off while page 1 loads so scrolling can't request page 2 at the same time; the
    // success handler turns it back on.
    goodsAdapter.setEnableLoadMore(false);
    page = 1;
    loadGoods();
  }

  @Override
  public void onLoadMoreRequested() {
    // page is advanced before the request, and loadGoods's error handler steps it back if this
    // load fails.
    page += 1;
    loadGoods();
  }

  /**
   * Replaces the list with pages 1 through page fetched as one page of page*12 items, so the
   * loaded extent is kept. Example: with page 3 it asks for page 1 with 36 items.
   */
  private void reloadGoods() {
    // Without login no request is sent; only the spinner is cleared after 500 ms.
    if (!App.instance.requireLogin()) {
      mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
      return;
    }
    ApiClient.createService(TradeApi.class).listCollectedGoods(sortType, 1, page * 12).compose(ResponseTransformers.unwrapResponse())
        .subscribe((List goodsList) -> {
          // A null view field means the fragment's view was unbound before the response arrived,
          // so the result is dropped.
          if (mSwipeRefreshLayout == null) {
            return;
          }
          // The spinner is hidden after 500 ms, and the field is checked again because the view
          // may be unbound by then.
          mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
          goodsAdapter.setEnableLoadMore(true);
          goodsAdapter.setNewData(goodsList);
          if (goodsList.size() < 12) {
            goodsAdapter.loadMoreEnd(true);
          } else {
            goodsAdapter.loadMoreComplete();
          }
        }, throwable -> {
          if (mSwipeRefreshLayout == null) {
            return;
          }
          goodsAdapter.loadMoreFail();
          mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
          // The error screen's reload repeats the same full reload.
          new ErrorCatch.Builder(context, throwable).setOnReloadListener(v -> reloadGoods()).handle();
        });
  }

  private void loadGoods() {
    if (!App.instance.requireLogin()) {
      mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
      return;
    }
    // Captured so the response is handled by the page it asked for, even if page changes before it
    // returns.
    final int requested = page;
    ApiClient.createService(TradeApi.class).listCollectedGoods(sortType, requested, 12).compose(ResponseTransformers.unwrapResponse())
        .subscribe((List goodsList) -> {
          if (mSwipeRefreshLayout == null) {
            return;
          }
          // The requested page separates a refresh or sort change (page 1), which replaces the
          // list, from a load-more, which appends.
          if (requested == 1) {
            mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
            goodsAdapter.setEnableLoadMore(true);
            goodsAdapter.setNewData(goodsList);
          } else {
            goodsAdapter.addData(goodsList);
          }
          // A page with fewer than 12 items means no more data, so load-more is ended; a full page
          // leaves it available. Example: 12 items on page 2 allows page 3, 5 items ends it.
          if (goodsList.size() < 12) {
            goodsAdapter.loadMoreEnd(true);
          } else {
            goodsAdapter.loadMoreComplete();
          }
        }, throwable -> {
          if (mSwipeRefreshLayout == null) {
            return;
          }
          // A failure counts as a load-more failure only when no refresh spinner is showing and
          // page is past 1. page is then stepped back so the retry asks for the same page.
          // Example: page 2 fails, page becomes 1, and the retry's onLoadMoreRequested asks for 2
          // again.
          boolean moreFailed = !mSwipeRefreshLayout.isRefreshing() && page > 1;
          if (moreFailed) {
            page -= 1;
          }
          goodsAdapter.loadMoreFail();
          mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
          // The reload action repeats whichever kind of load failed: load-more, or a refresh with
          // the spinner shown again.
          new ErrorCatch.Builder(context, throwable).setOnReloadListener(v -> {
            if (moreFailed) {
              onLoadMoreRequested();
            } else {
              mSwipeRefreshLayout.setRefreshing(true);
              onRefresh();
            }
          }).handle();
        });
  }

}
