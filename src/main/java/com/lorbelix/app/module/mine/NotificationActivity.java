/*
 * Shows the user's notifications as a paged list with pull-to-refresh and load-more. Each row can
 * open a screen chosen by its type or be deleted, and a toolbar button deletes all of them.
 * onRefresh and onLoadMoreRequested both set pageIndex and then call loadNotifications. That
 * method captures the requested page and uses it to decide whether the results replace or append
 * to the adapter data. Row clicks go through the adapter's child-click listener, while toolbar
 * clicks reach onViewClicked through the ButterKnife binding, which must run before any bound
 * field is touched in onCreate.
 */
package com.lorbelix.app.module.mine;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.base.WebActivity;
import com.lorbelix.app.bean.PushInfo;
import com.lorbelix.app.module.mine.assets.AccountAssetsActivity;
import com.lorbelix.app.module.mine.craftsman.MineCraftsmanOrderStatusActivity;
import com.lorbelix.app.module.mine.order.MineOrderRunterDetailsActivity;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.module.trading.TradingDetailActivity;
import com.lorbelix.app.module.trading.subscription.SubscriptionActivity;
import com.lorbelix.app.module.trading.trading.TradingActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;

public class NotificationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number for the next request, where 1 means a refresh. onLoadMoreRequested raises it
     * before loading, and the error path of loadNotifications steps it back.
     */
    int pageIndex = 1;

    /**
     * Created in onCreate before onRefresh runs, because onRefresh and loadNotifications both call
     * into it.
     */
    NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearItemDecoration itemDecoration = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);

        adapter = new NotificationAdapter();
        // The empty view is attached to the RecyclerView's parent and shows whenever the data list
        // is empty, for example after delete-all passes null data.
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        // The adapter calls onLoadMoreRequested when the list scrolls to its end. onRefresh turns
        // this off until page 1 arrives.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        // Shows the spinner while the first page loads.
        mSwipeRefreshLayout.setRefreshing(true);
        // onRefresh must run after the adapter exists, since its first step calls
        // adapter.setEnableLoadMore.
        onRefresh();

        // convert registers only content and btn_delete as child-click targets, so only those two
        // ids arrive here.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            PushInfo notification = (PushInfo) adapter.getItem(position);
            if (notification == null) return;
            if (view.getId() == R.id.content) {
                // Each listed type value opens one fixed screen, mostly with the jumpId. Type
                // values not listed do nothing.
                switch (notification.getType()) {
                    case 1:
                        TradingActivity.startWithTab(activity, notification.getJumpId(), 3);
                        break;
                    case 2:
                        AccountAssetsActivity.launch(activity, 1);
                        break;
                    case 3:
                        SubscriptionActivity.start(activity, notification.getJumpId());
                        break;
                    case 4:
                        WithdrawDepositActivity.launch(activity, WithdrawDepositActivity.class);
                        break;
                    case 5:
                        MineOrderRunterDetailsActivity.start(activity, notification.getJumpId(), 1);
                        break;
                    case 6:
                        MineCraftsmanOrderStatusActivity.start(activity, notification.getJumpId());
                        break;
                    case 7:
                        // A non-empty link wins and opens in WebActivity with the title. Without a
                        // link, a non-zero jumpId is routed by belong, and belong values not
                        // listed do nothing.
                        if (TextUtils.isEmpty(notification.getLink())) {
                            if (notification.getJumpId() == 0) return;
                            switch (notification.getBelong()) {
                                case 2:
                                    TradingDetailActivity.start(activity, notification.getJumpId());
                                    break;
                                case 3:
                                    ShopDetailsActivity.start(activity, notification.getJumpId());
                                    break;
                                case 6:
                                    SubscriptionActivity.start(activity, notification.getJumpId());
                                    break;
                            }
                        } else {
                            WebActivity.openUrl(activity, notification.getLink(), notification.getTitle());
                        }
                        break;
                    case 10:
                        SubscriptionActivity.start(activity, notification.getJumpId());
                        break;
                }
            }  else if (view.getId() == R.id.btn_delete) {
                // Deletes one message on the server behind a progress dialog. The row is removed
                // only on success, and on failure ErrorCatch handles the error and the row stays.
                ApiClient.createService(UserApi.class)
                        .deleteMessage(notification.getId())
                        .compose(HttpResultTransformer.create())
                        .compose(new ProgressTransformer(activity).withProgress())
                        .subscribe(result -> {
                            adapter.remove(position);
                        }, e -> new ErrorCatch.Builder(activity, e).handle());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off so the footer does not request a next page while page 1 is
        // loading. The page-1 success branch switches it back on.
        adapter.setEnableLoadMore(false);
        pageIndex = 1;
        loadNotifications();
    }

    private void loadNotifications() {
        // Copied into a final local so the callbacks know which page they answer, even if
        // pageIndex changes before the response arrives.
        final int page = pageIndex;
        ApiClient.createService(UserApi.class)
                .listMessages(page)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(notifications -> {
                    // The requested page tells a refresh apart from a load-more. A refresh replaces
                    // the list and a load-more appends to it.
                    if (page == 1) {
                        // The spinner is hidden after a 500 ms delay rather than at once.
                        mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                        adapter.setEnableLoadMore(true);
                        // Replaces every row with page 1, dropping any pages that were loaded
                        // earlier.
                        adapter.setNewData(notifications);
                    } else {
                        adapter.addData(notifications);
                    }
                    // fewer items than a full page means the last page was reached
                    if (notifications.size() < 12) {
                        // With 12 per page, a page of 7 items ends paging, and passing true asks
                        // the adapter to hide its end footer. A full page of 12 instead calls
                        // loadMoreComplete, so the next scroll asks for the following page.
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, e -> {
                    // pageIndex steps back here, so the footer retry and the reload action both ask
                    // for the same page again.
                    if (page > 1) pageIndex = page - 1;
                    // Shows the retry footer, and the spinner below is also cleared in case this
                    // was a failed refresh.
                    adapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                    new ErrorCatch.Builder(activity, e)
                            .setOnReloadListener(view -> {
                                // For a failed page 3, pageIndex is 2 at this point, so the reload
                                // sets it straight to 3 rather than incrementing.
                                pageIndex = page;
                                loadNotifications();
                            })
                            .handle();
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the load, and undone by loadNotifications if the request fails.
        pageIndex++;
        loadNotifications();
    }

    /**
     * Both ids are bound by the ViewBinding to views looked up in the activity's own layout.
     */
    @OnClick({R.id.btn_back, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                // Deletes every message on the server. On success, null data empties the list so
                // the empty view appears, and failures leave the list as it is.
                ApiClient.createService(UserApi.class)
                        .deleteAllMessages()
                        .compose(HttpResultTransformer.create())
                        .compose(new ProgressTransformer(activity).withProgress())
                        .subscribe(result -> {
                            adapter.setNewData(null);
                        }, e -> new ErrorCatch.Builder(activity, e).handle());
                break;
        }
    }

    /**
     * Inner class that builds one row from a PushInfo using the item_notification layout.
     */
    class NotificationAdapter extends BaseQuickAdapter<PushInfo, BaseViewHolder> {

        public NotificationAdapter() {
            super(R.layout.item_notification);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushInfo item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_desc, item.getConcent());
            // Keeps the text before the first space of created_at. If the value has no space, the
            // whole value is shown.
            helper.setText(R.id.tv_time, item.getCreated_at().split(" ")[0]);
            // Both ids must be registered here for clicks to reach the child-click listener set in
            // onCreate.
            helper.addOnClickListener(R.id.btn_delete);
            helper.addOnClickListener(R.id.content);
        }
    }

}
