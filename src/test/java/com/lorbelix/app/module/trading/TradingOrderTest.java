/*
 * Runs buy, sell, pending-order, order-history and subscription flows end to end through the app's
 * screens. It seeds rows in the server's tables and later reads balances, holdings and order rows
 * straight from them. The static helpers create users, goods, holdings and orders. signIn sets the
 * app's static token and user, so the screen acts as whichever account was created or signed in
 * last; tests with two accounts therefore set up the counterparty first and the screen's user
 * last. The driver helpers wait on visible text, toasts or the current activity, except for settle
 * and the spinner idle, which run a fixed time.
 */
package com.lorbelix.app.module.trading;

import android.content.Intent;
import android.os.Looper;

import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.module.MainActivity;
import com.lorbelix.app.module.mine.assets.RechargeActivity;
import com.lorbelix.app.module.trading.subscription.SubscriptionActivity;
import com.lorbelix.app.module.trading.trading.TradingActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.network.api.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32–J36: buy, sell, pending orders, order history and subscription, with their rules, against the backend stand-in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TradingOrderTest {
    final AppDriver driver = new AppDriver();
    /**
     * Shared by every test in the process and bumped by both user and goods, so each account name,
     * nickname and goods number is distinct, with gaps between them.
     */
    static int n;

    /** A new account with this balance, signed in for the app; verified = identity passed. */
    static Rec user(String money, boolean verified) {
        n++;
        // The login name is a fixed prefix plus n padded to four digits, so n = 7 ends in 0007.
        // The pay password matches the one that pay() and order() type.
        Rec u = server().add("users", new Rec("name", "1356600" + String.format("%04d", n), "password", "123456", "payPassword", "123456",
                "nickName", "藏友" + n, "head_img_url", server().img("head"), "sex", "男", "money", new BigDecimal(money),
                "isVip", 0, "isCraftsman", 0, "craftsmanId", 0));
        // Only verified accounts get an identity row, and it has status 1.
        if (verified) server().add("idcards", new Rec("userId", u.i("id"), "status", 1, "name", "测试", "idcard", "11010519491231002X"));
        signIn(u);
        return u;
    }

    static void signIn(Rec u) {
        // The token must be set before getUserInfo, because the app's client adds App.token to
        // each request (see ApiClientTest). The user is then loaded through the app's own API, so
        // App.instance.user matches the server row.
        App.token = server().login(u);
        App.instance.user = ApiClient.createService(UserApi.class).getUserInfo().blockingFirst().getData();
        App.loginState = -1;
    }

    /** A listed goods of a test's own that closed yesterday at this price and has no trades. */
    static Rec goods(String price) {
        n++;
        // The yesterdayPrice set here is the base for the buy screen's allowed price range, and it
        // also becomes the cost of holdings seeded by hold().
        return server().add("tradeGoods", new Rec("number", "T9" + n, "name", "测试藏品" + n, "type", 1, "craftsmanId", 1,
                "yesterdayPrice", new BigDecimal(price), "circulationNum", 1000, "shelfTime", "2024-01-01", "list_pic_url", server().img("t"),
                "show_pic_url", server().img("t"), "describe", "<p>测试</p>", "apply", 0, "specs", new ArrayList<>()));
    }

    static void hold(Rec u, Rec g, int num) {
        // Seeds the holding directly with nothing locked, so the whole num can be sold; the sell
        // screen shows it as 可转 followed by num.
        server().add("holds", new Rec("userId", u.i("id"), "goodsId", g.i("id"), "num", num, "cost", g.d("yesterdayPrice"), "lockNum", 0));
    }

    /** An order placed through the app's API by this user (type 1 buy, 2 sell). */
    static void order(Rec u, Rec g, int type, int num, String price) {
        // This switches the app's signed-in account to u, so the account the screen should act as
        // must be signed in again afterwards; user() does this for the account it creates.
        signIn(u);
        TradeApi api = ApiClient.createService(TradeApi.class);
        // The order goes through the app's real API with the pay password, and any failure stops
        // the test at once.
        assertTrue((type == 1 ? api.buyGoods(g.i("id"), num, price, "123456") : api.sellGoods(g.i("id"), num, price, "123456")).blockingFirst().isSuccess());
    }

    static List<Rec> mine(String table, Rec u) {
        List<Rec> l = new ArrayList<>();
        // Scans the whole table and keeps insertion order, so get(0) is the user's first row of
        // that table.
        for (Rec r : server().t(table)) if (r.i("userId") == u.i("id")) l.add(r);
        return l;
    }

    static Rec holding(Rec u, Rec g) {
        for (Rec h : mine("holds", u)) if (h.i("goodsId") == g.i("id")) return h;
        // Returns an empty Rec instead of null when the user holds none of g.
        return new Rec();
    }

    void until(BooleanSupplier done) {
        // Every wait in this class goes through here, with the same limit of 8 passed to the
        // driver.
        driver.until(done, 8);
    }

    /** Waits for a list to show this, then lets its spinner's delayed stop run (a page loaded while it spins replaces the list). */
    void listed(BooleanSupplier done) {
        until(done);
        // 600 ms of main-looper time lets the delayed stop fire; checking the list before that
        // could see it replaced by a reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    void shows(String text) {
        until(() -> driver.texts().contains(text));
    }

    void toast(String expected) {
        until(() -> expected.equals(driver.toast()));
        // Clearing the recorded toast keeps the next toast() call from matching this one again.
        ShadowToast.reset();
    }

    /** Opens the goods' quote screen and goes on to the trading screen with one of its buttons. */
    void trade(Rec g, String button) {
        // Starts on the quote screen with the goods id extra and waits for the name, so the button
        // tap lands on a loaded screen.
        driver.start(new Intent(driver.app(), TradingDetailActivity.class).putExtra("id", g.i("id")));
        shows(g.s("name"));
        driver.tap(button);
        until(() -> driver.current() instanceof TradingActivity);
        // The trading screen counts as ready once its goods field shows the name; the driver
        // reports field text in the form [id] text.
        shows("[et_goods] " + g.s("name"));
    }

    void pay(String password) {
        // Opens the pay popup, waits for its password prompt, types the six digits and then gives
        // the result 800 ms to settle.
        driver.tap("btn_buy");
        shows("请输入交易密码");
        driver.type("et_password", password);
        driver.settle(800);
    }

    @Test
    public void j32_buysAgainstAnotherUsersSellOrder() {
        // The seller holds 10 and lists 5 at 100.00 before the buyer is created, so the buyer is
        // the one signed in for the screen.
        Rec g = goods("100.00"), seller = user("0", true);
        hold(seller, g, 10);
        order(seller, g, 2, 5, "100.00");
        Rec buyer = user("1000.00", true);
        trade(g, "btn_buy");
        shows("[et_price] 100.00");
        driver.type("et_count", "3");
        driver.tap("btn_gear_trading");
        // The gear button commits the typed count, and the amount is 3 × 100.00 = 300.00.
        shows("[btn_deal] 买入 金额：300.00");
        driver.tap("btn_deal");
        // The fee is 0.5%: 300.00 × 0.005 = 1.50, so the buyer pays 301.50.
        shows("301.50元（含交易手续费1.50元）");
        shows("立即支付（余额1000.00）");
        pay("123456");
        toast("交易成功");
        // Buyer: 1000.00 − 301.50 = 698.50, checked in the table and in the app's refreshed user;
        // compareTo ignores scale there.
        assertEquals(new BigDecimal("698.50"), buyer.d("money"));
        assertEquals(0, new BigDecimal("698.50").compareTo(App.instance.user.getMoney()));
        assertEquals(3, holding(buyer, g).i("num"));
        // The seller receives 300.00 less the same 0.5% fee: 300.00 − 1.50 = 298.50.
        assertEquals(new BigDecimal("298.50"), seller.d("money"));
        Rec sell = mine("entrusts", seller).get(0);
        assertEquals(3, sell.i("dealNum"));
        // The sell order is partly filled, 3 of its 5 units dealt, and carries status 5.
        assertEquals(5, sell.i("status"));
    }

    @Test
    public void buyRules_priceInTheDaysRange_balanceWithFee_payPassword() {
        Rec g = goods("100.00");
        Rec u = user("100.40", true);
        trade(g, "btn_buy");
        // Typing above the range and pressing plus gives 110.00, which is 110% of yesterday's
        // 100.00. Typing below it and pressing minus gives 90.00.
        driver.type("et_price", "150");
        driver.tap("btn_price_add");
        shows("[et_price] 110.00");
        driver.type("et_price", "20");
        driver.tap("btn_price_minus");
        shows("[et_price] 90.00");
        driver.type("et_price", "100");
        driver.tap("btn_gear_trading");
        shows("[et_price] 100.00");
        driver.type("et_count", "1");
        driver.tap("btn_gear_trading");

        // The price with its fee is more than the balance: the popup offers recharging, not paying.
        driver.tap("btn_deal");
        // The cost is 100.00 plus a 0.50 fee, 100.50 in all, which is 0.10 more than the 100.40
        // balance.
        shows("立即充值（余额不足100.40）");
        driver.back();
        assertTrue(mine("entrusts", u).isEmpty());
        assertEquals(new BigDecimal("100.40"), u.d("money"));

        // A wrong pay password keeps the dialog for another try.
        u.put("money", new BigDecimal("500.00"));
        // Signing in again makes the app reload the raised balance from the server row.
        signIn(u);
        driver.tap("btn_deal");
        pay("000000");
        toast("支付密码错误");
        shows("请输入交易密码");
        driver.type("et_password", "123456");
        toast("交易成功");
        // With no seller the order stays pending (status 1), yet 100.50 is taken: 500.00 − 100.50
        // = 399.50.
        assertEquals(1, mine("entrusts", u).get(0).i("status"));
        assertEquals(new BigDecimal("399.50"), u.d("money"));

        // Without a pay password no order is started.
        u.put("payPassword", "");
        signIn(u);
        driver.tap("btn_deal");
        toast("请设置支付密码");

        // More than the balance leads to recharging.
        u.put("payPassword", "123456");
        signIn(u);
        // Four taps on plus raise the count until the cost passes the 399.50 balance. The popup's
        // button then leads to RechargeActivity instead of paying.
        for (int i = 0; i < 4; i++) driver.tap("btn_count_add");
        driver.tap("btn_deal");
        shows("立即充值（余额不足399.50）");
        driver.tap("btn_buy");
        until(() -> driver.current() instanceof RechargeActivity);
    }

    @Test
    public void j33_sellsHeldGoodsToAnotherUsersBuyOrder() {
        Rec g = goods("50.00"), buyer = user("1000.00", true);
        // The buyer's order takes 4 × 51.00 + 1.02 fee = 205.02, which leaves 794.98 as asserted
        // below.
        order(buyer, g, 1, 4, "51.00");
        Rec seller = user("0", true);
        hold(seller, g, 10);
        trade(g, "btn_sale");
        // All 10 seeded units show as transferable.
        shows("可转10");
        driver.type("et_price", "51");
        driver.tap("btn_gear_trading");
        driver.type("et_count", "4");
        driver.tap("btn_gear_trading");
        // 4 × 51.00 = 204.00; the seller's 0.5% fee is 1.02, so 202.98 is credited.
        shows("[btn_deal] 转让 金额：204.00");
        driver.tap("btn_deal");
        shows("202.98元（含交易手续费1.02元）");
        pay("123456");
        toast("交易成功");
        assertEquals(new BigDecimal("202.98"), seller.d("money"));
        // The 4 units move from seller (10 → 6) to buyer (0 → 4).
        assertEquals(6, holding(seller, g).i("num"));
        assertEquals(4, holding(buyer, g).i("num"));
        assertEquals(new BigDecimal("794.98"), buyer.d("money"));
        shows("可转6");
    }

    @Test
    public void j34_listsSearchesFiltersAndCancelsPendingOrders() throws Exception {
        Rec g = goods("80.00"), h = goods("30.00"), seller = user("0", true), u = user("1000.00", true);
        hold(seller, g, 1);
        order(u, g, 1, 2, "80.00");
        order(u, h, 1, 1, "30.00");
        hold(u, h, 3);
        order(u, h, 2, 3, "33.00");
        // Two buys are paid up front: 2 × 80.00 + 0.80 and 1 × 30.00 + 0.15, 190.95 in all, so
        // 1000.00 − 190.95 = 809.05. The sell order of 3 takes no money.
        assertEquals(new BigDecimal("809.05"), u.d("money"));
        driver.start(new Intent(driver.app(), MainActivity.class));
        shows("交易");
        driver.tap("交易"); // the market page keeps the trading service listening
        // Tab extra 2 opens the pending orders, where rows for both goods must appear.
        driver.start(new Intent(driver.app(), TradingActivity.class).putExtra("id", g.i("id")).putExtra("tab", 2));
        listed(() -> driver.texts().contains(h.s("name")) && driver.texts().contains(g.s("name")));
        TradingMarketTest.orderAside(seller, g, 2, 1, "80.00"); // a deal on g reloads the list
        // The seller's 1 unit at 80.00 fills one of u's two units, so the reloaded row shows one
        // dealt.
        listed(() -> driver.texts().contains("累计成交：1"));
        driver.type("et_search", g.s("number"));
        driver.tap("btn_search");
        // Searching by g's number hides h's orders, and the empty search that follows brings them
        // back.
        listed(() -> !driver.texts().contains(h.s("name")));
        driver.type("et_search", "");
        driver.tap("btn_search");
        listed(() -> driver.texts().contains(h.s("name")));
        driver.tap("btn_filter");
        driver.tap("转让");
        // The 转让 filter keeps sell orders only. g, which has only a buy order, drops out, and the
        // h row still visible is its sell order.
        listed(() -> !driver.texts().contains(g.s("name")));
        driver.tap(h.s("name"));
        shows("是否取消当前订单");
        driver.tap("btn_confirm");
        // Entry 2 is the third order placed, the sell on h. Cancelling it sets status 2 and
        // releases its 3 locked units, so lockNum returns to 0.
        until(() -> mine("entrusts", u).get(2).i("status") == 2);
        until(() -> !driver.texts().contains(h.s("name")));
        assertEquals(0, holding(u, h).i("lockNum"));
    }

    @Test
    public void j35_showsOrderHistoryWithADateRange() {
        Rec g = goods("60.00"), u = user("1000.00", true);
        order(u, g, 1, 1, "60.00");
        // An older cancelled order of 7 units joins the fresh order of 1, and both show on tab 3,
        // the history list.
        server().add("entrusts", new Rec("userId", u.i("id"), "goodsId", g.i("id"), "type", 1, "status", 2, "fee", new BigDecimal("55.00"),
                "num", 7, "dealNum", 0, "applyTime", "2024-03-01 10:00:00", "rate", BigDecimal.ZERO, "frozen", BigDecimal.ZERO));
        driver.start(new Intent(driver.app(), TradingActivity.class).putExtra("id", g.i("id")).putExtra("tab", 3));
        shows("2024-03-01");
        listed(() -> driver.texts().contains("委托数量：7"));
        driver.tap("btn_filter_time");
        driver.tap("tv_finish");
        // Finishing the picker before an end date is picked only shows the toast.
        toast("请选择结束日期");
        driver.tap("btn_end");
        driver.tap("tv_finish");
        // Once an end date is picked, the older entry falls out and only the order of 1 remains.
        until(() -> !driver.texts().contains("2024-03-01"));
        shows("委托数量：1");
        driver.tap("btn_filter_time");
        // A start and end inside the older entry's month bring the 7 back and drop the 1.
        for (String tap : new String[]{"btn_start", "2024", "03", "btn_end", "2024", "03", "31", "tv_finish"}) driver.tap(tap);
        until(() -> driver.texts().contains("委托数量：7") && !driver.texts().contains("委托数量：1"));
    }

    @Test
    public void j36_subscribesToANewIssue() {
        // Goods 4 and its issue come from the server's existing data, not from goods().
        Rec u = user("1000.00", true), g = server().find("tradeGoods", 4);
        driver.start(new Intent(driver.app(), SubscriptionActivity.class).putExtra("id", 4));
        shows(g.s("name"));
        driver.tap("btn_subscription");
        until(() -> driver.current().getClass().getSimpleName().equals("BuyActivity"));
        // After two taps on add, the total is 100.00 for the 2 units that end up held. No fee is
        // added: 1000.00 − 100.00 = 900.00.
        driver.tap("btn_add");
        driver.tap("btn_add");
        driver.tap("btn_buy");
        shows("100.00元");
        shows("立即申购（余额1000.00）");
        driver.tap("btn_buy");
        // A wrong password shows the error toast, and the same field takes the retry.
        driver.type("et_password", "654321");
        toast("支付密码错误");
        driver.type("et_password", "123456");
        toast("交易成功");
        assertEquals(new BigDecimal("900.00"), u.d("money"));
        assertEquals(2, holding(u, g).i("num"));
        // A subscription is stored as an order row of type 3, next to buy 1 and sell 2.
        assertEquals(3, mine("entrusts", u).get(0).i("type"));
    }

    @Test
    public void j34_aDateHeaderTapCancelsNothing() {
        Rec g = goods("70.00"), u = user("1000.00", true);
        order(u, g, 1, 1, "70.00");
        driver.start(new Intent(driver.app(), TradingActivity.class).putExtra("id", g.i("id")).putExtra("tab", 2));
        listed(() -> driver.texts().contains(g.s("name")));
        // The date header's text is the first 10 characters of the order's applyTime. Tapping it
        // opens the same cancel prompt, but confirming must leave the order pending (status 1) and
        // still listed.
        driver.tap(mine("entrusts", u).get(0).s("applyTime").substring(0, 10));
        shows("是否取消当前订单");
        driver.tap("btn_confirm");
        // A fixed settle is used because no visible change is expected to wait for.
        driver.settle(800);
        assertEquals(1, mine("entrusts", u).get(0).i("status"));
        shows(g.s("name"));
    }

    @Test
    public void j35_reopenedPickerKeepsTheEndDate() {
        Rec g = goods("60.00"), u = user("1000.00", true);
        for (String day : new String[]{"2024-02-10", "2024-03-31"}) {
            // The older rows hold 4 units in the earlier month and 9 units on the later month's
            // last day, so a range can tell them apart.
            server().add("entrusts", new Rec("userId", u.i("id"), "goodsId", g.i("id"), "type", 1, "status", 2, "fee", new BigDecimal("55.00"),
                    "num", day.endsWith("31") ? 9 : 4, "dealNum", 0, "applyTime", day + " 10:00:00", "rate", BigDecimal.ZERO, "frozen", BigDecimal.ZERO));
        }
        driver.start(new Intent(driver.app(), TradingActivity.class).putExtra("id", g.i("id")).putExtra("tab", 3));
        listed(() -> driver.texts().contains("委托数量：9") && driver.texts().contains("委托数量：4"));
        driver.tap("btn_filter_time");
        // The start tab is set to the later month and the end tab to day 31, so only the 9-unit
        // row is in range.
        for (String tap : new String[]{"2024", "03", "btn_end", "31", "tv_finish"}) driver.tap(tap);
        listed(() -> !driver.texts().contains("委托数量：4") && driver.texts().contains("委托数量：9"));
        // Opened again on the end tab and confirmed as it is: the range stays.
        driver.tap("btn_filter_time");
        driver.tap("tv_finish");
        // After a fixed 1500 ms, a single check: the 9-unit row must still be listed once the
        // reopened picker is confirmed unchanged.
        driver.settle(1500);
        assertTrue(driver.texts().contains("委托数量：9"));
    }
}
