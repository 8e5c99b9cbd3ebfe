/*
 * Opens an app screen when the user taps a push notification. The receiver acts only on the
 * notification-opened action. It reads the JSON carried in the push extra into a PushInfo and
 * switches on its jump type, passing the jump id to screens that show a single item. Every launch
 * goes through a ContextWrapper that adds the new-task flag. Any exception while handling the
 * intent is caught and printed, so a bad payload opens nothing.
 */
package com.lorbelix.app.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorbelix.app.base.WebActivity;
import com.lorbelix.app.bean.PushInfo;
import com.lorbelix.app.module.login.LoginActivity;
import com.lorbelix.app.module.mine.MineAccountDetailsActivity;
import com.lorbelix.app.module.mine.NotificationActivity;
import com.lorbelix.app.module.mine.WithdrawDepositActivity;
import com.lorbelix.app.module.mine.assets.AccountAssetsActivity;
import com.lorbelix.app.module.mine.craftsman.MineCraftsmanActivity;
import com.lorbelix.app.module.mine.craftsman.MineCraftsmanOrderStatusActivity;
import com.lorbelix.app.module.mine.invoice.MineInvoiceActivity;
import com.lorbelix.app.module.mine.order.MineOrderDetailsActivity;
import com.lorbelix.app.module.mine.order.MineOrderRunterDetailsActivity;
import com.lorbelix.app.module.mine.security.MineDentityManagementActivity;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.module.trading.TradingDetailActivity;
import com.lorbelix.app.module.trading.subscription.SubscriptionActivity;
import com.lorbelix.app.module.trading.trading.TradingActivity;

/**
 * 说明：通知点击
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver has no task of its own, so the screens it opens start in a new one.
        context = new ContextWrapper(context) {
            @Override
            public void startActivity(Intent screen) {
                super.startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        try {
            Bundle bundle = intent.getExtras();
            // Other broadcast actions fall through and do nothing.
            String action = intent.getAction();
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {

                if (bundle == null) return;
                // A missing extra becomes an empty string, which Gson turns into null, so the next
                // check returns without opening anything.
                String string = bundle.getString("cn.jpush.android.EXTRA", "");
                PushInfo data = new Gson().fromJson(string, PushInfo.class);
                if (data == null) return;
                // Jump types outside 1 to 15 match no case, so no screen opens.
                switch (data.getJumpType()) {
                    case 1: //订单详情
                        MineOrderDetailsActivity.start(context, data.getJumpId());
                        break;
                    case 2: //工匠订单
                        // Types 2 and 10 open the same craftsman screen, with tab 0 for type 2 and
                        // tab 2 for type 10.
                        MineCraftsmanActivity.start(context, 0);
                        break;
                    case 3: //账户资产
                        AccountAssetsActivity.launch(context, 1);
                        break;
                    case 4: //工匠订单详情
                        MineCraftsmanOrderStatusActivity.start(context, data.getJumpId());
                        break;
                    case 5: //提现
                        WithdrawDepositActivity.launch(context, WithdrawDepositActivity.class);
                        break;
                    case 6: //账户明细
                        MineAccountDetailsActivity.launch(context, MineAccountDetailsActivity.class);
                        break;
                    case 7: //Runter订单详情
                        MineOrderRunterDetailsActivity.start(context, data.getJumpId(), 1);
                        break;
                    case 8: //发票
                        MineInvoiceActivity.launch(context, MineInvoiceActivity.class);
                        break;
                    case 9: //身份认证
                        MineDentityManagementActivity.launch(context, MineDentityManagementActivity.class);
                        break;
                    case 10: //工匠订单
                        MineCraftsmanActivity.start(context, 2);
                        break;
                    case 11: //登录
                        LoginActivity.launch(context, LoginActivity.class);
                        break;
                    case 12: //站内信
                        NotificationActivity.launch(context, NotificationActivity.class);
                        break;
                    case 13: //认购详情
                        SubscriptionActivity.start(context, data.getJumpId());
                        break;
                    case 14: //交易详情
                        TradingActivity.startWithTab(context, data.getJumpId(), 3);
                        break;
                    case 15: //网页详情
                        // Type 15 prefers a web link. Without a link, it needs a non-zero jump id
                        // and then picks a screen by belong (2 trading detail, 3 shop detail, 6
                        // subscription); any other belong value opens nothing.
                        if (TextUtils.isEmpty(data.getLink())) {
                            if (data.getJumpId() == 0) return;
                            switch (data.getBelong()) {
                                case 2:
                                    TradingDetailActivity.start(context, data.getJumpId());
                                    break;
                                case 3:
                                    ShopDetailsActivity.start(context, data.getJumpId());
                                    break;
                                case 6:
                                    SubscriptionActivity.start(context, data.getJumpId());//认购
                                    break;
                            }
                            break;
                        } else
                            WebActivity.openUrl(context, data.getLink(), data.getTitle());
                        break;
                }

            }
        } catch (Exception e) {
            // Covers JSON parse errors and failures from the launched screens alike.
            e.printStackTrace();
        }
    }
}
