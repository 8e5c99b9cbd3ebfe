/*
 * Handles password login and third-party login through WeChat, QQ and Weibo, and leads to the
 * register, reset and binding pages of LoginActivity. A third-party button runs JShare
 * authorization. authListener then sends the token to the matching login endpoint through
 * loginThirdParty and passes the same values to the binding page, in case the server answers code
 * 2 and asks for a phone. On success the token and user are written to App and default
 * SharedPreferences, a ClearEvent is posted and the activity finishes. EventBus registration
 * follows the view: registered in onCreateView, removed in onDestroyView.
 */
package com.lorbelix.app.module.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.ThirdBean;
import com.lorbelix.app.bean.UserBean;
import com.lorbelix.app.event.ClearEvent;
import com.lorbelix.app.event.KeyValueEvent;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;

import io.reactivex.Observable;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginFragment extends BaseFragment {

	@BindView( R.id.et_pw ) EditText mEtPw;
	@BindView( R.id.et_phone ) EditText mEtPhone;

	Unbinder unbinder;

	/**
	 * Set by authorizeThirdParty and dismissed from each authListener callback; null before the
	 * first third-party attempt.
	 */
	ProgressDialog progressDialog;

	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		unbinder = ButterKnife.bind(this, view);
		// Needed for onLogin to receive KeyValueEvent posts; paired with unregister in
		// onDestroyView.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void clearData() {
		JShareInterface.removeAuthorize(Wechat.Name, null);
		JShareInterface.removeAuthorize(QQ.Name, null);
		JShareInterface.removeAuthorize(SinaWeibo.Name, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	@OnClick({ R.id.btn_login, R.id.btn_register, R.id.btn_forget, R.id.btn_wechat, R.id.btn_qq, R.id.btn_weibo })
	public void onViewClicked( View view ) {
		switch ( view.getId() ) {
			case R.id.btn_login:
				String phone = mEtPhone.getText().toString();
				String pw = mEtPw.getText().toString();
				// Only length is checked, not digits: a 10-character entry is rejected, and any
				// entry of 11 or more characters goes on to the server.
				if (phone.length() < 11) {
					Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(pw)) {
					Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				loginByPassword(phone, pw);
				break;
			case R.id.btn_register:
				((LoginActivity) activity).mContentView.setCurrentItem(1, false);
				break;
			case R.id.btn_forget:
				((LoginActivity) activity).mContentView.setCurrentItem(2, false);
				break;
			case R.id.btn_wechat:
				// Each platform button does nothing when JShare reports that authorization is not
				// supported there.
				if (JShareInterface.isSupportAuthorize(Wechat.Name))
					authorizeThirdParty(Wechat.Name);
				break;
			case R.id.btn_qq:
				if (JShareInterface.isSupportAuthorize(QQ.Name))
					authorizeThirdParty(QQ.Name);
				break;
			case R.id.btn_weibo:
				if (JShareInterface.isSupportAuthorize(SinaWeibo.Name))
					authorizeThirdParty(SinaWeibo.Name);
				break;
		}
	}

	AuthListener authListener = new AuthListener() {
		@Override
		public void onComplete( final Platform platform, final int action, final BaseResponseInfo data ) {
			// Each callback goes through the same transformer as the network calls before touching
			// the dialog or showing toasts.
			Observable.just(true)
					.compose(HttpResultTransformer.create())
					.subscribe(ignored -> {
						if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
						// Only action value 1 continues; any other action just closes the dialog.
						if (action != 1) return;
						if (data instanceof AccessTokenInfo) {
							AccessTokenInfo tokenInfo = (AccessTokenInfo) data;
							String openId, token = tokenInfo.getToken();
							openId = tokenInfo.getOpenid();
                            // Weibo identifies the user by the uid in the raw response
                            if(Objects.equals(platform.getName(), SinaWeibo.Name)) {
                                openId = new Gson().fromJson(data.getOriginData(), ThirdBean.class).getUid();
                            }
							// Phone and code are null on this first attempt; the stored auth info
							// lets the binding page repeat the call with them.
							loginThirdParty(platform, openId, token, null, null);
                            ((BindingFragment)(((LoginActivity) (activity)).fragments.get(3))).setAuthInfo(platform, openId, token);
						}
					});
		}

		@Override
		public void onError( final Platform platform, int action, final int errorCode, Throwable error ) {
			Observable.just(true)
					.compose(HttpResultTransformer.create())
					.subscribe(ignored -> {
						if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
						// Three codes get their own message; any other code falls back to a
						// generic failure message.
						switch ( errorCode ) {
							case 40009:
								Toast.makeText(activity, "没安装客户端", Toast.LENGTH_SHORT).show();
								break;
							case 50004:
								Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
								break;
							case 50003:
								Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(activity, "授权登录失败", Toast.LENGTH_SHORT).show();
								break;
						}
					});

		}

		@Override
		public void onCancel( final Platform platform, int action ) {
			Observable.just(true)
					.compose(HttpResultTransformer.create())
					.subscribe(ignored -> {
						if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
					});
		}
	};

	/**
	 * The dialog is cancelable, so the user can dismiss it, and it is kept in a field so whichever
	 * callback arrives can close it.
	 */
	void authorizeThirdParty( String name ) {
		progressDialog = ProgressDialog.show(activity, null, "授权中...", true, true);
		JShareInterface.authorize(name, authListener);
	}

	/**
	 * Picks the endpoint by platform name and sends the push registration id along. On success the
	 * returned data is the token: it is stored, a ClearEvent is posted, and fetchUserInfo loads
	 * the profile and finishes the activity. On failure, code 2 moves to the binding page before
	 * the server's message is shown.
	 */
	public void loginThirdParty( Platform platform, String openId, String token, String phone, String code) {
        Observable<HttpResponseResult<String>> client = null;
        if(platform.getName().equals(Wechat.Name)) {
            client = ApiClient.createService(UserApi.class).loginWithWechat(openId, token, phone, code,
                    JPushInterface.getRegistrationID(activity));
        }else if(platform.getName().equals(QQ.Name)) {
            client = ApiClient.createService(UserApi.class).loginWithQq(openId, token, phone, code,
                    JPushInterface.getRegistrationID(activity));
        }else if(platform.getName().equals(SinaWeibo.Name)) {
            client = ApiClient.createService(UserApi.class).loginWithWeibo(openId, token, phone, code,
                    JPushInterface.getRegistrationID(activity));
        }
        client.compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(activity).<HttpResponseResult>withProgress())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        EventBus.getDefault().post(new ClearEvent());
                        App.token = (String) result.getData();
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putString("token", (String) result.getData())
                                .apply();

                        fetchUserInfo();

                    } else {
                        // code 2: switch to the phone binding page
                        if (result.getCode().intValue() == 2) {
                            ((LoginActivity) activity).mContentView.setCurrentItem(3, false);
                        }
                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    new ErrorCatch.Builder(activity, throwable)
                            .handle();
                });
	}

	/**
	 * Lets another page log in with credentials it already has: the event key is used as the phone
	 * and the value as the password.
	 */
	@Subscribe
	public void onLogin( KeyValueEvent event ) {
		loginByPassword(event.key, event.value);
	}

	/**
	 * unwrapResponse turns the response into a UserBean, so the token comes from the user itself
	 * and no second fetch is needed. Errors show the throwable's message as a toast.
	 */
	void loginByPassword( String phone, String password ) {
		ApiClient.createService(UserApi.class)
				.login(phone, password, JPushInterface.getRegistrationID(activity))
				.compose(ResponseTransformers.unwrapResponse())
				.compose(new ProgressTransformer(activity).<UserBean>withProgress())
				.subscribe(user -> {
					App.token = (user.getToken());
					App.instance.user = (user);
					PreferenceManager.getDefaultSharedPreferences(activity).edit()
							.putString("token", user.getToken())
							.putString("user", new Gson().toJson(user))
							.apply();
					EventBus.getDefault().post(new ClearEvent());
					getActivity().finish();
				}, throwable -> {
					new ErrorCatch.Builder(activity, throwable)
							.setCatchCallback(s -> {
								Toast.makeText(activity, s.getMessage(), Toast.LENGTH_SHORT).show();
								return true;
							})
							.handle();
				});
	}

	/**
	 * Runs only after a third-party login has stored the token; saves the user as JSON under
	 * "user" and closes the activity.
	 */
	void fetchUserInfo() {
		ApiClient.createService(UserApi.class)
				.getUserInfo()
				.compose(ResponseTransformers.unwrapResponse())
				.subscribe(user -> {
					App.instance.user = (user);
					PreferenceManager.getDefaultSharedPreferences(activity).edit()
							.putString("user", new Gson().toJson(user))
							.apply();
					getActivity().finish();
				}, throwable -> {
					new ErrorCatch.Builder(activity, throwable)
							.handle();
				});
	}
}
