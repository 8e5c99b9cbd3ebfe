package com.lorbelix.app.module.mine;

import android.content.Intent;

import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.module.mine.assets.RechargeActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.UserApi2;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigDecimal;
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
    static int phones;

    /** A new account with this balance and VIP flag, signed in for the app. */
    static Rec user(String money, int vip) {
        Rec u = server().add("users", new Rec("name", "1370000" + String.format("%04d", ++phones), "password", "123456",
                "payPassword", "123456", "nickName", "资金" + phones, "head_img_url", server().img("head"), "sex", "1",
                "money", new BigDecimal(money), "isVip", vip, "isCraftsman", 0, "craftsmanId", 0));
        App.token = server().login(u);
        App.instance.user = ApiClient.createService(UserApi2.class).getUserInfo().blockingFirst().getData();
        return u;
    }

    static List<Rec> mine(String table, Rec u) {
        List<Rec> l = new java.util.ArrayList<>();
        for (Rec r : server().t(table)) if (r.i("userId") == u.i("id")) l.add(r);
        return l;
    }

    void open(Class<?> screen) {
        driver.start(new Intent(driver.app(), screen));
        driver.settle(1000);
    }

    @Test
    public void j38_recharge() {
        Rec u = user("0", 0);
        open(RechargeActivity.class);
        driver.tap("500.00元");
        assertTrue(driver.texts().contains("[et_price] 500.00"));
        driver.tap("btn_alipay");
        driver.tap("btn_pay");
        driver.settle(1500);
        assertEquals("充值失败", driver.toast());
        driver.tap("btn_wechat");
        driver.tap("btn_pay");
        driver.settle(1500);
        List<Rec> bills = mine("bills", u);
        assertEquals(2, bills.size());
        assertEquals(new BigDecimal("500.00"), bills.get(1).d("money"));
        assertEquals(false, bills.get(1).get("paid"));
        assertEquals(0, BigDecimal.ZERO.compareTo(u.d("money")));
        assertTrue(mine("accounts", u).isEmpty());
    }

    @Test
    public void rechargeAmountRules() {
        Rec u = user("0", 0);
        open(RechargeActivity.class);
        for (String amount : new String[]{"", "0", "-5", "abc"}) {
            driver.type("et_price", amount);
            driver.tap("btn_pay");
            assertEquals("请填写充值金额", driver.toast());
        }
        driver.settle(500);
        assertTrue(mine("bills", u).isEmpty());
    }

    /** A card for the user in the server, as J48 binds one. */
    static void card(Rec u) {
        server().add("bankcards", new Rec("userId", u.i("id"), "bankName", "中国工商银行", "number", "6222020000001234",
                "type", "借记卡", "icon", server().img("bank1"), "bg", server().img("bankbg1"), "bg2", server().img("bankbg1")));
    }

    void withdraw(String button, String amount) {
        driver.type("et_money", amount);
        driver.tap(button);
    }

    @Test
    public void j39_withdraw() {
        Rec u = user("1000.00", 0);
        card(u);
        open(WithdrawDepositActivity.class);
        assertTrue(driver.texts().contains("可用余额 1000.00元"));
        driver.tap("bt_select_bank");
        driver.settle(1000);
        assertTrue(driver.current() instanceof BankSelectActivity);
        driver.tap("尾号1234借记卡");
        driver.settle(500);
        assertTrue(driver.current() instanceof WithdrawDepositActivity);
        assertTrue(driver.texts().contains("[bt_select_bank] 中国工商银行"));
        withdraw("btn_withdraw_slow", "200");
        assertTrue(driver.texts().contains("普通提现3个工作日内到账"));
        driver.tap("btn_confirm");
        assertTrue(driver.texts().contains("提现金额：200(扣除手续费1.00元)"));
        driver.type("et_password", "123456");
        driver.settle(1500);
        assertEquals("提现成功，请耐心等待银行处理", driver.toast());
        assertEquals(new BigDecimal("800.00"), u.d("money"));
        assertEquals(0, new BigDecimal("800").compareTo(App.instance.user.getMoney()));
        Rec line = mine("accounts", u).get(0);
        assertEquals("-", line.s("type"));
        assertEquals("200.00", line.s("fee"));
    }

    @Test
    public void withdrawRules() {
        Rec u = user("1000.00", 0);
        card(u);
        open(WithdrawDepositActivity.class);
        withdraw("btn_withdraw_slow", "200");
        assertEquals("请选择提现银行卡", driver.toast());
        driver.tap("bt_select_bank");
        driver.settle(1000);
        driver.tap("tv_bank_name");
        driver.settle(500);
        withdraw("btn_withdraw_fast", "");
        assertEquals("取款金额必须大于0元", driver.toast());
        withdraw("btn_withdraw_slow", "99");
        assertEquals("普通提现，提现金额不能小于100", driver.toast());
        withdraw("btn_withdraw_fast", "499");
        assertEquals("极速提现，提现金额不能小于500", driver.toast());
        assertFalse(driver.texts().contains("到账"));
        withdraw("btn_withdraw_fast", "500");
        driver.tap("btn_confirm");
        driver.type("et_password", "654321");
        driver.settle(1500);
        assertEquals("支付密码错误", driver.toast());
        assertEquals(new BigDecimal("1000.00"), u.d("money"));
    }

    @Test
    public void withdrawVipHasNoMinimumOrFee() {
        Rec u = user("1000.00", 1);
        card(u);
        open(WithdrawDepositActivity.class);
        driver.tap("bt_select_bank");
        driver.settle(1000);
        driver.tap("tv_bank_name");
        driver.settle(500);
        withdraw("btn_withdraw_fast", "50");
        assertTrue(driver.texts().contains("极速提现1个工作日内到账"));
        driver.tap("btn_confirm");
        assertTrue(driver.texts().contains("提现金额：50(扣除手续费0元)"));
        driver.type("et_password", "123456");
        driver.settle(1500);
        assertEquals(new BigDecimal("950.00"), u.d("money"));
    }

    @Test
    public void j40_statement() {
        Rec u = user("0", 0);
        server().add("accounts", new Rec("userId", u.i("id"), "source", 1, "content", "充值", "accountTime", "2024-03-01 10:00:00", "type", "+", "fee", "300.00"));
        server().add("accounts", new Rec("userId", u.i("id"), "source", 2, "content", "提现到银行卡", "accountTime", "2024-03-02 10:00:00", "type", "-", "fee", "100.00"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        server().add("accounts", new Rec("userId", u.i("id"), "source", 8, "content", "交易", "accountTime", today + " 09:00:00", "type", "-", "fee", "50.00"));
        open(MineAccountDetailsActivity.class);
        String all = driver.texts(); System.out.println("DESC " + driver.describe());
        assertTrue(all.contains("+300.00") && all.contains("-100.00") && all.contains("-50.00") && all.contains("2024-03-01"));
        driver.tap("bt_selct_type");
        driver.tap("收入");
        driver.settle(1000);
        assertTrue(driver.texts().contains("+300.00"));
        assertFalse(driver.texts().contains("-100.00"));
        driver.tap("bt_selct_type");
        driver.tap("全部");
        driver.settle(1000);
        driver.tap("bt_select_time");
        driver.tap("tv_finish");
        assertEquals("请选择结束日期", driver.toast());
        driver.tap("btn_end");
        driver.tap("tv_finish");
        driver.settle(1000);
        assertTrue(driver.texts().contains("-50.00"));
        assertFalse(driver.texts().contains("+300.00"));
    }
}
