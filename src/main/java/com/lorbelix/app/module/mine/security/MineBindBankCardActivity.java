/*
 * Collects a bank card number, identity number, phone and SMS code, then binds the card through
 * addBankCard. When the card field loses focus, getBankName looks up the bank, stores the result
 * in bankNameBean and shows its name in mBtBankName. The code button validates the phone, requests
 * a code and runs a 60-second countdown whose subscription is kept in disposable. Confirm
 * validates every field and requires that label to be filled first, because bindBankCard reads the
 * type name from bankNameBean. On success it posts "update" on EventBus and finishes.
 */
package com.lorbelix.app.module.mine.security;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BankNameBean;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.network.ApiClient;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MineBindBankCardActivity extends BaseActivity {
    /**
     * Subscription of the running countdown. It is disposed when the count reaches 60 or when the
     * activity is destroyed.
     */
    Disposable disposable;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_bank_number)
    EditText mEtBankNumber;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.bt_code)
    Button mBtCode;
    @BindView(R.id.tv_affirm_add)
    TextView mTvAffirmAdd;
    @BindView(R.id.bt_bank_name)
    TextView mBtBankName;
    /**
     * Latest bank lookup result. Its type name is sent when binding, so it has to be set before
     * confirm can proceed.
     */
    private BankNameBean bankNameBean;
    @BindView(R.id.et_user_number)
    EditText mEtUserNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bind_bank_card);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("绑定银行卡");

        CommonUtils.hideKeyboard(this);

        // Returning false leaves the editor action unconsumed, so the keyboard's default action
        // still runs.
        mEtBankNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }

        });
        // Look up the bank once the card number field loses focus
        mEtBankNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                // Only a loss of focus starts a lookup.
                if (!b) {
                    String s = mEtBankNumber.getText().toString().trim();
                    if (TextUtils.isEmpty(s)){
                        Toast.makeText(activity, "请先输入银行卡号", Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    // The bank of the previous number goes before the lookup of this one.
                    mBtBankName.setText("");
                    ApiClient.createService(UserApi.class).getBankName(s)
                            .compose(ResponseTransformers.unwrapResponse())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe(bankNameBean -> {
                                // The bean is stored before the empty-name check, so a result with
                                // an empty name still replaces the previous bean.
                                MineBindBankCardActivity.this.bankNameBean = bankNameBean;
                                // An empty bank name leaves mBtBankName empty. The confirm
                                // step checks that text, not the bean.
                                if (TextUtils.isEmpty(MineBindBankCardActivity.this.bankNameBean.getBankName())){
                                    Toast.makeText(activity, "查询不到所属银行", Toast.LENGTH_SHORT).show();
                                    return ;
                                }
                                mBtBankName.setText(MineBindBankCardActivity.this.bankNameBean.getBankName());
                            }, throwable -> new ErrorCatch.Builder(activity,throwable).handle());
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.bt_code, R.id.tv_affirm_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_code:

                // An invalid number sends nothing and leaves the button enabled.
                if (!CommonUtils.isPhoneNumber(mEtTel.getText().toString().trim())) {
                    Toast.makeText(activity, "手机号码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cast holds because the binding casts bt_code to Button.
                sendVerificationCode((Button) view, mEtTel.getText().toString().trim());

                break;
            case R.id.tv_affirm_add:
                // The bank name comes from the label the lookup fills, not from anything the user
                // types.
                String bankNameString = mBtBankName.getText().toString().trim();
                String userNumberString = mEtUserNumber.getText().toString().trim();
                String bankNumberString = mEtBankNumber.getText().toString().trim();
                String telString = mEtTel.getText().toString().trim();
                String codeString = mEtCode.getText().toString().trim();

                // The checks run in this order and stop at the first failure, so only that
                // failure's message is shown.
                if (TextUtils.isEmpty(bankNameString)) {
                    Toast.makeText(activity, "未能识别所属银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isIdCard(userNumberString)){
                    Toast.makeText(activity, "身份证号码不对", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(bankNumberString)) {
                    Toast.makeText(activity, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isPhoneNumber(telString)) {
                    Toast.makeText(activity, "手机号码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(codeString)) {
                    Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                bindBankCard(bankNameString,userNumberString,bankNumberString, telString, codeString);
                break;
        }
    }

    /**
     * 绑定银行卡
     */
    private void bindBankCard(String bankNameString, String userNumberString,String bankNumberString, String telString, String codeString) {
        // bankNameBean is not null here, because the bank label checked first is only filled after
        // the bean has been assigned.
        ApiClient.createService(UserApi.class).addBankCard(bankNameString,userNumberString, bankNumberString, telString, codeString,bankNameBean.getTypeName())
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        // Tells EventBus listeners to refresh before closing. A failed result
                        // keeps the form open so it can be corrected.
                        EventBus.getDefault().post("update");
                        Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(Button button, String phoneNumber) {
        // The button is disabled before the request so the code can't be sent twice. The failure
        // and error paths re-enable it, and success hands it to the countdown.
        button.setEnabled(false);
        ApiClient.createService(UserApi.class).verifyCode(phoneNumber)
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                        startCountdown(button);
                    } else {
                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                        button.setEnabled(true);
                        button.setClickable(true);
                    }
                }, throwable -> {
                    new ErrorCatch.Builder(activity, throwable).handle();
                    button.setEnabled(true);
                    button.setClickable(true);
                });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(Button button) {
        // interval emits 0, 1, 2, ... one second apart, with the first value after one second.
        // observeOn delivers each tick on the main thread, where the button is updated.
        Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the field so the tick at 60 and onDestroy can stop the timer.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        updateCountdown((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void updateCountdown(Long counter) {
                        // The label is 60 minus the tick: tick 0 shows "60s", tick 59 shows "1s",
                        // and tick 60 shows "0s" just before the reset below.
                        button.setText(String.format("%ds", 60 - counter));
                        // Tick 0 keeps the button disabled for the whole count.
                        if (counter == 0) {
                            button.setEnabled(false);
                            button.setClickable(false);
                        } else if (counter == 60) {
                            // At tick 60, about 61 seconds after the start, the timer stops. The
                            // button is enabled again with its "获取" label, ready for another send.
                            disposable.dispose();
                            button.setEnabled(true);
                            button.setClickable(true);
                            button.setText("获取");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from touching the button once the activity is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
