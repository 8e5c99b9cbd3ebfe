/*
 * Shows one invoice request in detail. start() puts the row id in the intent, and onCreate binds
 * the views and calls loadDetail. loadDetail asks UserApi.getInvoiceDetail for that id and hands
 * the unwrapped bean to showDetail. showDetail sets the status row, then shows either the email
 * section for type 1 or the paper mailing section for other types. It then fills the shared title,
 * taxpayer code, content, amount and creation time fields.
 */
package com.lorbelix.app.module.mine.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.InvoiceDetialBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;

/**
 * @title :MineInvoiceDetialActivity
 * @describe :发票历史详情
 */
public class MineInvoiceDetialActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.iv_into)
    ImageView mIvInto;
    @BindView(R.id.rl_into)
    RelativeLayout mRlInto;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_invoice_title)
    TextView mTvInvoiceTitle;
    @BindView(R.id.tv_invoice_number)
    TextView mTvInvoiceNumber;
    @BindView(R.id.tv_invoice_content)
    TextView mTvInvoiceContent;
    @BindView(R.id.tv_invoice_money)
    TextView mTvInvoiceMoney;
    @BindView(R.id.tv_invoice_time)
    TextView mTvInvoiceTime;
    @BindView(R.id.ll_paper_invoice)
    LinearLayout mLlPaperInvoice;
    @BindView(R.id.ll_email)
    LinearLayout mLlEmail;

    /**
     * The id travels as the int extra "id"; loadDetail reads it back with 0 as the default when it
     * is absent.
     */
    public static void start(Context context, int id) {
        Intent starter = new Intent(context, MineInvoiceDetialActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invoice_detial);
        ButterKnife.bind(this);
        //修改状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("开票详情");
        loadDetail();
    }

    private void loadDetail() {
        // Unwrapping runs before the ProgressTransformer bound to this activity; on success the
        // bean reaches showDetail, and any error goes to ErrorCatch.
        ApiClient.createService(UserApi.class)
                .getInvoiceDetail(App.token, getIntent().getIntExtra("id",0))
                .compose(ResponseTransformers.<InvoiceDetialBean>unwrapResponse())
                .compose(new ProgressTransformer(activity).<InvoiceDetialBean>withProgress())
                .subscribe(invoiceDetialBean -> {
                    showDetail(invoiceDetialBean);
                }, e -> new ErrorCatch.Builder(activity, e).handle());
    }

    /**
     * 详情
     */
    public void showDetail(InvoiceDetialBean item) {
        //已开票时才显示入口
        if (item.getStatus() == 3){
            // The row is set to GONE in the else branch rather than INVISIBLE, so it takes no
            // space for statuses other than 3.
            mRlInto.setVisibility(View.VISIBLE);
            mTvStatus.setText("已开票");
        }else{
            mRlInto.setVisibility(View.GONE);
            mTvStatus.setText("待开票");
        }
        //根据类型，展示电子发票或者纸质发票,1=电子发票，否则纸质发票
        mTvType.setText(item.getType()==1?"电子发票已开具":"纸质发票已开具");
        mTvTime.setText(item.getDrawerTime());
        // Each branch sets both sections' visibility, so neither keeps its layout default; e.g.
        // type 2 shows the paper block and hides the email block.
        if(item.getType()==1) {
            mLlPaperInvoice.setVisibility(View.GONE);
            mLlEmail.setVisibility(View.VISIBLE);
            mTvEmail.setText(""+item.getEmail());
        }else{
            mLlPaperInvoice.setVisibility(View.VISIBLE);
            // The mailing fields are filled only in the paper branch and are left as the layout
            // has them for electronic invoices.
            mTvName.setText(item.getConsignee());
            mTvPhone.setText(item.getConsigneeTel());
            mTvAddress.setText(item.getConsigneeAddress());
            mLlEmail.setVisibility(View.GONE);
        }
        // Concatenating with "" hands setText a String whatever type each getter returns.
        mTvInvoiceTitle.setText(""+item.getTitle());
        mTvInvoiceNumber.setText(""+item.getTaxpayerCode());
        mTvInvoiceContent.setText(""+item.getContent());
        mTvInvoiceMoney.setText(""+item.getApplyFee());
        mTvInvoiceTime.setText(""+item.getCreated_at());
    }

    /**
     * Dispatches on the clicked view's id; only btn_back has a case, and it closes the screen.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
