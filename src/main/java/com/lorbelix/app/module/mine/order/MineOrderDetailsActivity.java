/*
 * Shows one shop order, fetched by the id passed to start, and offers the actions its status
 * allows. onCreate binds the views, sets up the goods list and requests the order. The success
 * callback stores the order in orderDetails, fills the header, recipient, price and time fields,
 * and relabels the four bottom buttons according to the status. A bottom-button click is routed by
 * that button's current label, so the text set in showOrderInfo decides which action runs.
 * Confirming, deleting, cancelling and paying post String events on EventBus and close the screen.
 * Between onCreate and onDestroy this activity also receives PayResult events and every String
 * event on the bus.
 */
package com.lorbelix.app.module.mine.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BatchReturnBean;
import com.lorbelix.app.bean.ExpressBean;
import com.lorbelix.app.bean.OrderCommentBean;
import com.lorbelix.app.bean.OrderDetailsBean;
import com.lorbelix.app.bean.PayResult;
import com.lorbelix.app.module.shop.ShopCraftsmanActivity;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.module.shop.ShopPaySuccess;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.utils.PriceFormatter;
import com.lorbelix.app.view.CallPhoneDialog;
import com.lorbelix.app.view.CancelOrderDialog;
import com.lorbelix.app.view.LinearItemDecoration;
import com.lorbelix.app.view.PasswordDialog;
import com.lorbelix.app.view.PayPopWindow;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineOrderDetailsActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_order_status)
    TextView mTvOrderStatus;
    @BindView(R.id.tv_order_status_en)
    TextView mTvOrderStatusEn;
    @BindView(R.id.tv_order_status_time)
    TextView mTvOrderStatusTime;
    @BindView(R.id.tv_express_status)
    TextView mTvExpressStatus;
    @BindView(R.id.tv_express_time)
    TextView mTvExpressTime;
    @BindView(R.id.imageView19)
    ImageView mImageView19;
    /**
     * Row showing the latest tracking line. showOrderInfo hides it for statuses with no shipment,
     * and tapping it opens the full tracking screen when an invoice exists.
     */
    @BindView(R.id.rl_express_detail)
    RelativeLayout mRlExpressDetail;
    @BindView(R.id.tv_recipients_name)
    TextView mTvRecipientsName;
    @BindView(R.id.tv_recipients_phone)
    TextView mTvRecipientsPhone;
    @BindView(R.id.tv_recipients_address)
    TextView mTvRecipientsAddress;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_bady_status)
    TextView mTvBadyStatus;
    @BindView(R.id.tv_order_bady_money)
    TextView mTvOrderBadyMoney;
    @BindView(R.id.tv_order_freight)
    TextView mTvOrderFreight;
    @BindView(R.id.tv_actual_payment)
    TextView mTvActualPayment;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @BindView(R.id.tv_set_up_time)
    TextView mTvSetUpTime;
    @BindView(R.id.tv_payment_time)
    TextView mTvPaymentTime;
    @BindView(R.id.tv_shipments_time)
    TextView mTvShipmentsTime;
    /**
     * The four bottom buttons have no fixed meaning: showOrderInfo sets their labels and
     * visibility, and handleBottomAction dispatches on the label text.
     */
    @BindView(R.id.bt_bottom1)
    TextView mBtBottom1;
    @BindView(R.id.bt_bottom2)
    TextView mBtBottom2;
    @BindView(R.id.bt_bottom3)
    TextView mBtBottom3;
    @BindView(R.id.bt_bottom4)
    TextView mBtBottom4;
    @BindView(R.id.tv_order_total_money)
    TextView mTvOrderTotalMoney;

    private OrderDetailsAdapter orderAdapter;
    /**
     * Set when the pay button opens the payment popup and cleared after a PayResult arrives;
     * payResult ignores results while it is null.
     */
    private PayPopWindow payPopWindow;
    /**
     * Read from the "id" extra in onCreate; it becomes 0 when the extra is absent.
     */
    int orderId;

    /**
     * The id travels as the int extra "id", which onCreate reads back with a default of 0.
     */
    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, MineOrderDetailsActivity.class);
        intent.putExtra("id", orderId);
        context.startActivity(intent);
    }

    /**
     * Declared as an inner, non-static class so it can call the activity's getString for the
     * currency prefix; each row binds one GoodsBean into item_mine_order_body.
     */
    public class OrderDetailsAdapter extends BaseQuickAdapter<OrderDetailsBean.GoodsBean, BaseViewHolder> {

        public OrderDetailsAdapter() {
            // Passing null data starts the list empty; rows appear once loadOrderDetails hands the
            // fetched goods to setNewData.
            super(R.layout.item_mine_order_body, null);
        }


        @Override
        protected void convert(BaseViewHolder helper, OrderDetailsBean.GoodsBean item) {
            bindGoodsItem(helper, item);
        }


        /**
         * Fills the image, name, price, quantity and spec for one goods row. It then replaces the
         * status label when the item's returnType is 1 or 2 and its goods status is between 1 and
         * 8.
         */
        protected void bindGoodsItem(BaseViewHolder helper, OrderDetailsBean.GoodsBean item) {
            GlideWith.with(helper.itemView).load(item.getPic()).centerCrop()
                    .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                    .into((ImageView) helper.getView(R.id.iv_bady_ic));
            helper.setText(R.id.tv_bday_title, item.getGoodsName());
            helper.setText(R.id.tv_money, getString(R.string.rmb) + item.getPrice());
            helper.setText(R.id.tv_num, "x" + item.getNum());
            helper.setText(R.id.tv_spec, "规格：" + item.getSpecName());
            // The spec name is the default status text. It stays when returnType is neither 1 nor
            // 2, or when the goods status is outside 1–8 (for example returnType 1 with status 0).
            helper.setText(R.id.tv_status, item.getSpecName());
            // The labels treat returnType 1 as a return and 2 as an exchange: statuses 1 to 5 read
            // as in progress (退货中/换货中), 6 as failed, 7 as done and 8 as closed.
            if (item.getReturnType() == 1) {
                if (item.getOrderGoodsStatus() == 1 || item.getOrderGoodsStatus() == 2 || item.getOrderGoodsStatus() == 3 || item.getOrderGoodsStatus() == 4 || item.getOrderGoodsStatus() == 5) {
                    helper.setText(R.id.tv_status, "退货中");
                } else if (item.getOrderGoodsStatus() == 6) {
                    helper.setText(R.id.tv_status, "退货失败");
                } else if (item.getOrderGoodsStatus() == 7) {
                    helper.setText(R.id.tv_status, "已退货");
                } else if (item.getOrderGoodsStatus() == 8) {
                    helper.setText(R.id.tv_status, "退货关闭");
                }
            } else if (item.getReturnType() == 2) {
                if (item.getOrderGoodsStatus() == 1 || item.getOrderGoodsStatus() == 2 || item.getOrderGoodsStatus() == 3 || item.getOrderGoodsStatus() == 4 || item.getOrderGoodsStatus() == 5) {
                    helper.setText(R.id.tv_status, "换货中");
                } else if (item.getOrderGoodsStatus() == 6) {
                    helper.setText(R.id.tv_status, "换货失败");
                } else if (item.getOrderGoodsStatus() == 7) {
                    helper.setText(R.id.tv_status, "已换货");
                } else if (item.getOrderGoodsStatus() == 8) {
                    helper.setText(R.id.tv_status, "换货关闭");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.acticity_mine_order_details);
        // ButterKnife must bind before any m* view field is used below; the next line tints the
        // status bar with alpha 0.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("订单详情");
        orderAdapter = new OrderDetailsAdapter();
        LinearItemDecoration decoration = new LinearItemDecoration(this.activity, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(orderAdapter);
        // A missing extra gives 0, and that value is still sent to the server as the order id.
        orderId = getIntent().getIntExtra("id", 0);
        // The request is asynchronous, so orderDetails stays null until the success callback runs;
        // clicks that arrive before then reach handlers that read it.
        loadOrderDetails();
        // Registers for PayResult and String events; onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
        // Positions index directly into orderDetails.getGoods(), because the adapter's data is set
        // from that same list in loadOrderDetails.
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 查看宝贝详情
                ShopDetailsActivity.start(activity, orderDetails.getGoods().get(position).getGoodsId());
            }
        });
        // Turns off nested-scroll dispatch for the goods list.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Holds the last fetched order. loadExpressInfo, onViewClicked and every bottom-button action
     * read it, not the adapter's data or the method arguments.
     */
    private OrderDetailsBean orderDetails;

    /**
     * Fetches the order by orderId. unwrapResponse extracts the payload and ProgressTransformer
     * shows progress for the call; failures go to ErrorCatch.
     */
    private void loadOrderDetails() {
        ApiClient.createService(ShopApi.class).getOrderDetail(orderId)
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(new Consumer<OrderDetailsBean>() {
                    @Override
                    public void accept(OrderDetailsBean orderDetailsBean) {
                        // Must be assigned before showOrderInfo, because that may call
                        // loadExpressInfo, which reads the invoice from this field rather than
                        // from its argument.
                        orderDetails = orderDetailsBean;
                        showOrderInfo(orderDetailsBean);
                        orderAdapter.setNewData(orderDetailsBean.getGoods());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        new ErrorCatch.Builder(activity, throwable).handle();
                    }
                });
    }

    /**
     * Fills every section from the order and picks the bottom buttons. The status blocks below
     * only set buttons visible and set their text; none hides a button. When more than one block
     * matches, the later block's labels win. For example, status 5 matches both the 4-or-5 block
     * and the status-5 block, so bt_bottom4 ends up reading 联系客服 (contact service) rather than 评价
     * (review).
     */
    private void showOrderInfo(OrderDetailsBean order) {
        showOrderStatus(order);
        // 1 等待买家付款 2 等待卖家发货 10 交易关闭：不查询物流
        if (order.getStatus() == 1 || order.getStatus() == 2 || order.getStatus() == 10) {
            mRlExpressDetail.setVisibility(View.GONE);
        } else {
            loadExpressInfo();
        }
        showRecipientInfo(order);
        mTvShopName.setText(order.getShopName());
        mTvBadyStatus.setText("");
        // Goods total and freight are shown as the raw strings from the server; only the two
        // totals below are parsed and reformatted.
        mTvOrderBadyMoney.setText(order.getTotalPrice());
        mTvOrderFreight.setText(order.getFreight());
        // The total is goods price plus freight, both parsed from strings. For example, "99.00"
        // and "10.00" give 109.0, which is passed to PriceFormatter.format and prefixed with the
        // rmb string.
        mTvOrderTotalMoney.setText(getString(R.string.rmb) + PriceFormatter.format(PriceFormatter.toDouble(order.getTotalPrice()) + PriceFormatter.toDouble(order.getFreight())));
        // Actual payment shows the same sum as the total, with nothing subtracted.
        mTvActualPayment.setText(getString(R.string.rmb) + PriceFormatter.format(PriceFormatter.toDouble(order.getTotalPrice()) + PriceFormatter.toDouble(order.getFreight())));
        // Each of these labels gets its prefix only when the value is non-empty; otherwise the
        // view is cleared to "".
        mTvOrderNumber.setText(TextUtils.isEmpty(order.getOrderNo()) ? "" : "订单编号：" + order.getOrderNo());
        mTvSetUpTime.setText(TextUtils.isEmpty(order.getCreated_at()) ? "" : "创建时间：" + order.getCreated_at());
        mTvPaymentTime.setText(TextUtils.isEmpty(order.getPayTime()) ? "" : "付款时间：" + order.getPayTime());
        // Ship time is written only when an invoice exists; without one the view keeps the text it
        // already had.
        if (order.getInvoice()!=null){
            mTvShipmentsTime.setText(TextUtils.isEmpty(order.getInvoice().getCreated_at()) ? "" : "发货时间：" + order.getInvoice().getCreated_at());
        }
        // Unpaid: buttons 3 and 4 become cancel order (取消订单) and pay (付款).
        if (order.getStatus() == 1) {
            mBtBottom3.setVisibility(View.VISIBLE);
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom3.setText("取消订单");
            mBtBottom4.setText("付款");
        }

        // Statuses 2 and 3 show all four buttons: tracking, contact service, after-sales (售后) and
        // confirm receipt (确认收货).
        if (order.getStatus() == 2 || order.getStatus() == 3) {
            mBtBottom1.setVisibility(View.VISIBLE);
            mBtBottom2.setVisibility(View.VISIBLE);
            mBtBottom3.setVisibility(View.VISIBLE);
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom1.setText("查看物流");
            mBtBottom2.setText("联系客服");
            mBtBottom3.setText("售后");
            mBtBottom4.setText("确认收货");
        }

        // Statuses 4 and 5 get delete, tracking and review; for 5 the next block then relabels
        // bt_bottom4.
        if (order.getStatus() == 4 || order.getStatus() == 5) {
            mBtBottom2.setVisibility(View.VISIBLE);
            mBtBottom3.setVisibility(View.VISIBLE);
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom2.setText("删除订单");
            mBtBottom3.setText("查看物流");
            mBtBottom4.setText("评价");
        }

        if (order.getStatus() == 5) {
            mBtBottom2.setVisibility(View.VISIBLE);
            mBtBottom3.setVisibility(View.VISIBLE);
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom2.setText("删除订单");
            mBtBottom3.setText("查看物流");
            mBtBottom4.setText("联系客服");
        }

        // Statuses 6 and 8 offer cancel return (取消退货) or cancel exchange (取消换货) plus contact
        // service; handleBottomAction runs nothing for either cancel label.
        if (order.getStatus() == 6) {
            mBtBottom3.setVisibility(View.VISIBLE);
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom3.setText("取消退货");
            mBtBottom4.setText("联系客服");
        }

        // Closed orders get delete and contact service.
        if (order.getStatus() == 10) {
            mBtBottom3.setVisibility(View.VISIBLE);
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom3.setText("删除订单");
            mBtBottom4.setText("联系客服");
        }

        if (order.getStatus() == 7) {
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom4.setText("联系客服");
        }

        if (order.getStatus() == 8) {
            mBtBottom3.setVisibility(View.VISIBLE);
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom3.setText("取消换货");
            mBtBottom4.setText("联系客服");
        }

        if (order.getStatus() == 9) {
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom4.setText("联系客服");
        }
        // Statuses 11 and 12 (return or exchange failed, per showOrderStatus) get contact service
        // and re-apply (重新申请); handleBottomAction runs nothing for re-apply.
        if (order.getStatus() == 11 || order.getStatus() == 12) {
            mBtBottom3.setVisibility(View.VISIBLE);
            mBtBottom4.setVisibility(View.VISIBLE);
            mBtBottom3.setText("联系客服");
            mBtBottom4.setText("重新申请");
        }
    }

    private void showRecipientInfo(OrderDetailsBean order) {
        mTvRecipientsName.setText("收货人：" + order.getConsignee());
        mTvRecipientsPhone.setText(order.getTel());
        mTvRecipientsAddress.setText(order.getAddress());
    }

    /**
     * Queries tracking by the invoice's code and number and shows the text and time of the first
     * entry returned. With no invoice it only shows a 无物流信息 (no logistics info) toast and leaves
     * the row's visibility unchanged.
     */
    private void loadExpressInfo() {
        if (orderDetails.getInvoice() != null) {
            ApiClient.createService(ShopApi.class).getLogistics(orderDetails.getInvoice().getCode(), orderDetails.getInvoice().getInvoiceNo())
                    .compose(ResponseTransformers.unwrapResponse())
                    .subscribe(new Consumer<ExpressBean>() {
                        @Override
                        public void accept(ExpressBean expressBean) {
                            // Only element 0 of the returned data list is used for both the status
                            // text and the time.
                            mTvExpressStatus.setText(expressBean.getData().get(0).getContext());
                            mTvExpressTime.setText(expressBean.getData().get(0).getFtime());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            new ErrorCatch.Builder(activity, throwable).handle();
                        }
                    });
        } else {
            Toast.makeText(activity, "无物流信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the status code to its Chinese title and, for some codes, an English subtitle and a
     * time line. Codes outside 1–12 leave the title empty.
     */
    private void showOrderStatus(OrderDetailsBean order) {
        String statusStr = "";
        switch (order.getStatus()) {
            case 1:
                statusStr = "等待买家付款";
                try {
                    // 剩余关闭时间换算为天、小时、分钟
                    long creatTime = order.getCloseTime() * 1000L;
                    // Worked example: 90061 s becomes 90,061,000 ms, which gives day 1, hour
                    // 25−24=1 and min 1501−1440−60=1, so the text reads 剩余1天  1小时1分钟自动关闭. Leftover
                    // seconds are dropped.
                    long day = creatTime / (60 * 60 * 1000 * 24);
                    long hour = creatTime / (60 * 60 * 1000) - day * 24;
                    long min = creatTime / (60 * 1000) - day * 24 * 60 - hour * 60;
                    // Days and hours are left out when zero, but minutes always appear; for
                    // example, 300 s gives 剩余5分钟自动关闭.
                    String text = "剩余" + (day > 0 ? day + "天" + "  " : "") + (hour > 0 ? hour + "小时" : "") + min + "分钟自动关闭";
                    mTvOrderStatusTime.setText(text);
                } catch (Exception ignored) {
                }
                mTvOrderStatusEn.setText("Waiting for payment");
                break;
            case 2:
                statusStr = "等待卖家发货";
                mTvOrderStatusEn.setText("Wait for seller to deliver");
                break;
            case 3:
                statusStr = "卖家已发货";
                mTvOrderStatusEn.setText("The seller has shipped the");
                break;
            case 4:
                statusStr = "交易成功";
                mTvOrderStatusEn.setText("Successful trade");
                break;
            case 5:
                statusStr = "已评价";
                mTvOrderStatusEn.setText("A successful deal");
                break;
            case 6:
                statusStr = "退货中";
                break;
            case 7:
                statusStr = "已退货";
                break;
            case 8:
                statusStr = "换货中";
                break;
            case 9:
                statusStr = "已换货";
                break;
            case 10:
                statusStr = "交易关闭";
                mTvOrderStatusEn.setText("Trading closed");
                // A closed order always shows 买家取消订单 (buyer cancelled) as its time line, whatever
                // the cause.
                mTvOrderStatusTime.setText("买家取消订单");
                break;
            case 11:
                statusStr = "退货失败";
                break;
            case 12:
                statusStr = "换货失败";
                break;
        }
        mTvOrderStatus.setText(statusStr);
    }

    /**
     * ButterKnife routes clicks on these seven views here. The four bottom buttons share one
     * branch and are told apart only by their current label.
     */
    @OnClick({R.id.btn_back, R.id.rl_express_detail, R.id.bt_bottom1, R.id.bt_bottom2, R.id.bt_bottom3, R.id.bt_bottom4,
            R.id.tv_shop_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_shop_name:
                // Uses the loaded order's shop id, so this depends on orderDetails having been
                // fetched.
                ShopCraftsmanActivity.start(activity, orderDetails.getShopId());
                break;
            case R.id.rl_express_detail:
                if (orderDetails.getInvoice() == null) {
                    Toast.makeText(activity, "无物流信息", Toast.LENGTH_SHORT).show();
                } else {
                    ShowExpressActivity.start(activity, orderDetails.getInvoice().getCompany(),
                            orderDetails.getInvoice().getCode(), orderDetails.getInvoice().getInvoiceNo());
                }

                break;
            case R.id.bt_bottom1:
            case R.id.bt_bottom2:
            case R.id.bt_bottom3:
            case R.id.bt_bottom4:
                // The label is trimmed before matching; the view is passed on because the pay
                // action hands it to PayPopWindow.
                handleBottomAction(((TextView) view).getText().toString().trim(), view);
                break;
        }
    }

    /**
     * The label strings set in showOrderInfo must match these cases exactly; any label with no
     * matching case does nothing.
     */
    private void handleBottomAction(String txt, View view) {
        switch (txt) {
            case "查看物流":
                if (orderDetails.getInvoice() == null) {
                    Toast.makeText(activity, "无物流信息", Toast.LENGTH_SHORT).show();
                } else {
                    ShowExpressActivity.start(activity, orderDetails.getInvoice().getCompany(),
                            orderDetails.getInvoice().getCode(), orderDetails.getInvoice().getInvoiceNo());
                }
                break;
            case "联系客服":
                // Only constructs the dialog; no reference to it is kept.
                new CallPhoneDialog(activity);
                break;
            case "售后":
                // With more than one goods item, after-sales opens the selection screen; with
                // exactly one it goes straight to the return/exchange form; with none, nothing
                // happens.
                if (orderDetails.getGoods().size() > 1) {
                    // 跳转到选择宝贝界面
                    MineOrderSalesReturnSelectBabyActivity.start(activity, orderDetails.getId());
                } else if (orderDetails.getGoods().size() == 1) {
                    // 直接跳转到 退货/换货界面
                    OrderDetailsBean.GoodsBean goodsBean = orderDetails.getGoods().get(0);
                    int returnStatus = goodsBean.getOrderGoodsStatus();
                    // Any returnType other than 1 is labelled as an exchange (换货) in the toast.
                    String applyType = goodsBean.getReturnType() == 1 ? "退货" : "换货";
                    // Goods statuses 1, 3, 4 and 5 only show a toast saying the request is in
                    // progress. Statuses 6, 0, 8 and 2 open the form. Any other status, such as 7,
                    // does nothing.
                    if (returnStatus == 1 || returnStatus == 3 || returnStatus == 4 || returnStatus == 5) {
                        Toast.makeText(activity, String.format("正在%s中", applyType), Toast.LENGTH_SHORT).show();
                    } else if (returnStatus == 6 || returnStatus == 0 || returnStatus == 8 || returnStatus == 2) {
                        ArrayList<BatchReturnBean> list = new ArrayList<>();
                        // Builds a one-item batch from the single goods item, with three blank
                        // strings and a final true flag, and adds the order's status and freight.
                        list.add(new BatchReturnBean(goodsBean.getOrderGoodsId(), orderDetails.getId(), goodsBean.getGoodsId(),
                                goodsBean.getSpecId(), goodsBean.getNum(), goodsBean.getPrice(), goodsBean.getTotalPrice(),
                                goodsBean.getOrderGoodsStatus(), goodsBean.getReturnType(), "", "", "",
                                goodsBean.getPic(), goodsBean.getGoodsName(), goodsBean.getSpecName(), orderDetails.getStatus(), orderDetails.getFreight(), true));
                        MineOrderReturnSaleActicity.launch(activity, list);
                    }
                }
                break;
            case "确认收货":
                confirmReceipt(orderDetails.getId());
                break;
            case "评价":
                ArrayList<OrderCommentBean> list = new ArrayList<>();
                // One comment entry per goods row in the adapter, carrying its order-goods id and
                // picture.
                for (OrderDetailsBean.GoodsBean bean : orderAdapter.getData()) {
                    list.add(new OrderCommentBean(bean.getOrderGoodsId(), bean.getPic()));
                }
                OrderCommentActivity.start(activity, orderDetails.getId(), list);
                break;
            case "删除订单":
                deleteOrder(orderDetails.getId());
                break;
            case "取消订单":
                cancelOrder(orderDetails.getId());
                break;
            case "付款":
                // The amount is total price plus freight, the same sum shown on screen. The popup
                // is kept in payPopWindow so payResult can read totalMoney and can tell that this
                // screen started a payment.
                payPopWindow = new PayPopWindow(this, view, String.valueOf(orderDetails.getOrderNo()), PriceFormatter.format(PriceFormatter.toDouble(orderDetails.getTotalPrice()) + PriceFormatter.toDouble(orderDetails.getFreight())));
                break;
            // These three labels are matched but run nothing.
            case "取消退货":
            case "重新申请":
            case "取消换货":
                break;
        }
    }

    // 确认收货
    private void confirmReceipt(final int orderId) {
        // Confirming receipt first asks for the payment password; the entered text is sent
        // together with the order id.
        new PasswordDialog(this.activity, "请输入支付密码", "", new PasswordDialog.OnClickInputDialogEditListener() {
            @Override
            public void onClick(String txt, Dialog dialog) {
                ApiClient.createService(ShopApi.class).confirmReceipt(orderId, txt)
                        .compose(HttpResultTransformer.transformResult())
                        .subscribe(new Consumer<HttpResponseResult>() {
                            @Override
                            public void accept(HttpResponseResult result) {
                                // On success it posts "待评价" (awaiting review) and closes the
                                // screen; otherwise it shows the server's message in a toast.
                                if (result.isSuccess()) {
                                    Toast.makeText(activity, "收货成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post("待评价");
                                    finish();
                                } else {
                                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                new ErrorCatch.Builder(activity, throwable).handle();
                            }
                        });
            }
        });
    }

    // 删除订单
    private void deleteOrder(final int orderId) {
        // The delete request is sent only after the user confirms. On success the dialog is
        // dismissed, "全部" (all) is posted and the screen closes. If isSuccess is false, nothing
        // further happens.
        new CancelOrderDialog(activity, "您确定要删除订单吗？")
                .setClickConfirmClickListener(new CancelOrderDialog.ClickConfirmClickListener() {
                    @Override
                    public void getConfirmClick(final Dialog dialog) {
                        ApiClient.createService(ShopApi.class).deleteOrder(orderId)
                                .compose(HttpResultTransformer.transformResult())
                                .compose(new ProgressTransformer(activity).withProgress())
                                .subscribe(new Consumer<HttpResponseResult>() {
                                    @Override
                                    public void accept(HttpResponseResult result) {
                                        if (result.isSuccess()) {
                                            ToastUtils.showToast(activity, "成功删除订单");
                                            dialog.dismiss();
                                            EventBus.getDefault().post("全部");
                                            finish();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        new ErrorCatch.Builder(activity, throwable).handle();
                                    }
                                });
                    }
                });
    }

    // 取消订单
    private void cancelOrder(final int orderId) {
        new CancelOrderDialog(activity, "您确定要取消订单吗？")
                .setClickConfirmClickListener(new CancelOrderDialog.ClickConfirmClickListener() {
                    @Override
                    public void getConfirmClick(final Dialog dialog) {

                        // Works like deleteOrder, but without a progress indicator around the
                        // request.
                        ApiClient.createService(ShopApi.class).cancelOrder(orderId)
                                .compose(HttpResultTransformer.transformResult())
                                .subscribe(new Consumer<HttpResponseResult>() {
                                    @Override
                                    public void accept(HttpResponseResult result) {
                                        if (result.isSuccess()) {
                                            dialog.dismiss();
                                            ToastUtils.showToast(activity, "成功取消订单");
                                            EventBus.getDefault().post("全部");
                                            finish();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        new ErrorCatch.Builder(activity, throwable).handle();
                                    }
                                });
                    }
                });
    }

    // 支付结果
    @Subscribe
    public void payResult(PayResult result) {
        // Returns early when no payment popup was opened from this screen.
        if (payPopWindow == null)
            return;

        if (result.isSuccess()) {
            // Passes the amount stored in the popup to the success page, posts "待收货" (awaiting
            // receipt) and closes the screen.
            ShopPaySuccess.start(activity, payPopWindow.totalMoney);
            EventBus.getDefault().post("待收货");
            finish();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
        }
        // Cleared so that any later result is ignored.
        payPopWindow = null;
    }

    /**
     * Any String posted on the default bus closes this screen, including the "全部", "待评价" and "待收货"
     * events this activity posts itself while still registered.
     */
    @Subscribe
    public void onclose(String str) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so the bus stops delivering events to this activity.
        EventBus.getDefault().unregister(this);
    }
}
