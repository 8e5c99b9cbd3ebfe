/*
 * Shows a paged two-column grid of goods for the category id passed in, or the new-goods list when
 * the id is 0 or missing. Pull-to-refresh resets to page 1, and the adapter's load-more callback
 * advances the page. Both paths go through loadData, which chooses the endpoint, replaces or
 * appends data, and decides whether more pages exist. Tapping a card opens ShopDetailsActivity
 * with the goods id.
 */
package com.lorbelix.app.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.ShopBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.network.api.WebInfoApi;
import com.lorbelix.app.view.GridItemDecoration;

import dradanor.formwork.network.ResponseTransformers;

import java.util.List;

public class ShopClassifyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * 0 selects getNewGoods in loadData; any other value is passed as the category to
     * getGoodsList.
     */
    int categoryId;
    String title;
    ShopAdapter adapter;
    /**
     * Page number starting at 1, shared by refresh, load-more and both request callbacks. The
     * callbacks read it to decide between replacing and appending data.
     */
    int page = 1;

    public static void start(Context context, int id, String title) {
        Intent starter = new Intent(context, ShopClassifyActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_classify);
        ButterKnife.bind(this);

        // A missing id defaults to 0, which leads to the new-goods list.
        categoryId = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        mTvTitle.setText(title);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mRecyclerView.addItemDecoration(new GridItemDecoration(activity, 0));
        adapter = new ShopAdapter();
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopBean item = (ShopBean) adapter.getData().get(position);
                startActivity(new Intent(activity, ShopDetailsActivity.class).putExtra("id", item.getId()));
            }
        });

        mRecyclerView.setAdapter(adapter);

        // The spinner is shown first while the first page loads; loadData replaces the data for
        // page 1 and appends it otherwise.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request and steps back if the request fails, so a retry
        // asks for the same page.
        page++;
        loadData();
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off while page 1 is fetched, so a scroll cannot ask for the next
        // page at the same time. It is turned back on only when page 1 succeeds.
        adapter.setEnableLoadMore(false);
        page = 1;
        loadData();
    }

    private void loadData() {
        // Both branches request 12 items per page and handle results the same way; only the
        // service and endpoint differ.
        if (categoryId == 0) {
            ApiClient.createService(WebInfoApi.class)
                    .getNewGoods(page, 12)
                    .compose(ResponseTransformers.unwrapResponse())
                    .subscribe((List<ShopBean> data) -> {
                        // Page 1 means this is a refresh, so the data is replaced. The
                        // spinner is hidden after 500 ms.
                        if (page == 1) {
                            mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                            adapter.setEnableLoadMore(true);

                            adapter.setNewData(data);
                        } else {
                            adapter.addData(data);
                        }

                        // A page shorter than 12 marks the end, e.g. 7 items. A full page of 12
                        // lets load-more run again, and if nothing more exists the next request
                        // returns fewer items and ends it.
                        if (data.size() < 12) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }, (Throwable throwable) -> {
                        adapter.loadMoreFail();
                        // Example: loading page 3 fails, page goes back to 2, and reload calls
                        // onLoadMoreRequested, which asks for page 3 again. A failed page 1 keeps
                        // page at 1, and reload calls loadData directly.
                        boolean refresh = page == 1;
                        if (!refresh) {
                            page--;
                        }

                        // The spinner is also hidden after 500 ms on failure, whichever page
                        // failed.
                        mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);

                        new ErrorCatch.Builder(activity, throwable)
                                .setOnReloadListener(v -> {
                                    if (refresh) {
                                        loadData();
                                    } else {
                                        onLoadMoreRequested();
                                    }
                                })
                                .handle();
                    });
        }else {
            // Category listing: besides page, size and category, the remaining three arguments are
            // sent as null.
            ApiClient.createService(ShopApi.class)
                    .getGoodsList(page, 12, categoryId, null, null,null)
                    .compose(ResponseTransformers.unwrapResponse())
                    .subscribe((List<ShopBean> data) -> {
                        if (page == 1) {
                            mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                            adapter.setEnableLoadMore(true);

                            adapter.setNewData(data);
                        } else {
                            adapter.addData(data);
                        }

                        // Same end-of-list rule as the new-goods branch: fewer than 12 items ends
                        // load-more.
                        if (data.size() < 12) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }, (Throwable throwable) -> {
                        adapter.loadMoreFail();
                        boolean refresh = page == 1;
                        if (!refresh) {
                            page--;
                        }

                        mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);

                        new ErrorCatch.Builder(activity, throwable)
                                .setOnReloadListener(v -> {
                                    if (refresh) {
                                        loadData();
                                    } else {
                                        onLoadMoreRequested();
                                    }
                                })
                                .handle();
                    });
        }

    }


}
