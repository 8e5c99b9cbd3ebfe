/*
 * Lets the user set a transaction password after proving identity with a verification code. The
 * code button calls sendVerifyCode, which on success starts a once-per-second countdown that keeps
 * the button disabled. The done button validates the three inputs before sending the code and
 * password to the server. The countdown's Disposable is shared between the timer's observer and
 * onDestroy, which stops the timer when the screen goes away.
 */
package com.lorbelix.app.module.mine.security;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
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
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MineSetTransactionPasswordActivity extends BaseActivity {

  /**
   * Handle to the countdown subscription, assigned in onSubscribe; it stays null until a code has
   * been sent successfully.
   */
  Disposable disposable;
  @BindView(R.id.btn_back)
  ImageView mBtnBack;
  @BindView(R.id.et_code)
  EditText mEtCode;
  @BindView(R.id.et_pw)
  EditText mEtPw;
  @BindView(R.id.et_pw_again)
  EditText mEtPwAgain;
  @BindView(R.id.btn_code)
  Button mBtnCode;
  @BindView(R.id.root_toolbar)
  FrameLayout mRootToolbar;
  @BindView(R.id.content_view)
  LinearLayout mContentView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine_set_transaction_password);
    ButterKnife.bind(this);

    ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
    // Touching the content area while an input has focus hides the keyboard
    mContentView.setOnTouchListener((view, event) -> {
      if (mEtCode.hasFocus() || mEtPw.hasFocus() || mEtPwAgain.hasFocus()) {
        CommonUtils.hideKeyboard(this);
        // Returning true consumes the touch while an input is focused; with no input focused the
        // event passes on unchanged.
        return true;
      }
      return false;
    });
  }

  @OnClick({ R.id.btn_back, R.id.btn_code, R.id.btn_done })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_code:
        sendVerifyCode();
        break;
      case R.id.btn_done:
        String code = mEtCode.getText().toString();
        String pw = mEtPw.getText().toString();
        // The checks run in order and stop at the first failure with a toast: an empty code, then
        // a password rejected by isPasswordLength, then a password that differs from the
        // confirmation field.
        if (TextUtils.isEmpty(code)) {
          Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
          return;
        }
        if (!CommonUtils.isPasswordLength(pw)) {
          Toast.makeText(activity, "请输入长度为6位的密码", Toast.LENGTH_SHORT).show();
          return;
        }
        if (!pw.equals(mEtPwAgain.getText().toString())) {
          Toast.makeText(activity, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
          return;
        }
        ApiClient.createService(UserApi.class).changePayPassword(code, pw)
            .compose(HttpResultTransformer.create())
            .subscribe(result -> {
              // A non-success result keeps the screen open and shows the server's message; only a
              // success result closes it.
              if (result.isSuccess()) {
                Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
                finish();
              } else {
                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
              }
            }, e -> new ErrorCatch.Builder(activity, e).handle());
        break;
    }
  }

  private void sendVerifyCode() {
    // The button is disabled before the request so it can't be pressed again while waiting; both
    // the failed-result path and the error path turn it back on.
    mBtnCode.setEnabled(false);
    ApiClient.createService(UserApi.class).requestCheckCode()
        .compose(HttpResultTransformer.create())
        .compose(new ProgressTransformer(activity).withProgress())
        .subscribe((HttpResponseResult result) -> {
          if (result.isSuccess()) {
            Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
            startCountdown();
          } else {
            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
            mBtnCode.setEnabled(true);
            mBtnCode.setClickable(true);
          }
        }, e -> {
          mBtnCode.setEnabled(true);
          mBtnCode.setClickable(true);
          new ErrorCatch.Builder(activity, e).handle();
        });
  }

  private void startCountdown() {
    // interval emits 0, 1, 2, ... one second apart, starting one second after subscription, and
    // observeOn moves each tick to the main thread so it can change the button.
    Observable.interval(1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Object>() {
          @Override public void onSubscribe(Disposable d) {
            disposable = d;
          }

          @Override public void onNext(Object v) {
            updateCountdown((Long) v);
          }

          public void updateCountdown(Long v) {
            // The label is 60 minus the tick: tick 0 shows 60s, tick 59 shows 1s, and tick 60
            // shows 0s before the reset text below replaces it, so the button stays disabled for
            // about 61 seconds.
            mBtnCode.setText(String.format("%ds", 60L - v));
            if (v == 0) {
              mBtnCode.setEnabled(false);
              mBtnCode.setClickable(false);
            } else if (v == 60L) {
              // Disposing at tick 60 ends the otherwise endless interval before the button is
              // enabled again.
              disposable.dispose();
              mBtnCode.setEnabled(true);
              mBtnCode.setClickable(true);
              mBtnCode.setText("获取");
            }
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }
        });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops a running countdown so it no longer updates the button after the activity is
    // destroyed; the null check covers a screen where no code was ever sent.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }
}
