/*
 * Lists pending trade orders grouped under date headers, with a search box and a type filter in
 * the list header, pull-to-refresh, and load-more in pages of 12. loadData wires the views and
 * starts the first refresh. onRefresh and onLoadMoreRequested set page and call loadOrders, which
 * turns each EntrustList into one header section plus one section per order, then replaces or
 * appends rows. The filterType, keyword and page fields are shared state read by every request.
 * Tapping an order row asks for confirmation, cancels the order, refreshes and posts ClearEvent. A
 * CountEvent for a listed goods runs reloadOrders, which refetches every loaded page at once.
 */
package com.lorbelix.app.module.trading.trading;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.EntrustList;
import com.lorbelix.app.bean.TradeOrder;
import com.lorbelix.app.bean.TradeOrderSection;
import com.lorbelix.app.event.ClearEvent;
import com.lorbelix.app.event.CountEvent;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.view.LinearItemDecoration;
import com.lorbelix.app.view.PromptDialog;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PendingOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Released in onDestroyView, which nulls mRecyclerView and mSwipeRefreshLayout; the network
     * callbacks test mSwipeRefreshLayout for null to skip UI work after that.
     */
    Unbinder binding;

    private OrderAdapter adapter;
    private View headerView;
    private TextView filterButton;
    private EditText searchEdit;
    private ImageView searchButton;

    /**
     * Filter type sent with every list request; null means no filter. It is set from the position
     * of the popup entry that was chosen.
     */
    Integer filterType;
    /**
     * Search text last submitted with the search button, not the live contents of searchEdit;
     * onBackPressed tells the two apart.
     */
    String keyword;

    /**
     * Highest page requested so far, starting at 1; reloadOrders uses it to size a single refetch.
     */
    int page = 1;

    public static PendingOrderFragment newInstance(){
        return new PendingOrderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_swipe_recyclerview, container, false);
        binding = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void loadData() {
        // Registers here because loadData runs before any onVisible; onVisible checks isRegistered
        // so it never registers twice.
        EventBus.getDefault().register(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearItemDecoration decoration = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
        decoration.setMargin(CommonUtils.dp2px(16, activity));
        decoration.setSkip(1);
        mRecyclerView.addItemDecoration(decoration);

        adapter = new OrderAdapter();
        headerView = getLayoutInflater().inflate(R.layout.header_pending_order,null,false);
        filterButton = (TextView) headerView.findViewById(R.id.btn_filter);
        searchEdit = (EditText) headerView.findViewById(R.id.et_search);
        searchButton = (ImageView) headerView.findViewById(R.id.btn_search);

        // Both buttons share onFilterClick, which tells them apart by view id.
        filterButton.setOnClickListener(this::onFilterClick);
        searchButton.setOnClickListener(this::onFilterClick);
        // The keyboard action runs the same search as the button; returning false leaves the
        // default action handling in place.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            searchButton.performClick();
            return false;
        });

        // Keeps the search header shown together with the empty view, so an empty result can still
        // be searched or filtered again.
        adapter.setHeaderAndEmpty(true);
        adapter.addHeaderView(headerView);
        adapter.setEmptyView(R.layout.empty_view,(ViewGroup) mRecyclerView.getParent());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // Any tap opens the confirmation; the item is looked up only when the user confirms, and
        // date header rows are ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            new PromptDialog(activity,"提示","是否取消当前订单",v -> {
                Object item = adapter.getItem(position);
                if (item != null && !((TradeOrderSection) item).isHeader) {
                    TradeOrder t = ((TradeOrderSection) item).t;
                    ApiClient.createService(TradeApi.class).cancelEntrust(t.getId())
                            .compose(HttpResultTransformer.create())
                            .subscribe(s -> {
                                // After a successful cancel the list restarts from page 1 and
                                // ClearEvent is posted; nothing runs once the view is torn down.
                                if (mSwipeRefreshLayout == null){
                                    return;
                                }
                                mSwipeRefreshLayout.setRefreshing(true);
                                onRefresh();
                                EventBus.getDefault().post(new ClearEvent());
                            },e -> {
                                new ErrorCatch.Builder(activity,e).handle();
                            });
                }
            });
        });
        // The indicator is shown by hand because setRefreshing(true) does not call onRefresh, so
        // onRefresh is invoked directly.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Reloads only when the event's goods id matches a loaded order row's goods; header rows are
     * skipped before t is read, and one match is enough.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealGoodsEvent(CountEvent event) {
        if (adapter == null){
            return;
        }
        for (TradeOrderSection tradeOrderSection : adapter.getData()) {
            if (!tradeOrderSection.isHeader && tradeOrderSection.t.getGoods().getId()==event.value){
                reloadOrders();
                return;
            }
        }
    }

    @Override
    public void onVisible() {
        // Re-registers after onInvisible dropped the subscription, so CountEvents are handled only
        // while the page is shown.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Events posted while the page is hidden are not queued for it, and onVisible does not
        // reload.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Load-more is off while page 1 loads so a load-more request cannot change page or append to
     * the list being replaced.
     */
    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(false);
        page = 1;
        loadOrders();
    }

    @Override
    public void onLoadMoreRequested() {
        // Page is bumped before the request. If page 3 fails, loadOrders steps page back to 2, and
        // the retry bumps it to 3 again.
        page++;
        loadOrders();
    }

    /**
     * Refetches every row loaded so far in one request: page 1 with a size of page × 12, so page 3
     * asks for 36 orders. page is left as is, so the next load-more continues after the last
     * loaded page. It replaces the list the same way a refresh does, and its error retry calls
     * itself.
     */
    void reloadOrders(){
        ApiClient.createService(TradeApi.class).listEntrusts(filterType, keyword, 1, page * 12)
                .compose(ResponseTransformers.unwrapResponse())
                .map(entrustLists -> {
                    List<TradeOrderSection> data = new ArrayList<>();
                    for (EntrustList entrustList : entrustLists) {
                        data.add(new TradeOrderSection(true, entrustList.getApplyDate()));
                        for (TradeOrder tradeOrder : entrustList.getItems()) {
                            data.add(new TradeOrderSection(tradeOrder));
                        }
                    }
                    return data;
                })
                .subscribe(data -> {
                    if (mSwipeRefreshLayout == null){
                        return;
                    }
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); },500);
                    adapter.setEnableLoadMore(true);
                    adapter.setNewData(data);
                    // Fewer than 12 sections ends load-more. The count includes the date header
                    // sections as well as the orders.
                    if (data.size() < 12){
                        adapter.loadMoreEnd(true);
                    }else {
                        adapter.loadMoreComplete();
                    }
                },e -> {
                    if (mSwipeRefreshLayout == null){
                        return;
                    }
                    adapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); },500);
                    new ErrorCatch.Builder(activity,e)
                            .setOnReloadListener(v -> {
                                reloadOrders();
                            })
                            .handle();
                });
    }

    /**
     * Result handling depends on state set by the caller: page picks the slice, and page 1
     * replaces the list while later pages append.
     */
    void loadOrders(){
        // Captured before the call, so the result is handled for the page it asked for even if
        // page changes while the request is in flight.
        final int requestPage = page;
        ApiClient.createService(TradeApi.class).listEntrusts(filterType, keyword, page, 12)
                .compose(ResponseTransformers.unwrapResponse())
                .map(entrustLists -> {
                    List<TradeOrderSection> data = new ArrayList<>();
                    for (EntrustList entrustList : entrustLists) {
                        data.add(new TradeOrderSection(true, entrustList.getApplyDate()));
                        for (TradeOrder tradeOrder : entrustList.getItems()) {
                            data.add(new TradeOrderSection(tradeOrder));
                        }
                    }
                    return data;
                })
                .subscribe(data -> {
                    if (mSwipeRefreshLayout == null){
                        return;
                    }
                    // Page 1 replaces the list; the indicator is cleared after 500 ms, and
                    // load-more comes back on.
                    if (requestPage == 1){
                        mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); },500);
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(data);
                    }else {
                        // Later pages go after the rows already shown.
                        adapter.addData(data);
                    }
                    // A short page ends load-more and hides the footer; a full page re-arms it for
                    // the next page.
                    if (data.size() < 12){
                        adapter.loadMoreEnd(true);
                    }else {
                        adapter.loadMoreComplete();
                    }
                },e -> {
                    if (mSwipeRefreshLayout == null){
                        return;
                    }
                    // Marks the load-more as failed so the footer can be tapped to retry; a failed
                    // load-more puts page back so the retry asks for the same page again.
                    boolean refreshing = requestPage == 1;
                    if (!refreshing){
                        page--;
                    }
                    adapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); },500);
                    new ErrorCatch.Builder(activity,e)
                            .setOnReloadListener(v -> {
                                if (refreshing){
                                    // A failed first page is retried as a full refresh with the
                                    // indicator shown again. A failed load-more is retried through
                                    // onLoadMoreRequested, which re-increments the page restored
                                    // above.
                                    mSwipeRefreshLayout.setRefreshing(true);
                                    onRefresh();
                                }else {
                                    onLoadMoreRequested();
                                }
                            })
                            .handle();
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which the pending network callbacks test before
        // touching the UI.
        binding.unbind();
        EventBus.getDefault().unregister(this);
    }

    private void onFilterClick(View view) {
        switch (view.getId()){
            case R.id.btn_filter:
                showFilterPopup(view);
                break;
            case R.id.btn_search:
                // Submitting always restarts from page 1 with the new keyword; an empty box clears
                // the search.
                keyword = searchEdit.getText().toString();
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first cancels an active search: clearing the box and clicking search sets keyword
        // to empty and reloads the unfiltered list.
        if (!TextUtils.isEmpty(keyword)){
            searchEdit.setText("");
            searchButton.performClick();
            searchEdit.clearFocus();
            return true;
        }
        // Otherwise back only wipes text that was typed but never submitted, with no reload.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())){
            searchEdit.setText("");
            searchEdit.clearFocus();
            return true;
        }
        return super.onBackPressed();
    }

    private void showFilterPopup(View view) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout popupView = (LinearLayout) inflater.inflate(R.layout.pop_pending_order, null, false);
        // -2 is WRAP_CONTENT for both sizes. The background plus outside-touchable and focusable
        // let a tap outside or the back key dismiss the popup.
        PopupWindow popupWindow = new PopupWindow(popupView, -2, -2);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Elevation is only available from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(10);
        }
        for (int i = 0; i < popupView.getChildCount(); i++) {
            View child = popupView.getChildAt(i);
            if (child instanceof TextView) {
                // options are separated by dividers, so every second child is a filter entry
                int type = i / 2;
                child.setOnClickListener(v -> {
                    // Index 0 clears the filter; for example, the entry at child index 4 sets
                    // filterType to 2.
                    if (type==0){
                        filterType = null;
                    }else {
                        filterType = type;
                    }
                    // The button takes the chosen option's text, then the list restarts from page
                    // 1 with the new filter.
                    filterButton.setText(((TextView) child).getText());
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                    popupWindow.dismiss();
                });
            }
        }
        popupWindow.showAsDropDown(view);
    }

    /**
     * Section adapter: date header sections are drawn by convertHead with header_trade_order, and
     * order sections by convert with item_trading_order. The three colour spans are built once per
     * adapter and reused for every row's status.
     */
    class OrderAdapter extends BaseSectionQuickAdapter<TradeOrderSection, BaseViewHolder> {
        ForegroundColorSpan buySpan = new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.c3));
        ForegroundColorSpan subscribeSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.green));
        ForegroundColorSpan transferSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.colorAccent));

        public OrderAdapter() {
            super(R.layout.item_trading_order, R.layout.header_trade_order, null);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, TradeOrderSection item) {
            bindHeader(helper,item);
        }

        @Override
        protected void convert(BaseViewHolder helper, TradeOrderSection item) {
            bindItem(helper,item);
        }

        protected void bindHeader(BaseViewHolder helper, TradeOrderSection item) {
            String time = item.header;
            helper.setText(R.id.tv_time, time);
            // Hides the divider view inside the header layout.
            helper.setGone(R.id.root_divider,false);
        }

        protected void bindItem(BaseViewHolder helper, TradeOrderSection item) {
            TradeOrder tradeOrder = item.t;
            GlideWith.with(helper.itemView).load(tradeOrder.getGoods().getList_pic_url())
                    .circleCrop()
                    .placeholder(R.drawable.placeholder2)
                    .into((ImageView) helper.getView(R.id.iv_icon));

            helper.setText(R.id.tv_title, tradeOrder.getGoods().getName());
            helper.setText(R.id.tv_code, "编号"+tradeOrder.getGoods().getNumber());
            // Each label's prefix is the TextView's tag from the layout, and the value is appended
            // to it.
            helper.setText(R.id.tv_fee, helper.getView(R.id.tv_fee).getTag() + String.valueOf(tradeOrder.getFee()));

            helper.setText(R.id.tv_applyTime, helper.getView(R.id.tv_applyTime).getTag() + tradeOrder.getApplyTime().split(" ")[1]); //挂单时间；
            helper.setText(R.id.tv_num, helper.getView(R.id.tv_num).getTag() + String.valueOf(tradeOrder.getNum())); //委托数量
            helper.setText(R.id.tv_dealNum, helper.getView(R.id.tv_dealNum).getTag() + String.valueOf(tradeOrder.getDealNum())); //累计成交数量

            // Types 1, 2 and 3 pick the first line's label and the colour span for the whole text.
            // Statuses 1 to 5 pick the second line, after a line break.
            ForegroundColorSpan span=null;
            String statusText = "";
            if (tradeOrder.getType()==1){
                span = buySpan;
                statusText+="购买";
            }else if (tradeOrder.getType()==2){
                span = transferSpan;
                statusText+="转让";
            }else if (tradeOrder.getType()==3){
                span = subscribeSpan;
                statusText+="申购";
            }

            statusText += "\n";
            if (tradeOrder.getStatus()==1){
                statusText+="已报";
            }else if (tradeOrder.getStatus()==2){
                statusText+="全部撤单";
            }else if (tradeOrder.getStatus()==3){
                statusText+="全部成交";
            }else if (tradeOrder.getStatus()==4){
                statusText+="部分已撤";
            }else if (tradeOrder.getStatus()==5){
                statusText+="部分成交";
            }

            SpannableString spannableString = new SpannableString(statusText);
            spannableString.setSpan(span, 0, statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_status, spannableString);
        }
    }
}
