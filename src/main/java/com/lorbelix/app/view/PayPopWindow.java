/*
 * Bottom popup that shows an order and starts one of three payments for it; each button dismisses
 * the popup before running its payment. Balance payment asks for the pay password, sends it with
 * the order number to the server, and posts a PayResult built from the server's answer. Alipay
 * payment fetches an order string from the server, hands it to the Alipay SDK, and posts a
 * PayResult built from the SDK's result. WeChat payment fetches signed parameters and sends them
 * to WeChat, posting nothing. Request errors in all three go to ErrorCatch.
 */
package com.lorbelix.app.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.PayParam;
import com.lorbelix.app.bean.PayResult;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows itself at the bottom with the order number and amount and offers three ways to pay: the
 * account balance (pay password, paid by the server), WeChat and Alipay. The outcome is posted as
 * a PayResult; a WeChat payment returns none.
 */
public class PayPopWindow extends PopupWindow {

    /**
     * Public and not final, so callers can change it. The amount label is set from it only once,
     * but the balance payment reads it again when the password dialog opens.
     */
    public String totalMoney;
    private final Activity activity;
    private final String orderNo;

    public PayPopWindow(Activity activity, View anchor, String orderNo, String totalMoney) {
        // Inflated with a null parent, so the root's layout params are not applied. The size given
        // here (full width, content height) sets the window size instead.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_pay, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.orderNo = orderNo;
        this.totalMoney = totalMoney;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_order_no)).setText("订单号：" + orderNo);
        ((TextView) view.findViewById(R.id.tv_money)).setText(activity.getString(R.string.rmb) + totalMoney);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_balance).setOnClickListener(v -> {
            dismiss();
            payByAccount();
        });
        view.findViewById(R.id.btn_wechat).setOnClickListener(v -> {
            dismiss();
            payByWechat();
        });
        view.findViewById(R.id.btn_alipay).setOnClickListener(v -> {
            dismiss();
            payByAlipay();
        });
        setAnimationStyle(R.style.PopupAnimation);
        // Focusable so the popup receives touches and keys such as back; with outside touch
        // enabled, a tap outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        CommonUtils.showPopupWithDim(this, activity);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void payByAccount() {
        // The PasswordDialog shows itself. This lambda runs every time six digits are entered, and
        // each run sends a new request.
        new PasswordDialog(activity, "请输入支付密码", "支付金额：" + activity.getString(R.string.rmb) + totalMoney,
                (password, dialog) -> ApiClient.createService(UserApi.class)
                        .payByAccount(orderNo, password)
                        .compose(HttpResultTransformer.create())
                        .compose(new ProgressTransformer(activity).withProgress())
                        .subscribe(result -> {
                            // The password dialog closes on any server answer, success or not, so
                            // there is no retry within the same dialog. A failure that carries a
                            // message is shown as a toast first.
                            dialog.dismiss();
                            if (!result.isSuccess() && !TextUtils.isEmpty(result.getMsg())) {
                                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Posted for failures too; subscribers tell outcomes apart by the
                            // flag. Request errors go to the error branch and post nothing.
                            EventBus.getDefault().post(new PayResult(result.isSuccess()));
                        }, e -> new ErrorCatch.Builder(activity, e).handle()));
    }

    private void payByWechat() {
        ApiClient.createService(UserApi.class)
                .payByWechat(orderNo)
                .compose(HttpResultTransformer.transform())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe((Consumer<PayParam>) data -> {
                    // sendReq only hands the order to WeChat; no outcome comes back here.
                    PayParam.SignArrayBean sign = data.getSign_array();
                    // The API instance uses the app id from the server's answer.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, sign.getAppid());
                    PayReq request = new PayReq();
                    request.appId = sign.getAppid();
                    request.partnerId = sign.getPartnerid();
                    request.prepayId = sign.getPrepayid();
                    request.packageValue = sign.getPackageX();
                    request.nonceStr = sign.getNoncestr();
                    request.timeStamp = sign.getTimestamp();
                    // The request signature comes from a separate field of the answer, not from
                    // the sign bean.
                    request.sign = data.getSign_two();
                    api.sendReq(request);
                }, e -> new ErrorCatch.Builder(activity, e).handle());
    }

    private void payByAlipay() {
        // The SDK payment runs inside map, so its outcome is reduced to a Boolean before the
        // transformers. payV2's second argument, false, turns off the SDK's own loading screen.
        ApiClient.createService(UserApi.class)
                .payByAlipay(orderNo)
                .map(data -> new PayResult(new PayTask(activity).payV2(data.getJsonalipay(), false)).isSuccess())
                .compose(HttpResultTransformer.transform())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe((Consumer<Boolean>) success -> EventBus.getDefault().post(new PayResult(success)),
                        e -> new ErrorCatch.Builder(activity, e).handle());
    }
}
