/*
 * Serves as the account-security menu. Each of five rows opens its own settings screen through an
 * explicit intent, and the back button closes this one. Nothing is passed to the opened screens
 * and no result is awaited.
 */
package com.lorbelix.app.module.mine.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;

/**
 * 账户安全管理
 */

public class MineSecurityManagementActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_set_transaction_password)
    TextView mTvSetTransactionPassword;
    @BindView(R.id.tv_identity_management)
    TextView mTvIdentityManagement;
    @BindView(R.id.tv_bank_card)
    TextView mTvBankCard;
    @BindView(R.id.rl_phone_bound)
    RelativeLayout mRlPhoneBound;
    @BindView(R.id.rl_login_password)
    RelativeLayout mRlLoginPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_security_management);
        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        // Colors the status bar with colorPrimaryDark, passing 0 as the alpha argument, as the
        // other screens here do.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("账户安全管理");
    }

    /**
     * Dispatches on the clicked view's id. Each row starts a new activity on top of this one, so
     * returning from it lands back here.
     */
    @OnClick({R.id.btn_back, R.id.tv_set_transaction_password, R.id.tv_identity_management, R.id.tv_bank_card, R.id.rl_phone_bound, R.id.rl_login_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_set_transaction_password:
                startActivity(new Intent(this, MineSetTransactionPasswordActivity.class));
                break;
            case R.id.tv_identity_management:
                startActivity(new Intent(this, MineDentityManagementActivity.class));
                break;
            case R.id.tv_bank_card:
                startActivity(new Intent(this, MineSetBankCardActivity.class));
                break;
            case R.id.rl_phone_bound:
                startActivity(new Intent(this, MinePhoneBoundActivity.class));
                break;
            case R.id.rl_login_password:
                startActivity(new Intent(this, MineLoginPasswordActivity.class));
                break;
        }
    }
}
