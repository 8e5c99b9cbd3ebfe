/*
 * Covers recharge, withdrawal to a bank card and the account statement. Each test creates its own
 * user on the server through user(), which logs it in there and sets App.token and
 * App.instance.user directly instead of using the login screens. The test then opens one screen,
 * drives it and checks both the screen and that user's server records (bills, accounts), filtered
 * with mine(). shows() polls for a text on screen or in the latest toast.
 */
package com.lorbelix.app.module.mine;

import android.content.Intent;

import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.module.mine.assets.RechargeActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J38–J40: recharge, withdraw to a bank card, account statement. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {
    final AppDriver driver = new AppDriver();

    /** A new account with this balance and VIP flag, signed in for the app. */
    static Rec user(String money, int vip) {
        // Money is stored as a BigDecimal, so later checks compare scale as well as value unless
        // they use compareTo.
        Rec u = server().add("users", new Rec("password", "123456", "payPassword", "123456", "head_img_url", server().img("head"),
                "sex", "1", "money", new BigDecimal(money), "isVip", vip, "isCraftsman", 0, "craftsmanId", 0));
        // The name needs the id that add assigned: for id 7, "1360000%04d" gives "1360000" +
        // "0007" = "13600000007".
        u.with("name", String.format("1360000%04d", u.i("id")), "nickName", "资金" + u.i("id"));
        // The token from the server's login becomes the app's session without going through any
        // screen.
        App.token = server().login(u);
        // Fetches the profile with that token, so App.instance.user matches the server's record.
        App.instance.user = ApiClient.createService(UserApi.class).getUserInfo().blockingFirst().getData();
        return u;
    }

    static List<Rec> mine(String table, Rec u) {
        List<Rec> l = new ArrayList<>();
        // Scans the whole table and keeps the rows whose userId equals this user's id, in table
        // order.
        for (Rec r : server().t(table)) if (r.i("userId") == u.i("id")) l.add(r);
        return l;
    }

    /** Lets the app run until the text is on screen or toasted (at most 5 s). */
    static boolean shows(AppDriver driver, String text) {
        // At most 50 rounds of 100 ms, checking screen texts and the latest toast, and stopping as
        // soon as either matches.
        for (int i = 0; i < 50 && !driver.texts().contains(text) && !text.equals(driver.toast()); i++) driver.settle(100);
        return driver.texts().contains(text) || text.equals(driver.toast());
    }

    void open(Class<?> screen, String text) {
        driver.start(new Intent(driver.app(), screen));
        assertTrue(shows(driver, text));
    }

    @Test
    public void j38_recharge() {
        Rec u = user("0", 0);
        open(RechargeActivity.class, "500.00元");
        driver.tap("500.00元");
        // Tapping the preset fills et_price; texts() lists fields as "[id] value".
        assertTrue(driver.texts().contains("[et_price] 500.00"));
        driver.tap("btn_pay");
        driver.tap("btn_alipay");
        driver.tap("btn_pay");
        // The payment ends in the failure toast.
        assertTrue(shows(driver, "充值失败"));
        List<Rec> bills = mine("bills", u);
        // Two bills are expected for this user; the later one carries 500.00 and the earlier one
        // is unpaid.
        assertEquals(2, bills.size());
        assertEquals(new BigDecimal("500.00"), bills.get(1).d("money"));
        assertEquals(false, bills.get(0).get("paid"));
        // compareTo ignores scale, so a zero balance of any scale passes.
        assertEquals(0, BigDecimal.ZERO.compareTo(u.d("money")));
        // A failed payment writes no account line.
        assertTrue(mine("accounts", u).isEmpty());
    }

    @Test
    public void rechargeAmountRules() {
        Rec u = user("0", 0);
        open(RechargeActivity.class, "500.00元");
        // Empty, zero, negative and non-numeric amounts all give the same toast.
        for (String amount : new String[]{"", "0", "-5", "abc"}) {
            driver.type("et_price", amount);
            driver.tap("btn_pay");
            assertEquals("请填写充值金额", driver.toast());
        }
        // Gives any stray request time to reach the server before checking that no bill was made.
        driver.settle(500);
        assertTrue(mine("bills", u).isEmpty());
    }

    /** A user with a bound card (as J48 binds one) on the withdraw screen, the card chosen if asked. */
    Rec withdrawer(int vip, boolean choose) {
        Rec u = user("1000.00", vip);
        // The card number ends in 1234, which the bank list shows as the tail.
        server().add("bankcards", new Rec("userId", u.i("id"), "bankName", "中国工商银行", "number", "6222020000001234",
                "type", "借记卡", "icon", server().img("bank1"), "bg", server().img("bankbg1"), "bg2", server().img("bankbg1")));
        open(WithdrawDepositActivity.class, "可用余额 1000.00元");
        if (choose) {
            driver.tap("bt_select_bank");
            assertTrue(shows(driver, "尾号1234借记卡"));
            assertTrue(driver.current() instanceof BankSelectActivity);
            driver.tap("尾号1234借记卡");
            // Once chosen, the bank's name shows on the select button.
            assertTrue(shows(driver, "[bt_select_bank] 中国工商银行"));
        }
        return u;
    }

    void withdraw(String button, String amount) {
        driver.type("et_money", amount);
        driver.tap(button);
    }

    @Test
    public void j39_withdraw() {
        Rec u = withdrawer(0, true);
        withdraw("btn_withdraw_slow", "200");
        assertTrue(driver.texts().contains("普通提现3个工作日内到账"));
        driver.tap("btn_confirm");
        // A non-VIP slow withdrawal shows a fee of 1.00 for the amount of 200.
        assertTrue(driver.texts().contains("提现金额：200(扣除手续费1.00元)"));
        driver.type("et_password", "123456");
        assertTrue(shows(driver, "提现成功，请耐心等待银行处理"));
        // The balance falls by exactly the amount: 1000.00 − 200 = 800.00.
        assertEquals(new BigDecimal("800.00"), u.d("money"));
        // compareTo, because the app's copy of the money may carry a different scale.
        assertEquals(0, new BigDecimal("800").compareTo(App.instance.user.getMoney()));
        Rec line = mine("accounts", u).get(0);
        assertEquals("-", line.s("type"));
        // The account line records the 200.00 taken out as "-", not the fee.
        assertEquals("200.00", line.s("fee"));
    }

    @Test
    public void withdrawRules() {
        Rec u = withdrawer(0, false);
        withdraw("btn_withdraw_slow", "200");
        // Without a chosen card the request is refused before the amount rules.
        assertEquals("请选择提现银行卡", driver.toast());
        driver.tap("bt_select_bank");
        assertTrue(shows(driver, "中国工商银行"));
        driver.tap("中国工商银行");
        assertTrue(shows(driver, "[bt_select_bank] 中国工商银行"));
        withdraw("btn_withdraw_fast", "");
        assertEquals("取款金额必须大于0元", driver.toast());
        // A slow withdrawal needs at least 100 and a fast one at least 500; 99 and 499 are each
        // one short.
        withdraw("btn_withdraw_slow", "99");
        assertEquals("普通提现，提现金额不能小于100", driver.toast());
        withdraw("btn_withdraw_fast", "499");
        assertEquals("极速提现，提现金额不能小于500", driver.toast());
        // Rejected amounts never reach the confirm prompt, which names the arrival time.
        assertFalse(driver.texts().contains("到账"));
        withdraw("btn_withdraw_fast", "500");
        driver.tap("btn_confirm");
        driver.type("et_password", "654321");
        // A wrong pay password is refused, and the balance stays at 1000.00.
        assertTrue(shows(driver, "支付密码错误"));
        assertEquals(new BigDecimal("1000.00"), u.d("money"));
    }

    @Test
    public void withdrawVipHasNoMinimumOrFee() {
        Rec u = withdrawer(1, true);
        // For a VIP, a fast withdrawal of 50 passes with no minimum and a fee of 0, leaving
        // 1000.00 − 50 = 950.00.
        withdraw("btn_withdraw_fast", "50");
        assertTrue(driver.texts().contains("极速提现1个工作日内到账"));
        driver.tap("btn_confirm");
        assertTrue(driver.texts().contains("提现金额：50(扣除手续费0元)"));
        driver.type("et_password", "123456");
        assertTrue(shows(driver, "提现成功，请耐心等待银行处理"));
        assertEquals(new BigDecimal("950.00"), u.d("money"));
    }

    @Test
    public void j40_statement() {
        Rec u = user("0", 0);
        // The second line is dated today, so the date range taken with no start chosen keeps it
        // and drops the 2024-03-01 line.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server().add("accounts", new Rec("userId", u.i("id"), "source", 1, "content", "充值", "accountTime", "2024-03-01 10:00:00", "type", "+", "fee", "300.00"));
        server().add("accounts", new Rec("userId", u.i("id"), "source", 8, "content", "交易", "accountTime", today + " 09:00:00", "type", "-", "fee", "50.00"));
        open(MineAccountDetailsActivity.class, "+300.00");
        assertTrue(driver.texts().contains("-50.00") && driver.texts().contains("2024-03-01"));
        driver.tap("bt_selct_type");
        // The income filter keeps only "+" lines; the loop below waits until the "-" line is gone.
        driver.tap("收入");
        for (int i = 0; i < 50 && driver.texts().contains("-50.00"); i++) driver.settle(100);
        assertTrue(driver.texts().contains("+300.00") && !driver.texts().contains("-50.00"));
        driver.tap("bt_selct_type");
        driver.tap("全部");
        assertTrue(shows(driver, "-50.00"));
        driver.tap("bt_select_time");
        driver.tap("tv_finish");
        // Finishing without an end date is refused with a toast.
        assertEquals("请选择结束日期", driver.toast());
        driver.tap("btn_end");
        driver.tap("tv_finish");
        for (int i = 0; i < 50 && driver.texts().contains("+300.00"); i++) driver.settle(100);
        assertTrue(driver.texts().contains("-50.00") && !driver.texts().contains("+300.00"));
        driver.tap("bt_select_time");
        // Picks 2024-03 as the start and 2024-03-31 as the end, a range that holds only the
        // +300.00 line.
        for (String tap : new String[]{"btn_start", "2024", "03", "btn_end", "2024", "03", "31", "tv_finish"}) driver.tap(tap);
        assertTrue(shows(driver, "+300.00") && !driver.texts().contains("-50.00"));
    }
}
