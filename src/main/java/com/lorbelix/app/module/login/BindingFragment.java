/*
 * Collects a phone number and SMS verification code to bind to a third-party sign-in after the
 * server answers that sign-in with code 2. LoginFragment hands the platform, open id and token in
 * through setAuthInfo. The code button requests a code and then counts down 60 seconds on itself.
 * The bind button passes the stored values, plus the phone and code, back to
 * LoginFragment.loginThirdParty. The two Disposables are released at different lifecycle points:
 * the request when the view goes, the countdown on detach.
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

import cn.jiguang.share.android.api.Platform;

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
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindingFragment extends BaseFragment {

	@BindView( R.id.et_code ) EditText mEtCode;
	@BindView( R.id.et_phone ) EditText mEtPhone;
	@BindView( R.id.btn_code ) Button mBtnCode;
	@BindView( R.id.btn_banding ) Button mBtnBanding;

	Unbinder unbinder;

	/**
	 * Set from onSubscribe of the countdown; disposed at tick 60 or in onDetach.
	 */
	Disposable countdownDisposable;

	/**
	 * Kept so a pending verify-code request can be dropped when the view is destroyed.
	 */
	Disposable verifyCodeDisposable;

	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
		View view = inflater.inflate(R.layout.fragment_banding, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * Auth values stored by setAuthInfo; null until LoginFragment's authorize callback has run,
	 * and reused unchanged on every bind attempt.
	 */
	Platform platform;
	String openId;
	String token;

    public void setAuthInfo( Platform platform, String openId, String token) {
        this.platform = platform;
        this.openId = openId;
        this.token = token;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the request stops its callbacks from running against the button fields that
		// unbind is about to set to null.
		if( verifyCodeDisposable != null && !verifyCodeDisposable.isDisposed() )
			verifyCodeDisposable.dispose();
		unbinder.unbind();
	}

	@OnClick({ R.id.btn_code, R.id.btn_banding })
	public void onViewClicked( View view ) {
		switch ( view.getId() ) {
			case R.id.btn_code:
				requestVerifyCode();
				break;
			case R.id.btn_banding:
				submitBinding();
				break;
		}
	}

	/**
	 * Validates first, then disables the button before the request so a second tap cannot send
	 * another code while one is pending; both failure paths re-enable it, while success leaves it
	 * to the countdown.
	 */
	private void requestVerifyCode() {
		String phone = mEtPhone.getText().toString();
		if (! CommonUtils.isPhoneNumber(phone)) {
			Toast.makeText(activity, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		mBtnCode.setEnabled(false);
		verifyCodeDisposable = ApiClient.createService(UserApi.class)
				.verifyCode(phone)
				.compose(HttpResultTransformer.create())
				.compose(new ProgressTransformer(activity).<HttpResponseResult>withProgress())
				.subscribe(result -> {
					if (result.isSuccess()) {
						Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
						startCountdown();
					} else {
						Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
						mBtnCode.setEnabled(true); mBtnCode.setClickable(true);
					}
				}, throwable -> {
					mBtnCode.setEnabled(true); mBtnCode.setClickable(true);
					new ErrorCatch.Builder(activity, throwable).handle();
				});
	}

	/**
	 * Ticks once a second on the main thread. The first tick (0) shows "60s" and locks the button,
	 * and tick n shows 60 - n, so tick 30 shows "30s". Tick 60 disposes the subscription and
	 * restores the button label, about a minute after the code was sent.
	 */
	private void startCountdown() {
		Observable.interval(1, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe( Disposable d ) {
						countdownDisposable = d;
					}

					@Override
					public void onNext( Long along ) {
						long num = 60 - along;
						mBtnCode.setText(String.format("%ds", num));
						if (along == 0) {
							mBtnCode.setEnabled(false); mBtnCode.setClickable(false);
						} else if (along == 60) {
							countdownDisposable.dispose();
							mBtnCode.setEnabled(true); mBtnCode.setClickable(true);
							mBtnCode.setText("获取");
						}
					}

					@Override
					public void onError( Throwable e ) {
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Both checks run before delegating; the actual request and its result handling live in
	 * LoginFragment.
	 */
	private void submitBinding() {
		String phone = mEtPhone.getText().toString();
		String code = mEtCode.getText().toString();
		if (!CommonUtils.isPhoneNumber(phone)) {
			Toast.makeText(activity, "手机号格式错误", Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(code)) {
			Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
        ((LoginFragment)(((LoginActivity) (activity)).fragments.get(0))).loginThirdParty(platform, openId, token, phone, code);
	}

	@Override
	public void clearData() {

	}

	/**
	 * Stops the countdown if it is still ticking when the fragment leaves its activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if( countdownDisposable != null && !countdownDisposable.isDisposed() )
			countdownDisposable.dispose();
	}
}
