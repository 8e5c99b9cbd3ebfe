/*
 * Shows the full goods list across all kinds, under a header that holds four board tabs feeding a
 * horizontal strip, two sort buttons and an entry to the composite market screen. The main list
 * pages twelve items at a time and passes null instead of a kind. onRefresh and
 * onLoadMoreRequested share page and call loadGoods. Board tabs fetch through four request
 * Observables that are built on the first click and indexed in step with boardButtonIds. Every
 * CountEvent reloads all loaded rows and re-clicks the selected board tab, so its strip refreshes
 * as well.
 */
package com.lorbelix.app.module.trading.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.event.CountEvent;
import com.lorbelix.app.module.trading.CompositeActivity;
import com.lorbelix.app.module.trading.TradingDetailActivity;
import com.lorbelix.app.module.trading.subscription.SubscriptionActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    /**
     * After any onBoardClick exactly one of the four board tabs is selected. BoardAdapter reads
     * whether the second and fourth are selected to choose its price text and its click target.
     */
    private TextView boardButton1;
    private TextView boardButton2;
    private TextView boardButton3;
    private TextView boardButton4;
    private RecyclerView rootList;
    GoodsAdapter goodsAdapter;
    private BoardAdapter boardAdapter;
    private TextView meanView;
    private TextView percentageView;

    /**
     * 价格排序——1、2
     * 涨幅排序——3、4
     */
    int sortOrder = 1;
    int page = 1;
    Object[] boardData = new Object[4];
    /**
     * Ids of the four board tabs, filled on the first click. An id's index here picks the request
     * at the same index in boardRequests.
     */
    List<Integer> boardButtonIds = new ArrayList<>();
    /**
     * Request streams for the four boards in tab order. They are built once on the first board
     * click and subscribed again on each later click.
     */
    List<Observable<HttpResponseResult<List<TradeGoodsBean>>>> boardRequests = new ArrayList<>();

    public static TabAllFragment newInstance() {
        return new TabAllFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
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

        View headerView = getLayoutInflater().inflate(R.layout.header_trading_main_tab_all, null, false);
        bindHeaderViews(headerView);

        goodsAdapter = new GoodsAdapter();
        goodsAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Keeps the header visible alongside the empty view, so the board tabs and sort buttons
        // stay usable when the list has no goods.
        goodsAdapter.setHeaderAndEmpty(true);
        goodsAdapter.addHeaderView(headerView);
        goodsAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());

        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(goodsAdapter);

        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * The event's item is not checked: every event reloads the main list. For the one selected
     * tab, performClick repeats onBoardClick, which refetches that board.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealGoodsEvent(CountEvent event) {
        reloadGoods();
        if (boardButton1.isSelected()) {
            boardButton1.performClick();
        }
        if (boardButton2.isSelected()) {
            boardButton2.performClick();
        }
        if (boardButton3.isSelected()) {
            boardButton3.performClick();
        }
        if (boardButton4.isSelected()) {
            boardButton4.performClick();
        }
    }

    private void bindHeaderViews(View headerView) {
        boardButton1 = (TextView) headerView.findViewById(R.id.btn_board_1);
        boardButton2 = (TextView) headerView.findViewById(R.id.btn_board_2);
        boardButton3 = (TextView) headerView.findViewById(R.id.btn_board_3);
        boardButton4 = (TextView) headerView.findViewById(R.id.btn_board_4);
        rootList = (RecyclerView) headerView.findViewById(R.id.root_list);
        // The board strip scrolls horizontally. BoardAdapter sizes each item to a quarter of the
        // usable width.
        rootList.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false));
        boardAdapter = new BoardAdapter();
        rootList.setAdapter(boardAdapter);
        meanView = (TextView) headerView.findViewById(R.id.tv_mean);
        percentageView = (TextView) headerView.findViewById(R.id.tv_percentage);

        boardButton1.setOnClickListener(this::onBoardClick);
        boardButton2.setOnClickListener(this::onBoardClick);
        boardButton3.setOnClickListener(this::onBoardClick);
        boardButton4.setOnClickListener(this::onBoardClick);

        headerView.findViewById(R.id.btn_sort_last).setOnClickListener(this::onSortClick);
        headerView.findViewById(R.id.btn_sort_percentage).setOnClickListener(this::onSortClick);

        headerView.findViewById(R.id.root_market).setOnClickListener(v -> {
            CompositeActivity.launch(activity, CompositeActivity.class);
        });

        // Selects the first board and loads it as soon as the header is built. boardAdapter must
        // already exist at this point, since the click sends its result there.
        boardButton1.performClick();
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
        goodsAdapter.setEnableLoadMore(false);
        page = 1;
        loadGoods();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadGoods();
    }

    /**
     * Refetches all loaded rows as one page of page*12 items starting at page 1, so updates appear
     * without dropping scroll depth. For example, with page at 2 it asks for 24 rows. page itself
     * is not changed.
     */
    private void reloadGoods() {
        ApiClient.createService(TradeApi.class)
                .listGoods(null, sortOrder, null, 1, page * 12)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(goodsBeans -> {
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // The 500 ms delay is followed by a null check because the view may be unbound
                    // before the post runs.
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                    goodsAdapter.setEnableLoadMore(true);
                    goodsAdapter.setNewData(goodsBeans);
                    if (goodsBeans.size() < 12) {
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
                    new ErrorCatch.Builder(activity, throwable)
                            .setOnReloadListener(v -> {
                                reloadGoods();
                            }).handle();
                });
    }

    private void loadGoods() {
        // Captured so the success branch decides between replacing and appending by the page this
        // response answers, not by page's value when the response arrives.
        final int requested = page;
        ApiClient.createService(TradeApi.class)
                .listGoods(null, sortOrder, null, requested, 12)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(goodsBeans -> {
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // A page-1 load replaces the data; otherwise the page is appended.
                    if (requested == 1) {
                        mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                        goodsAdapter.setEnableLoadMore(true);
                        goodsAdapter.setNewData(goodsBeans);
                    } else {
                        goodsAdapter.addData(goodsBeans);
                    }
                    // Fewer than 12 items means no further page, so load-more is ended. Otherwise
                    // the adapter can request the next page.
                    if (goodsBeans.size() < 12) {
                        goodsAdapter.loadMoreEnd(true);
                    } else {
                        goodsAdapter.loadMoreComplete();
                    }
                }, throwable -> {
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // onRefresh always resets page to 1, so a page past 1 marks a failed
                    // load-more. Stepping back lets the retry's increment ask for the same page:
                    // if page 3 fails, page becomes 2 and the retry loads 3 again.
                    boolean loadingMore = page > 1;
                    if (loadingMore) {
                        page--;
                    }
                    goodsAdapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                    new ErrorCatch.Builder(activity, throwable)
                            .setOnReloadListener(v -> {
                                if (loadingMore) {
                                    onLoadMoreRequested();
                                } else {
                                    mSwipeRefreshLayout.setRefreshing(true);
                                    onRefresh();
                                }
                            }).handle();
                });
    }

    /**
     * Clears all four selections before selecting the tapped tab, which leaves exactly one
     * selected. BoardAdapter depends on that when it binds.
     */
    public void onBoardClick(View view) {
        boardButton1.setSelected(false);
        boardButton2.setSelected(false);
        boardButton3.setSelected(false);
        boardButton4.setSelected(false);

        view.setSelected(true);

        if (boardButtonIds.isEmpty()) {
            boardButtonIds.add(R.id.btn_board_1);
            boardButtonIds.add(R.id.btn_board_2);
            boardButtonIds.add(R.id.btn_board_3);
            boardButtonIds.add(R.id.btn_board_4);
        }
        if (boardRequests.isEmpty()) {
            boardRequests.add(ApiClient.createService(TradeApi.class).listTopDeals());
            boardRequests.add(ApiClient.createService(TradeApi.class).listChangeTop());
            boardRequests.add(ApiClient.createService(TradeApi.class).listOrderTop());
            boardRequests.add(ApiClient.createService(TradeApi.class).listApplied());
        }

        // The id's index picks the request: btn_board_1 uses listTopDeals, 2 listChangeTop, 3
        // listOrderTop and 4 listApplied. A success replaces the strip's items.
        boardRequests.get(boardButtonIds.indexOf(view.getId()))
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(boardAdapter::setNewData, throwable -> {
                    new ErrorCatch.Builder(activity, throwable)
                            .setCatchCallback(e -> {
                                boardAdapter.setNewData(null);
                                return true;
                            }).handle();
                });
    }

    /**
     * Same toggle rules as the per-kind list: a button flips direction only when its own sort is
     * already active. For example, with sortOrder 2, tapping change does not flip it, and an
     * unselected change button gives 3.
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
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Adapter for the horizontal board strip, fed with TradeGoodsBean items. Its price text and
     * click target depend on which board tab is selected when an item binds or is tapped.
     */
    public class BoardAdapter extends BaseQuickAdapter {

        /**
         * The width fits four items across the screen after taking off 24 dp. For example, 1080 px
         * wide at density 3 gives (1080 − 72) / 4 = 252 px. It is computed once, when the adapter
         * is created.
         */
        int itemWidth = (getResources().getDisplayMetrics().widthPixels
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()))
                / 4;

        public BoardAdapter() {
            super(R.layout.item_trading_main, null);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindItem(baseViewHolder, (TradeGoodsBean) o);
        }

        protected void bindItem(BaseViewHolder holder, TradeGoodsBean bean) {
            // Each item's width is forced to itemWidth, whatever the item layout declares.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = itemWidth;
            holder.itemView.setLayoutParams(lp);
            GlideWith.with(mContext).load(bean.getList_pic_url()).circleCrop()
                    .placeholder(R.drawable.placeholder2)
                    .into((ImageView) holder.getView(R.id.ic_icon));
            holder.setText(R.id.tv_name, bean.getName());
            // The second board shows each item's change as a percentage. The other boards show its
            // current price.
            if (boardButton2.isSelected()) {
                holder.setText(R.id.tv_price, bean.getChange() + "%");
            } else {
                holder.setText(R.id.tv_price, "¥ " + bean.getCurrentPrice());
            }
            // The target is read at tap time: under the fourth board the item opens the
            // subscription screen by id, and under the others the trading detail screen.
            holder.itemView.setOnClickListener(v -> {
                if (boardButton4.isSelected()) {
                    SubscriptionActivity.start(mContext, bean.getId());
                } else {
                    TradingDetailActivity.start(mContext, bean.getId());
                }
            });
        }
    }

}
