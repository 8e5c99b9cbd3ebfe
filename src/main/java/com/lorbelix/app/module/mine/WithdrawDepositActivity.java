/*
 * Lets the user withdraw their balance to a chosen bank card. onCreate loads the fee rates, the
 * minimum amounts and the usable balance into poundage, and registers on the EventBus. A
 * BankCardBean posted on the bus fills bankCard. Each withdraw button runs submitWithdraw, which
 * checks the input and shows a confirm dialog, then a password dialog, and only then sends the
 * request. Both bankCard and poundage start null and are filled asynchronously, so the code
 * reading them checks for null before use.
 */
package com.lorbelix.app.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BankCardBean;
import com.lorbelix.app.bean.PoundageBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.utils.PriceFormatter;
import com.lorbelix.app.view.CancelOrderDialog;
import com.lorbelix.app.view.PasswordDialog;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WithdrawDepositActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.bt_select_bank)
    TextView mBtSelectBank;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.tv_usable_money)
    TextView mTvUsableMoney;
    @BindView(R.id.bt_all_whithdraw)
    TextView mBtAllWhithdraw;
    @BindView(R.id.btn_withdraw_slow)
    TextView mBtnWithdrawSlow;
    @BindView(R.id.btn_withdraw_fast)
    TextView mBtnWithdrawFast;
    @BindView(R.id.tv_service_charge)
    TextView mTvServiceCharge;

    /**
     * Set only by onGetBank; submitWithdraw stops while it is null, and the request later sends
     * its getId().
     */
    private BankCardBean bankCard;
    private PoundageBean poundage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitu_whithdraw_deposit);
        ButterKnife.bind(this);

        mTvTitle.setText("提现");

        // On success the bean is cached and both rates are shown as percentages next to the
        // balance; on failure ErrorCatch handles the error and poundage stays null.
        ApiClient.createService(UserApi.class)
                .getPoundage()
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(poundage -> {
                    this.poundage = poundage;
                    mTvServiceCharge.setText("极速提现手续费" + poundage.getJiPoundage() + "% 普通提现手续费" + poundage.getPuPoundage() + "%");
                    mTvUsableMoney.setText(String.format("可用余额 %s元", poundage.getMoney()));

                }, e -> new ErrorCatch.Builder(activity, e).handle());

        // Registration lasts until onDestroy, so onGetBank also receives cards posted while
        // another screen is on top.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.btn_back, R.id.bt_select_bank, R.id.bt_all_whithdraw, R.id.btn_withdraw_slow, R.id.btn_withdraw_fast})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_select_bank:
                BankSelectActivity.launch(activity, BankSelectActivity.class);
                break;
            case R.id.bt_all_whithdraw:
                // Does nothing until the fee request has answered; after that it copies the
                // balance text into the amount field unchanged.
                if (poundage != null) {
                    mEtMoney.setText(poundage.getMoney());
                }
                break;
            case R.id.btn_withdraw_slow:
                submitWithdraw(true);
                break;
            case R.id.btn_withdraw_fast:
                submitWithdraw(false);
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns: card chosen,
     * amount above zero, amount not above the balance (skipped while poundage is null), then the
     * fee. When getIsVip() is 1 the fee is "0" and the minimum checks are skipped. Example: amount
     * "200" in slow mode with getPuPoundage() "0.5" gives 200 * 0.5 / 100 = 1.0, passed to
     * PriceFormatter.format.
     */
    void submitWithdraw(boolean slow) {
        String money = mEtMoney.getText().toString().trim();
        if (bankCard == null) {
            Toast.makeText(activity, "请选择提现银行卡", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(money) || PriceFormatter.toDouble(money) <= 0) {
            Toast.makeText(activity, "取款金额必须大于0元", Toast.LENGTH_SHORT).show();
            return;
        } else if (poundage != null && PriceFormatter.toDouble(money) > PriceFormatter.toDouble(poundage.getMoney())) {
            Toast.makeText(activity, "取款金额不能大余额", Toast.LENGTH_SHORT).show();
            return;
        }
        String fee;
        if(App.instance.user.getIsVip()==1){
            fee="0";
        }else if (poundage == null) {
            Toast.makeText(activity, "手续费信息加载中，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }else if (slow) {
            if (PriceFormatter.toDouble(money) < PriceFormatter.toDouble(poundage.getPuMinMoney())) {
                Toast.makeText(activity, "普通提现，提现金额不能小于" + poundage.getPuMinMoney(), Toast.LENGTH_SHORT).show();
                return;
            }
            fee = PriceFormatter.format(PriceFormatter.toDouble(money) * PriceFormatter.toDouble(poundage.getPuPoundage()) / 100D);
        } else {
            if (PriceFormatter.toDouble(money) < PriceFormatter.toDouble(poundage.getJiMinMoney())) {
                Toast.makeText(activity, "极速提现，提现金额不能小于" +  poundage.getJiMinMoney(), Toast.LENGTH_SHORT).show();
                return;
            }
            fee = PriceFormatter.format(PriceFormatter.toDouble(money) * PriceFormatter.toDouble(poundage.getJiPoundage()) / 100D);
        }
        // The fee only appears in the password dialog text; the request itself carries just the
        // card id, amount, type code and password.
        String hint = slow ? "普通提现3个工作日内到账" : "极速提现1个工作日内到账";
        new CancelOrderDialog(activity, hint)
                .setClickConfirmClickListener(cancelDialog -> {

                    new PasswordDialog(this, "输入交易密码", "提现金额：" + money + String.format("(扣除手续费%s元)", fee), new PasswordDialog.OnPasswordChangedListener() {
                        @Override
                        public void onInputFinish(String password, PasswordDialog passwordDialog) {
                            // The dialog closes before the request starts, so after a failure the
                            // user must tap a withdraw button again.
                            passwordDialog.dismiss();
                            // 提现方式：1 普通提现，2 极速提现
                            ApiClient.createService(UserApi.class)
                                    .withdraw(bankCard.getId(), money, slow ? 1 : 2, password)
                                    .compose(HttpResultTransformer.create())
                                    .compose(new ProgressTransformer(activity).withProgress())
                                    .subscribe(result -> {
                                        // A failed result shows the server message and keeps the
                                        // screen open; only success updates the cached user and
                                        // closes it.
                                        if (result.isSuccess()) {
                                            Toast.makeText(activity, "提现成功，请耐心等待银行处理", Toast.LENGTH_SHORT).show();
                                            // The result data must be a BigDecimal holding the new
                                            // balance, or this line throws.
                                            App.instance.user.setMoney(result.getData());
                                            finish();
                                        } else {
                                            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }, e -> new ErrorCatch.Builder(activity, e).handle());
                        }
                    });
                });
    }

    @Subscribe
    public void onGetBank(BankCardBean bankCard) {
        this.bankCard = bankCard;
        mBtSelectBank.setText(bankCard.getBankName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep a reference to this
        // finished activity and keep delivering cards to it.
        EventBus.getDefault().unregister(this);
    }
}
