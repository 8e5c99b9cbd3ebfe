/*
 * Shows three delivery photos for one order. The order id arrives as the "id" extra, defaulting to
 * 0. onCreate binds the views, colours the status bar, sets the title and starts loadInvoice.
 * loadInvoice fetches the invoice info with a progress indicator, hands the result to showImages,
 * and passes any error to ErrorCatch. showImages loads the invoice, before and after pictures into
 * the three image slots.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.CraftsmanInvoiceinfoBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.CraftsmanApi;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

/**
 * 功能：物流查看
 */
public class MineCraftsmanOrderExpressShowImageActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_express_img1)
    ImageView mIvExpressImg1;
    @BindView(R.id.iv_express_img2)
    ImageView mIvExpressImg2;
    @BindView(R.id.iv_express_img3)
    ImageView mIvExpressImg3;

    /**
     * Puts the order id into the "id" extra that loadInvoice reads.
     */
    public static void start(Context context, int id) {
        context.startActivity(new Intent(context, MineCraftsmanOrderExpressShowImageActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_craftsman_order_express_show_image);
        ButterKnife.bind(this);
        // The last argument is the status bar alpha; 0 gives colorPrimaryDark unchanged.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("物流照片");
        // Runs after binding, because showImages writes into the bound image views.
        loadInvoice();
    }

    private void loadInvoice() {
        ApiClient.createService(CraftsmanApi.class)
                .getInvoiceInfo(getIntent().getIntExtra("id", 0))
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(bean -> {
                    showImages(bean);
                }, throwable -> {
                    new ErrorCatch.Builder(activity, throwable).handle();
                });
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked() {
        finish();
    }

    /**
     * Each picture gets the same center crop and placeholder. Slot 1 shows the invoice picture,
     * slot 2 the before picture and slot 3 the after picture.
     */
    void showImages(CraftsmanInvoiceinfoBean data) {
        GlideWith.with(activity)
                .load(data.getInvoicePic())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                .into(mIvExpressImg1);
        GlideWith.with(activity)
                .load(data.getBeforePic())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                .into(mIvExpressImg2);
        GlideWith.with(activity)
                .load(data.getAfterPic())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                .into(mIvExpressImg3);
    }

}
