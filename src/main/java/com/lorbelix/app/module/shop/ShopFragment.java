/*
 * Shows a two-column, paged grid of goods under a tab bar that switches between default order,
 * price order, sales order and a category popup. Each ordering change sets sortType and calls
 * onRefresh, which resets pageIndex to 1 and calls loadShops. Scrolling to the end calls
 * onLoadMoreRequested, which asks loadShops for pageIndex + 1 with the same sortType. loadShops
 * replaces the grid on page 1, appends on later pages, and moves pageIndex only on a successful
 * response. Both popups are built on first use, kept in fields, and torn down in onDestroyView
 * before the view bindings are released.
 */
package com.lorbelix.app.module.shop;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.ShopBean;
import com.lorbelix.app.bean.ShopTypeBean;
import com.lorbelix.app.module.home.HomeSearchActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.view.GridItemDecoration;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.view.smarttablayout.SmartTabLayout;

/**
 * Acts as its own swipe-refresh and load-more listener, so both gestures arrive at onRefresh and
 * onLoadMoreRequested below.
 */
public class ShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_search)
    FrameLayout mBtnSearch;
    @BindView(R.id.tab_title)
    public SmartTabLayout mTabTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.anchor)
    View anchor;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    Unbinder unbinder;

    private ShopAdapter shopAdapter;
    private ImageView highLowCheck;
    private ImageView lowHighCheck;
    TextView priceHighLowText;
    TextView priceLowHighText;
    /**
     * Records the price order picked in the price popup. When that popup is dismissed, true
     * becomes sortType 1 and false becomes 2. It starts true, so a first dismiss with no pick
     * applies ascending order.
     */
    boolean sortPriceAscending = true;
    /**
     * Kept across tab taps so the same category popup and its loaded list are reused;
     * onDestroyView nulls it.
     */
    public PopupWindow classifyPopup;
    private PopupWindow pricePopup;
    private ClassifyAdapter classifyAdapter;
    /**
     * Null, set by the first tab, passes no sort value to getGoodsList.
     */
    Integer sortType = null; //排序方式：1-价格从低到高，2-价格从高到低,4-销量从高到低
    /**
     * Paging is 1-based. Refresh resets this to 1, and each loaded page sets it to that page.
     */
    int pageIndex = 1;  //分页

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_shop, container, false);
        // The Unbinder is kept so onDestroyView can null the bound views. The loadShops callbacks
        // test mSwipeRefreshLayout for null to detect that.
        unbinder = ButterKnife.bind(this, root);
        ViewCompat.setElevation(mBtnSearch, getResources().getDimension(R.dimen.divider));
        return root;
    }

    @Override
    public void loadData() {
        initTabs();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);


        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mRecyclerView.addItemDecoration(new GridItemDecoration(activity, 0));
        shopAdapter = new ShopAdapter();
        // The empty view goes into the RecyclerView's parent and is shown while the adapter holds
        // no items.
        shopAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        // onRefresh turns load-more off during page-1 loads, and loadShops turns it back on when
        // page 1 arrives.
        shopAdapter.setOnLoadMoreListener(this, mRecyclerView);
        shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopBean shopBean = (ShopBean) adapter.getData().get(position);
                ShopDetailsActivity.start(activity, shopBean.getId());
            }
        });

        mRecyclerView.setAdapter(shopAdapter);
        // Show the refresh indicator while the first page loads.
        mSwipeRefreshLayout.setRefreshing(true);
        // The first page loads right after the adapter is attached, while sortType is still null,
        // so the first grid uses the default order.
        onRefresh();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dismiss listener is cleared before dismissing because it calls setRefreshing and
        // onRefresh, which would start a reload while the views are being released.
        if (pricePopup != null) {
            pricePopup.setOnDismissListener(null);
            pricePopup.dismiss();
            // With both fields null, showPricePopup and showClassifyPopup build fresh popups the
            // next time they run.
            pricePopup = null;
        }
        if (classifyPopup != null) {
            classifyPopup.dismiss();
            classifyPopup = null;
        }
        // Unbinding runs last and nulls the bound views. Any network callback that arrives later
        // sees mSwipeRefreshLayout == null and returns.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_search})
    public void onViewClicked() {

        HomeSearchActivity.launch(activity, HomeSearchActivity.class);
    }

    private void initTabs() {
        // Tab positions 0 to 3 follow this array order, and the switch below depends on it.
        mTabTitle.init(new String[]{"全部", "价格", "销量", "分类"});
        mTabTitle.setOnTabClickListener(position -> {
            switch (position) {
                case 0:
                    // Tabs 0 to 2 close the category popup first, because it does not close on
                    // outside touch and would otherwise stay over the grid.
                    if (classifyPopup != null) {
                        if (classifyPopup.isShowing())
                            classifyPopup.dismiss();
                    }
                    // Clears the sort so getGoodsList gets none, then reloads from page 1.
                    sortType = null;
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                    break;
                case 1:
                    if (classifyPopup != null) {
                        if (classifyPopup.isShowing())
                            classifyPopup.dismiss();
                    }
                    // This tab only opens the popup; the new sortType is applied when the popup is
                    // dismissed.
                    showPricePopup();
                    break;
                case 2:
                    if (classifyPopup != null) {
                        if (classifyPopup.isShowing())
                            classifyPopup.dismiss();
                    }
                    // Sales order is applied at once and reloads from page 1.
                    sortType = 4;
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                    break;
                case 3:
                    // If the category popup is already showing, showClassifyPopup returns early,
                    // so tapping this tab again changes nothing.
                    showClassifyPopup();
                    break;


            }
        });
    }

    public void showPricePopup() {
        // Built once; later calls only show it again, so the highlight state of the two rows is
        // kept.
        if (pricePopup == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.shopfragment_price_popup, null);
            pricePopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            priceLowHighText = popupView.findViewById(R.id.tv_low_high);
            priceHighLowText = popupView.findViewById(R.id.tv_high_low);
            lowHighCheck = popupView.findViewById(R.id.iv_check_low_high);
            highLowCheck = popupView.findViewById(R.id.iv_check_high_low);
            priceHighLowText = popupView.findViewById(R.id.tv_high_low);
            priceLowHighText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected changes nothing here but still
                    // dismisses, so the dismiss listener reloads with the same order.
                    if (!sortPriceAscending) {
                        priceLowHighText.setTextColor(getResources().getColor(R.color.colorAccent));
                        lowHighCheck.setVisibility(View.VISIBLE);
                        priceHighLowText.setTextColor(getResources().getColor(R.color.c3));
                        highLowCheck.setVisibility(View.GONE);
                        sortPriceAscending = true;
                    }
                    pricePopup.dismiss();
                }
            });


            priceHighLowText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (sortPriceAscending) {

                        priceLowHighText.setTextColor(getResources().getColor(R.color.c3));
                        lowHighCheck.setVisibility(View.GONE);
                        priceHighLowText.setTextColor(getResources().getColor(R.color.colorAccent));
                        highLowCheck.setVisibility(View.VISIBLE);
                        sortPriceAscending = false;


                    }
                    pricePopup.dismiss();

                }
            });


            pricePopup.setFocusable(false);
            // Not focusable but outside-touchable, so a tap outside also dismisses the popup and
            // triggers the reload below.
            pricePopup.setOutsideTouchable(true);
            pricePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            pricePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismiss, from a row tap or an outside tap. Example: tapping
                    // the high-to-low row sets sortPriceAscending false, and the dismiss then sets
                    // sortType 2 and refreshes from page 1.
                    if (sortPriceAscending) {

                        sortType = 1;
                    } else {
                        sortType = 2;
                    }
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
        }
        // Avoids calling showAsDropDown on a window that is already showing.
        if (pricePopup.isShowing()) {
            return;
        }
        pricePopup.showAsDropDown(anchor);
    }

    public void showClassifyPopup() {
        if (classifyPopup == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.shopfragment_classify_popup, null, false);
            // Height is the grid's height when the popup is first built; later shows do not update
            // it.
            classifyPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, mRecyclerView.getHeight());

            classifyAdapter = new ClassifyAdapter();
            // Categories are fetched only when the popup is first built; reopening it reuses the
            // list.
            loadClassifies();
            RecyclerView classifyRecycler = popupView.findViewById(R.id.rv_classify);
            classifyRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
            classifyRecycler.setAdapter(classifyAdapter);
            classifyAdapter.setOnItemClickListener((adapter, view, position) -> {
                ShopTypeBean bean = (ShopTypeBean) adapter.getData().get(position);
                // Picking a category opens ShopClassifyActivity with its id and name, and the
                // popup stays open.
                ShopClassifyActivity.start(activity, bean.getId(), bean.getName());
            });
            // With outside touch off, this class closes the popup only from tabs 0 to 2 and from
            // onDestroyView.
            classifyPopup.setOutsideTouchable(false);
            classifyPopup.setFocusable(false);
            classifyPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        if (classifyPopup.isShowing()) {
            return;
        }
        classifyPopup.showAsDropDown(anchor);
    }

    @Override
    public void onRefresh() {
        // Load-more is off during a page-1 load, so a scroll to the end cannot ask for page
        // pageIndex + 1 while the list is being replaced.
        shopAdapter.setEnableLoadMore(false);
        pageIndex = 1;
        loadShops(pageIndex, sortType);

    }

    /**
     * page and sort are captured per call, so the reload action repeats exactly this request. The
     * 12 passed here is also the count below which no further page is expected.
     */
    private void loadShops(int page, Integer sort) {
        ApiClient.createService(ShopApi.class)
                .getGoodsList(page, 12, null, null, sort, null)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((list) -> {
                    // Returns if the view was destroyed after the request started, since unbind
                    // nulled the bound views.
                    if (mSwipeRefreshLayout == null) return;
                    // pageIndex moves only on success, so after a failed load-more the next
                    // request asks for the same page again.
                    pageIndex = page;
                    // The page number marks this as a first-page load (replace the
                    // data) rather than a load-more (append).
                    if (page == 1) {

                        // Hiding the spinner is posted 500 ms later and checks the view again,
                        // because it may be destroyed by then.
                        mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                        shopAdapter.setEnableLoadMore(true);
                        shopAdapter.setNewData(list);
                        // After a re-sort the grid jumps back to the top, but only when there are
                        // items.
                        if (list.size() > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    } else {
                        shopAdapter.addData(list);
                    }
                    // Example: a full page of 12 calls loadMoreComplete, so scrolling asks for the
                    // next page; a page of 5 calls loadMoreEnd(true), which marks the end of the
                    // list.
                    if (list.size() < 12) {
                        shopAdapter.loadMoreEnd(true);
                    } else {
                        shopAdapter.loadMoreComplete();
                    }
                }, throwable -> {
                    if (mSwipeRefreshLayout == null) return;
                    // On failure, load-more shows its failed state and the spinner is hidden after
                    // 500 ms, whichever page was asked for.
                    shopAdapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);

                    // ErrorCatch's reload action retries the same page and sort.
                    new ErrorCatch.Builder(activity, throwable).setOnReloadListener((View view) -> {
                        loadShops(page, sort);
                    }).handle();
                });
    }

    private void loadClassifies() {
        ApiClient.createService(ShopApi.class)
                .getShopTypes()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((list) -> {

                    // Replaces the whole category list each time the fetch succeeds.
                    classifyAdapter.setNewData(list);


                }, throwable -> {
                    classifyAdapter.loadMoreFail();

                    // The reload action repeats the category fetch.
                    new ErrorCatch.Builder(activity, throwable).setOnReloadListener((View view) -> {
                        loadClassifies();
                    }).handle();
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after the last one that loaded, keeping the current sortType. Example:
        // after pages 1 and 2 load, pageIndex is 2, so this asks for page 3.
        loadShops(pageIndex + 1, sortType);
    }

    /**
     * Cell adapter for the category popup's four-column grid. It starts with null data and is
     * filled by loadClassifies.
     */
    class ClassifyAdapter extends BaseQuickAdapter<ShopTypeBean, BaseViewHolder> {

        public ClassifyAdapter() {
            super(R.layout.item_shop_classify, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopTypeBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, ShopTypeBean item) {
            // The image is center-cropped and shows the placeholder until it loads.
            GlideWith.with(helper.itemView)
                    .load(item.getPic_url())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                    .into((ImageView) helper.getView(R.id.iv_classify_icon));
            helper.setText(R.id.tv_classify_name,item.getName());
        }

    }
}
