/*
 * Shows whether the account is linked to WeChat, QQ and Sina Weibo, and lets the user link or
 * unlink each one. onCreate loads the current flags and marks each platform's icon and button as
 * selected. That selected state is the only record of binding, so onViewClicked reads it to choose
 * between unbindAccount and authorize. authorize opens a cancelable progress dialog and asks
 * JShare for authorization; on success its listener passes the token and open id to bindAccount,
 * which calls the platform's server endpoint and selects the views. unbindAccount clears the
 * selection once the server reports success.
 */
package com.lorbelix.app.module.mine.more;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BandingBean;
import com.lorbelix.app.bean.ThirdBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;

import io.reactivex.Observable;

import java.util.Objects;

/**
 * 绑定界面
 */

public class BandingActivity extends BaseActivity {

    @BindView(R.id.iv_wechat)
    TextView mIvWechat;
    @BindView(R.id.btn_wechat_banding)
    TextView mBtnWechatBanding;
    @BindView(R.id.iv_qq)
    TextView mIvQQ;
    @BindView(R.id.btn_qq_banding)
    TextView mBtnQQBanding;
    @BindView(R.id.iv_weibo)
    TextView mIvWeibo;
    @BindView(R.id.btn_weibo_banding)
    TextView mBtnWeiboBanding;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    /**
     * Kept in a field so that each of the three authorization callbacks can dismiss the dialog
     * opened by the latest authorize call. It stays null until the first call.
     */
    ProgressDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banding);
        ButterKnife.bind(this);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        // The flags arrive already unwrapped from the response envelope, and the progress
        // transformer shows a wait indicator during the request. Any failure goes to ErrorCatch
        // instead of updating the views, so they keep their layout defaults.
        ApiClient.createService(UserApi.class)
                 .getBandingInfo()
                 .compose(ResponseTransformers.unwrapResponse())
                 .compose(new ProgressTransformer(activity).withProgress())
                 .subscribe(bean -> {
                          // Only a flag of exactly 1 counts as bound; any other value leaves the
                          // icon and button unselected with the label 绑定. Each label is computed
                          // from the selected state set just before it, so label and state always
                          // agree.
                          mIvQQ.setSelected(bean.getQq() == 1);
                          mBtnQQBanding.setSelected(bean.getQq() == 1);
                          mBtnQQBanding.setText(mBtnQQBanding.isSelected() ? "已绑定" : "绑定");
                          mIvWeibo.setSelected(bean.getWeibou() == 1);
                          mBtnWeiboBanding.setSelected(bean.getWeibou() == 1);
                          mBtnWeiboBanding.setText(mBtnWeiboBanding.isSelected() ? "已绑定" : "绑定");
                          mIvWechat.setSelected(bean.getWechat() == 1);
                          mBtnWechatBanding.setSelected(bean.getWechat() == 1);
                          mBtnWechatBanding.setText(mBtnWechatBanding.isSelected() ? "已绑定" : "绑定");
                      }, e -> new ErrorCatch.Builder(activity, e).handle());
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @OnClick({R.id.btn_back,
              R.id.btn_wechat_banding,
              R.id.btn_qq_banding,
              R.id.btn_weibo_banding})
    public void onViewClicked(View view) {
        // Each platform button toggles. If it is selected, the platform is bound, so a tap sends
        // the unbind request with that platform's type number (WeChat 1, Weibo 2, QQ 3, matching
        // the cases in unbindAccount). If it is unselected, the tap starts authorization, but only
        // when JShare reports the platform supports it; otherwise the tap does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_wechat_banding:
                if (view.isSelected()) {
                    unbindAccount(1);
                } else if (JShareInterface.isSupportAuthorize(Wechat.Name)) {
                    authorize(Wechat.Name);
                }
                break;
            case R.id.btn_qq_banding:
                if (view.isSelected()) {
                    unbindAccount(3);
                } else if (JShareInterface.isSupportAuthorize(QQ.Name)) {
                    authorize(QQ.Name);
                }
                break;
            case R.id.btn_weibo_banding:
                if (view.isSelected()) {
                    unbindAccount(2);
                } else if (JShareInterface.isSupportAuthorize(SinaWeibo.Name)) {
                    authorize(SinaWeibo.Name);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The dialog is indeterminate and cancelable, so the user may close it while JShare is still
     * waiting. For that reason each callback checks that it is non-null and still showing before
     * dismissing it.
     */
    void authorize(String platform) {
        progressDialog = ProgressDialog.show(activity,
                                             null,
                                             "授权中...",
                                             true,
                                             true);
        JShareInterface.authorize(platform, new AuthListener() {

            @Override public void onComplete(Platform platform, int action, BaseResponseInfo baseResponseInfo) {

                // Each JShare callback runs its handling through a one-element Observable composed
                // with HttpResultTransformer.io2Main(), the same transformer the network calls
                // use, before it touches the dialog and views.
                Observable.just(true).compose(HttpResultTransformer.io2Main()).subscribe(o -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // 授权成功的回调
                    if (action == 1 && baseResponseInfo instanceof AccessTokenInfo) {
                        AccessTokenInfo accesstoken = (AccessTokenInfo) baseResponseInfo;
                        // This branch runs only for action 1 with an AccessTokenInfo. Any other
                        // completion just closes the dialog and binds nothing.
                        String token = accesstoken.getToken();
                        String openId = accesstoken.getOpenid();
                        // 微博使用原始数据中的 uid
                        if (Objects.equals(platform.getName(), SinaWeibo.Name)) {
                            // For Weibo, the open id is replaced by the uid that Gson parses from
                            // the raw response JSON into a ThirdBean. The other platforms keep the
                            // open id from the token info.
                            ThirdBean thirdBean = new Gson().fromJson(baseResponseInfo.getOriginData(), ThirdBean.class);
                            openId = thirdBean.getUid();
                        }
                        // Image URL and nickname are passed as null, so only the identifier and
                        // token reach the server.
                        bindAccount(platform, openId, token, null, null);
                    }
                });
            }

            @Override public void onError(Platform platform, int action, int errorCode, Throwable error) {
                Observable.just(true).compose(HttpResultTransformer.io2Main()).subscribe(o -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Codes 50003, 50004 and 40009 each choose their own toast text, and every
                    // other code falls back to the generic 授权登录失败 message. The Throwable itself is
                    // never shown.
                    if (errorCode == 50003) {
                        Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 50004) {
                        Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 40009) {
                        Toast.makeText(activity, "没安装客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "授权登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override public void onCancel(Platform platform, int action) {
                // Cancelling only closes the dialog. The button stays unselected, so the user can
                // tap again.
                Observable.just(true).compose(HttpResultTransformer.io2Main()).subscribe(isvalid -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                });
            }

        });
    }

    /**
     * Picks the server call by platform name; all three calls send the open id, token, image URL,
     * name and the JPush registration id. On a successful result, only the matching platform's
     * icon and button become selected, which turns the next tap on that button into an unbind. An
     * unsuccessful result shows the server message and leaves the views unchanged.
     */
    public void bindAccount(final Platform platform, String openId, String accessToken, String img_url, String name) {
        Observable<HttpResponseResult<String>> request = null;
        if (platform.getName().equals(Wechat.Name)) {
            request = ApiClient.createService(UserApi.class)
                         .loginWithWechat(openId, accessToken, img_url, name, JPushInterface.getRegistrationID(activity));
        } else if (platform.getName().equals(QQ.Name)) {
            request = ApiClient.createService(UserApi.class)
                         .loginWithQq(openId, accessToken, img_url, name, JPushInterface.getRegistrationID(activity));
        } else if (platform.getName().equals(SinaWeibo.Name)) {
            request = ApiClient.createService(UserApi.class)
                         .loginWithWeibo(openId, accessToken, img_url, name, JPushInterface.getRegistrationID(activity));
        }

        request.compose(HttpResultTransformer.io2Main())
         .compose(new ProgressTransformer(activity).withProgress())
         .subscribe(result -> {
             if (result.isSuccess()) {
                 if (platform.getName().equals(Wechat.Name)) {
                     mIvWechat.setSelected(true);
                     mBtnWechatBanding.setSelected(true);
                     mBtnWechatBanding.setText(mBtnWechatBanding.isSelected() ? "已绑定" : "绑定");
                 } else if (platform.getName().equals(QQ.Name)) {
                     mIvQQ.setSelected(true);
                     mBtnQQBanding.setSelected(true);
                     mBtnQQBanding.setText(mBtnQQBanding.isSelected() ? "已绑定" : "绑定");
                 } else if (platform.getName().equals(SinaWeibo.Name)) {
                     mIvWeibo.setSelected(true);
                     mBtnWeiboBanding.setSelected(true);
                     mBtnWeiboBanding.setText(mBtnWeiboBanding.isSelected() ? "已绑定" : "绑定");
                 }
             } else {
                 Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
             }
         }, e -> new ErrorCatch.Builder(activity, e).handle());
    }

    /**
     * type is the number passed from onViewClicked. The server message is toasted whatever the
     * outcome, but only on success is the matching platform's selection cleared. A type other than
     * 1 to 3 changes no view.
     */
    void unbindAccount(int type) {
        ApiClient.createService(UserApi.class)
                 .unbindLogin(type)
                 .compose(HttpResultTransformer.io2Main())
                 .compose(new ProgressTransformer(activity).withProgress())
                 .subscribe(result -> {
                     Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                     if (result.isSuccess()) {
                         switch (type) {
                             case 1:
                                 mIvWechat.setSelected(false);
                                 mBtnWechatBanding.setSelected(false);
                                 mBtnWechatBanding.setText(mBtnWechatBanding.isSelected() ? "已绑定" : "绑定");
                                 break;
                             case 2:
                                 mIvWeibo.setSelected(false);
                                 mBtnWeiboBanding.setSelected(false);
                                 mBtnWeiboBanding.setText(mBtnWeiboBanding.isSelected() ? "已绑定" : "绑定");
                                 break;
                             case 3:
                                 mIvQQ.setSelected(false);
                                 mBtnQQBanding.setSelected(false);
                                 mBtnQQBanding.setText(mBtnQQBanding.isSelected() ? "已绑定" : "绑定");
                                 break;
                             default:
                                 break;
                         }
                     }
                 }, e -> new ErrorCatch.Builder(activity, e).handle());
    }

}
