/*
 * Lists the user's payment records in pages of 12, with pull-to-refresh, load-more and an optional
 * start/end date filter; tapping a row opens MineCraftsmanAccountDetailsActivity. loadData sets up
 * the list and starts the first onRefresh. onRefresh resets to page 1 and onLoadMoreRequested
 * advances pageIndex; both go through loadOrders, which sends the page number along with startDate
 * and endDate. The date picker edits startTime and endTime, and the filter strings are set once
 * both dates are chosen. Requests are held in disposables and cleared in onDestroyView before the
 * views are unbound.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.CraftsmanAccountBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.CraftsmanApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.ResponseTransformers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工匠版收款记录
 */
public class MineCraftsmanAccountsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Kept from onCreateView so onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.tv_select_time)
    TextView mTvSelectTime;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The 1-based page last requested. loadOrders moves it back one when a later page fails.
     */
    private int pageIndex;
    /**
     * The raw picker choices. The formatted strings below are what the request sends, and while
     * they are null the list is not filtered by date.
     */
    private Date startTime, endTime;
    private String startDate, endDate;
    /**
     * Built the first time the date label is tapped.
     */
    private TimePickerView pickerView;
    CraftsmanAccountsAdapter adapter;
    /**
     * clear() is used rather than dispose(), so the same container still accepts new requests if
     * the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_craftsman_accounts, container, false);
        // Binding must follow inflation; every bound field is null until this call.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void loadData() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearItemDecoration dividerItemDecoration = new LinearItemDecoration(activity, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new CraftsmanAccountsAdapter();
        // The empty-view layout is shown whenever the adapter holds no rows.
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        // Registering with the RecyclerView lets the adapter call onLoadMoreRequested when the
        // user scrolls to the last row.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // The spinner is shown before the first load.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which holds every page loaded
                // so far.
                CraftsmanAccountBean account = (CraftsmanAccountBean) adapter.getData().get(position);
                MineCraftsmanAccountDetailsActivity.start(activity, account.getId());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are disposed before the views are unbound, so their callbacks never
        // touch released views.
        disposables.clear();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_select_time)
    public void onViewClicked() {
        // The picker is built lazily, on first use only.
        if (pickerView == null) {
            initTimePicker();
        }
        // Moves the wheel back to the start date already chosen, if there is one.
        if (null != startTime) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);
            pickerView.setDate(calendar);
        }
        pickerView.show();
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off during a reload so an append cannot mix with the page-1 replace;
        // the success branch of loadOrders turns it back on.
        adapter.setEnableLoadMore(false);
        pageIndex = 1;
        loadOrders(pageIndex);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadOrders(pageIndex);
    }

    private void initTimePicker() {
        // No selection listener is passed, because the custom layout's own buttons read the wheel
        // and dismiss the picker.
        pickerView = new TimePickerView.Builder(activity, null)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    final TextView finishButton = (TextView) v.findViewById(R.id.tv_finish);
                    TextView cancelButton = (TextView) v.findViewById(R.id.iv_cancel);
                    final TextView startButton = (TextView) v.findViewById(R.id.btn_start);
                    final TextView endButton = (TextView) v.findViewById(R.id.btn_end);

                    // Cancel closes the picker and, only if a date had been chosen, clears all
                    // four filter fields and reloads from page 1.
                    cancelButton.setOnClickListener(v1 -> {
                        pickerView.dismiss();
                        if (startTime != null || endTime != null) {
                            startTime = null;
                            endTime = null;
                            startDate = null;
                            endDate = null;
                            mSwipeRefreshLayout.setRefreshing(true);
                            onRefresh();
                        }
                    });
                    finishButton.setOnClickListener(v1 -> {
                        try {
                            // The wheel value goes to whichever tab is selected, start or end.
                            if (startButton.isSelected()) {
                                startTime = WheelTime.dateFormat.parse(pickerView.getWheelTime().getTime());
                            } else {
                                endTime = WheelTime.dateFormat.parse(pickerView.getWheelTime().getTime());
                            }
                            // The filter is formatted only when both ends exist. For example, a
                            // start of 1 March 2020 and an end of 31 March 2020 give "2020-03-01"
                            // and "2020-03-31".
                            if (startTime != null && endTime != null) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                startDate = format.format(startTime);
                                endDate = format.format(endTime);
                            }
                            mSwipeRefreshLayout.setRefreshing(true);
                            onRefresh();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Until an end date exists, the picker stays open and asks for one.
                        if (endTime == null) {
                            Toast.makeText(activity, "请选择结束日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        pickerView.dismiss();
                        mSwipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    });

                    // The start tab is selected when the picker first opens.
                    startButton.setSelected(true);
                    // Switching to the start tab saves the wheel's current value as endTime, caps
                    // the wheel range at that date so the start cannot go past it, then moves the
                    // wheel to any saved start date.
                    startButton.setOnClickListener(v1 -> {
                        if (startButton.isSelected()) return;
                        startButton.setSelected(true);
                        startButton.setTextColor(Color.WHITE);
                        startButton.setBackgroundResource(R.drawable.x_semicircle_accent);

                        endButton.setSelected(false);
                        endButton.setTextColor(ContextCompat.getColor(activity, R.color.c6));
                        endButton.setBackgroundResource(R.drawable.x_semicircle_time);

                        try {
                            endTime = WheelTime.dateFormat.parse(pickerView.getWheelTime().getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        WheelTime timeWheel = pickerView.getWheelTime();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(endTime);
                        timeWheel.setRangDate(timeWheel.startDate, calendar);

                        if (startTime != null) {
                            Calendar selected = Calendar.getInstance();
                            selected.setTime(startTime);
                            pickerView.setDate(selected);
                        }
                    });
                    // Switching to the end tab saves the wheel's current value as startTime, makes
                    // that date the lowest the wheel allows, then shows the saved end date or, if
                    // there is none, the start date.
                    endButton.setOnClickListener(v1 -> {
                        if (endButton.isSelected()) return;
                        endButton.setSelected(true);
                        endButton.setTextColor(Color.WHITE);
                        endButton.setBackgroundResource(R.drawable.x_semicircle_accent);

                        startButton.setTextColor(ContextCompat.getColor(activity, R.color.c6));
                        startButton.setSelected(false);
                        startButton.setBackgroundResource(R.drawable.x_semicircle_time);

                        try {
                            startTime = WheelTime.dateFormat.parse(pickerView.getWheelTime().getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        WheelTime timeWheel = pickerView.getWheelTime();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(startTime);
                        timeWheel.setRangDate(calendar, timeWheel.endDate);

                        Calendar selected = Calendar.getInstance();
                        selected.setTime(endTime != null ? endTime : startTime);
                        pickerView.setDate(selected);
                    });
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setOutSideCancelable(true)
                .isCenterLabel(true)
                .build();
    }

    /**
     * Requests 12 records per page; the check against 12 below depends on that size.
     */
    private void loadOrders(int page) {
        disposables.add(ApiClient.createService(CraftsmanApi.class).getAccountList(page, 12, startDate, endDate)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((Consumer<List<CraftsmanAccountBean>>) collections -> {
                    // The page number tells a reload (replace the data and scroll to the top)
                    // apart from a load-more (append).
                    if (page == 1) {
                        // The spinner is hidden after 500 ms. The null check covers the view
                        // having been unbound by the time the delayed call runs.
                        mSwipeRefreshLayout.postDelayed(() -> {
                            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                        }, 500);
                        // Turns load-more back on after onRefresh turned it off.
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(collections);
                        // Scrolls to the top only when there is at least one row, so an empty list
                        // is left as it is.
                        if (adapter.getItemCount() > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    } else {
                        adapter.addData(collections);
                    }
                    // A short page means no more pages. For example, 30 records arrive as 12, 12
                    // and 6, and the third page ends loading; passing true hides the load-more
                    // footer.
                    if (collections.size() < 12) {
                        // the end of the list
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                    adapter.expandAll();
                }, (Consumer<Throwable>) throwable -> {
                    // Marks the load-more footer as failed so the user can try again.
                    adapter.loadMoreFail();
                    // Moves the counter back so the next load-more asks for the same page again.
                    // For example, if page 3 fails, pageIndex becomes 2 and the next request is
                    // page 3.
                    if (page > 1) {
                        pageIndex = page - 1;
                    }
                    mSwipeRefreshLayout.postDelayed(() -> {
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    }, 500);
                    new ErrorCatch.Builder(activity, throwable).handle();
                }));
    }

    /**
     * Inner adapter that binds one payment record per row into the shared item_craftsman_order
     * layout.
     */
    public class CraftsmanAccountsAdapter extends BaseQuickAdapter<CraftsmanAccountBean, BaseViewHolder> {

        public CraftsmanAccountsAdapter() {
            super(R.layout.item_craftsman_order, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CraftsmanAccountBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, CraftsmanAccountBean item) {
            helper.setText(R.id.text1, item.getCompany());
            helper.setText(R.id.text2, item.getPayTime());
            helper.setText(R.id.text3, item.getFee());
            // A bank number longer than 4 characters shows only its last 5; a shorter one is shown
            // whole. For example, "6222001234" shows "01234".
            helper.setText(R.id.text4, item.getBankName() + " 尾号" + (item.getBankNumber() != null && item.getBankNumber().length() > 4 ? item.getBankNumber().substring(item.getBankNumber().length() - 5, item.getBankNumber().length()) : item.getBankNumber()));
            // setGone with false hides bt_details, so rows in this list show no details button.
            helper.setGone(R.id.bt_details, false);
        }
    }
}
