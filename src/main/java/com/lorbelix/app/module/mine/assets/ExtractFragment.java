/*
 * Lists the user's pickup orders (ExtractBean) page by page in a swipe-to-refresh list and handles
 * each row's buttons. loadData configures the refresh layout, the list and the adapter, then loads
 * page 1. onRefresh and onLoadMoreRequested both set the shared page counter and call loadOrders.
 * loadOrders replaces the list for page 1, appends for later pages and tells the adapter whether
 * more pages remain. All row buttons reach a single child-click listener, which opens other
 * screens, deletes or confirms an order through UserApi, or shows logistics.
 */
package com.lorbelix.app.module.mine.assets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.ExtractBean;
import com.lorbelix.app.module.mine.order.ShowExpressActivity;
import com.lorbelix.app.module.shop.ShopCraftsmanActivity;
import com.lorbelix.app.module.trading.TradingDetailActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.CallPhoneDialog;
import com.lorbelix.app.view.LinearItemDecoration;
import com.lorbelix.app.view.PasswordDialog;
import com.socks.library.KLog;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ExtractFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Holds the binding made in onCreateView. onDestroyView uses it to set the view fields back to
     * null, and the response callbacks in loadOrders test for that null.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in loadData. onRefresh and the callbacks use it, so loadData must run before the
     * first refresh.
     */
    ExtractAdapter adapter;

    /**
     * Number of the most recently requested page, starting at 1. onRefresh resets it to 1,
     * onLoadMoreRequested raises it by one, and a failed later page lowers it again.
     */
    int page = 1;

    public static ExtractFragment newInstance() {
        return new ExtractFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.base_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void loadData() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearItemDecoration itemDecoration = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
        itemDecoration.setMargin(CommonUtils.dp2px(16, activity));
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new ExtractAdapter();
        // The empty view is placed into the list's parent, and the adapter shows it while it holds
        // no rows.
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        // Registering with the RecyclerView lets the adapter call onLoadMoreRequested when the
        // list is scrolled to its last row.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);

        // The spinner is shown while the first page loads.
        mSwipeRefreshLayout.setRefreshing(true);
        // onRefresh disables load-more on the adapter first, so the adapter has to be created and
        // set above before this call.
        onRefresh();

        adapter.setOnItemChildClickListener((adapter, view, position) -> {

            // position is the clicked row's adapter index. The delete and confirm callbacks below
            // reuse it after their requests return.
            ExtractBean item = (ExtractBean) adapter.getItem(position);
            KLog.d(item);

            switch (view.getId()) {
                case R.id.root_goods:
                    // Uses only the first goods entry of the order, the same entry that bindItem
                    // shows in the row.
                    TradingDetailActivity.start(activity, item.getOrder_goods().get(0).getGoodsId());
                    break;
                case R.id.btn_delete:
                    // Runs with a progress indicator. On success only the clicked row is removed
                    // from the adapter and the page is not reloaded. On failure the server message
                    // is shown as a toast.
                    ApiClient.createService(UserApi.class).deleteTakeOrder(item.getId())
                            .compose(HttpResultTransformer.create())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe((Consumer<HttpResponseResult>) result -> {
                                if (result.isSuccess()) {
                                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                    this.adapter.remove(position);
                                } else
                                    Toast.makeText(activity, result.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                            }, (Consumer<Throwable>) e -> new ErrorCatch.Builder(activity, e).handle());
                    break;
                case R.id.btn_delivery:
                    // Logistics need both a company and a code. If either one is empty, a toast is
                    // shown and the listener returns without opening ShowExpressActivity.
                    if (TextUtils.isEmpty(item.getInvoiceCompany()) || TextUtils.isEmpty(item.getInvoiceCode())) {
                        Toast.makeText(activity, "无物流信息", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ShowExpressActivity.start(activity, item.getInvoiceCompany(), item.getInvoiceCode(),
                            item.getInvoiceNum());
                    break;
                case R.id.btn_confirm:
                    // The confirm request is sent from the password dialog's callback. The dialog
                    // is dismissed after success, after a failure result and after an error.
                    PasswordDialog dialog = new PasswordDialog(activity, "请输入交易密码", "", (password, dialog1) ->
                            ApiClient.createService(UserApi.class).confirmTakeOrder(item.getId())
                            .compose(HttpResultTransformer.create())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe((Consumer<HttpResponseResult>) result -> {
                                if (result.isSuccess()) {
                                    // Status 5 matches the third branch in bindItem. Redrawing
                                    // just this row switches it to the received state without
                                    // reloading the list.
                                    item.setStatus(5);
                                    this.adapter.notifyItemChanged(position);
                                } else
                                    Toast.makeText(activity, result.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                dialog1.dismiss();
                            }, (Consumer<Throwable>) e -> {
                                dialog1.dismiss();
                                new ErrorCatch.Builder(activity, e).handle();
                            }));
                    break;
                case R.id.tv_shop_name:
                    // Opens the shop screen for the order's craftsman id.
                    ShopCraftsmanActivity.start(activity, item.getCraftsmanId());
                    break;
                case R.id.btn_call:
                    CallPhoneDialog dialog1 = new CallPhoneDialog(activity);
                    break;
            }

        });
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while page 1 loads, so scrolling cannot request page 2 at the same
        // time. The page-1 success path turns it back on.
        adapter.setEnableLoadMore(false);
        page = 1;
        loadOrders();
    }

    private void loadOrders() {
        // The page number is copied when the request starts, because page can change before the
        // response arrives. The copy decides whether the result replaces the list or is appended.
        final int requested = page;
        ApiClient.createService(UserApi.class).listExtracts(requested)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((Consumer<List<ExtractBean>>) list -> {
                    // A null field means onDestroyView has already unbound the views, so the
                    // response is dropped without touching them.
                    if (mSwipeRefreshLayout == null) return;
                    // The requested page decides replace versus append. Page 1 replaces the list.
                    if (requested == 1) {
                        // The spinner is stopped after a 500 ms delay. The field is checked again
                        // inside the delayed action because the views may be unbound by then.
                        mSwipeRefreshLayout.postDelayed(() -> {
                            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                        }, 500);
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(list);
                    } else
                        adapter.addData(list);

                    // A page with fewer than 12 items counts as the last one. For example, 7 items
                    // call loadMoreEnd(true), which stops further load-more calls. A full page of
                    // 12 calls loadMoreComplete, so the next scroll to the end requests page + 1.
                    if (list.size() < 12)
                        adapter.loadMoreEnd(true);
                    else adapter.loadMoreComplete();

                }, (Consumer<Throwable>) e -> {
                    if (mSwipeRefreshLayout == null) return;
                    // A failed later page rolls the page number back, so either retry path
                    // requests the same page again.
                    boolean refresh = page == 1;
                    if (!refresh) page--;
                    // Lets the adapter show its failed-load state at the end of the list.
                    adapter.loadMoreFail();

                    mSwipeRefreshLayout.postDelayed(() -> {
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    }, 500);
                    // For example, if page 3 fails, page drops to 2, and the reload action's
                    // onLoadMoreRequested raises it back to 3. A failed page 1 shows the spinner
                    // again and calls loadOrders with page still at 1.
                    new ErrorCatch.Builder(activity, e)
                            .setOnReloadListener(view -> {
                                if (refresh) {
                                    mSwipeRefreshLayout.setRefreshing(true);
                                    loadOrders();
                                } else onLoadMoreRequested();
                            })
                            .handle();
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Next page number. It is rolled back when the request fails.
        page++;
        // loadOrders reads page when it is called, so the increment must come first.
        loadOrders();
    }

    /**
     * Binds one item_extract row per order. convert passes every row to bindItem.
     */
    class ExtractAdapter extends BaseQuickAdapter<ExtractBean, BaseViewHolder> {

        public ExtractAdapter() {
            super(R.layout.item_extract);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExtractBean item) {
            bindItem(helper, item);
        }

        /**
         * Rows are recycled, so each call first sets all three action buttons with setGone(...,
         * true), and then each known status overrides some of them with false. For example, status
         * 3 changes only btn_delete. A status other than 2, 3 or 5 keeps the defaults.
         */
        protected void bindItem(BaseViewHolder helper, ExtractBean item) {
            // The image, title, count and price all come from the order's first goods entry, so
            // bindItem needs getOrder_goods() to hold at least one entry.
            GlideWith.with(mContext)
                    .load(item.getOrder_goods().get(0).getList_pic_url())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(mContext, R.drawable.placeholder))
                    .into((ImageView) helper.getView(R.id.iv_icon));
            helper.setText(R.id.tv_shop_name, item.getShopName());

            helper.setText(R.id.tv_title, item.getOrder_goods().get(0).getGoodsName());
            helper.setText(R.id.tv_count, "X" + item.getOrder_goods().get(0).getNum());
            helper.setText(R.id.tv_price, "¥ " + item.getOrder_goods().get(0).getPrice());
            helper.setGone(R.id.btn_delivery, true);
            helper.setGone(R.id.btn_delete, true);
            helper.setGone(R.id.btn_confirm, true);
            if (item.getStatus() == 2) {
                helper.setText(R.id.tv_status, "待发货");
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorAccent));
                helper.setGone(R.id.btn_delivery, false);
                helper.setGone(R.id.btn_delete, false);
                helper.setGone(R.id.btn_confirm, false);

            } else if (item.getStatus() == 3) {
                helper.setText(R.id.tv_status, "待收货");
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorAccent));
                helper.setGone(R.id.btn_delete, false);
            } else if (item.getStatus() == 5) {
                helper.setText(R.id.tv_status, "已收货");
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.c3));
                helper.setGone(R.id.btn_delivery, false);
                helper.setGone(R.id.btn_confirm, false);
            }

            // These ids are the only ones that reach the child-click listener set in loadData.
            helper.addOnClickListener(R.id.tv_shop_name);
            helper.addOnClickListener(R.id.root_goods);
            helper.addOnClickListener(R.id.btn_call);
            helper.addOnClickListener(R.id.btn_delivery);
            helper.addOnClickListener(R.id.btn_delete);
            helper.addOnClickListener(R.id.btn_confirm);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mRecyclerView and mSwipeRefreshLayout back to null. The callbacks in
        // loadOrders check for that before they touch the views.
        unbinder.unbind();
    }
}
