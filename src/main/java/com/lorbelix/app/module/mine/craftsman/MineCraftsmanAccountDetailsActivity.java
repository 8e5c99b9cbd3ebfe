/*
 * Fetches one payment record by the id given to start and shows its totals, payer, payment date,
 * account tail and the goods list it covers. onCreate binds the views with ButterKnife, sets up
 * the RecyclerView with CraftsmanCollectionDetailsAdapter, then calls loadDetails. loadDetails
 * calls getAccountDetail, unwraps the response and shows a progress indicator while the request
 * runs. On success it passes the goods list to the adapter and the remaining fields to
 * showDetails; on failure it hands the error to ErrorCatch.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.CraftsmanAccountDetailBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.CraftsmanApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;

import io.reactivex.functions.Consumer;

/**
 * 工匠版收款明细
 */
public class MineCraftsmanAccountDetailsActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_tota_money)
    TextView mTvTotaMoney;
    @BindView(R.id.tv_remit_name)
    TextView mTvRemitName;
    @BindView(R.id.tv_receipt_time)
    TextView mTvReceiptTime;
    @BindView(R.id.tv_receipt_number)
    TextView mTvReceiptNumber;
    @BindView(R.id.tv_receipt_money)
    TextView mTvReceiptMoney;
    private CraftsmanCollectionDetailsAdapter adapter;

    /**
     * The id travels under the key "id"; loadDetails falls back to 0 when it is missing.
     */
    public static void start(Context context, int id) {
        context.startActivity(new Intent(context, MineCraftsmanAccountDetailsActivity.class)
                .putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_craftsman_collection_details);
        // Binding must follow setContentView so the annotated views exist; every bound field stays
        // null until this call.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("收款明细");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearItemDecoration dividerItemDecoration = new LinearItemDecoration(activity, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new CraftsmanCollectionDetailsAdapter();
        mRecyclerView.setAdapter(adapter);
        loadDetails();
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    private void loadDetails() {
        // The request starts as soon as the list and adapter are in place, so the success callback
        // can fill them straight away.
        ApiClient.createService(CraftsmanApi.class).getAccountDetail(getIntent().getIntExtra("id", 0))
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe((Consumer<CraftsmanAccountDetailBean>) bean -> {
                    // setNewData replaces whatever rows the adapter held.
                    adapter.setNewData(bean.getGoodsList());
                    showDetails(bean);
                }, (Consumer<Throwable>) throwable -> {
                    new ErrorCatch.Builder(activity, throwable).handle();
                });
    }

    public void showDetails(CraftsmanAccountDetailBean bean) {
        // An empty or null count leaves the field blank instead of showing the word "null".
        mTvNumber.setText(TextUtils.isEmpty(bean.getTotalNum()) ? "" : String.valueOf(bean.getTotalNum()));
        // The yen sign is added only when a total exists, so an empty total shows nothing.
        mTvTotaMoney.setText(TextUtils.isEmpty(bean.getTotalFee()) ? "" : "¥ " + bean.getTotalFee());
        mTvReceiptMoney.setText(String.format("收款额：%s", bean.getFee()));
        mTvRemitName.setText(String.format("打款方：%s", bean.getCompany()));
        mTvReceiptTime.setText(String.format("收款日期：%s", bean.getPayTime()));
        // A null bank number becomes empty, so the substring below cannot throw.
        String bankNumber = bean.getBankNumber() == null ? "" : bean.getBankNumber();
        // Shows at most the last three characters; Math.max keeps the start index at 0 or above.
        // For example, "6222001234" gives "234", while "12" is shown whole.
        mTvReceiptNumber.setText(String.format("收款账户：%s  尾号%s", bean.getBankName(), bankNumber.substring(Math.max(0, bankNumber.length() - 3))));
    }

    /**
     * Inner adapter that binds each goods line of the record into the shared item_craftsman_order
     * row layout.
     */
    public class CraftsmanCollectionDetailsAdapter extends BaseQuickAdapter<CraftsmanAccountDetailBean.GoodsListBean, BaseViewHolder> {

        public CraftsmanCollectionDetailsAdapter() {
            // Passing null data starts the list empty until loadDetails calls setNewData.
            super(R.layout.item_craftsman_order, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CraftsmanAccountDetailBean.GoodsListBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, CraftsmanAccountDetailBean.GoodsListBean item) {
            helper.setText(R.id.text1, item.getGoodsName());
            helper.setText(R.id.text2, item.getPrice());
            // The count is turned into a string so the row shows it as text.
            helper.setText(R.id.text3, String.valueOf(item.getNum()));
            helper.setText(R.id.text4, item.getSignTime());
            helper.setText(R.id.tv_details, item.getUserName());
            // Removes any background the shared row layout gives tv_details, so the user name
            // appears as plain text.
            helper.getView(R.id.tv_details).setBackground(null);
        }
    }
}
