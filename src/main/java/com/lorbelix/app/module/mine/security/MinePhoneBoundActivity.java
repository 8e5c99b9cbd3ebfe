/*
 * Lets the user move the account to a new phone number in two verification steps, then submits
 * both codes together. A code is requested for the current number, with no number sent, and
 * another for the typed new number. Each request disables its button and, on success, starts a
 * 60-second countdown that keeps it disabled and re-enables it at the end. The confirm click
 * checks both codes and the new number locally, then calls changeTel; success broadcasts a
 * ClearEvent and closes the screen. The two countdown disposables are shared fields so onDestroy
 * can stop any timer still running.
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
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.event.ClearEvent;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机绑定
 */

public class MinePhoneBoundActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_old_tel)
    TextView mTvOldTel;
    @BindView(R.id.et_old_code)
    EditText mEtOldCode;
    @BindView(R.id.bt_old_code)
    Button mBtOldCode;
    @BindView(R.id.et_new_tel)
    EditText mEtNewTel;
    @BindView(R.id.et_new_code)
    EditText mEtNewCode;
    @BindView(R.id.bt_new_code)
    Button mBtNewCode;
    @BindView(R.id.tv_affirm_add)
    TextView mTvAffirmAdd;
    /**
     * Handle for the running countdown of the current-number code button. It is assigned in
     * onSubscribe, disposed when the count reaches 60 or in onDestroy, and is null until the first
     * successful send.
     */
    Disposable oldCodeTimer;
    /**
     * Same role as oldCodeTimer, for the new-number code button.
     */
    Disposable newCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_phone_bound);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("安全中心");
        // Shows the name value of App.instance.user as the current number; bindTel reads this same
        // text back and sends it as the old number to changeTel.
        mTvOldTel.setText(App.instance.user.getName());
    }


    @OnClick({R.id.btn_back, R.id.bt_old_code, R.id.bt_new_code, R.id.tv_affirm_add})
    public void onViewClicked(View view) {
        String oldEcode;
        String newEcode;
        String newPhone;
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // No input is checked here: the request carries no number, and sendOldCode manages the
            // button state.
            case R.id.bt_old_code: {
                //验证码
                sendOldCode();
                break;
            }
            case R.id.bt_new_code: {
                //验证码
                if (CommonUtils.isPhoneNumber(mEtNewTel.getText().toString().trim())) {
                    // The comparison uses trimmed text. An equal number shows a toast, and the
                    // break leaves the whole switch without sending.
                    if (mEtNewTel.getText().toString().trim().equals(mTvOldTel.getText().toString().trim())) {
                        Toast.makeText(activity, "新手机号码不能喝原手机号码相同", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    sendNewCode(mEtNewTel.getText().toString().trim());

                } else {
                    Toast.makeText(activity, "手机号码不正确", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.tv_affirm_add:
                //绑定
                oldEcode = mEtOldCode.getText().toString().trim();
                newEcode = mEtNewCode.getText().toString().trim();
                newPhone = mEtNewTel.getText().toString().trim();
                // Both codes must be non-empty after trimming. The number is checked only after
                // that, so when both are wrong only the empty-code toast appears.
                if (TextUtils.isEmpty(oldEcode) || TextUtils.isEmpty(newEcode)) {
                    Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The new number is validated again here because the field may have changed
                    // since its code was requested.
                    if (CommonUtils.isPhoneNumber(newPhone)) {
                        bindTel(oldEcode, newEcode, newPhone);
                    } else {
                        Toast.makeText(activity, "手机号码不正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    /**
     * Sends old number, old code, new phone and new code, in that order, to changeTel. Stream
     * errors go to ErrorCatch, while a response that arrives but is not successful shows the
     * server's message.
     */
    private void bindTel(String oldCode, String newCode, String newPhone) {
        ApiClient.createService(UserApi.class)
                .changeTel(mTvOldTel.getText().toString().trim(), oldCode, newPhone, newCode)
                .compose(HttpResultTransformer.create())
                .subscribe(result -> {
                            if (result.isSuccess()) {
                                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                                // ClearEvent is posted only on success, and before finish(), so
                                // subscribers elsewhere react while this screen closes.
                                EventBus.getDefault().post(new ClearEvent());
                                finish();
                            } else {
                                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        },
                        e -> new ErrorCatch.Builder(activity, e).handle()
                );
    }

    /**
     * Disables the button first so a second tap cannot fire another request while this one is in
     * flight. It is re-enabled only on a failed response or an error; otherwise the countdown
     * takes over its state.
     */
    private void sendOldCode() {
        mBtOldCode.setEnabled(false);
        ApiClient.createService(UserApi.class)
                .requestCheckCode()
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(result -> {
                            if (result.isSuccess()) {
                                Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                                // On success the button stays disabled, and startOldCountdown
                                // keeps it so until its 60th tick.
                                startOldCountdown();
                            } else {
                                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                mBtOldCode.setEnabled(true);
                                mBtOldCode.setClickable(true);
                            }
                        },
                        e -> {
                            // A transport or parse error also restores the button before
                            // ErrorCatch reports it, so the user can retry.
                            mBtOldCode.setEnabled(true);
                            mBtOldCode.setClickable(true);
                            new ErrorCatch.Builder(activity, e).handle();
                        }
                );
    }

    /**
     * Mirrors sendOldCode for the new number, which is passed to verifyCode, and drives mBtNewCode
     * and newCodeTimer instead.
     */
    private void sendNewCode(String username) {
        mBtNewCode.setEnabled(false);
        ApiClient.createService(UserApi.class)
                .verifyCode(username)
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(result -> {
                            if (result.isSuccess()) {
                                Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                                startNewCountdown();
                            } else {
                                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                mBtNewCode.setEnabled(true);
                                mBtNewCode.setClickable(true);
                            }
                        },
                        e -> {
                            mBtNewCode.setEnabled(true);
                            mBtNewCode.setClickable(true);
                            new ErrorCatch.Builder(activity, e).handle();
                        }
                );
    }


    /**
     * Counts down on mBtOldCode once per second. Observable.interval emits 0, 1, 2 and so on, the
     * first value after one second, and the label shows 60 minus the count. Count 0 shows 60s and
     * count 59 shows 1s. At count 60 the timer is disposed and the button restored, about 61
     * seconds after a successful send.
     */
    private void startOldCountdown() {
        // Results are observed on the Android main thread, which the view updates in onNext
        // require.
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Storing the disposable here, before any tick, lets updateCountdown and
                        // onDestroy stop this timer.
                        oldCodeTimer = disposable;
                    }

                    @Override
                    public void onNext(Long count) {
                        updateCountdown(count);
                    }

                    private void updateCountdown(Long count) {
                        mBtOldCode.setText(String.format("%ds", 60 - count));
                        // The first tick disables the button again, keeping it blocked even if its
                        // state changed between the send and this tick.
                        if (count == 0L) {
                            mBtOldCode.setEnabled(false);
                            mBtOldCode.setClickable(false);
                        } else if (count == 60L) {
                            oldCodeTimer.dispose();
                            mBtOldCode.setEnabled(true);
                            mBtOldCode.setClickable(true);
                            mBtOldCode.setText("获取");
                        }
                    }

                    // interval neither completes nor errors on its own, so the timer ends only
                    // through dispose and these callbacks do nothing.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same 60-tick countdown as startOldCountdown, applied to mBtNewCode and newCodeTimer.
     */
    private void startNewCountdown() {
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        newCodeTimer = disposable;
                    }

                    @Override
                    public void onNext(Long count) {
                        updateCountdown(count);
                    }

                    private void updateCountdown(Long count) {
                        mBtNewCode.setText(String.format("%ds", 60 - count));
                        if (count == 0L) {
                            mBtNewCode.setEnabled(false);
                            mBtNewCode.setClickable(false);
                        } else if (count == 60L) {
                            newCodeTimer.dispose();
                            mBtNewCode.setEnabled(true);
                            mBtNewCode.setClickable(true);
                            mBtNewCode.setText("获取");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown still running so no tick touches views after the activity is
        // destroyed. The null check covers a timer never started, and isDisposed skips one that
        // already reached 60.
        if (oldCodeTimer != null && !oldCodeTimer.isDisposed()) {
            oldCodeTimer.dispose();
        }
        if (newCodeTimer != null && !newCodeTimer.isDisposed()) {
            newCodeTimer.dispose();
        }
    }
}
