/*
 * Shows an order history as a sectioned list: each group the server returns becomes a header row
 * with its apply date, followed by one row per order. A list header holds type, status, date-range
 * and keyword filters, which write shared fields. Every filter change calls onRefresh, which
 * resets to page 1 and bumps a generation counter so that loadOrders can drop stale replies, while
 * load-more appends later pages of 12. A CountEvent for goods already listed triggers
 * reloadOrders, which refetches all loaded pages at once. loadData uses the views bound in
 * onCreateView, and onDestroyView unbinds them and unregisters from EventBus.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.EntrustList;
import com.lorbelix.app.bean.TradeOrder;
import com.lorbelix.app.bean.TradeOrderSection;
import com.lorbelix.app.event.CountEvent;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own refresh and load-more listener, so pull-to-refresh lands in onRefresh and
 * reaching the list end lands in onLoadMoreRequested.
 */
public class HistoryFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    /**
     * Kept so onDestroyView can clear the two bound views; the reply callbacks test those now-null
     * fields to tell that the view is gone.
     */
    Unbinder binder;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    /**
     * The range is sent only when both ends are set, formatted as yyyy-MM-dd; otherwise neither
     * bound is sent.
     */
    private Date startDate;
    private Date endDate;
    private HistoryAdapter adapter;
    private TextView filterButton, statusButton, timeButton;
    private EditText searchInput;
    private ImageView searchButton;
    /**
     * Built on the first time-button click and reused afterwards.
     */
    private TimePickerView timePicker;
    /**
     * End tab of the picker layout, captured when the picker is built; onFilterClick uses it to
     * choose which stored date to preset on the wheel.
     */
    private TextView timeEndTab;
    private View headerView;

    /**
     * Null means no type filter; the type popup sets 1 and up from the chosen option's position.
     */
    Integer filterType;
    /**
     * Null means no status filter; otherwise it holds one of the status codes the status popup
     * maps its options to.
     */
    Integer statusFilter;
    /**
     * Set only when the search button is clicked, so typed but unsearched text is not sent.
     */
    String searchKeyword;
    /**
     * 1-based page last requested by loadOrders; reloadOrders also uses it to size its single
     * request.
     */
    int page = 1;
    /**
     * Bumped by every onRefresh; each loadOrders call captures it and ignores its reply if it has
     * changed, so a slow older page cannot overwrite a newer list.
     */
    private int requestGeneration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_swipe_recyclerview, container, false);
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void loadData() {
        // Registers for CountEvent before the first load; onVisible checks registration first,
        // while this call does not.
        EventBus.getDefault().register(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        LinearItemDecoration divider = new LinearItemDecoration(context, LinearLayoutManager.VERTICAL);
        // Divider inset is 16dp converted to pixels for the current screen.
        divider.setMargin(CommonUtils.dp2px(16, context));
        divider.setSkip(1);
        mRecyclerView.addItemDecoration(divider);

        adapter = new HistoryAdapter();
        headerView = getLayoutInflater().inflate(R.layout.header_history_order, null, false);
        filterButton = (TextView) headerView.findViewById(R.id.btn_filter);
        statusButton = (TextView) headerView.findViewById(R.id.btn_filter_status);
        timeButton = (TextView) headerView.findViewById(R.id.btn_filter_time);
        searchInput = (EditText) headerView.findViewById(R.id.et_search);
        searchButton = (ImageView) headerView.findViewById(R.id.btn_search);

        // Any editor action, such as the keyboard's search key, runs the same path as tapping the
        // search icon; returning false lets the editor's default handling run as well.
        searchInput.setOnEditorActionListener((textView, i, keyEvent) -> {
            searchButton.performClick();
            return false;
        });

        // All four header controls share one handler that switches on the view id.
        filterButton.setOnClickListener(this::onFilterClick);
        statusButton.setOnClickListener(this::onFilterClick);
        searchButton.setOnClickListener(this::onFilterClick);
        timeButton.setOnClickListener(this::onFilterClick);

        // Keeps the filter header shown together with the empty view, so the filters stay
        // reachable when a search returns nothing.
        adapter.setHeaderAndEmpty(true);
        adapter.addHeaderView(headerView);

        // The empty view is inflated against the list's parent.
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        // The spinner shows until the first page has loaded.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Reloads only when the event's goods id matches the goods of an order row now in the list.
     * Header rows are skipped because they carry no order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealGoodsEvent(CountEvent event) {
        // adapter is null until loadData runs, so an event that arrives earlier is ignored.
        if (adapter != null) {
            for (TradeOrderSection item : adapter.getData()) {
                if (item.isHeader) {
                    continue;
                }
                // One match is enough: a single reload refreshes the whole list, so the loop stops
                // there.
                if (item.t.getGoods().getId() == event.value) {
                    reloadOrders();
                    return;
                }
            }
        }
    }

    @Override
    public void onVisible() {
        // loadData also registers, and EventBus rejects registering the same subscriber twice, so
        // this only registers when the fragment is not registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // No CountEvent reaches the fragment while it is hidden; onVisible registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until page 1 returns, so scrolling cannot request page 2 against a
        // list that is about to be replaced; the page-1 reply turns it back on.
        adapter.setEnableLoadMore(false);
        page = 1;
        // Invalidates every reply still in flight, including a pending load-more.
        requestGeneration++;
        loadOrders();
    }

    @Override
    public void onLoadMoreRequested() {
        // Does not touch requestGeneration, so this page's reply is kept unless a refresh happens
        // first.
        page++;
        loadOrders();
    }

    // Reloads every page loaded so far in a single request
    void reloadOrders() {
        String start = null, end = null;
        if (startDate != null && endDate != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            start = df.format(startDate);
            end = df.format(endDate);
        }
        // Asks for page 1 with a size of page times 12; for example, after three pages have loaded
        // it requests 36 at once, so the list keeps its depth while the data refreshes.
        ApiClient.createService(TradeApi.class)
                .listEntrustHistory(filterType, statusFilter, searchKeyword, start, end, 1, page * 12)
                .compose(ResponseTransformers.unwrapResponse())
                .map(historyItems -> {
                    // Flattens each group into one header row with its apply date followed by its
                    // order rows; for example, two groups of 3 and 2 orders become 7 rows.
                    List<TradeOrderSection> sections = new ArrayList<>();
                    for (EntrustList item : historyItems) {
                        sections.add(new TradeOrderSection(true, item.getApplyDate()));
                        for (TradeOrder order : item.getItems()) {
                            sections.add(new TradeOrderSection(order));
                        }
                    }
                    return sections;
                })
                .subscribe(sections -> {
                    // A null layout means onDestroyView has unbound the views, so the reply is
                    // dropped.
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // The spinner hides after a 500 ms delay, and the delayed task checks again
                    // because the view may be destroyed in between.
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                    // Replaces the whole list and leaves page as it was, so the next load-more
                    // continues after the reloaded pages.
                    adapter.setEnableLoadMore(true);
                    adapter.setNewData(sections);
                    // The end test counts flattened rows, headers included, against 12; for
                    // example, 2 groups of 4 orders give 10 rows and end the paging.
                    if (sections.size() < 12) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, throwable -> {
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // The retry action repeats the same full reload rather than a single page.
                    adapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                    new ErrorCatch.Builder(context, throwable)
                            .setOnReloadListener(view -> reloadOrders())
                            .handle();
                });
    }

    void loadOrders() {
        // Captured so that the reply callbacks compare against the values at request time, not
        // whatever the fields hold when the reply arrives.
        final int generation = requestGeneration;
        final int requestPage = page;
        String start = null, end = null;
        if (startDate != null && endDate != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            start = df.format(startDate);
            end = df.format(endDate);
        }
        ApiClient.createService(TradeApi.class)
                .listEntrustHistory(filterType, statusFilter, searchKeyword, start, end, page, 12)
                .compose(ResponseTransformers.unwrapResponse())
                .map(historyItems -> {
                    // Same flattening as reloadOrders: a header row for each group, then its
                    // orders.
                    List<TradeOrderSection> sections = new ArrayList<>();
                    for (EntrustList item : historyItems) {
                        sections.add(new TradeOrderSection(true, item.getApplyDate()));
                        for (TradeOrder order : item.getItems()) {
                            sections.add(new TradeOrderSection(order));
                        }
                    }
                    return sections;
                })
                .subscribe(sections -> {
                    // A response from before the last refresh, or one arriving after the view is
                    // destroyed, is dropped. Page 1 replaces the list and later pages append.
                    if (mSwipeRefreshLayout == null || generation != requestGeneration) {
                        return;
                    }
                    if (requestPage == 1) {
                        mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(sections);
                    } else {
                        adapter.addData(sections);
                    }
                    // Fewer than 12 flattened rows marks the end, and no further load-more fires.
                    if (sections.size() < 12) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, throwable -> {
                    // Shows the load-more retry footer. A failed later page rolls page back, and
                    // the reload action requests the failed page again.
                    if (mSwipeRefreshLayout == null || generation != requestGeneration) {
                        return;
                    }
                    if (requestPage > 1) {
                        // For example, if page 3 fails, page drops to 2, so the next load-more
                        // asks for 3 again.
                        page = requestPage - 1;
                    }
                    adapter.loadMoreFail();
                    // Also hides the refresh spinner, since a failed page 1 came from a refresh.
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                    new ErrorCatch.Builder(context, throwable)
                            .setOnReloadListener(view -> {
                                page = requestPage;
                                loadOrders();
                            })
                            .handle();
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; pending replies then see the null layout and return early.
        binder.unbind();
        // Paired with the registration in loadData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class so it can read the fragment's context. It is created in loadData, and convert
     * and convertHead forward order rows and date headers to bindOrder and bindHeader.
     */
    class HistoryAdapter extends BaseSectionQuickAdapter<TradeOrderSection, BaseViewHolder> {

        /**
         * The three spans are made once per adapter and shared by every row; each row colors its
         * status text with the one that matches its order type.
         */
        ForegroundColorSpan buySpan = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.c3)
        );
        ForegroundColorSpan subscribeSpan = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.green)
        );
        ForegroundColorSpan transferSpan = new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.colorAccent)
        );

        public HistoryAdapter() {
            // Starts with no data; rows arrive through setNewData and addData.
            super(R.layout.item_trading_order, R.layout.header_trade_order, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, TradeOrderSection item) {
            bindOrder(helper, item);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, TradeOrderSection item) {
            bindHeader(helper, item);
        }

        protected void bindHeader(BaseViewHolder helper, TradeOrderSection sectionItem) {
            // The divider shows only for a header at adapter position 0 and is gone for every
            // other header.
            helper.setText(R.id.tv_time, sectionItem.header);
            helper.setGone(R.id.root_divider, helper.getAdapterPosition() != 0);
        }

        protected void bindOrder(BaseViewHolder helper, TradeOrderSection sectionItem) {
            TradeOrder item = sectionItem.t;
            GlideWith.with(helper.itemView)
                    .load(item.getGoods().getList_pic_url())
                    .placeholder(R.drawable.placeholder2)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) helper.getView(R.id.iv_icon));
            helper.setText(R.id.tv_title, item.getGoods().getName());
            helper.setText(R.id.tv_code, "编号" + item.getGoods().getNumber());
            // Each label's prefix is the view's tag from the layout, followed by the value.
            helper.setText(R.id.tv_fee, helper.getView(R.id.tv_fee).getTag() + String.valueOf(item.getFee()));
            // Keeps the part after the first space of the apply time, so a value with a date part
            // and a time part shows only the time; the value must contain a space.
            helper.setText(R.id.tv_applyTime, helper.getView(R.id.tv_applyTime).getTag() + item.getApplyTime().split(" ")[1]);
            helper.setText(R.id.tv_num, helper.getView(R.id.tv_num).getTag() + String.valueOf(item.getNum()));
            helper.setText(R.id.tv_dealNum, helper.getView(R.id.tv_dealNum).getTag() + String.valueOf(item.getDealNum()));

            // The type picks the color and label: 1, 2 and 3 use buySpan, transferSpan and
            // subscribeSpan with their labels, and any other type leaves no color and an empty
            // first line.
            ForegroundColorSpan typeSpan = null;
            String text = "";
            if (item.getType() == 1) {
                typeSpan = buySpan;
                text = "购买";
            } else if (item.getType() == 2) {
                typeSpan = transferSpan;
                text = "转让";
            } else if (item.getType() == 3) {
                typeSpan = subscribeSpan;
                text = "申购";
            }
            // The status label goes on a second line; statuses 1 to 5 each have a label, and any
            // other status leaves that line empty.
            text += "\n";
            if (item.getStatus() == 1) {
                text += "已报";
            } else if (item.getStatus() == 2) {
                text += "全部撤单";
            } else if (item.getStatus() == 3) {
                text += "全部成交";
            } else if (item.getStatus() == 4) {
                text += "部分已撤";
            } else if (item.getStatus() == 5) {
                text += "部分成交";
            }
            SpannableString spannable = new SpannableString(text);
            // The span covers the full text, so both the type line and the status line take the
            // type's color.
            spannable.setSpan(typeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_status, spannable);
        }
    }

    private void onFilterClick(View view) {
        switch (view.getId()) {
            case R.id.btn_filter:
                showTypePopup(view);
                break;
            case R.id.btn_filter_status:
                showStatusPopup(view);
                break;
            case R.id.btn_filter_time:
                // The picker is built on first use and reused. The selected tab's existing date is
                // preset on the wheel each time the picker opens.
                if (timePicker == null) {
                    showTimePicker();
                }
                Date presetDate = timeEndTab != null && timeEndTab.isSelected() && endDate != null ? endDate : startDate;
                if (presetDate != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(presetDate);
                    timePicker.setDate(cal);
                }
                timePicker.show();
                break;
            case R.id.btn_search:
                // The keyword is read only here, so the stored filter changes only on search.
                searchKeyword = searchInput.getText().toString();
                // The spinner is shown by hand because calling onRefresh directly, without a pull
                // gesture, does not show it.
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    /**
     * Builds a date-only picker whose custom layout has start and end tabs plus finish and cancel
     * buttons. The wheel edits the selected tab's date; switching tabs stores the wheel value into
     * the tab being left and moves the wheel to the other tab's date.
     */
    private void showTimePicker() {
        timePicker = new TimePickerView.Builder(context, null)
                .setLayoutRes(R.layout.pickerview_custom_time, (view) -> {
                    final TextView tvFinish = (TextView) view.findViewById(R.id.tv_finish);
                    final TextView tvCancel = (TextView) view.findViewById(R.id.iv_cancel);
                    final TextView startView = (TextView) view.findViewById(R.id.btn_start);
                    final TextView endView = (TextView) view.findViewById(R.id.btn_end);
                    // Stored so that onFilterClick can tell which tab is selected when presetting
                    // the wheel.
                    timeEndTab = endView;

                    tvCancel.setOnClickListener(v -> {
                        timePicker.dismiss();
                        // Cancel with no dates set just closes; otherwise it clears both dates and
                        // reloads without a date range.
                        if (startDate == null && endDate == null) {
                            return;
                        }
                        startDate = endDate = null;
                        mSwipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    });
                    tvFinish.setOnClickListener(v -> {
                        try {
                            // Finish saves the wheel value into the selected tab's date; a parse
                            // failure leaves that date as it was.
                            if (startView.isSelected()) {
                                startDate = com.bigkoo.pickerview.view.WheelTime.dateFormat.parse(timePicker.getWheelTime().getTime());
                            } else {
                                endDate = com.bigkoo.pickerview.view.WheelTime.dateFormat.parse(timePicker.getWheelTime().getTime());
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // An end date is required: choosing only a start date and pressing finish
                        // shows a toast and keeps the picker open, while an end date with no start
                        // loads with no date range, because requests need both.
                        if (endDate == null) {
                            Toast.makeText(context, "请选择结束日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        timePicker.dismiss();

                        mSwipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    });

                    // The start tab begins selected on each newly built picker.
                    startView.setSelected(true);
                    startView.setOnClickListener(v -> {
                        if (startView.isSelected()) {
                            return;
                        }
                        startView.setSelected(true);
                        startView.setTextColor(Color.WHITE);
                        startView.setBackgroundResource(R.drawable.x_semicircle_accent);
                        endView.setSelected(false);
                        endView.setTextColor(ContextCompat.getColor(context, R.color.c6));
                        endView.setBackgroundResource(R.drawable.x_semicircle_time);

                        try {
                            // Leaving the end tab: its wheel value becomes endDate and caps the
                            // wheel's range, so a start date later than the end cannot be picked.
                            endDate = com.bigkoo.pickerview.view.WheelTime.dateFormat.parse(timePicker.getWheelTime().getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar cal = Calendar.getInstance();

                        cal.setTime(endDate);
                        com.bigkoo.pickerview.view.WheelTime pvc = timePicker.getWheelTime();
                        pvc.setRangDate(pvc.startDate, cal);
                        // Moves the wheel to the stored start date, if any; otherwise it stays on
                        // the end date just saved.
                        if (startDate != null) {
                            cal = Calendar.getInstance();
                            cal.setTime(startDate);
                            timePicker.setDate(cal);
                        }
                    });
                    endView.setOnClickListener(v -> {
                        if (endView.isSelected()) {
                            return;
                        }
                        endView.setSelected(true);
                        endView.setTextColor(Color.WHITE);
                        endView.setBackgroundResource(R.drawable.x_semicircle_accent);
                        startView.setTextColor(ContextCompat.getColor(context, R.color.c6));
                        startView.setSelected(false);
                        startView.setBackgroundResource(R.drawable.x_semicircle_time);

                        try {
                            // Leaving the start tab: its wheel value becomes startDate and becomes
                            // the new lower bound of the range.
                            startDate = com.bigkoo.pickerview.view.WheelTime.dateFormat.parse(timePicker.getWheelTime().getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar cal = Calendar.getInstance();

                        cal.setTime(startDate);
                        com.bigkoo.pickerview.view.WheelTime pvc = timePicker.getWheelTime();
                        pvc.setRangDate(cal, pvc.endDate);
                        cal = Calendar.getInstance();
                        // Moves the wheel to the stored end date, or to the start date when no end
                        // is set yet.
                        cal.setTime(endDate != null ? endDate : startDate);
                        timePicker.setDate(cal);
                    });
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setOutSideCancelable(true)
                .isCenterLabel(true)
                .build();
    }

    @Override
    public boolean onBackPressed() {
        // An applied keyword is cleared and the search path reruns with empty text, which restores
        // the unfiltered list; the back press is consumed.
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchInput.setText("");
            searchButton.performClick();
            searchInput.clearFocus();
            return true;
        }
        // Text that was typed but never searched is just cleared, with no reload.
        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
            searchInput.setText("");
            searchInput.clearFocus();
            return true;
        }
        // Back reaches the base handling only when the search box is empty.
        return super.onBackPressed();
    }

    /**
     * Builds a fresh popup on every open; it is focusable and outside-touchable with a background
     * set, so a tap outside dismisses it.
     */
    private void showTypePopup(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.pop_pending_order, null, false);
        PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(10);
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                // The option index is the child position halved; for example, TextViews at
                // positions 0, 2 and 4 map to 0, 1 and 2. Option 0 clears the filter, and any
                // other index is sent as the type.
                final int index = i / 2;
                child.setOnClickListener((v) -> {
                    if (index == 0) {
                        filterType = null;
                    } else {
                        filterType = index;
                    }
                    // The button shows the chosen option's text, the selection refreshes from page
                    // 1, and the popup closes.
                    filterButton.setText(((TextView) child).getText());
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                    popup.dismiss();
                });
            }
        }
        popup.showAsDropDown(anchor);
    }

    private void showStatusPopup(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.pop_history_order, null, false);
        PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(10);
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                // Same halving as the type popup, then each option index maps to a status code: 1
                // to 3, 2 to 5, 3 to 2 and 4 to 4, while 0 clears the filter; any higher index
                // leaves the previous filter unchanged.
                final int index = i / 2;
                child.setOnClickListener((v) -> {
                    switch (index) {
                        case 0:
                            statusFilter = null;
                            break;
                        case 1:
                            statusFilter = 3;
                            break;
                        case 2:
                            statusFilter = 5;
                            break;
                        case 3:
                            statusFilter = 2;
                            break;
                        case 4:
                            statusFilter = 4;
                            break;
                    }
                    statusButton.setText(((TextView) child).getText());
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                    popup.dismiss();
                });
            }
        }
        popup.showAsDropDown(anchor);
    }
}
