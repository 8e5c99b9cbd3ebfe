/*
 * Collects four optional extra invoice details (remark, address, phone and bank) and returns them
 * by posting an InvoiceMoreBean on the default EventBus. MineApplyInvoiceActivity.getMoreData
 * receives that bean and stores the values for its submission.
 */
package com.lorbelix.app.module.mine.invoice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.InvoiceMoreBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请发票更多信息
 */

public class MineApplyInvoiceMoreDataActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.remark)
    EditText mRemark;
    @BindView(R.id.et_adress)
    EditText mEtAdress;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_bank)
    EditText mEtBank;
    @BindView(R.id.tv_affirm)
    TextView mTvAffirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_apply_invoice_more_data);

        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);

        mTvTitle.setText("发票");
    }

    @OnClick({R.id.btn_back, R.id.tv_affirm})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back closes the screen without posting anything, so the apply screen keeps the
                // values it received earlier.
                finish();
                break;
            // No input is required. Blank fields become empty strings in the bean. The screen
            // closes right after the bean is passed to EventBus.getDefault().post.
            case R.id.tv_affirm:
                InvoiceMoreBean invoice;
                // The values are trimmed and passed in the order remark, address, phone, bank.
                // getMoreData reads them back as remarks, registerAddress, registerTel and bank.
                invoice = new InvoiceMoreBean(mRemark.getText().toString().trim(), mEtAdress.getText().toString().trim(), mEtPhone.getText().toString().trim(), mEtBank.getText().toString().trim());
                EventBus.getDefault().post(invoice);
                finish();
                break;
        }
    }

}
