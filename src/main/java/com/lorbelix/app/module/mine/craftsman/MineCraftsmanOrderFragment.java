/*
 * Shows the craftsman's orders as a paged list that can be filtered by one status or searched by
 * keyword. loadData sets up the list and starts the first refresh. onRefresh and
 * onLoadMoreRequested both feed loadOrders, which requests 12 rows per page using the shared
 * status and keyword fields and either replaces or extends the adapter data. pageIndex is the page
 * most recently requested and is stepped back when a load-more page fails. Search and the status
 * popup each set the filters and trigger a refresh, and a row's details button opens the status
 * screen for that order.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.CraftsmanAllOrderBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.CraftsmanApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.ResponseTransformers;

/**
 * description:所有订单界面
 */

public class MineCraftsmanOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.rv_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.v)
    View mView;
    /**
     * Released in onDestroyView; after that the bound views are null, which the request callbacks
     * check before touching them.
     */
    Unbinder unbinder;

    CraftsmanOrderAdapter orderAdapter;

    /**
     * Starts at 1 and is reset to 1 by every refresh.
     */
    int pageIndex = 1;
    /**
     * 状态筛选框
     */
    private PopupWindow statusPopup;
    /**
     * Null means no status filter; when set it is one of 2 to 5, the codes the adapter labels.
     */
    Integer status;
    /**
     * Null means no keyword filter; search sets it, every popup choice clears it, and both filters
     * are sent with each page request.
     */
    String keyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_craftsman_order, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void loadData() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        orderAdapter = new CraftsmanOrderAdapter();
        // Used when the adapter has no rows, such as after a page-1 result with zero orders.
        orderAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        orderAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (view.getId()==R.id.bt_details){
                // The position is looked up in the adapter's current data, which a refresh
                // replaces with the newest first page.
                CraftsmanAllOrderBean craftsmanAllOrderBean = (CraftsmanAllOrderBean) baseQuickAdapter.getData().get(i);
                MineCraftsmanOrderStatusActivity.start(activity,craftsmanAllOrderBean.getId());
            }
        });
        // The spinner is shown while the first page loads.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * The parameter shadows the field, so each callback acts on the page it requested even if the
     * field has moved on by the time the reply arrives.
     */
    private void loadOrders(int pageIndex) {
        // The page size of 12 must match the 12 compared below to detect the last page.
        ApiClient.createService(CraftsmanApi.class)
                .getOrderList(pageIndex, 12, keyword, status)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(jsonObjects -> {
                    // The view may have been unbound while the request was in flight.
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // Page 1 replaces the list and scrolls to the top; otherwise the page is
                    // appended.
                    if (pageIndex == 1) {
                        // Hides the spinner half a second after the reply; the check inside guards
                        // against the view being unbound during the wait.
                        mSwipeRefreshLayout.postDelayed(() -> {
                            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                        }, 500);
                        // Turns load-more back on after onRefresh turned it off, which kept
                        // scrolling from requesting page 2 while page 1 was loading.
                        orderAdapter.setEnableLoadMore(true);
                        orderAdapter.setNewData(jsonObjects);
                        // Scrolling is skipped for an empty result, which has no row 0.
                        if (jsonObjects.size() > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    } else {
                        orderAdapter.addData(jsonObjects);
                    }
                    // A short page ends paging: 12 rows means another page may exist, while 7 or 0
                    // rows means the end was reached.
                    if (jsonObjects.size() < 12) {
                        orderAdapter.loadMoreEnd(true);
                    } else {
                        orderAdapter.loadMoreComplete();
                    }
                }, throwable -> {
                    // A failed load-more page is requested again on retry.
                    if (pageIndex > 1 && this.pageIndex == pageIndex) {
                        this.pageIndex--;
                    }
                    // The view may have been unbound while the request was in flight.
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // Marks the load-more footer as failed so paging can be retried from it.
                    orderAdapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> {
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    }, 500);
                    new ErrorCatch.Builder(activity, throwable).handle();
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; callbacks still pending after this return early on their null
        // checks.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_search, R.id.tv_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // An empty search is rejected and leaves the current filters and list unchanged.
                if (TextUtils.isEmpty(mEtName.getText().toString().trim())){
                    Toast.makeText(activity, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Searching clears the status filter so the keyword applies across all statuses.
                status=null;
                keyword=mEtName.getText().toString().trim();
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
            case R.id.tv_status:
                // Builds the popup on first use, then anchors it below the tapped status label.
                showStatusPopup();
                statusPopup.showAsDropDown(view);
                break;
            default:
        }
    }

    @Override
    public void onRefresh() {
        // Paging restarts at page 1, and load-more stays off until that page succeeds.
        orderAdapter.setEnableLoadMore(false);
        pageIndex = 1;
        loadOrders(pageIndex);
    }

    @Override
    public void onLoadMoreRequested() {
        // The field is advanced before the request so a failure can step it back.
        pageIndex++;
        loadOrders(pageIndex);
    }
    /**
     * 显示状态筛选框
     */
    void showStatusPopup() {
        // Created only once, and the listeners below are attached on that first call.
        if (statusPopup == null) {
            View pop = LayoutInflater.from(getActivity()).inflate(R.layout.mine_craftsman_order_popup, null, false);
            statusPopup = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            statusPopup.setOutsideTouchable(true);
            statusPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            statusPopup.setFocusable(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                statusPopup.setElevation(10);
            // Each option sets its status code (null, 2, 3, 4 or 5), clears any keyword, refreshes
            // from page 1, closes the popup and copies its own text into the status label.
            pop.findViewById(R.id.bt_all).setOnClickListener(v -> {
                status=null;
                keyword=null;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                statusPopup.dismiss();
                mTvStatus.setText(((TextView) v).getText());
            });
            pop.findViewById(R.id.bt_shipments).setOnClickListener(v -> {
                status=2;
                keyword=null;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                statusPopup.dismiss();
                mTvStatus.setText(((TextView) v).getText());
            });
            pop.findViewById(R.id.bt_delivery).setOnClickListener(v -> {
                status=3;
                keyword=null;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                statusPopup.dismiss();
                mTvStatus.setText(((TextView) v).getText());
            });
            pop.findViewById(R.id.bt_comment).setOnClickListener(v -> {
                status=4;
                keyword=null;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                statusPopup.dismiss();
                mTvStatus.setText(((TextView) v).getText());
            });
            pop.findViewById(R.id.bt_complete).setOnClickListener(v -> {
                status=5;
                keyword=null;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                statusPopup.dismiss();
                mTvStatus.setText(((TextView) v).getText());
            });
        }
    }
    /**
     * Binds one order per row from item_craftsman_order and starts with no data until setNewData
     * supplies a page.
     */
    public class CraftsmanOrderAdapter extends BaseQuickAdapter<CraftsmanAllOrderBean, BaseViewHolder> {

        public CraftsmanOrderAdapter() {
            super(R.layout.item_craftsman_order, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CraftsmanAllOrderBean item) {
            // Registers the details button so the child-click listener in loadData receives it.
            helper.addOnClickListener(R.id.bt_details);
            helper.setText(R.id.text1, item.getUserName());
            helper.setText(R.id.text2, item.getGoodsName());
            helper.setText(R.id.text3, String.valueOf(item.getTotalNum()));
            // Statuses 2 to 4 use color c3 and status 5 uses green; any other value sets neither
            // text nor color on text4.
            switch (item.getStatus()) {
                /**订单状态 2-待发货  3-待收货 4-待评价 5-已完成*/
                case 2:
                    helper.setTextColor(R.id.text4,getResources().getColor(R.color.c3));
                    helper.setText(R.id.text4, "待发货");
                    break;
                case 3:
                    helper.setTextColor(R.id.text4,getResources().getColor(R.color.c3));
                    helper.setText(R.id.text4, "待收货");
                    break;
                case 4:
                    helper.setTextColor(R.id.text4,getResources().getColor(R.color.c3));
                    helper.setText(R.id.text4, "待评价");
                    break;
                case 5:
                    helper.setTextColor(R.id.text4,getResources().getColor(R.color.green));
                    helper.setText(R.id.text4, "已完成");
                    break;
                default:
            }
        }
    }
}
