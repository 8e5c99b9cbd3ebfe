/*
 * Shows the user's account entries grouped by day, with pull-to-refresh, paging, a type filter and
 * a start/end date filter. Every reload goes through onRefresh for page 1 or onLoadMoreRequested
 * for the next page. Both call loadAccountDetails with the shared page, type, startTime and
 * endTime fields, and the popup and the time picker only change those fields before calling
 * onRefresh. loadAccountDetails turns each day's AccountBean and its AccountListBean entries into
 * a two-level list for AccountDetailsAdapter, which draws day headers as type 1 and entries as
 * type 2. The picker keeps startDate and endDate, and it writes the query strings only when both
 * are set.
 */
package com.lorbelix.app.module.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.AccountBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.ResponseTransformers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MineAccountDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.bt_selct_type)
    TextView mBtSelctType;
    @BindView(R.id.bt_select_time)
    ImageView mBtSelectTime;
    @BindView(R.id.relativelayout)
    RelativeLayout mRelativelayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page currently requested. onRefresh resets it to 1, onLoadMoreRequested raises it, and the
     * error handler lowers it again when a later page fails.
     */
    int page = 1;
    /**
     * yyyy-MM-dd strings sent to listAccounts, where null means no date filter. The picker's
     * finish button sets them together and its cancel button clears them together.
     */
    String startTime , endTime;
    /**
     * Type filter sent to listAccounts: null from the bt_all button, 1 from bt_deal and 2 from
     * bt_come_out.
     */
    Integer type;
    private PopupWindow popupWindow;
    private TimePickerView timePicker;
    /**
     * Backing list given to the adapter at construction; afterwards setNewData replaces the
     * adapter's data and addData extends it.
     */
    private ArrayList<MultiItemEntity> items = new ArrayList<>();
    private AccountDetailsAdapter adapter;
    /**
     * Dates chosen in the time picker. They can differ from startTime and endTime until both dates
     * exist and finish is pressed.
     */
    private Date startDate , endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_details);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        adapter = new AccountDetailsAdapter(items);

        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        // Load-more is triggered as the list scrolls near its end, and it calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        // Shows the spinner while the first page loads.
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        mTvTitle.setText("账户明细");
        // onRefresh turns off load-more and requests page 1 with no filters, since type and both
        // time strings are still null at this point.
        onRefresh();
    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks below see the values of
     * this request, not values set later.
     */
    private void loadAccountDetails(int page , String startTime , String endTime , Integer type) {
        UserApi userApi = ApiClient.createService(UserApi.class);
        // Requests 12 records per page. The map step marks each entry as type 2 and attaches it as
        // a sub-item of its day, then marks the day as type 1. It returns only the day objects,
        // with their entries carried inside them.
        userApi.listAccounts(page, 12 , startTime , endTime , type).compose(ResponseTransformers.<List<AccountBean>>unwrapResponse()).map(new Function<List<AccountBean>, ArrayList>() {
            @Override public ArrayList apply(List<AccountBean> accountBeen) throws Exception {
                ArrayList<MultiItemEntity> res = new ArrayList<>();
                for (AccountBean bean : accountBeen) {
                    for (AccountBean.AccountListBean a_bean : bean.getAccountList()){
                        a_bean.setItemType(2);
                        bean.addSubItem(a_bean);
                    }
                    bean.setItmeType(1);
                    res.add(bean);
                }
                return res;
            }
        }).subscribe(new Consumer<ArrayList>() {
            @Override public void accept(ArrayList maps) throws Exception {
                // Page 1 replaces the data and jumps to the top. Otherwise the page is appended.
                // The spinner is hidden 500 ms later.
                if (page == 1){
                    mSwipeRefreshLayout.postDelayed(new Runnable() {
                        @Override public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                    // Turns load-more back on, since onRefresh disabled it so that a next-page
                    // request cannot run during a refresh.
                    adapter.setEnableLoadMore(true);
                    adapter.setNewData(maps);
                    if (adapter.getItemCount() > 0){
                        mRecyclerView.scrollToPosition(0);
                    }
                }else {
                    adapter.addData(maps);
                }
                // maps holds day headers only, so this compares the number of days on the page
                // with 12. Fewer than 12 ends paging; otherwise the footer is reset for another
                // request.
                if (maps.size() < 12) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
                // Expands all day items so that their attached entries show as rows below each
                // header.
                adapter.expandAll();
            }
        }, new Consumer<Throwable>() {
            @Override public void accept(Throwable e) throws Exception {
                // Puts the load-more footer into its failed state.
                adapter.loadMoreFail();
                // Rolls back a failed next page so that the following load-more asks for it again.
                // If page 3 fails while the field is still 3, the field becomes 2 and the next
                // onLoadMoreRequested raises it back to 3. The equality check leaves the field
                // alone if a refresh has already reset it.
                if (page > 1 && MineAccountDetailsActivity.this.page == page) {
                    MineAccountDetailsActivity.this.page--;
                }
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
                // The error is passed to ErrorCatch after the list and spinner have been reset.
                new ErrorCatch.Builder(activity, e).handle();
            }
        });
    }

    @OnClick({R.id.bt_selct_type, R.id.bt_select_time, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_selct_type:
                // The popup is built on first use only and is anchored below the header row.
                showTypePopup();
                popupWindow.showAsDropDown(mRelativelayout);
                break;
            case R.id.bt_select_time:
                // The picker is built on the first tap and reused afterwards, so its tab and range
                // state carry over between openings.
                if (timePicker == null) {
                    showTimePicker();
                }
                // On reopening, the wheel starts at the chosen start date when one exists.
                if (startDate != null){
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(startDate);
                    timePicker.setDate(instance);
                }
                timePicker.show();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until page 1 succeeds, and the success handler turns it back on.
        adapter.setEnableLoadMore(false);
        page = 1;
        loadAccountDetails(page , startTime , endTime , type);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, and the error handler undoes this if the request
        // fails.
        page++;
        loadAccountDetails(page , startTime , endTime , type);
    }

    void showTypePopup() {
        // Built only once. Each button sets type, turns on the spinner and reloads from page 1.
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.mine_account_details_popup, null);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches and focus let the popup close when the user taps elsewhere or
            // presses back.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            inflate.findViewById(R.id.bt_all).setOnClickListener(v -> {
                type = null;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                popupWindow.dismiss();
            });
            inflate.findViewById(R.id.bt_deal).setOnClickListener(v -> {
                type = 1;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                popupWindow.dismiss();
            });
            inflate.findViewById(R.id.bt_come_out).setOnClickListener(v -> {
                type = 2;
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                popupWindow.dismiss();
            });
        }
    }

    // 根据模板布局生成时间选择器
    private void showTimePicker(){
        // Builds a year-month-day picker from pickerview_custom_time. The layout callback wires up
        // finish, cancel and the start/end tabs, with the start tab selected first.
        timePicker = new TimePickerView.Builder(activity, null).setLayoutRes(R.layout.pickerview_custom_time, view -> {
            TextView tvFinish = view.findViewById(R.id.tv_finish);
            TextView tvCancel = view.findViewById(R.id.iv_cancel);
            TextView mBtnStart = view.findViewById(R.id.btn_start);
            TextView mBtnEnd = view.findViewById(R.id.btn_end);

            tvCancel.setOnClickListener(view12 -> {
                timePicker.dismiss();
                // Cancel reloads only if some date was set. It then clears both dates and both
                // strings, so the list returns to its unfiltered state.
                if ( (startDate != null || endDate != null) ){
                    startDate = endDate = null;
                    startTime = endTime = null;
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });

            tvFinish.setOnClickListener(view1 -> {
                try {
                    // The wheel value goes to whichever tab is selected. The other date keeps the
                    // value that was saved when the tabs were switched.
                    if (mBtnStart.isSelected()){
                        startDate = WheelTime.dateFormat.parse(timePicker.getWheelTime().getTime());
                    }else {
                        endDate = WheelTime.dateFormat.parse(timePicker.getWheelTime().getTime());
                    }
                    // The strings are written only once both dates exist, so choosing just a start
                    // date leaves the query unchanged.
                    if (startDate != null && endDate != null){
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                        startTime = f.format(startDate);
                        endTime = f.format(endDate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Returning here skips h() and the reload.
                if (endDate == null){//必须选择结束日期
                    Toast.makeText(activity, "请选择结束日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                timePicker.dismiss();
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            });
            // Start is the first tab, so a finish press without switching tabs sets only startDate
            // and then asks for an end date.
            mBtnStart.setSelected(true);
            mBtnStart.setOnClickListener(v -> {
                if (mBtnStart.isSelected()){
                    return;
                }
                mBtnStart.setSelected(true);
                mBtnStart.setTextColor(Color.WHITE);
                mBtnStart.setBackgroundResource(R.drawable.x_semicircle_accent);

                mBtnEnd.setSelected(false);
                mBtnEnd.setTextColor(ContextCompat.getColor(activity, R.color.c6));
                mBtnEnd.setBackgroundResource(R.drawable.x_semicircle_time);
                try {//保存结束日期，迭代时间选择器年月日
                    endDate = WheelTime.dateFormat.parse(timePicker.getWheelTime().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                WheelTime pickerTime = timePicker.getWheelTime();
                Calendar i = Calendar.getInstance();
                i.setTime(endDate);
                // Caps the wheel's maximum at the saved end date, so the start cannot be picked
                // after it. The minimum stays as it was.
                pickerTime.setRangDate(pickerTime.startDate ,i);
                if (startDate != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startDate);
                    timePicker.setDate(calendar);
                }
            });
            mBtnEnd.setOnClickListener(v -> {
                if (mBtnEnd.isSelected()){
                    return;
                }
                mBtnEnd.setSelected(true);
                mBtnEnd.setTextColor(Color.WHITE);
                mBtnEnd.setBackgroundResource(R.drawable.x_semicircle_accent);

                mBtnStart.setTextColor(ContextCompat.getColor(activity, R.color.c6));
                mBtnStart.setSelected(false);
                mBtnStart.setBackgroundResource(R.drawable.x_semicircle_time);
                try {
                    // Saves the wheel's current value as the start date before the end tab takes
                    // over the wheel.
                    startDate = WheelTime.dateFormat.parse(timePicker.getWheelTime().getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                WheelTime pickerTime = timePicker.getWheelTime();
                Calendar i = Calendar.getInstance();
                i.setTime(startDate);
                // Raises the wheel's minimum to the start date so the end cannot come before it.
                // The wheel then shows the end date if one exists, or else the start date.
                pickerTime.setRangDate(i , pickerTime.endDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate != null ? endDate : startDate);
                timePicker.setDate(calendar);
            });

        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setOutSideCancelable(true)
                .isCenterLabel(true).build();
    }

    /**
     * Two-level adapter: AccountBean rows use the head layout and AccountListBean rows use the
     * body layout, matching the item types set in loadAccountDetails.
     */
    public class AccountDetailsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public AccountDetailsAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(1, R.layout.item_account_details_head);
            addItemType(2, R.layout.item_account_details_body);
        }

        @Override
        protected void convert(BaseViewHolder holder, MultiItemEntity item) {
            switch (holder.getItemViewType()) {
                case 1:
                    AccountBean account_head = (AccountBean) item;
                    holder.setText(R.id.tv_time, account_head.getAccountDate());
                    break;
                case 2:
                    AccountBean.AccountListBean account_body = (AccountBean.AccountListBean) item;
                    // Source codes map to drawables as follows: 2, 4, 5 and 9 use
                    // detail_withdraw_deposit; 1 and 10 use detail_top_up; 3 uses
                    // detail_reimburse; 6 and 7 use detail_buy; 8 uses detail_deal. Any other
                    // value leaves iv_img as it was.
                    if (account_body.getSource() == 2 || account_body.getSource() == 5 || account_body.getSource() == 4 || account_body.getSource() == 9){
                        holder.setImageDrawable(R.id.iv_img, getResources().getDrawable(R.drawable.detail_withdraw_deposit));//提现

                    }else if (account_body.getSource() == 1 || account_body.getSource() == 10){
                        holder.setImageDrawable(R.id.iv_img, getResources().getDrawable(R.drawable.detail_top_up));//充值

                    }else if (account_body.getSource() == 3){
                        holder.setImageDrawable(R.id.iv_img, getResources().getDrawable(R.drawable.detail_reimburse)); //报销

                    }else if (account_body.getSource() == 7 || account_body.getSource() == 6){
                        holder.setImageDrawable(R.id.iv_img, getResources().getDrawable(R.drawable.detail_buy));//购物
                    }else if (account_body.getSource() == 8){
                        holder.setImageDrawable(R.id.iv_img, getResources().getDrawable(R.drawable.detail_deal));
                    }
                    holder.setText(R.id.tv_content, account_body.getContent());
                    holder.setText(R.id.tv_time, account_body.getAccountTime());
                    // getType() is joined directly in front of getFee(), with no separator.
                    holder.setText(R.id.tv_money, account_body.getType()+account_body.getFee());
                    break;
            }
        }
    }
}
