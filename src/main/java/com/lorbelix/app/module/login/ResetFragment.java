/*
 * Drives a password reset screen. The user requests a verification code for a phone number, waits
 * out a 60-step, one-second countdown on the code button, then submits the phone, the new password
 * and the code. Both buttons go through onViewClicked, which checks trimmed input before any
 * request is made. The countdown and the code request are kept in fields so onDestroyView can drop
 * them, and a successful reset moves the hosting LoginActivity's mContentView to item 0.
 */
package com.lorbelix.app.module.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ResetFragment extends BaseFragment {
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.et_pw_again)
    EditText mEtPwAgain;
    @BindView(R.id.et_pw)
    EditText mEtPw;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_code)
    Button mBtnCode;

    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released before the subscriptions are disposed. The countdown ticks arrive on
        // the main thread, where this method also runs, so no tick can run between these steps.
        unbinder.unbind();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (codeRequest != null && !codeRequest.isDisposed()) {
            codeRequest.dispose();
        }
    }

    @OnClick({R.id.btn_submit, R.id.btn_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Every input is trimmed before it is checked and before it is sent.
                String phone = mEtPhone.getText().toString().trim();
                String pw = mEtPw.getText().toString().trim();
                String pwAgain = mEtPwAgain.getText().toString().trim();
                String code = mEtCode.getText().toString().trim();
                // The phone is checked only by length: fewer than 11 characters is rejected, and
                // 11 or more passes whatever the content.
                if (phone.length() < 11) {
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(pw) || TextUtils.isEmpty(pwAgain)) {
                    Toast.makeText(activity, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!CommonUtils.isPasswordLength(pw)) {
                    Toast.makeText(activity, "请输入长度为6-24位的密码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!pw.equals(pwAgain)) {
                    Toast.makeText(activity, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only phone, pw and code are sent; pwAgain serves only the match check.
                ApiClient.createService(UserApi.class)
                        .resetPassword(phone, pw, code)
                        .compose(HttpResultTransformer.<HttpResponseResult>create())
                        .compose(new ProgressTransformer(activity).<HttpResponseResult>withProgress())
                        .subscribe(new Consumer<HttpResponseResult>() {
                            @Override
                            public void accept(HttpResponseResult httpResponseResult) throws Exception {
                                if (httpResponseResult.isSuccess()) {
                                    // After the toast, the hosting activity is cast to
                                    // LoginActivity and setCurrentItem(0, false) is called on its
                                    // mContentView; hosting this fragment in any other activity
                                    // throws ClassCastException here.
                                    Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                                    ((LoginActivity) activity).mContentView.setCurrentItem(0, false);
                                } else {
                                    Toast.makeText(activity, httpResponseResult.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                new ErrorCatch.Builder(activity, throwable).handle();
                            }
                        });
                break;
            case R.id.btn_code:
                // The same 11-character length check as submit, applied to the trimmed phone
                // before a code is requested.
                if (mEtPhone.getText().toString().trim().length() < 11) {
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendCode(mEtPhone.getText().toString().trim());
                break;
        }
    }

    private void sendCode(String phone) {
        // Disabled before the request so it cannot be fired twice. Each failure path below arms it
        // again, and a success hands it over to the countdown.
        mBtnCode.setEnabled(false);
        // Kept in codeRequest so onDestroyView can drop a request still in flight.
        codeRequest = ApiClient.createService(UserApi.class)
                .verifyCode(phone)
                .compose(HttpResultTransformer.<HttpResponseResult>create())
                .compose(new ProgressTransformer(activity).<HttpResponseResult>withProgress())
                .subscribe(new Consumer<HttpResponseResult>() {
                    @Override
                    public void accept(HttpResponseResult httpResponseResult) throws Exception {
                        if (httpResponseResult.isSuccess()) {
                            Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                            startCountdown();
                        } else {
                            Toast.makeText(activity, httpResponseResult.getMsg(), Toast.LENGTH_SHORT).show();
                            // Enabled and clickable are both restored, since updateCountdown
                            // changes both.
                            mBtnCode.setEnabled(true);
                            mBtnCode.setClickable(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Here the button is armed again before ErrorCatch handles the error.
                        mBtnCode.setEnabled(true);
                        mBtnCode.setClickable(true);
                        new ErrorCatch.Builder(activity, throwable).handle();
                    }
                });
    }

    /**
     * The running countdown, set in onSubscribe and disposed at step 60 or in onDestroyView.
     */
    Disposable disposable;

    /**
     * Holds the pending verification code request so it can be dropped when the view is destroyed.
     */
    private Disposable codeRequest;

    private void startCountdown() {
        // interval emits 0, 1, 2, ... one second apart, starting one second after subscribing, and
        // never completes, so updateCountdown must end it; ticks are observed on the main thread
        // because they update the button.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        updateCountdown(value);
                    }

                    // Errors and completion are ignored; only disposal ends the ticks.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateCountdown(Long step) {
        // The label is 60 - step seconds: step 0 shows 60s and step 30 shows 30s.
        mBtnCode.setText(String.format("%ds", 60 - step));
        if (step == 0) {
            mBtnCode.setEnabled(false);
            mBtnCode.setClickable(false);
        } else if (step == 60) {
            disposable.dispose();
            mBtnCode.setEnabled(true);
            mBtnCode.setClickable(true);
            mBtnCode.setText("获取");
        }
    }

    /**
     * Nothing is loaded in advance; every request on this screen starts from a click.
     */
    @Override
    public void loadData() {

    }
}
