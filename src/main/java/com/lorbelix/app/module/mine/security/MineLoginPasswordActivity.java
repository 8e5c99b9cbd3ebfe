/*
 * Change-login-password screen. The user requests a verification code, then submits the old
 * password, the new password twice and the code. The code button stays disabled while a code
 * request is in flight and during a countdown driven by an interval Observable. Its Disposable is
 * kept in a field so that the countdown can end itself and onDestroy can stop it. Submission is
 * validated locally and closes the screen when the server reports success.
 */
package com.lorbelix.app.module.mine.security;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MineLoginPasswordActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_code)
    Button mBtnCode;
    @BindView(R.id.tv_affirm_add)
    TextView mTvAffirmAdd;
    @BindView(R.id.et_login_pw)
    EditText mEtLoginPw;
    @BindView(R.id.et_new_pas)
    EditText mEtNewPas;
    @BindView(R.id.et_second_pas)
    EditText mEtSecondPas;
    /**
     * Holds the countdown subscription: set in onSubscribe, then disposed at tick 60 or in
     * onDestroy, whichever comes first.
     */
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_login_password);
        ButterKnife.bind(this);
        // Colours the status bar with the theme's dark primary colour at alpha 0.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("修改登录密码");
    }

    @OnClick({R.id.btn_back, R.id.btn_code, R.id.tv_affirm_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_code:
                requestVerifyCode();
                break;
            case R.id.tv_affirm_add:
                // These values are not trimmed, so spaces count toward the length limits and must
                // match exactly.
                String oldPas = mEtLoginPw.getText().toString();
                String newPas = mEtNewPas.getText().toString();
                String newBPas = mEtSecondPas.getText().toString();
                String newCode = mEtCode.getText().toString();

                if (TextUtils.isEmpty(oldPas)) {
                    Toast.makeText(activity, "登录密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The length must be 6 to 16 inclusive: "abc12" (5 characters) is rejected,
                // "abc123" passes, and 17 characters are rejected.
                if (TextUtils.isEmpty(newPas) || newPas.length() < 6 || newPas.length() > 16) {
                    Toast.makeText(activity, "密码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The confirmation must match the new password exactly; an empty confirmation was
                // already ruled out by the length check above.
                if (!newPas.equals(newBPas)) {
                    Toast.makeText(activity, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(newCode)) {
                    Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Sends the old password, the new password and the code. A failed result shows the
                // server's message and keeps the screen open.
                ApiClient.createService(UserApi.class)
                        .changePassword(oldPas, newPas, newCode)
                        .compose(HttpResultTransformer.transform())
                        .subscribe(new Consumer<HttpResponseResult>() {
                            @Override
                            public void accept(HttpResponseResult result) throws Exception {
                                if (result.isSuccess()) {
                                    Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                new ErrorCatch.Builder(activity, throwable)
                                        .handle();
                            }
                        });
                break;
        }
    }

    /**
     * 请求获取验证码
     */
    private void requestVerifyCode() {
        // Disabled before the request so repeated taps cannot send more requests. Only the failure
        // paths re-enable it; on success the countdown takes over.
        mBtnCode.setEnabled(false);
        ApiClient.createService(UserApi.class)
                .requestCheckCode()
                .compose(HttpResultTransformer.transform())
                .compose(new ProgressTransformer(activity)
                        .withProgress())
                .subscribe(new Consumer<HttpResponseResult>() {
                    @Override
                    public void accept(HttpResponseResult result) throws Exception {
                        if (result.isSuccess()) {
                            Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                            startCountdown();
                        } else {
                            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                            mBtnCode.setEnabled(true);
                            mBtnCode.setClickable(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error re-enables the button and shows a message through
                        // ErrorCatch.
                        mBtnCode.setEnabled(true);
                        mBtnCode.setClickable(true);
                        new ErrorCatch.Builder(activity, throwable)
                                .handle();
                    }
                });
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // interval emits 0, 1, 2 and so on, the first value one second after subscribing. Ticks
        // are observed on the main thread because each one changes the button.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that updateCountdown can end the countdown and onDestroy can
                        // cancel it early.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        updateCountdown((Long) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void updateCountdown(Long aLong) {
                        // The text is 60 minus the tick: tick 0 shows "60s" and tick 59 shows
                        // "1s". At tick 60, "0s" is set and then replaced by the reset text below.
                        mBtnCode.setText(String.format("%ds", 60 - aLong));
                        // Tick 0 disables the button again; it is already disabled by
                        // requestVerifyCode.
                        if (aLong == 0) {
                            mBtnCode.setEnabled(false);
                            mBtnCode.setClickable(false);
                        } else if (aLong == 60) {
                            // Disposing at tick 60 ends the interval, which would otherwise run
                            // forever and show negative numbers.
                            disposable.dispose();
                            mBtnCode.setEnabled(true);
                            mBtnCode.setClickable(true);
                            mBtnCode.setText("获取");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they cannot update the button after the activity is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
