/*
 * Shows recommended collection items in a pull-to-refresh list under a header view, with a search
 * button above the list. onCreate builds the list and starts the first load straight away.
 * onRefresh then fetches the list from the server. Whether the refresh spinner is showing decides
 * the outcome: if it is, the fetched items replace the list; if not, they are added to the end.
 */
package com.lorbelix.app.module.trading;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

public class CollectionRecommendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.btn_search)
  FrameLayout mBtnSearch;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;

  private CollectionAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_collection_recommend);
    ButterKnife.bind(this);
    // Raises the search box by the divider size so it draws a shadow above the list.
    ViewCompat.setElevation(mBtnSearch, getResources().getDimension(R.dimen.divider));
    mBtnSearch.setOnClickListener(v -> {
      SearchActivity.start(activity, true);
    });

    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

    LinearItemDecoration divider = new LinearItemDecoration(activity, OrientationHelper.VERTICAL);
    divider.setMargin(CommonUtils.dp2px(16, activity));
    divider.setSkip(1);

    adapter = new CollectionAdapter();
    // Lets the header stay visible while the empty view is shown.
    adapter.setHeaderAndEmpty(true);
    View header = LayoutInflater.from(activity).inflate(R.layout.header_collection_recommend, null, false);
    adapter.addHeaderView(header);
    // The empty view is inflated against the RecyclerView's parent so its layout params fit that
    // container.
    adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());

    mRecyclerView.addItemDecoration(divider);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    mRecyclerView.setAdapter(adapter);

    // The spinner is turned on before the first load so the success path below replaces the data
    // instead of appending to it.
    mSwipeRefreshLayout.setRefreshing(true);
    onRefresh();
  }

  @Override
  public void onRefresh() {
    ApiClient.createService(TradeApi.class)
            .listRecommendedCollect()
            .compose(ResponseTransformers.unwrapResponse())
            .subscribe(tradeGoodsBeen -> {
              // Pulling to refresh sets the spinner, so a refresh replaces the list. A call made
              // while no spinner shows adds the results to the existing items.
              if (mSwipeRefreshLayout.isRefreshing()) {
                // The spinner is hidden 500 ms after the result arrives, not at once.
                mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                adapter.setNewData(tradeGoodsBeen);
              } else {
                adapter.addData(tradeGoodsBeen);
              }
            }, throwable -> {
              // On error the spinner is hidden in the same way and the list is left unchanged.
              mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
              new ErrorCatch.Builder(activity, throwable).handle();
            });
  }
}
