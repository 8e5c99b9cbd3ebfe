/*
 * Shows one tab of the user's orders, filtered by the state passed to newInstance, as a paged
 * pull-to-refresh list, and runs the per-order actions offered by each order's footer buttons.
 * onRefresh and onLoadMoreRequested move the shared page counter and call loadOrders, which
 * fetches 12 orders per page, turns them into header rows that own goods and footer sub-rows in
 * buildOrderItems, and lets expandAll flatten them into the adapter. A footer button click is
 * routed by the button's current label to handleFootAction, which opens a dialog or screen, calls
 * the shop API and, on success, edits or removes rows in place. Payment results come back over
 * EventBus while the fragment is visible, and several actions post plain string events.
 */
package com.lorbelix.app.module.mine.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.OrderAllBean;
import com.lorbelix.app.bean.OrderCommentBean;
import com.lorbelix.app.bean.PayResult;
import com.lorbelix.app.module.shop.ShopCraftsmanActivity;
import com.lorbelix.app.module.shop.ShopPaySuccess;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.utils.PriceFormatter;
import com.lorbelix.app.view.CallPhoneDialog;
import com.lorbelix.app.view.CancelOrderDialog;
import com.lorbelix.app.view.PasswordDialog;
import com.lorbelix.app.view.PayPopWindow;
import com.lorbelix.app.view.PromptDialog;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Expects loadData to run after onCreateView has bound the views, because loadData creates the
 * adapter that onRefresh, onLoadMoreRequested and all row edits use.
 */
