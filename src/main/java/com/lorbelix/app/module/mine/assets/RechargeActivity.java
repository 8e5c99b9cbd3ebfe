/*
 * Lets the user top up an account balance: preset amounts loaded from the server fill a grid, and
 * the amount comes either from a tapped preset or from typing in the price field. Pressing pay
 * first asks the server to create a recharge for that amount, then passes the returned order
 * number to payWechat or payAlipay, depending on which method toggle is selected. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so payResult receives
 * PayResult events while it is alive, including the one payAlipay posts. On success it posts a
 * ClearEvent for other subscribers.
 */
package com.lorbelix.app.module.mine.assets;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BaseBean;
import com.lorbelix.app.bean.PayParam;
import com.lorbelix.app.bean.PayResult;
import com.lorbelix.app.event.ClearEvent;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.utils.MoneyFormatter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The selected state of mBtnWechat and mBtnAlipay is the only record of the chosen payment method,
 * and onViewClicked keeps exactly one of them selected.
 */
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;

    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;

    @BindView(R.id.btn_wechat)
    TextView mBtnWechat;

    @BindView(R.id.btn_alipay)
    TextView mBtnAlipay;

    @BindView(R.id.et_price)
    EditText mEtPrice;

    @BindView(R.id.gridLayout)
    GridLayout mGridLayout;

    @BindView(R.id.content_view)
    LinearLayout mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // Registration is needed for payResult to receive PayResult events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        // WeChat is the default, so a payment method is already selected before the user touches
        // either toggle.
        mBtnWechat.setSelected(true);
        // Touching the content area while the amount field has focus drops that focus and hides
        // the keyboard; the touch is consumed only in that case.
        mContentView.setOnTouchListener((v, event) -> {
            if (mEtPrice.hasFocus()) {
                mEtPrice.clearFocus();
                CommonUtils.hideKeyboard(this);
                return true;
            }
            return false;
        });
        // Each preset amount returned by the server becomes a selectable TextView, added to the
        // grid in list order.
        ApiClient.createService(UserApi.class)
                .listRechargeOptions()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(data -> {
                    for (BaseBean bean : data) {
                        TextView tv = new TextView(activity);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextSize(18);
                        // The label carries a 元 suffix, while the value copied into the field on
                        // selection uses the plain format.
                        tv.setText(MoneyFormatter.format(bean.getMoney(), null, "元"));
                        tv.setTextColor(ContextCompat.getColorStateList(activity, R.color.text_color_recharge));
                        tv.setBackgroundResource(R.drawable.bg_recharge_selector);
                        // Tapping a preset deselects every other grid child and toggles itself, so
                        // at most one preset is selected. Tapping an already selected preset
                        // deselects it but leaves the field text unchanged.
                        tv.setOnClickListener(v -> {
                            for (int i = 0; i < mGridLayout.getChildCount(); i++) {
                                if (mGridLayout.getChildAt(i) != v) {
                                    mGridLayout.getChildAt(i).setSelected(false);
                                }
                            }
                            v.setSelected(!v.isSelected());
                            // Only a newly selected preset copies its amount into the field.
                            if (v.isSelected())
                                mEtPrice.setText(MoneyFormatter.format(bean.getMoney()));
                            if (mEtPrice.hasFocus()) {
                                mEtPrice.clearFocus();
                                CommonUtils.hideKeyboard(this);
                            }
                        });
                        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                        // A width of 0 combined with a column weight of 1 makes the cells in a row
                        // split the row width equally.
                        lp.width = 0;
                        lp.height = CommonUtils.dp2px(44, activity);
                        lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        mGridLayout.addView(tv, lp);
                    }
                }, (Consumer<Throwable>) throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }

    @OnClick({R.id.btn_back, R.id.btn_pay, R.id.btn_wechat, R.id.btn_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_wechat:
                mBtnWechat.setSelected(true);
                mBtnAlipay.setSelected(false);
                break;
            case R.id.btn_alipay:
                mBtnWechat.setSelected(false);
                mBtnAlipay.setSelected(true);
                break;
            case R.id.btn_pay:
                try {
                    // BigDecimal keeps the typed amount exact. Empty or non-numeric text throws
                    // NumberFormatException and shows the same prompt as a zero or negative
                    // amount. For example, "" and "0" both show the prompt, while "12.50" is sent
                    // as "12.50".
                    BigDecimal bigDecimal = new BigDecimal(mEtPrice.getText()
                            .toString());
                    if (bigDecimal.compareTo(new BigDecimal(0)) > 0) {
                        // The server answers with an order number. The toggle that is selected
                        // when this response arrives, not when pay was pressed, decides which
                        // payment path runs.
                        ApiClient.createService(UserApi.class)
                                .recharge(bigDecimal.toPlainString())
                                .compose(ResponseTransformers.unwrapResponse())
                                .subscribe(data -> {
                                    if (mBtnWechat.isSelected()) {
                                        payWechat(data);
                                    } else if (mBtnAlipay.isSelected()) {
                                        payAlipay(data);
                                    }
                                }, (Consumer<Throwable>) throwable ->  new ErrorCatch.Builder(activity, throwable)
                                        .setCatchCallback(result -> {
                                            // On this error path the server message is shown as a
                                            // toast, and the catch callback returns true.
                                            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                                            return true;
                                        }).handle());
                    } else {
                        Toast.makeText(activity, "请填写充值金额", Toast.LENGTH_LONG).show();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, "请填写充值金额", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Fetches signed payment parameters for the order, shows a progress indicator while waiting,
     * and hands them to the WeChat SDK through sendReq. This method posts no PayResult itself.
     */
    private void payWechat(String orderNo) {
        ApiClient.createService(UserApi.class)
                .payByWechat(orderNo)
                .compose(HttpResultTransformer.transform())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe((Consumer<PayParam>) data -> {
                    IWXAPI api = WXAPIFactory.createWXAPI(App.instance, "YOUR_WECHAT_APP_ID");

                    // Every PayReq field is copied from the server's sign_array, except sign,
                    // which comes from sign_two.
                    PayReq request = new PayReq();
                    request.appId = data.getSign_array().getAppid();
                    request.partnerId = data.getSign_array().getPartnerid();
                    request.prepayId = data.getSign_array().getPrepayid();
                    request.packageValue = data.getSign_array().getPackageX();
                    request.nonceStr = data.getSign_array().getNoncestr();
                    request.timeStamp = data.getSign_array().getTimestamp();
                    request.sign = data.getSign_two();
                    api.sendReq(request);

                }, (Consumer<Throwable>) throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }

    /**
     * Fetches the Alipay order string, runs it through PayTask.payV2, reduces the outcome to a
     * boolean and posts it as a PayResult event, which payResult then handles.
     */
    private void payAlipay(String orderNo) {
        ApiClient.createService(UserApi.class)
                .payByAlipay(orderNo)
                .map(data -> {
                    PayTask alipay = new PayTask(RechargeActivity.this);
                    Map<String, String> result = alipay.payV2(data.getJsonalipay(), false);

                    PayResult payResult = new PayResult(result);
                    com.socks.library.KLog.d("resultInfo: " + payResult.getResult()
                            + ", Memo: " + payResult.getMemo());
                    // The result is true only when the result status equals the literal "9000".
                    // Any other status, including null, gives false.
                    return TextUtils.equals(payResult.getResultStatus(), "9000");
                })
                .compose(HttpResultTransformer.transform())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe((Consumer<Boolean>) aBoolean ->
                        EventBus.getDefault().post(new PayResult(aBoolean)),
                        (Consumer<Throwable>) throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }

    /**
     * Shows a toast for the outcome; only a successful result also posts a ClearEvent.
     */
    @Subscribe
    public void payResult(PayResult result) {
        if (result.isSuccess()) {
            Toast.makeText(activity, "充值成功", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new ClearEvent());
        } else {
            Toast.makeText(activity, "充值失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity; the matching
        // register happens once in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
