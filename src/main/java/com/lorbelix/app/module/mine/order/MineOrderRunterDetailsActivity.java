/*
 * Shows the details of one return or exchange request. It loads the request by id through ShopApi,
 * then fills in the status headline, reason, shop, order number, apply time and goods list, and
 * sets two bottom buttons whose labels depend on the request status. The loaded bean is kept in
 * returnDetails and read later by the goods adapter, the item and shop-name clicks and the button
 * actions. Bottom-button clicks are dispatched by their current label text, so bindDetails and
 * handleButtonAction must use identical strings. The screen listens on the default EventBus and
 * closes on any String event.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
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
import com.lorbelix.app.bean.OrderReturnDetailsBean;
import com.lorbelix.app.module.shop.ShopCraftsmanActivity;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.view.CallPhoneDialog;
import com.lorbelix.app.view.CancelOrderDialog;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 退货退款详情
 */

public class MineOrderRunterDetailsActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.tv_order_status)
    TextView mTvOrderStatus;
    @BindView(R.id.tv_order_status_en)
    TextView mTvOrderStatusEn;
    @BindView(R.id.tv_order_status_time)
    TextView mTvOrderStatusTime;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.tv_reject_msg)
    TextView mTvRejectMsg;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @BindView(R.id.tv_apply_time)
    TextView mTvApplyTime;
    @BindView(R.id.bt_bottom1)
    TextView mBtBottom1;
    @BindView(R.id.bt_bottom2)
    TextView mBtBottom2;
    @BindView(R.id.view1)
    View mView1;
    @BindView(R.id.view2)
    View mView2;

    /**
     * Holds the goods rows. Its bindItem reads returnDetails, so data is only handed to it after
     * that field is set.
     */
    private OrderDetailsAdapter detailsAdapter;
    /**
     * Request id from the "id" extra, 0 when the extra is absent. It is passed to getReturnDetail.
     */
    int orderId;

    /**
     * Null until getReturnDetail succeeds. Only the shop-name click checks for null; the other
     * readers assume loading has finished.
     */
    private OrderReturnDetailsBean returnDetails;

    /**
     * Puts the request id and the returnList value into the intent. loadDetails forwards
     * returnList to getReturnDetail, using 1 when the extra is missing.
     */
    public static void start(Context mContext, int id, int returnList) {
        mContext.startActivity(new Intent(mContext, MineOrderRunterDetailsActivity.class)
                .putExtra("id", id).putExtra("returnList", returnList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_mine_order_return_details);
        // Views must be bound before mTvTitle or mRecyclerView are touched below.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);

        mTvTitle.setText("订单详情");
        detailsAdapter = new OrderDetailsAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(detailsAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        orderId = getIntent().getIntExtra("id", 0);

        loadDetails();

        // position indexes the bean's goods list directly, which is the same list handed to the
        // adapter by setNewData.
        detailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int goodsId = returnDetails.getGoodsList().get(position).getGoodsId();
                ShopDetailsActivity.start(activity, goodsId);
            }
        });
        // Registered here and unregistered in onDestroy. onclose is the only subscriber method.
        EventBus.getDefault().register(this);
    }

    private void loadDetails() {
        // The response passes through unwrapResponse and a progress transformer before the
        // subscriber sees the bean. Any failure is handed to ErrorCatch.
        ApiClient.createService(ShopApi.class)
                .getReturnDetail(orderId, getIntent().getIntExtra("returnList", 1))
                .compose(ResponseTransformers.<OrderReturnDetailsBean>unwrapResponse())
                .compose(new ProgressTransformer(activity).<OrderReturnDetailsBean>withProgress())
                .subscribe(details -> {
                    // Stored first because the adapter's bindItem, the item click and the button
                    // actions all read returnDetails.
                    returnDetails = details;
                    bindDetails(details);
                    detailsAdapter.setNewData(details.getGoodsList());
                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());

    }

    /**
     * Fills everything except the goods list. Statuses 0, 1, 3, 4 and 5 get a cancel button plus
     * contact; 2 and 7 get contact plus reapply and show the auditor reason; 6 shows only bottom2
     * as contact; any other status leaves the buttons as the layout defines them. For example,
     * type 2 with status 7 sets bottom1 to "联系客服", bottom2 to "重新申请", and mTvRejectMsg to "关闭理由："
     * followed by the reason.
     */
    private void bindDetails(OrderReturnDetailsBean bean) {

        bindStatus(bean);
        // Any type other than 1 gets the exchange-reason label.
        if (bean.getType() == 1) {
            mTvMsg.setText("退货理由：" + bean.getReason());

        } else {
            mTvMsg.setText("换货理由：" + bean.getReason());

        }
        mTvShopName.setText(bean.getShopName());
        // An empty or null order number or create time leaves the line blank rather than showing a
        // bare label.
        mTvOrderNumber.setText(TextUtils.isEmpty(bean.getOrderNo()) ? "" : "订单编号：" + bean.getOrderNo());
        mTvApplyTime.setText(TextUtils.isEmpty(bean.getCreated_at()) ? "" : "申请时间：" + bean.getCreated_at());

        if (bean.getStatus() == 0 || bean.getStatus() == 1 || bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {
            mBtBottom1.setVisibility(View.VISIBLE);
            mBtBottom2.setVisibility(View.VISIBLE);
            mBtBottom2.setText("联系客服");
            if (bean.getType() == 1) {
                mBtBottom1.setText("取消退货");
            } else {
                mBtBottom1.setText("取消换货");
            }
        }

        if (bean.getStatus() == 2 || bean.getStatus() == 7) {
            mBtBottom1.setVisibility(View.VISIBLE);
            mBtBottom2.setVisibility(View.VISIBLE);
            mBtBottom1.setText("联系客服");
            mBtBottom2.setText("重新申请");
            mTvRejectMsg.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.VISIBLE);
            if (bean.getStatus() == 2) {
                mTvRejectMsg.setText("拒绝理由：" + bean.getAuditorReason());
            } else {
                mTvRejectMsg.setText("关闭理由：" + bean.getAuditorReason());
            }
        }
        if (bean.getStatus() == 6) {
            mBtBottom2.setVisibility(View.VISIBLE);
            mBtBottom2.setText("联系客服");
        }
    }

    /**
     * Sets the Chinese and English status headline. Type 1 is treated as a return and type 2 as an
     * exchange; any other type, or a status outside 0 to 7, leaves the headline untouched. Only
     * the waiting statuses set the time line to "等待审核", and only status 6 shows updated_at there.
     */
    private void bindStatus(OrderReturnDetailsBean bean) {
        if (bean.getType() == 1) {
            if (bean.getStatus() == 0 || bean.getStatus() == 1 || bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {
                mTvOrderStatus.setText("退货中");
                mTvOrderStatusEn.setText("The return of");
                mTvOrderStatusTime.setText("等待审核");
            } else if (bean.getStatus() == 2) {
                mTvOrderStatus.setText("退货失败");
                mTvOrderStatusEn.setText("Return of the failure");
            } else if (bean.getStatus() == 6) {
                mTvOrderStatus.setText("退货成功");
                mTvOrderStatusEn.setText("Return of the successful");
                mTvOrderStatusTime.setText(bean.getUpdated_at());
                // The refund total and its divider appear only for a completed return, not for an
                // exchange.
                mTvTotalMoney.setVisibility(View.VISIBLE);
                mView1.setVisibility(View.VISIBLE);
                // With a fee of 25.5 the text is "退款总额：¥ 25.5". indexOf finds "¥" at 5, so the
                // accent colour covers 5 to 11, which is "¥ 25.5".
                String money = "退款总额：¥ " + bean.getFee();
                SpannableString moneyTxt = new SpannableString(money);
                moneyTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), moneyTxt.toString().indexOf("¥"), moneyTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvTotalMoney.setText(moneyTxt);
            } else if (bean.getStatus() == 7) {
                mTvOrderStatus.setText("退货关闭");
                mTvOrderStatusEn.setText("Return of the closed");
            }
        } else if (bean.getType() == 2) {
            if (bean.getStatus() == 0 || bean.getStatus() == 1 || bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {
                mTvOrderStatus.setText("换货中");
                mTvOrderStatusEn.setText("In the exchange");
                mTvOrderStatusTime.setText("等待审核");
            } else if (bean.getStatus() == 2) {
                mTvOrderStatus.setText("换货失败");
                mTvOrderStatusEn.setText("A replacement failure");
            } else if (bean.getStatus() == 6) {
                mTvOrderStatus.setText("换货成功");
                mTvOrderStatusEn.setText("Exchange success");
                mTvOrderStatusTime.setText(bean.getUpdated_at());
            } else if (bean.getStatus() == 7) {
                mTvOrderStatus.setText("换货关闭");
                mTvOrderStatusEn.setText("Exchange closed");
            }
        }
    }

    /**
     * 点击按钮事件
     */
    private void handleButtonAction(String text) {
        // Matches the trimmed label set in bindDetails. Renaming a label there without changing
        // the case here leaves the button doing nothing.
        switch (text) {
            case "联系客服":
                new CallPhoneDialog(activity);
                break;

            case "取消退货":
            case "取消换货":
                // Both cancel labels cancel by the request's own id, not by the order id.
                showCancelDialog(returnDetails.getId(), "您确定要取消退货吗？");
                break;
            // More than one goods entry sends the user to pick items from the order again. Exactly
            // one entry rebuilds a one-element BatchReturnBean list from it, with the request's
            // status and freight, and opens the return form directly. An empty list does nothing.
            case "重新申请":
                // 判断是单个退货还是多个退货
                if (returnDetails.getGoodsList().size() > 1) {
                    MineOrderSalesReturnSelectBabyActivity.start(activity, returnDetails.getOrderId());
                } else if (returnDetails.getGoodsList().size() == 1) {
                    OrderReturnDetailsBean.GoodsListBean goodlist = returnDetails.getGoodsList().get(0);
                    ArrayList<BatchReturnBean> batchReturnList = new ArrayList<>();
                    // Apart from the values taken from the goods entry and the request, the
                    // constructor arguments are fixed at 0, empty strings and true.
                    batchReturnList.add(new BatchReturnBean(goodlist.getOrderGoodsId(), returnDetails.getOrderId(), goodlist.getGoodsId(),
                            goodlist.getSpecId(), goodlist.getNum(), goodlist.getFee(), goodlist.getTotalPrice(), 0, 0, "", "", "",
                            goodlist.getPic(), goodlist.getGoodsName(), goodlist.getSpecName(), returnDetails.getStatus(),
                            returnDetails.getFreight(), true));
                    MineOrderReturnSaleActicity.launch(activity, batchReturnList);
                }

                break;
        }
    }

    /**
     * One handler serves four views. The two bottom buttons share behaviour and differ only in the
     * label text they pass on.
     */
    @OnClick({R.id.btn_back, R.id.tv_shop_name, R.id.bt_bottom1, R.id.bt_bottom2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_shop_name:
                // Ignored until the details have loaded, since the craftsman id comes from the
                // bean.
                if (returnDetails == null) {
                    break;
                }
                ShopCraftsmanActivity.start(activity, returnDetails.getCraftsmanId());
                break;
            case R.id.bt_bottom1:
                handleButtonAction(mBtBottom1.getText().toString().trim());
                break;
            case R.id.bt_bottom2:
                handleButtonAction(mBtBottom2.getText().toString().trim());
                break;
        }
    }

    /**
     * 取消退货
     */
    private void showCancelDialog(int returnId, String tex) {
        // cancelReturn is sent with the request id and 1. On success the dialog closes, a toast
        // shows, "售后" is posted on the default bus and the screen finishes. On a failed result the
        // server message is shown as a toast and the dialog stays open.
        new CancelOrderDialog(activity, tex)
                .setClickConfirmClickListener(dialog -> {
                    ApiClient.createService(ShopApi.class)
                            .cancelReturn(returnId, 1)
                            .compose(HttpResultTransformer.create())
                            .subscribe(result -> {
                                if (result.isSuccess()) {
                                    dialog.dismiss();
                                    Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post("售后");
                                    finish();
                                } else {
                                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
                });
    }

    /**
     * Finishes on any String posted to the default bus, including the one this screen posts after
     * a successful cancel.
     */
    @Subscribe
    public void onclose(String s) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping a reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An inner, non-static class, so bindItem can read the activity's returnDetails and getString.
     */
    public class OrderDetailsAdapter extends BaseQuickAdapter<OrderReturnDetailsBean.GoodsListBean, BaseViewHolder> {

        public OrderDetailsAdapter() {
            super(R.layout.item_mine_order_body, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderReturnDetailsBean.GoodsListBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, OrderReturnDetailsBean.GoodsListBean item) {

            GlideWith.with(helper.itemView)
                    .load(item.getPic())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                    .into((ImageView) helper.getView(R.id.iv_bady_ic));
            helper.setText(R.id.tv_bday_title, item.getGoodsName());
            // For a completed return, each item shows its total price as the refund amount, with
            // the money part set to 18dp. Every other case shows the item's fee.
            if (returnDetails.getType() == 1 && returnDetails.getStatus() == 6) {
                String money = "退款金额 " + getString(R.string.rmb) + " " + item.getTotalPrice();
                SpannableString moneyTxt = new SpannableString(money);
                // indexOf relies on R.string.rmb containing "¥". Without it the start would be -1
                // and setSpan would throw.
                moneyTxt.setSpan(new AbsoluteSizeSpan(18, true), moneyTxt.toString().indexOf("¥"), moneyTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_money, moneyTxt);
            } else {
                helper.setText(R.id.tv_money, getString(R.string.rmb) + " " + item.getFee());
            }
            helper.setText(R.id.tv_num, "x" + item.getNum());
            helper.setText(R.id.tv_spec, "规格：" + item.getSpecName());
        }
    }

}
