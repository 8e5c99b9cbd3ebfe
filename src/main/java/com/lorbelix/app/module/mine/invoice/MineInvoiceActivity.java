/*
 * Shows the user's invoice requests as a paged list, fetched twelve at a time from
 * UserApi.getInvoiceList with App.token. Pull-to-refresh and the adapter's load-more callback both
 * end in loadInvoices, and they share pageIndex. A reply is kept only if its page still matches
 * that field, and it replaces or extends the list depending on whether the refresh spinner is
 * showing. Tapping a row opens the detail screen with that row's id, and the header icon opens the
 * apply screen. An "addInvoice" string posted on the default EventBus reloads from page 1 while
 * the screen is registered, from onCreate until onDestroy.
 */
package com.lorbelix.app.module.mine.invoice;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.InvoiceBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.ResponseTransformers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @title :MineInvoiceActivity
 * @describe :发票历史列表
 */
public class MineInvoiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_delete)
    ImageView mBtnDelete;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private InvoiceAdapter adapter;
    /**
     * Page of the most recent request, starting at 1; a reply for any other page is dropped.
     */
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invoice);
        ButterKnife.bind(this);
        //修改状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("发票历史");
        // The header's right-hand icon slot is made visible and given the want_invoice drawable;
        // its clicks go to onViewClicked.
        mBtnDelete.setVisibility(View.VISIBLE);
        mBtnDelete.setImageDrawable(getResources().getDrawable(R.drawable.want_invoice));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        adapter = new InvoiceAdapter();
        // The empty view is inflated into the RecyclerView's parent, so it appears when the
        // adapter holds no rows.
        adapter.setEmptyView(R.layout.empty_view, ((ViewGroup) mRecyclerView.getParent()));
        adapter.setOnLoadMoreListener(this,mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // The spinner is set before the first load because the success handler replaces the list
        // only when isRefreshing() is true; otherwise page 1 would be appended.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which holds every page loaded
                // since the last refresh.
                InvoiceBean invoiceBean = (InvoiceBean) adapter.getData().get(position);
                MineInvoiceDetialActivity.start(activity,invoiceBean.getId());
            }
        });
        // Registration lasts until onDestroy, so update() can still fire while another screen is
        // on top of this one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until the page-1 reply arrives, so onLoadMoreRequested cannot
        // advance pageIndex during a refresh.
        adapter.setEnableLoadMore(false);
        pageIndex = 1;
        loadInvoices(pageIndex);
    }

    @Override
    public void onLoadMoreRequested() {
        // The index is advanced before the request; the error handler steps it back if this page
        // fails.
        pageIndex++;
        loadInvoices(pageIndex);
    }

    private void loadInvoices(int page){
        ApiClient.createService(UserApi.class)
                .getInvoiceList(App.token, page, 12)
                .compose(ResponseTransformers.<List<InvoiceBean>>unwrapResponse())
                .subscribe(invoiceBeans -> {
                    // Drops replies that are no longer current, e.g. a page-3 load still in flight
                    // when a refresh resets pageIndex to 1.
                    if (page != pageIndex) {
                        return;
                    }
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        // The spinner is hidden after 500 ms rather than at once.
                        mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(invoiceBeans);
                        // Scrolls to the top only when the new page has rows.
                        if (invoiceBeans.size() > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    } else {
                        adapter.addData(invoiceBeans);
                    }
                    // A page shorter than the requested 12 ends paging: 12 rows calls
                    // loadMoreComplete and allows another request, while 7 rows ends it. With
                    // exactly 24 invoices, page 3 returns 0 rows and ends it.
                    if (invoiceBeans.size() < 12) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, e -> {
                    // On failure of the current request the footer shows the retry state and the
                    // spinner is cleared.
                    if (page != pageIndex) {
                        return;
                    }
                    // Rolls back a failed load-more: if page 3 fails, pageIndex returns to 2, so
                    // the next attempt asks for page 3 again. Page 1 stays at 1.
                    if (page > 1) {
                        pageIndex--;
                    }
                    adapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() ->
                            mSwipeRefreshLayout.setRefreshing(false), 500);
                    // Reporting the error is left to ErrorCatch, built with this activity.
                    new ErrorCatch.Builder(activity, e).handle();
                });
    }

    @OnClick({R.id.btn_back, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                //去开发票
                MineApplyInvoiceActivity.launch(this, MineApplyInvoiceActivity.class);
                break;
        }
    }

    /**
     * An inner class rather than a static one, so bindItem can call the activity's getResources().
     */
    class InvoiceAdapter extends BaseQuickAdapter<InvoiceBean, BaseViewHolder> {

        public InvoiceAdapter() {
            // Starts with no data; rows arrive through setNewData on refresh and addData on
            // load-more.
            super(R.layout.item_mine_invoice, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, InvoiceBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, InvoiceBean item) {
            holder.setText(R.id.tv_invoice_time, item.getCreated_at());
            // Only the trailing unit gets the c3 colour: for an applyFee of 100 the text is "100元"
            // and the span runs from index 3 to 4.
            SpannableString spannableString = new SpannableString(item.getApplyFee()+"元");
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c3));
            spannableString.setSpan(textColorSpan, spannableString.toString().indexOf("元"), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_invoice_money, spannableString);

            // Status 0 or 2 shows invoice_yes and 3 shows invoice_no. Any other status shows the
            // layout's placeholder, as on a new row.
            if (item.getStatus()== 0||item.getStatus() ==2){
                holder.setImageDrawable(R.id.iv_invoice_status, getResources().getDrawable(R.drawable.invoice_yes));
            }else if(item.getStatus() ==3){
                holder.setImageDrawable(R.id.iv_invoice_status, getResources().getDrawable(R.drawable.invoice_no));
            }else {
                holder.setImageDrawable(R.id.iv_invoice_status, getResources().getDrawable(R.drawable.placeholder));
            }
            //发票类型，1=电子，否则纸质
            holder.setText(R.id.tv_invoice_type, item.getType()==1?"电子发票":"纸质发票");
        }
    }

    /**
     * Receives every String posted on the default EventBus. Only "addInvoice" reloads, with the
     * spinner shown first so the reply replaces the list.
     */
    @Subscribe
    public void update(String update){
        if (update.equals("addInvoice")) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering strings to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
