/*
 * Shows a paged list for one search keyword, either shops or goods depending on the isCraftsman
 * extra, with pull-to-refresh and load-more. start puts the flag and keyword into the intent, and
 * onCreate picks the layout manager, adapter, title and click target to match before starting the
 * first load. onRefresh and onLoadMoreRequested both call loadPage, which asks one of two services
 * for 12 items. On success loadPage records the page it got, replaces or appends the data, and
 * then ends or continues load-more.
 */
package com.lorbelix.app.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lorbelix.app.bean.ShopStoreBean;
import com.lorbelix.app.module.shop.ShopAdapter;
import com.lorbelix.app.module.shop.ShopCraftsmanActivity;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.module.shop.ShopStoreAdapter;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.WebInfoApi;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.view.GridItemDecoration;

import dradanor.formwork.network.ResponseTransformers;

public class HomeSearchListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Fixed for the activity's lifetime, and the item click casts depend on it matching the
     * adapter chosen in onCreate.
     */
    boolean isCraftsman;
    private BaseQuickAdapter adapter;
    /**
     * Last page successfully loaded. A failed request leaves it unchanged, so the next load-more
     * asks for the same page again.
     */
    private int page;
    private String keywords;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    public static void start(Context context, boolean isCraftsman, String keywords) {
        context.startActivity(new Intent(context, HomeSearchListActivity.class)
                .putExtra("isCraftsman", isCraftsman)
                .putExtra("keywords", keywords));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craftsman_shop);
        ButterKnife.bind(this);
        isCraftsman = getIntent().getBooleanExtra("isCraftsman", false);
        keywords = getIntent().getStringExtra("keywords");

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        if (isCraftsman) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ShopStoreAdapter();
            mTvTitle.setText("匠人铺");
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            mRecyclerView.addItemDecoration(new GridItemDecoration(activity, 0));
            adapter = new ShopAdapter();
            mTvTitle.setText("商品");
        }
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        // The casts must match the adapter: ShopStoreBean items in the shop list and ShopBean
        // items in the goods list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isCraftsman) {
                    ShopStoreBean item = (ShopStoreBean) adapter.getData().get(position);
                    ShopCraftsmanActivity.start(activity, item.getId());
                } else {
                    ShopBean item = (ShopBean) adapter.getData().get(position);
                    ShopDetailsActivity.start(activity, item.getId());
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The first load goes through onRefresh with the spinner already on. Page 1 is what makes
        // the response replace the data rather than append to it.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off during a refresh so a scroll cannot request page 2 before page
        // 1 has replaced the data. The page-1 response switches it back on.
        adapter.setEnableLoadMore(false);
        page = 1;
        loadPage(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after the last one loaded, and the field only advances when that
        // response arrives.
        loadPage(page + 1);
    }

    /**
     * The parameter shadows the field, which is written only in the success handlers. Both
     * branches follow the same steps with a page size of 12.
     */
    private void loadPage(int page) {
        if (isCraftsman) {
            ApiClient.createService(WebInfoApi.class)
                    .getCraftsmanList(page, 12, keywords)
                    .compose(ResponseTransformers.unwrapResponse())
                    .subscribe(shopStoreBeans -> {
                        this.page = page;
                        // Page 1 replaces the data and lets the spinner run 500 ms more.
                        // Otherwise the page is appended.
                        if (page == 1) {
                            mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                            adapter.setEnableLoadMore(true);
                            adapter.setNewData(shopStoreBeans);
                        } else {
                            adapter.addData(shopStoreBeans);
                        }
                        // A short page means there is no more data. With 12 per page, a full page
                        // of 12 completes this load and allows another, while 7 items end
                        // load-more with the library's gone flag set.
                        if (shopStoreBeans.size() < 12) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }, throwable -> {
                        // On failure the load-more row shows its failed state and the spinner
                        // stops after the same 500 ms delay. The error handler is given no reload
                        // action here.
                        adapter.loadMoreFail();
                        mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                        new ErrorCatch.Builder(activity, throwable)
                                .handle();
                    });
        } else {
            // The three nulls leave those parameters unset, so only page, size and keywords are
            // sent.
            ApiClient.createService(ShopApi.class)
                    .getGoodsList(page, 12, null, null, null, keywords)
                    .compose(ResponseTransformers.unwrapResponse())
                    .subscribe(shopBeans -> {
                        this.page = page;
                        if (page == 1) {
                            mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                            adapter.setEnableLoadMore(true);
                            adapter.setNewData(shopBeans);
                        } else {
                            adapter.addData(shopBeans);
                        }
                        if (shopBeans.size() < 12) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }, throwable -> {
                        adapter.loadMoreFail();
                        mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                        new ErrorCatch.Builder(activity, throwable)
                                .handle();
                    });
        }
    }
}
