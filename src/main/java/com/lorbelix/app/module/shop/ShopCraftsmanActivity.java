/*
 * Shows one craftsman's shop: a header with avatar, name, counts and intro image, loaded once,
 * above a two-column paged grid of their goods. start passes the craftsman id as the "id" extra.
 * onCreate reads that extra, builds the header, which fires the detail request, sets up the
 * adapter and list, and starts the first page. onRefresh and onLoadMoreRequested share page and
 * fetch 12 goods per page through loadShops, where page 1 replaces the grid and later pages
 * append. Tapping a product opens ShopDetailsActivity for its id.
 */
package com.lorbelix.app.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.lorbelix.app.network.api.WebInfoApi;
import com.lorbelix.app.view.GridItemDecoration;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

public class ShopCraftsmanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read from the "id" extra; 0 when the extra is absent.
     */
    int craftsmanId;
    ShopAdapter adapter;

    /**
     * Header views are found by hand in bindHeader, because the header is inflated separately and
     * added to the adapter rather than bound by ButterKnife.
     */
    private ImageView craftsmanImg;
    private TextView craftsmanName;

    private TextView showNumber;
    private TextView commodityNumber;
    private TextView starNumber;

    private ImageView introImg;
    private int page;

    public ShopCraftsmanActivity() {
    }

    public static void start(Context context, int craftsmanId) {
        Intent intent = new Intent(context, ShopCraftsmanActivity.class);
        intent.putExtra("id", craftsmanId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shop_craftsman);
        ButterKnife.bind(this);
        this.craftsmanId = this.getIntent().getIntExtra("id", 0);
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        this.mSwipeRefreshLayout.setColorSchemeResources(new int[]{R.color.colorAccent});
        // Inflated without a parent, since the adapter attaches it as a header view.
        View header = this.getLayoutInflater().inflate(R.layout.shop_craftsman_heard, null, false);
        this.bindHeader(header);
        this.adapter = new ShopAdapter();
        this.adapter.setOnLoadMoreListener(this, this.mRecyclerView);
        // Keeps the header visible alongside the empty view when the craftsman has no goods.
        this.adapter.setHeaderAndEmpty(true);
        this.adapter.addHeaderView(header);
        this.adapter.setEmptyView(R.layout.empty_view, (ViewGroup)this.mRecyclerView.getParent());
        // Two columns: each product takes one cell of the grid.
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
        this.mRecyclerView.setAdapter(this.adapter);
        this.mRecyclerView.addItemDecoration(new GridItemDecoration(this.activity, 1));
        // The spinner is turned on first to show the initial load.
        this.mSwipeRefreshLayout.setRefreshing(true);
        this.onRefresh();
        this.mTvTitle.setText("匠人铺");

        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i indexes the adapter's data list, so the header row does not shift the lookup.
                ShopBean shopBean = (ShopBean) baseQuickAdapter.getData().get(i);
                ShopDetailsActivity.start(ShopCraftsmanActivity.this.activity, shopBean.getId());
            }
        });
    }

    private void bindHeader(View root) {
        this.craftsmanImg = root.findViewById(R.id.iv_craftsman_img);
        this.craftsmanName = root.findViewById(R.id.tv_craftsman_name);

        this.showNumber = root.findViewById(R.id.tv_rcraftsman_show_number);
        this.commodityNumber = root.findViewById(R.id.tv_craftsman_commodity_number);
        this.starNumber = root.findViewById(R.id.tv_craftsman_star_number);

        this.introImg = root.findViewById(R.id.iv_craftsman_intro);

        this.loadCraftsmanDetail();
    }

    /**
     * Fills the header from a single request, using the shop head URL for both the round avatar
     * and the centre-cropped intro image. On failure it shares the list's handling: it marks
     * load-more failed, stops the spinner after 500 ms and reports the error.
     */
    private void loadCraftsmanDetail() {
        ApiClient.createService(WebInfoApi.class).getCraftsmanDetail(this.craftsmanId).compose(ResponseTransformers.unwrapResponse()).subscribe((craftsmanDetailBean) -> {
            GlideWith.with(this.activity)
                .load(craftsmanDetailBean.getShop_head_url())
                .circleCrop()
                .placeholder(ContextCompat.getDrawable(this.activity, R.drawable.placeholder2))
                .into(this.craftsmanImg);
            this.craftsmanName.setText(craftsmanDetailBean.getShopName());
            this.starNumber.setText(String.valueOf(craftsmanDetailBean.getCollectnum()));
            this.showNumber.setText(String.valueOf(craftsmanDetailBean.getVisitCount()));
            this.commodityNumber.setText(String.valueOf(craftsmanDetailBean.getGoodsnum()));

            GlideWith.with(this.activity)
                .load(craftsmanDetailBean.getShop_head_url())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(this.activity, R.drawable.placeholder))
                .into(this.introImg);
        }, (error) -> {
            this.adapter.loadMoreFail();
            this.mSwipeRefreshLayout.postDelayed(() -> {
                this.mSwipeRefreshLayout.setRefreshing(false);
            }, 500L);
            (new ErrorCatch.Builder(this.activity, error)).handle();
        });
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked() {
        this.finish();
    }

    @Override
    public void onRefresh() {
        this.adapter.setEnableLoadMore(false);
        this.page = 1;
        // Load-more is off until page 1 arrives, so a scroll cannot request page 2 first.
        this.loadShops(this.page);
    }

    @Override
    public void onLoadMoreRequested() {
        ++this.page;
        this.loadShops(this.page);
    }

    void loadShops(int page) {
        ApiClient.createService(WebInfoApi.class).getCraftsmanGoods(page, 12, this.craftsmanId).compose(ResponseTransformers.unwrapResponse()).subscribe((craftsmanGoods) -> {
            // The page number, not the spinner state, decides here: page 1 replaces the grid and
            // stops the spinner, and later pages append.
            if (page == 1) {
                this.mSwipeRefreshLayout.postDelayed(() -> {
                    this.mSwipeRefreshLayout.setRefreshing(false);
                }, 500L);
                this.adapter.setEnableLoadMore(true);
                this.adapter.setNewData(craftsmanGoods);
            } else {
                this.adapter.addData(craftsmanGoods);
            }

            // Fewer than 12 goods marks the end of the list. For example, 5 goods call
            // loadMoreEnd, while exactly 12 allow another page.
            if (craftsmanGoods.size() < 12) {
                this.adapter.loadMoreEnd(true);
            } else {
                this.adapter.loadMoreComplete();
            }

        }, (error) -> {
            // Steps the page back after a failed later page, so the next load-more asks for the
            // same page again. For example, a failed page 2 resets page to 1 and the retry
            // requests 2.
            if (page > 1) {
                this.page = page - 1;
            }
            this.adapter.loadMoreFail();
            this.mSwipeRefreshLayout.postDelayed(() -> {
                this.mSwipeRefreshLayout.setRefreshing(false);
            }, 500L);
            (new ErrorCatch.Builder(this.activity, error)).handle();
        });
    }
}