public class MineNormalOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. After unbinding, the
     * bound view fields read null, which is why network callbacks test mSwipeRefreshLayout before
     * touching the UI.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page last requested from the server, starting at 1. onRefresh resets it, onLoadMoreRequested
     * raises it before the request, and a failed load-more in loadOrders lowers it again.
     */
    int page = 1;
    private MineAllOrderAdapter orderAdapter;//所有数据
    /**
     * Order state read from the "state" argument and sent with every list request.
     */
    private int orderState;
    /**
     * Non-null only between tapping "去付款" here and the next PayResult event. payResult uses it
     * both as a guard and as the source of the paid total.
     */
    private PayPopWindow payPopWindow;
    /**
     * Adapter index of the footer whose order is being paid, recorded when the pay window opens.
     */
    private int payPosition;

    /**
     * Factory that puts the state filter into the arguments under "state", the key onCreateView
     * reads back.
     */
    public static MineNormalOrderFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        MineNormalOrderFragment fragment = new MineNormalOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() must be set, so the fragment has to come from newInstance; otherwise this
        // call dereferences null.
        orderState = getArguments().getInt("state");
        return view;
    }

    @Override
    public void loadData() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        orderAdapter = new MineAllOrderAdapter(null);
        // The empty view is attached to the RecyclerView's parent and shows while the adapter
        // holds no rows.
        orderAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        orderAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(orderAdapter);
        mSwipeRefreshLayout.setRefreshing(true);
        orderAdapter.expandAll();
        onRefresh();
        bindChildClicks();
        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rows are resolved by their position in the flattened adapter data, so type 1 is an
            // order header and type 2 a goods row, as registered in MineAllOrderAdapter.
            MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getData().get(position);
            if (multiItemEntity.getItemType() == 2) {
                OrderAllBean.GoodsBean product = (OrderAllBean.GoodsBean) multiItemEntity;
                // orderStatus is the parent order's status copied in by buildOrderItems. The
                // values listed are the ones bindItem labels as return or exchange states (6 退货中
                // to 12 换货失败, except 10), and they open the return/exchange detail screen with
                // mode 2. Every other status opens the plain order details.
                if (product.getOrderStatus() == 6 || product.getOrderStatus() == 7 || product.getOrderStatus() == 8 || product.getOrderStatus() == 9 || product.getOrderStatus() == 11 || product.getOrderStatus() == 12) {
                    MineOrderRunterDetailsActivity.start(activity, product.orderId, 2);
                } else {
                    MineOrderDetailsActivity.start(activity, product.orderId);
                }
                return;
            }
            // Tapping a header opens the shop that sold the order.
            if (multiItemEntity.getItemType() == 1) {
                OrderAllBean product = (OrderAllBean) orderAdapter.getData().get(position);
                ShopCraftsmanActivity.start(activity, product.getShopId());
                return;
            }
        });
    }

    /**
     * Only footer rows (type 3) react. All three footer buttons go through the same handler
     * because bindItem relabels them per status, so the same view id stands for different actions,
     * for example bt_pay is "去付款" at status 1 but "评价" at status 4.
     */
    private void bindChildClicks() {
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (adapter.getItemViewType(position) == 3) {
                OrderAllBean.FootBean product = (OrderAllBean.FootBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.bt_cancel_order:
                    case R.id.bt_pay:
                    case R.id.bt_phone_service:
                        TextView cd = (TextView) view;
                        // The trimmed button label is the key that handleFootAction switches on,
                        // so the strings here must match the ones bindItem sets exactly.
                        String text = cd.getText().toString().trim();
                        handleFootAction(product, text, view, position);
                        break;
                }
            }
        });
    }


    /**
     * Runs the action named by a footer button label against that footer's order. Labels that
     * match no case do nothing. Each case either checks a local flag first or hands off to a
     * dialog, screen or request helper that updates the list itself.
     */
    private void handleFootAction(OrderAllBean.FootBean product, String text, View view, int finalPosition) {
        switch (text) {
            case "查看物流":
                // Tracking needs both a waybill number and a carrier code. If either is null or
                // empty, a toast is shown instead of opening the tracking screen.
                if (TextUtils.isEmpty(product.invoiceNum) || TextUtils.isEmpty(product.invoiceCode)) {
                    Toast.makeText(activity, "无物流信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                ShowExpressActivity.start(activity, product.invoiceCompany, product.invoiceCode, product.invoiceNum);
                break;
            case "查看详情":
                MineOrderDetailsActivity.start(activity, product.orderId);
                break;
            case "联系客服":
                // Only constructs a CallPhoneDialog. Nothing else is called on it here.
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(activity);
                break;
            case "删除订单":
                deleteOrder(product.orderId, finalPosition);
                break;
            case "取消订单":
                cancelOrder(product.orderId, finalPosition);
                break;
            case "提醒发货":
                // isPush is copied from the order when it is loaded. Any non-zero value blocks a
                // second reminder with a toast, and the flag is not changed locally after a
                // successful reminder.
                if (product.isPush != 0) {
                    Toast.makeText(activity, "您今天已经提醒过了", Toast.LENGTH_SHORT).show();
                    return;
                }
                remindDelivery(product.orderId);
                break;
            case "去付款":
                payPosition = finalPosition;
                payPopWindow = new PayPopWindow(getActivity(), view, String.valueOf(product.getOrderNo()), PriceFormatter.format(PriceFormatter.toDouble(product.getTotalMoney()) + PriceFormatter.toDouble(product.getFreight())));
                break;
            case "确认收货":
                confirmReceipt(product.orderId, finalPosition);
                break;
            case "取消退货":
                cancelReturnOrExchange("您确定要取消退货吗？", product.orderId, finalPosition);
                break;
            case "取消换货":
                cancelReturnOrExchange("您确定要取消换货吗？", product.orderId, finalPosition);
                break;
            case "评价":
                ArrayList<OrderCommentBean> list = new ArrayList<>();
                // Starts from the footer's index and moves upward. Each goods row above it, up to
                // but not including the order header, goes into the list, so goods are collected
                // bottom-up. Example: header at 3, goods at 4 and 5, footer at 6 gives goods 5
                // then 4.
                int index = orderAdapter.getData().indexOf(product);
                // walk back over the order's goods until its header
                while (index - 1 > 0 && ((MultiItemEntity) orderAdapter.getData().get(--index)).getItemType() != 1) {
                    OrderAllBean.GoodsBean bean = (OrderAllBean.GoodsBean) orderAdapter.getData().get(index);
                    list.add(new OrderCommentBean(bean.getOrderGoodsId(), bean.getPic()));
                }
                OrderCommentActivity.start(activity, product.orderId, list);
                break;
        }
    }

    /**
     * EventBus registration follows tab visibility, so only the visible order tab receives
     * PayResult events. onDestroyView removes any registration still in place.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void payResult(PayResult payResult) {
        if (payPopWindow == null) return;
        if (payResult.isSuccess()) {
            //支付成功
            ShopPaySuccess.start(activity, payPopWindow.totalMoney);
            EventBus.getDefault().post("待发货");
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
        }
        payPopWindow = null;
    }

    /**
     * Sends a delivery reminder for the order. Success only shows a toast, and a failed result
     * that is not an error shows nothing.
     */
    private void remindDelivery(int orderId) {
        ApiClient.createService(ShopApi.class)
                .remindOrder(orderId)
                .compose(HttpResultTransformer.create())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        Toast.makeText(activity, "已提醒卖家发货", Toast.LENGTH_SHORT).show();
                    }
                }, error -> new ErrorCatch.Builder(activity, error).handle());
    }

    /**
     * Adapter for the flattened order list with three row types: 1 order header, 2 goods row, 3
     * order footer. Each type has its own layout. Rows come from OrderAllBean headers whose goods
     * and footer are sub-items, expanded by expandAll.
     */
    public class MineAllOrderAdapter extends BaseMultiItemQuickAdapter {
        public MineAllOrderAdapter(List data) {
            super(data);
            addItemType(1, R.layout.item_mine_order_head);
            addItemType(2, R.layout.item_mine_order_body);
            addItemType(3, R.layout.item_mine_order_footer);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (MultiItemEntity) item);
        }

        /**
         * Fills one row according to its registered view type. The cast of item to the matching
         * bean relies on buildOrderItems having set that same type on each object.
         */
        protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case 1:
                    OrderAllBean order = (OrderAllBean) item;
                    String cause = "";
                    // Maps the order status code to the header label. 4 and 5 share "交易成功", and a
                    // code outside 1 to 12 leaves the label empty.
                    switch (order.getStatus()) {
                        case 1:
                            cause = "等待买家付款";
                            break;
                        case 2:
                            cause = "等待卖家发货";
                            break;
                        case 3:
                            cause = "卖家已发货";
                            break;
                        case 4:
                            cause = "交易成功";
                            break;
                        case 5:
                            cause = "交易成功";
                            break;
                        case 6:
                            cause = "退货中";
                            break;
                        case 7:
                            cause = "已退货";
                            break;
                        case 8:
                            cause = "换货中";
                            break;
                        case 9:
                            cause = "已换货";
                            break;
                        case 10:
                            cause = "交易关闭";
                            break;
                        case 11:
                            cause = "退货失败";
                            break;
                        case 12:
                            cause = "换货失败";
                            break;
                    }
                    helper.setText(R.id.tv_shop_name, order.getShopName());
                    helper.setText(R.id.tv_status, cause);
                    break;
                case 2:
                    OrderAllBean.GoodsBean goods = (OrderAllBean.GoodsBean) item;
                    GlideWith.with(helper.itemView).load(goods.getPic()).centerCrop().placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                            .into((ImageView) helper.getView(R.id.iv_bady_ic));
                    helper.setText(R.id.tv_bday_title, goods.getGoodsName());
                    helper.setText(R.id.tv_money, "¥ " + goods.getPrice());
                    helper.setText(R.id.tv_num, "X " + goods.getNum());
                    helper.setText(R.id.tv_spec, "规格：" + goods.getSpecName());
                    helper.setGone(R.id.tv_status, true);
                    // For goods with a return (returnType 1) or exchange (returnType 2), goods
                    // statuses 1 to 5 all read as in progress, 6 as failed, 7 as done and 8 as
                    // closed.
                    if (goods.getReturnType() == 1) {
                        if (goods.getOrderGoodsStatus() == 1 || goods.getOrderGoodsStatus() == 2 || goods.getOrderGoodsStatus() == 3 || goods.getOrderGoodsStatus() == 4 || goods.getOrderGoodsStatus() == 5) {
                            helper.setText(R.id.tv_status, "退货中");
                        } else if (goods.getOrderGoodsStatus() == 6) {
                            helper.setText(R.id.tv_status, "退货失败");
                        } else if (goods.getOrderGoodsStatus() == 7) {
                            helper.setText(R.id.tv_status, "已退货");
                        } else if (goods.getOrderGoodsStatus() == 8) {
                            helper.setText(R.id.tv_status, "退货关闭");
                        }
                    } else if (goods.getReturnType() == 2) {
                        //换货
                        if (goods.getOrderGoodsStatus() == 1 || goods.getOrderGoodsStatus() == 2 || goods.getOrderGoodsStatus() == 3 || goods.getOrderGoodsStatus() == 4 || goods.getOrderGoodsStatus() == 5) {
                            helper.setText(R.id.tv_status, "换货中");
                        }  else if (goods.getOrderGoodsStatus() == 6) {
                            helper.setText(R.id.tv_status, "换货失败");
                        } else if (goods.getOrderGoodsStatus() == 7) {
                            helper.setText(R.id.tv_status, "已换货");
                        } else if (goods.getOrderGoodsStatus() == 8) {
                            helper.setText(R.id.tv_status, "换货关闭");
                        }
                    }
                    break;
                case 3:
                    OrderAllBean.FootBean foot = (OrderAllBean.FootBean) item;
                    // Example: if totalMoney and freight sum to a value that formats as "109.50",
                    // the middle part reads "总价：¥ 109.50". Freight in the brackets is shown as the
                    // raw string, not run through PriceFormatter.format.
                    SpannableString spannableString = new SpannableString(String.format("共%d件商品    总价：¥ %s  (包含运费 ¥ %s)", foot.getTotalShop(), PriceFormatter.format(PriceFormatter.toDouble(foot.getTotalMoney()) + PriceFormatter.toDouble(foot.getFreight())), foot.getFreight()));
                    // All three spans use the first matching character in the text. Grey and 12sp
                    // run from the "(" of the freight note to the end. The 20sp span runs from
                    // just after the first "¥" to the first ".". For "总价：¥ 109.50" that is " 109",
                    // the integer part with its leading space.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c6)),
                            spannableString.toString().indexOf("("), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(20, true),
                            spannableString.toString().indexOf("¥") + 1, spannableString.toString().indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(12, true),
                            spannableString.toString().indexOf("("), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_shop_number, spannableString);
                    // Registers the footer buttons for child clicks, which bindChildClicks
                    // receives. Without this, taps on the buttons would not reach the fragment.
                    helper.addOnClickListener(R.id.bt_phone_service);
                    helper.addOnClickListener(R.id.bt_cancel_order);
                    helper.addOnClickListener(R.id.bt_pay);
                    // Footer status picks which buttons show and what they say. The labels are the
                    // keys handleFootAction acts on, for example status 2 shows "提醒发货" and "确认收货",
                    // and status 10 shows only "删除订单".
                    switch (foot.getStatu()) {
                        case 1:
                            helper.setVisible(R.id.bt_phone_service, true);
                            helper.setVisible(R.id.bt_cancel_order, true);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_phone_service, "联系客服");
                            helper.setText(R.id.bt_cancel_order, "取消订单");
                            helper.setText(R.id.bt_pay, "去付款");
                            break;
                        case 2:
                            helper.setVisible(R.id.bt_phone_service, true);
                            helper.setVisible(R.id.bt_cancel_order, true);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_phone_service, "联系客服");
                            helper.setText(R.id.bt_cancel_order, "提醒发货");
                            helper.setText(R.id.bt_pay, "确认收货");
                            break;
                        case 3:
                            helper.setVisible(R.id.bt_phone_service, true);
                            helper.setVisible(R.id.bt_cancel_order, true);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_phone_service, "联系客服");
                            helper.setText(R.id.bt_cancel_order, "查看物流");
                            helper.setText(R.id.bt_pay, "确认收货");
                            break;
                        case 4:
                            helper.setVisible(R.id.bt_phone_service, true);
                            helper.setVisible(R.id.bt_cancel_order, true);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_phone_service, "删除订单");
                            helper.setText(R.id.bt_cancel_order, "查看物流");
                            helper.setText(R.id.bt_pay, "评价");
                            break;
                        case 5:
                            helper.setVisible(R.id.bt_phone_service, false);
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 6:
                            helper.setVisible(R.id.bt_phone_service, false);
                            helper.setVisible(R.id.bt_cancel_order, true);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_cancel_order, "查看详情");
                            helper.setText(R.id.bt_pay, "取消退货");
                            break;
                        case 7:
                            helper.setVisible(R.id.bt_phone_service, false);
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 8:
                            helper.setVisible(R.id.bt_phone_service, false);
                            helper.setVisible(R.id.bt_cancel_order, true);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_cancel_order, "查看详情");
                            helper.setText(R.id.bt_pay, "取消换货");
                            break;
                        case 9:
                            helper.setVisible(R.id.bt_phone_service, false);
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 10:
                            helper.setVisible(R.id.bt_phone_service, false);
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "删除订单");
                            break;
                        case 11:
                            helper.setVisible(R.id.bt_phone_service, false);
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 12:
                            helper.setVisible(R.id.bt_phone_service, false);
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Asks for the payment password and sends it with the order id. On success it posts the string
     * "待评价" and closes the dialog. On a failed result it shows the server message and leaves the
     * dialog open so the user can try again.
     */
    private void confirmReceipt(int orderId, int finalPosition) {
        PasswordDialog dialogBottom = new PasswordDialog(activity, "请输入支付密码", "", (code, dialog) -> {
            ApiClient.createService(ShopApi.class)
                    .confirmReceipt(orderId, code)
                    .compose(HttpResultTransformer.create())
                    .subscribe((HttpResponseResult response) -> {
                        if (response.isSuccess()) {
                            EventBus.getDefault().post("待评价");
                            dialog.dismiss();
                        } else {
                            Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }, error -> new ErrorCatch.Builder(activity, error).handle());
        });

    }

    private void deleteOrder(int orderId, int finalPosition) {
        // The footer object is captured now, not its index, because rows may move before the user
        // confirms and the server answers.
        Object foot = orderAdapter.getData().get(finalPosition);
        PromptDialog promptDialog = new PromptDialog(activity, "温馨提示", "您确定要删除订单吗？", v -> {
            ApiClient.createService(ShopApi.class)
                    .deleteOrder(orderId)
                    .compose(HttpResultTransformer.create())
                    .subscribe((HttpResponseResult response) -> {
                        if (response.isSuccess()) {
                            Toast.makeText(activity, "成功删除订单", Toast.LENGTH_SHORT).show();
                            ArrayList<Integer> indexs = new ArrayList<>();
                            // The footer is looked up again: an earlier delete may have moved it.
                            int position = orderAdapter.getData().indexOf(foot);
                            if (position < 0) return;
                            // Collects the footer and every row above it up to the previous
                            // order's footer, or the top of the list. Indices are gathered in
                            // descending order, so each removal leaves the indices still to be
                            // removed unchanged. Example: previous footer at 2, this footer at 5
                            // gives 5, 4, 3, removing the goods and header as well.
                            indexs.add(position);
                            while (--position >= 0 && ((MultiItemEntity) orderAdapter.getData().get(position)).getItemType() != 3) {
                                indexs.add(position);
                            }
                            //noinspection Java8ListForEach
                            for (Integer index : indexs) {
                                orderAdapter.remove(index);
                            }
                        } else Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }, error -> new ErrorCatch.Builder(activity, error).handle());
        });
    }

    /**
     * After a confirmed cancel, the footer at the given position and the nearest header above it
     * are set to status 10. They then redraw as "交易关闭" with only a "删除订单" button. The position is
     * the one recorded at click time.
     */
    private void cancelOrder(int orderId, int position) {
        PromptDialog promptDialog = new PromptDialog(activity, "温馨提示", "您确定要取消订单吗？", v -> {
            ApiClient.createService(ShopApi.class)
                    .cancelOrder(orderId)
                    .compose(HttpResultTransformer.create())
                    .subscribe((HttpResponseResult response) -> {
                        if (response.isSuccess()) {
                            Toast.makeText(activity, "成功取消订单", Toast.LENGTH_SHORT).show();
                            Object parent = orderAdapter.getData().get(position);
                            ((OrderAllBean.FootBean) orderAdapter.getData().get(position)).setStatu(10);
                            orderAdapter.notifyItemChanged(position);
                            // Walks upward from the footer to the first type 1 row, which is this
                            // order's header, since an order's rows are header, goods, footer in
                            // that order.
                            int index = position;
                            while (--index >= 0) {
                                if (((MultiItemEntity) orderAdapter.getData().get(index)).getItemType() == 1) {
                                    ((OrderAllBean) orderAdapter.getData().get(index)).setStatus(10);
                                    orderAdapter.notifyItemChanged(index);
                                    break;
                                }
                            }
                        } else Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }, error -> new ErrorCatch.Builder(activity, error).handle());
        });
    }

    /**
     * Shared by return and exchange cancellation, which differ only in the dialog title and send
     * the same request with 2 as the second argument. On success the footer and its header go to
     * status 3, relabelled "卖家已发货" with the tracking and receipt buttons.
     */
    private void cancelReturnOrExchange(String title, int orderId, int position) {
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(activity, title);
        cancelOrderDialog.setClickConfirmClickListener(cancelOrderDialog1 -> {
            ApiClient.createService(ShopApi.class)
                    .cancelReturn(orderId, 2)
                    .compose(HttpResultTransformer.create())
                    .subscribe((HttpResponseResult response) -> {
                        if (response.isSuccess()) {
                            cancelOrderDialog1.dismiss();
                            Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT).show();
                            Object parent = orderAdapter.getData().get(position);
                            ((OrderAllBean.FootBean) orderAdapter.getData().get(position)).setStatu(3);
                            orderAdapter.notifyItemChanged(position);
                            int index = position;
                            while (--index >= 0) {
                                if (((MultiItemEntity) orderAdapter.getData().get(index)).getItemType() == 1) {
                                    ((OrderAllBean) orderAdapter.getData().get(index)).setStatus(3);
                                    orderAdapter.notifyItemChanged(index);
                                    break;
                                }
                            }
                        } else Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }, error -> new ErrorCatch.Builder(activity, error).handle());
        });


    }

    /**
     * The page is passed in instead of read from the field, so each reply is handled against the
     * page it asked for. Page 1 replaces the data and page 2 and later append to it.
     */
    private void loadOrders(final int page, int state) {
        ApiClient.createService(ShopApi.class)
                .getOrderListByStatus(page, 12, state)
                .compose(ResponseTransformers.unwrapResponse())
                .map(orderList -> buildOrderItems(orderList))
                .subscribe(list -> {
                    // A reply that comes after the view is gone is dropped.
                    if (mSwipeRefreshLayout == null) return;
                    // Page 1 is the refresh path. The spinner stops after a 500 ms delay and
                    // re-checks the view, load-more is re-enabled (onRefresh turns it off), the
                    // data is replaced and the list scrolls back to the top.
                    if (page == 1) {
                        mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                        orderAdapter.setEnableLoadMore(true);
                        orderAdapter.setNewData(list);
                        if (orderAdapter.getItemCount() > 0) mRecyclerView.scrollToPosition(0);
                    } else orderAdapter.addData(list);
                    // list holds only order headers, so its size is the number of orders, which is
                    // comparable to the page size of 12. A short page such as 7 orders ends
                    // load-more, and a full page allows another request.
                    if (list.size() < 12)
                        orderAdapter.loadMoreEnd(true);
                    else
                        orderAdapter.loadMoreComplete();
                    // Called after every successful load so the goods and footer sub-items of
                    // newly added headers become visible rows.
                    orderAdapter.expandAll();
                }, error -> {
                    // page is stepped back on a failed load-more, unless a refresh has reset it
                    // since, so a retry requests the same page.
                    if (page > 1 && MineNormalOrderFragment.this.page == page) MineNormalOrderFragment.this.page = page - 1;
                    // The adapter's load-more state is marked failed and the spinner is stopped
                    // whether the failed request was a refresh or a load-more.
                    orderAdapter.loadMoreFail();
                    if (mSwipeRefreshLayout == null) return;
                    mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                    new ErrorCatch.Builder(activity, error).handle();
                });
    }

    @SuppressWarnings("Java8ListReplaceAll")
    private ArrayList<MultiItemEntity> buildOrderItems(List<OrderAllBean> orderList) {
        ArrayList<MultiItemEntity> orders = new ArrayList<>();
        for (OrderAllBean orderAllBean : orderList) {
            for (OrderAllBean.GoodsBean body : orderAllBean.getGoods()) {
                // Each goods row gets type 2 plus its order's id and status, which the item click
                // handler reads.
                body.setItemBody(2);
                body.orderId = orderAllBean.getOrderId();
                body.orderStatus = orderAllBean.getStatus();
                orderAllBean.addSubItem(body);
                // The footer is added after the goods whose indexOf is the last index, carrying
                // the order's totals, status, push flag and shipping fields for the footer
                // buttons. An order with no goods gets no sub-items, footer included.
                if (orderAllBean.getGoods().indexOf(body) == orderAllBean.getGoods().size() - 1) {
                    orderAllBean.addSubItem(new OrderAllBean.FootBean(3, orderAllBean.getTotalNum(), orderAllBean.getTotalPrice(), orderAllBean.getFreight(), orderAllBean.getStatus(), orderAllBean.getOrderId(), orderAllBean.getIsPush(), orderAllBean.getOrderNo(), orderAllBean.getInvoiceCompany(), orderAllBean.getInvoiceCode(), orderAllBean.getInvoiceNum()));
                }
            }
            // Type 1 marks the order as a header row for the adapter.
            orderAllBean.setItemType(1);
        }
        orders.addAll(orderList);
        return orders;
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off while the first page loads, and loadOrders turns it back on once
        // page 1 arrives.
        orderAdapter.setEnableLoadMore(false);
        page = 1;
        loadOrders(page, orderState);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, and the error path in loadOrders lowers it again
        // if the load fails.
        page++;
        loadOrders(page, orderState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters here because setUserVisibleHint may have left the fragment registered.
        // Unbinding after super nulls the bound views, which later callbacks check.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }
}
