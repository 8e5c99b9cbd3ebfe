/*
 * Builds the home feed: a pull-to-refresh, two-column grid of recommended goods fetched page by
 * page, under a header that holds a card carousel and four tab images. Both header sections first
 * show JSON cached in the "banner" preferences, then fetch fresh data, and they rebind and
 * re-cache only when the serialized response differs from the cache. Refresh and load-more share
 * pageIndex: refresh resets it to 1 and load-more increments it. loadShopPage tells the two apart
 * by whether the refresh spinner is showing. Tab clicks go through handleBannerClick, which picks
 * a destination from the banner's type and jump fields.
 */
package com.lorbelix.app.module.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.base.WebActivity;
import com.lorbelix.app.bean.HomeBanner;
import com.lorbelix.app.module.shop.ShopAdapter;
import com.lorbelix.app.module.shop.ShopClassifyActivity;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.module.trading.TradingDetailActivity;
import com.lorbelix.app.module.trading.subscription.SubscriptionActivity;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.WebInfoApi;
import com.lorbelix.app.view.GridItemDecoration;
import com.lorbelix.app.view.banner.BannerAdapter;
import com.lorbelix.app.view.banner.CardScaleHelper;
import com.lorbelix.app.view.banner.SpeedRecyclerView;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created in initHeader, so it stays null until loadData runs; onVisible and onInvisible check
     * for that.
     */
    private CardScaleHelper cardScaleHelper;
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.btn_back_top)
    ImageView mBtnBackTop;
    private ShopAdapter shopAdapter;
    /**
     * One-based number of the next goods page to request. Refresh resets it to 1, and a failed
     * load-more steps it back.
     */
    int pageIndex = 1;
    /**
     * Recommend banners behind the four tabs; bindTabBanners sorts them into the four slot fields
     * below.
     */
    List<HomeBanner> banners = new ArrayList<>();
    /**
     * A null slot means no banner of that kind: the matching tab then loads no image and ignores
     * clicks.
     */
    HomeBanner firstBanner = null;
    HomeBanner secondBanner = null;
    HomeBanner searchBanner = null;
    HomeBanner newArrivalBanner = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The Unbinder is kept so that onDestroyView can release the views. After that the bound
        // fields are null, which the async callbacks check.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void loadData() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The header is built first because initHeader creates cardScaleHelper, which is used
        // further down.
        View headerView = getLayoutInflater().inflate(R.layout.header_home, null, false);
        initHeader(headerView);
        shopAdapter = new ShopAdapter();
        shopAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Keeps the header visible while the empty view shows, so the banners stay on screen when
        // there are no goods.
        shopAdapter.setHeaderAndEmpty(true);
        shopAdapter.addHeaderView(headerView);
        shopAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mRecyclerView.setAdapter(shopAdapter);
        mRecyclerView.addItemDecoration(new GridItemDecoration(activity, 1));
        // The spinner is switched on before onRefresh because loadShopPage reads isRefreshing to
        // decide whether to replace or append the list.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
        cardScaleHelper.setPlaying(true);
        shopAdapter.setOnItemClickListener((adapter, view, position) ->
                ShopDetailsActivity.start(activity, shopAdapter.getData().get(position).getId()));
    }

    private void initHeader(View headerView) {

        // This local mRecyclerView is the horizontal banner carousel, and it shadows the field
        // that holds the goods grid.
        SpeedRecyclerView mRecyclerView = (SpeedRecyclerView) headerView.findViewById(R.id.banner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        cardScaleHelper = new CardScaleHelper();
        cardScaleHelper.attachToRecyclerView(mRecyclerView);
        BannerAdapter bannerAdapter = new BannerAdapter();
        mRecyclerView.setAdapter(bannerAdapter);
        SharedPreferences mySharedPreferences;
        mySharedPreferences = activity.getSharedPreferences("banner", Activity.MODE_PRIVATE);
        // Cached banners are shown at once so the carousel is not empty while the request runs.
        String lastBanner = mySharedPreferences.getString("banner", "");
        if (!TextUtils.isEmpty(lastBanner)) {
            List<HomeBanner> banners = new Gson().fromJson(lastBanner, new TypeToken<List<HomeBanner>>() {
            }.getType());
            bannerAdapter.setList(banners);
        }
        ApiClient.createService(WebInfoApi.class)
                .getBanners()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(homeBanners -> {
                    String json = new Gson().toJson(homeBanners);
                    // The response is compared with the string cached when the header was built;
                    // an identical response leaves the adapter and the cache untouched.
                    if (json.equals(lastBanner)) {
                        return;
                    }
                    bannerAdapter.setList(homeBanners);
                    mySharedPreferences.edit().putString("banner", json).apply();
                }, e -> new ErrorCatch.Builder(activity, e).handle());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // The height scales with screen width at 710/750: a 1080-pixel-wide screen gives 1080 /
        // 750 * 710 = 1022.4, truncated to 1022.
        layoutParams.height = (int) ((getResources().getDisplayMetrics().widthPixels / 750f * 710));
        mRecyclerView.setLayoutParams(layoutParams);
        // The back-to-top button appears when the carousel scrolls out of view and hides when the
        // carousel returns. The null check covers callbacks that arrive after the views are
        // unbound.
        mRecyclerView.setOnVisibilityChanged(visibility -> {
            if (null != mBtnBackTop) {
                mBtnBackTop.setVisibility(visibility ? View.GONE : View.VISIBLE);
            }
        });
        mRecyclerView.setFocusable(false);

        CardView cardView = (CardView) headerView.findViewById(R.id.root_tab);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        // The tab card uses the same width scaling at 370/750, so 1080 pixels of width gives
        // 532.8, truncated to 532.
        layoutParams1.height = (int) ((getResources().getDisplayMetrics().widthPixels / 750f * 370));
        cardView.setLayoutParams(layoutParams1);
        ImageView btn1 = (ImageView) headerView.findViewById(R.id.btn_tab1);
        ImageView btn2 = (ImageView) headerView.findViewById(R.id.btn_tab2);
        ImageView btn3 = (ImageView) headerView.findViewById(R.id.btn_tab3);
        ImageView btn4 = (ImageView) headerView.findViewById(R.id.btn_tab4);

        // Each listener reads its slot field at click time, so it follows whatever bindTabBanners
        // assigned last.
        btn1.setOnClickListener(v -> handleBannerClick(firstBanner));
        btn2.setOnClickListener(v -> handleBannerClick(secondBanner));
        btn3.setOnClickListener(v -> handleBannerClick(searchBanner));
        btn4.setOnClickListener(v -> handleBannerClick(newArrivalBanner));
        // Uses the same cache-then-fetch pattern as the carousel, under the "banner_recommend"
        // key.
        String oldList = mySharedPreferences.getString("banner_recommend", "");

        if (!TextUtils.isEmpty(oldList)) {
            banners.addAll(new Gson().fromJson(oldList, new TypeToken<List<HomeBanner>>() {
            }.getType()));
            bindTabBanners(btn1, btn2, btn3, btn4);
        }
        ApiClient.createService(WebInfoApi.class)
                .getRecommendBanners()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(results -> {
                            String json = new Gson().toJson(results);
                            if (json.equals(oldList)) {
                                return;
                            }
                            // The list is cleared first so that a fresh response replaces the
                            // cached banners instead of adding to them.
                            banners.clear();
                            banners.addAll(results);
                            bindTabBanners(btn1, btn2, btn3, btn4);
                            mySharedPreferences.edit().putString("banner_recommend", json).apply();
                        },
                        e -> new ErrorCatch.Builder(activity, e).handle());
    }

    /**
     * Resets all four slots, then assigns each banner by type: type 4 goes to the search tab, type
     * 1 to the new-arrival tab, and any other type fills the first slot if it is empty and the
     * second slot otherwise. For types [2, 3, 2], the first slot gets the first banner and the
     * second slot ends with the last one. When several banners share type 4 or type 1, the last
     * one wins.
     */
    void bindTabBanners(ImageView btn1, ImageView btn2, ImageView btn3, ImageView btn4) {
        firstBanner = null;
        secondBanner = null;
        searchBanner = null;
        newArrivalBanner = null;
        for (HomeBanner banner : banners) {
            if (banner.getType() == 4) {
                searchBanner = banner;
            } else if (banner.getType() == 1) {
                newArrivalBanner = banner;
            } else {
                if (firstBanner == null) {
                    firstBanner = banner;
                } else {
                    secondBanner = banner;
                }
            }
        }
        loadBannerImage(firstBanner, btn1);
        loadBannerImage(secondBanner, btn2);
        loadBannerImage(searchBanner, btn3);
        loadBannerImage(newArrivalBanner, btn4);
    }

    void loadBannerImage(HomeBanner banner, ImageView image) {
        // A null slot skips loading, so that tab keeps whatever image it showed before.
        if (banner == null) return;
        GlideWith.with(activity)
                .load(banner.getPic_url())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                .into(image);
    }

    /**
     * Types 2 and 3 prefer a non-empty link, which opens in WebActivity with the banner's title.
     * Without a link, a jumpId of 0 opens nothing; otherwise jumpType 2, 3 and 6 open the trading
     * detail, shop detail and subscription screens, and any other jumpType does nothing. Type 1
     * opens the new-arrival category with id 0, type 4 opens the search list, and other types are
     * ignored.
     */
    void handleBannerClick(HomeBanner banner) {
        if (banner == null) return;
        if (banner.getType() == 2 || banner.getType() == 3) {
            if (!TextUtils.isEmpty(banner.getLink())) {
                WebActivity.openUrl(activity, banner.getLink(), banner.getTitle());
            } else if (banner.getJumpId() == 0) {
                return;
            } else {
                switch (banner.getJumpType()) {
                    case 2:
                        //商品详情
                        TradingDetailActivity.start(activity, banner.getJumpId());
                        break;
                    case 3:
                        //商品详情
                        ShopDetailsActivity.start(activity, banner.getJumpId());
                        break;
                    case 6:
                        SubscriptionActivity.start(activity, banner.getJumpId());
                        break;
                    default:
                        break;
                }
            }
        } else if (banner.getType() == 1) {
            ShopClassifyActivity.start(activity, 0, "新品上线");
        } else if (banner.getType() == 4) {
            HomeSearchListActivity.start(activity, true, null);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is disabled so that reaching the end of the list cannot request page 2 while
        // page 1 is reloading. It is re-enabled when the refresh result arrives.
        shopAdapter.setEnableLoadMore(false);
        pageIndex = 1;
        loadShopPage();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number advances before the request, and the error path undoes it.
        pageIndex++;
        loadShopPage();
    }

    private void loadShopPage() {
        ApiClient.createService(WebInfoApi.class)
                .getRecommendGoods(pageIndex)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(results -> {
                    // The views may have been unbound before the response arrives, in which case
                    // the result is dropped.
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // A showing spinner marks the request as a refresh, so the list is replaced
                    // and load-more is re-enabled; otherwise the page is appended. A page of 12
                    // items allows another load, while a shorter page, for example 7 items, ends
                    // paging.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        shopAdapter.setEnableLoadMore(true);
                        shopAdapter.setNewData(results);
                    } else {
                        shopAdapter.addData(results);
                    }
                    //少于12条表示加载结束了
                    if (results.size() < 12) {
                        //数据全部加载完毕
                        shopAdapter.loadMoreEnd(true);
                    } else {
                        //成功获取更多数据
                        shopAdapter.loadMoreComplete();
                    }
                }, e -> {
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // A failure stops both spinners. A failed load-more steps pageIndex back so a
                    // retry requests the same page again, and a failed refresh reloads as a refresh.
                    boolean refreshing = mSwipeRefreshLayout.isRefreshing();
                    if (!refreshing) {
                        pageIndex--;
                    }
                    shopAdapter.loadMoreFail();
                    mSwipeRefreshLayout.setRefreshing(false);
                    new ErrorCatch.Builder(activity, e)
                            .setOnReloadListener(errCode -> {
                                if (refreshing) {
                                    mSwipeRefreshLayout.setRefreshing(true);
                                    onRefresh();
                                } else {
                                    onLoadMoreRequested();
                                }
                            })
                            .handle();
                });
    }


    @Override
    public void onVisible() {
        // Null until loadData has built the header. Carousel autoplay follows the fragment's
        // visibility.
        if (cardScaleHelper != null)
            cardScaleHelper.setPlaying(true);
    }

    @Override
    public void onInvisible() {
        if (cardScaleHelper != null)
            cardScaleHelper.setPlaying(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. The callbacks above test mSwipeRefreshLayout and mBtnBackTop
        // because they are null from here on.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_back_top, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_top:
                //返回顶部
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.btn_search:
                //前往搜索页面
                HomeSearchActivity.launch(activity, HomeSearchActivity.class);
                break;
            default:
                break;
        }
    }
}
