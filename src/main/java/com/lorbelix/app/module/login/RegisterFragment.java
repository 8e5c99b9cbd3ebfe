/*
 * Drives a phone-number sign-up screen: it fetches the user agreement link when data loads,
 * requests a verification code, runs a 60-step, one-second countdown on the code button, and
 * submits the registration. Clicks on the four bound buttons all go to onViewClicked, which
 * dispatches by view id. The countdown and the pending code request are kept in fields so
 * onDestroyView can drop them before the bound views are released, and onDetach stops the
 * countdown again. After a successful registration the fragment only posts the phone and password
 * as a KeyValueEvent on the default EventBus.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.base.WebActivity;
import com.lorbelix.app.bean.MoreInfo;
import com.lorbelix.app.event.KeyValueEvent;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RegisterFragment extends BaseFragment {
    @BindView(R.id.et_aff)
    EditText mEtAff;
    @BindView(R.id.et_pw)
    EditText mEtPw;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_agree)
    TextView mBtnAgree;
    @BindView(R.id.btn_code)
    Button mBtnCode;
    /**
     * Its enabled state follows the selection of mBtnAgree each time that box is toggled.
     */
    @BindView(R.id.btn_register)
    Button mBtnRegister;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields and click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void loadData() {
        // The agreement box starts out selected; onViewClicked flips this flag and copies it onto
        // the register button.
        mBtnAgree.setSelected(true);
        //获取用户协议链接
        ApiClient.createService(UserApi.class)
                .getMoreInfo()
                .compose(ResponseTransformers.<MoreInfo>unwrapResponse())
                .subscribe(new Consumer<MoreInfo>() {
                    @Override
                    public void accept(MoreInfo moreInfo1) throws Exception {
                        // Stored only for its agreement link; until this arrives, or if the
                        // request fails, tapping btn_web does nothing.
                        moreInfo = moreInfo1;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure moreInfo stays null and ErrorCatch reports the error.
                        new ErrorCatch.Builder(activity, throwable).handle();
                    }
                });
    }

    /**
     * Holds the running countdown so it can be stopped at step 60, when the view is destroyed or on
     * detach.
     */
    io.reactivex.disposables.Disposable disposable;

    /**
     * Holds the pending code request so it can be dropped when the view is destroyed.
     */
    private Disposable codeRequest;

    Unbinder unbinder;
    /**
     * Null until the agreement request in loadData succeeds.
     */
    private MoreInfo moreInfo;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the ticks here keeps updateCountdown from touching mBtnCode, which unbind below
        // sets to null.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Once disposed, the code request's callbacks, which also touch mBtnCode, no longer run.
        if (codeRequest != null && !codeRequest.isDisposed()) {
            codeRequest.dispose();
        }
        unbinder.unbind();
    }

    @OnClick({R.id.btn_agree, R.id.btn_code, R.id.btn_web, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                // From the first toggle on, register can be clicked only while the agreement is
                // selected.
                view.setSelected(!view.isSelected());
                mBtnRegister.setEnabled(view.isSelected());
                break;
            case R.id.btn_code:
                sendCode();
                break;
            case R.id.btn_web:
                if (moreInfo != null) {
                    // The title string is passed as shown; the click is ignored if loadData has
                    // not stored moreInfo.
                    WebActivity.openHtml(activity, moreInfo.getAgreement(), "用户协议");
                }
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    private void sendCode() {
        // The raw text is validated and sent as typed; despite the variable name it is not
        // trimmed.
        String trim = mEtPhone.getText().toString();
        if (!CommonUtils.isPhoneNumber(trim)) {
            Toast.makeText(activity, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request so repeated taps cannot ask for a second code while the
        // first is pending; each failure path below turns it back on.
        mBtnCode.setEnabled(false);
        // Kept in codeRequest so onDestroyView can drop it if the view goes away while the request
        // is still running.
        codeRequest = ApiClient.createService(UserApi.class)
                .sendRegisterCode(trim)
                .compose(HttpResultTransformer.<HttpResponseResult>create())
                .compose(new ProgressTransformer(activity).<HttpResponseResult>withProgress())
                .subscribe(new Consumer<HttpResponseResult>() {
                    @Override
                    public void accept(HttpResponseResult httpResponseResult) throws Exception {
                        // A response can arrive and still report failure; only a success starts
                        // the countdown, which keeps the button disabled.
                        if (httpResponseResult.isSuccess()) {
                            Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                            startCountdown();
                        } else {
                            Toast.makeText(activity, httpResponseResult.getMsg(), Toast.LENGTH_SHORT).show();
                            // Both enabled and clickable are restored because updateCountdown
                            // changes both.
                            mBtnCode.setEnabled(true);
                            mBtnCode.setClickable(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error ends the same way as a reported failure: ErrorCatch
                        // handles the message and the button is armed again.
                        new ErrorCatch.Builder(activity, throwable).handle();
                        mBtnCode.setEnabled(true);
                        mBtnCode.setClickable(true);
                    }
                });
    }

    private void startCountdown() {
        // interval emits 0, 1, 2, ... with the first value one second after subscribing and never
        // completes by itself, so updateCountdown stops it at step 60; values are observed on the
        // main thread because they update the button.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Captured so updateCountdown, onDestroyView and onDetach can cancel the
                        // ticks.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        updateCountdown(value);
                    }

                    // Errors and completion are ignored; the countdown ends only through disposal.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateCountdown(Long step) {
        // The label is 60 - step seconds: step 0 arrives one second after the code was sent and
        // shows 60s, and step 45 shows 15s.
        mBtnCode.setText(String.format("%ds", 60 - step));
        // Step 0 keeps the button disabled and unclickable for the whole countdown.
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

    private void register() {
        // None of these inputs are trimmed. The mEtAff text is not validated and is sent as typed,
        // even when empty.
        String phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        String password = mEtPw.getText().toString();
        // Checks run in the order phone, code, password, and only the first failure is shown.
        if (!CommonUtils.isPhoneNumber(phone)) {
            Toast.makeText(activity, "手机号格式错误", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CommonUtils.isPasswordLength(password)) {
            Toast.makeText(activity, "请输入长度为6-24位的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the phone, password, code, the mEtAff text and this device's JPush registration
        // id.
        ApiClient.createService(UserApi.class)
                .register(phone, password, code, mEtAff.getText().toString(), JPushInterface.getRegistrationID(activity))
                .compose(HttpResultTransformer.<HttpResponseResult>create())
                .subscribe(new Consumer<HttpResponseResult>() {
                    @Override
                    public void accept(HttpResponseResult httpResponseResult) throws Exception {
                        if (httpResponseResult.isSuccess()) {
                            // The response data is only logged.
                            com.socks.library.KLog.d("success", httpResponseResult.getData());
                            // Whatever subscribes to KeyValueEvent decides what happens after a
                            // successful registration.
                            EventBus.getDefault().post(new KeyValueEvent(phone,password));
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
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Also stops the countdown when the fragment leaves its activity. The isDisposed check
        // makes this do nothing if onDestroyView already disposed it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
