/*
 * Shows one bound bank card passed in through the launching Intent and lets the user unbind it.
 * start packs the card as a Parcelable extra. onCreate reads it back and fills in the icon,
 * background, bank name, masked number and both limits. Unbinding asks for the payment password in
 * PasswordDialog and sends it with the card id to deleteBankCard. On success it posts "update" on
 * EventBus and closes the screen.
 */
package com.lorbelix.app.module.mine.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BankCardBean;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.view.PasswordDialog;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.utils.GlideWith;

import org.greenrobot.eventbus.EventBus;

public class MIneBankCardManagerActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_bank_ioc)
    ImageView mIvBankIoc;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.tv_bank_number)
    TextView mTvBankNumber;
    @BindView(R.id.ll_bank_background)
    LinearLayout mLlBankBackground;
    @BindView(R.id.tv_single_limit)
    TextView mTvSingleLimit;
    @BindView(R.id.everyday_limit)
    TextView mEverydayLimit;
    @BindView(R.id.bt_unbound)
    TextView mBtUnbound;

    /**
     * Card read from the Intent in onCreate. Its id is what the unbind request deletes, so it is
     * set before any click can arrive.
     */
    BankCardBean bankCard;

    /**
     * The extra key must match the one onCreate reads back with getParcelableExtra.
     */
    public static void start(Context context, BankCardBean bankCardBean) {
        context.startActivity(new Intent(context, MIneBankCardManagerActivity.class)
                .putExtra("bankCardBean", bankCardBean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bank_card_manager);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("银行卡管理");

        // Precondition: the extra is present and its number has at least four characters.
        // Otherwise the dereferences and the substring calls below throw.
        bankCard = getIntent().getParcelableExtra("bankCardBean");
        GlideWith.with(activity).load(bankCard.getIcon()).circleCrop()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder)).into(mIvBankIoc);
        // The background goes to a LinearLayout, not an ImageView, so a SimpleTarget receives the
        // loaded drawable and sets it as the layout background.
        GlideWith.with(activity).load(bankCard.getBg2()).centerCrop()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.bank_card_blue)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                mLlBankBackground.setBackground(drawable);
            }
        });
        mTvBankName.setText(bankCard.getBankName());
        String number = bankCard.getNumber();
        // The last four characters are the only part shown in clear.
        String substring = number.substring(number.length() - 4, number.length());
        // Mask all but the last four digits, grouping the stars in fours
        StringBuilder same = new StringBuilder();
        // Example: a 16-digit number has a 12-character prefix, giving "****  ****  ****  " with
        // two spaces after each fourth star. The next append adds two more spaces and the last
        // four digits, so four spaces come before them.
        for (int i = 0; i < number.substring(0, number.length() - 4).length(); i++) {
            same.append("*");
            if ((i + 1) % 4 == 0) same.append("  ");
        }
        same.append("  ").append(substring);
        mTvBankNumber.setText(same.toString());
        // Each limit is shown as the currency string resource followed by the raw value from the
        // bean.
        mTvSingleLimit.setText(getResources().getString(R.string.rmb) + bankCard.getOnePrice());
        mEverydayLimit.setText(getResources().getString(R.string.rmb) + bankCard.getDayPrice());
    }

    /**
     * Reached through the debouncing listeners that the generated binding sets on the back and
     * unbind views.
     */
    @OnClick({R.id.btn_back, R.id.bt_unbound})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_unbound:

                // Nothing is sent until the dialog calls onInputFinish with the entered password.
                new PasswordDialog(this, "解绑银行卡", "请输入支付密码，以验证身份", new PasswordDialog.OnPasswordChangedListener() {
                    @Override
                    public void onInputFinish(String sixDigitPassword, PasswordDialog dialog) {
                        // The password goes out together with the stored card id, and both
                        // transformers are composed onto the call before subscribing.
                        ApiClient.createService(UserApi.class)
                                .deleteBankCard(MIneBankCardManagerActivity.this.bankCard.getId(), sixDigitPassword)
                                .compose(HttpResultTransformer.create())
                                .compose(new ProgressTransformer(activity).withProgress())
                                .subscribe(result -> {
                                    if (result.isSuccess()) {
                                        // The add-card screen posts the same "update" string after
                                        // binding, so listeners refresh on either change.
                                        EventBus.getDefault().post("update");
                                        Toast.makeText(activity, "解除绑定成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        // A failed result keeps the screen open and shows the
                                        // server's message.
                                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());

                    }
                }).show();

                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
