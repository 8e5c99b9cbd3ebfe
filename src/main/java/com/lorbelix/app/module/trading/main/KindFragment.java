/*
 * Shows one kind's trade goods as a pull-to-refresh list that pages in twelve items at a time and
 * can be re-sorted by price or by change from its header. loadData wires the adapter and starts
 * the first refresh. onRefresh and onLoadMoreRequested set the shared page counter and call
 * fetchGoods, which replaces the list for page 1 and appends for later pages. A CountEvent naming
 * a listed item calls reloadGoods, which refetches every loaded row in one request. EventBus
 * registration follows visibility: it is added in loadData and onVisible and removed in
 * onInvisible and onDestroyView.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.event.CountEvent;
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

public class KindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;

    GoodsAdapter goodsAdapter;

    /**
     * Kind id read from the "kind" argument in onCreateView and sent as the first filter of every
     * listGoods call.
     */
    int kind;
    /**
     * 价格排序——1、2
     * 涨幅排序——3、4
     */
    int sortOrder = 1;
    /**
     * One-based page number of the page in flight or last loaded; onRefresh resets it to 1.
     */
    int page = 1;

    /**
     * Stores the kind id in the arguments bundle so onCreateView can read it back after the
     * fragment is recreated.
     */
    public static KindFragment newInstance(int kindId) {
        Bundle args = new Bundle();
        args.putInt("kind", kindId);
        KindFragment fragment = new KindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Relies on newInstance having set the arguments.
        kind = getArguments().getInt("kind");
        return view;
    }

    @Override
    public void loadData() {
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        LinearItemDecoration itemDecoration = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
        itemDecoration.setMargin(CommonUtils.dp2px(16, activity));
        itemDecoration.setSkip(1);

        View headerView = getLayoutInflater().inflate(R.layout.header_trading_sort, null, false);
        bindSortListeners(headerView);

        goodsAdapter = new GoodsAdapter();
        // Scrolling to the end of the list makes the adapter call onLoadMoreRequested.
        goodsAdapter.setOnLoadMoreListener(this, mRecyclerView);
        goodsAdapter.addHeaderView(headerView);
        // The empty view is attached to the RecyclerView's parent and shows while the adapter
        // holds no items.
        goodsAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());

        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(goodsAdapter);

        // The spinner is turned on before the first request because fetchGoods' error branch reads
        // it to tell a refresh from a load-more.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    private void bindSortListeners(View headerView) {
        headerView.findViewById(R.id.btn_sort_last).setOnClickListener(this::onSortClick);
        headerView.findViewById(R.id.btn_sort_percentage).setOnClickListener(this::onSortClick);

    }

    /**
     * Sets sortOrder from the tapped button and its selected state: price gives 1 or 2, change
     * gives 3 or 4. It then reloads from page 1.
     */
    public void onSortClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sort_last:
                // 价格
                if (sortOrder < 3) {
                    view.setSelected(!view.isSelected());// 意味着重新切换排序
                }
                sortOrder = view.isSelected() ? 2 : 1;
                break;
            case R.id.btn_sort_percentage:
                // 涨幅
                if (sortOrder > 2) {
                    view.setSelected(!view.isSelected());// 意味着重新切换排序
                }
                sortOrder = view.isSelected() ? 4 : 3;
                break;
        }
        // The spinner shows while page 1 reloads.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Acts only when the event's value equals the id of a loaded item. The first match triggers
     * one reload and stops the scan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealGoodsEvent(CountEvent event) {
        List<TradeGoodsBean> goods = goodsAdapter.getData();
        for (TradeGoodsBean item : goods) {
            if (item.getId() == event.value) {
                reloadGoods();
                return;
            }
        }
    }

    @Override
    public void onVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off while page 1 loads, so a scroll cannot start page 2 at the
        // same time. The page-1 success branch switches it back on.
        goodsAdapter.setEnableLoadMore(false);
        page = 1;
        fetchGoods();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        fetchGoods();
    }

    /**
     * Refetches everything loaded so far as one first page of page*12 items, so changed rows
     * update without losing scroll depth. For example, with page at 3 it asks for 36 rows from
     * page 1. It leaves page unchanged.
     */
    private void reloadGoods() {
        ApiClient.createService(TradeApi.class)
                .listGoods(kind, sortOrder, null, 1, page * 12)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((List<TradeGoodsBean> goodsBeans) -> {
                    if (mSwipeRefreshLayout == null) return;
                    // The spinner is cleared after 500 ms. The inner null check covers the view
                    // being unbound during the delay.
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                    goodsAdapter.setEnableLoadMore(true);
                    goodsAdapter.setNewData(goodsBeans);
                    if (goodsBeans.size() < 12) {
                        goodsAdapter.loadMoreEnd(true);
                    } else {
                        goodsAdapter.loadMoreComplete();
                    }
                }, throwable -> {
                    if (mSwipeRefreshLayout == null) return;
                    goodsAdapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                    new ErrorCatch.Builder(activity, throwable)
                            .setOnReloadListener(v -> {
                                reloadGoods();
                            }).handle();
                });
    }

    private void fetchGoods() {
        // The page is captured at request time, so the success branch chooses between replacing
        // and appending by the page this response answers, even if page has changed since.
        final int requested = page;
        ApiClient.createService(TradeApi.class)
                .listGoods(kind, sortOrder, null, requested, 12)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((List<TradeGoodsBean> goodsBeans) -> {
                    if (mSwipeRefreshLayout == null) return;
                    // A page-1 load replaces the data. Otherwise the response is a further page
                    // and is appended.
                    if (requested == 1) {
                        mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                        goodsAdapter.setEnableLoadMore(true);
                        goodsAdapter.setNewData(goodsBeans);
                    } else {
                        goodsAdapter.addData(goodsBeans);
                    }
                    // A page of fewer than 12 items is the last one, so load-more is ended.
                    // Otherwise the adapter is ready to ask for the next page.
                    if (goodsBeans.size() < 12) {
                        goodsAdapter.loadMoreEnd(true);
                    } else {
                        goodsAdapter.loadMoreComplete();
                    }
                }, throwable -> {
                    if (mSwipeRefreshLayout == null) return;
                    // The spinner is on for every refresh, so when it is off the failure belongs
                    // to a load-more. Stepping page back lets the retry's increment ask for the
                    // same page: if page 3 fails, page becomes 2 and the retry loads 3.
                    boolean loadingMore = !mSwipeRefreshLayout.isRefreshing();
                    if (loadingMore) {
                        page--;
                    }
                    goodsAdapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                    new ErrorCatch.Builder(activity, throwable)
                            .setOnReloadListener(v -> {
                                // The retry repeats the same kind of load that failed, and turns
                                // the spinner on for a refresh so the error branch can classify it
                                // again.
                                if (loadingMore) {
                                    onLoadMoreRequested();
                                } else {
                                    mSwipeRefreshLayout.setRefreshing(true);
                                    onRefresh();
                                }
                            }).handle();
                });
    }

}
