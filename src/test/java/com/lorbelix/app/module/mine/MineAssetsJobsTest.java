/*
 * Checks the 我的 tab, holdings and the pick-up of held goods through the app screens, using helpers
 * from AccountJobsTest to create users, read their server records and wait for text. A pick-up
 * goes from the holdings tab through the quantity dialog to the pick-up order screen, where typing
 * the pay password submits it. The tests then compare the server's takes and holds with what the
 * screen shows. Pick-up orders on tab 1 are deleted, followed and confirmed, either on seed data
 * or on a take added by the test.
 */
package com.lorbelix.app.module.mine;

import android.content.Intent;

import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.module.MainActivity;
import com.lorbelix.app.module.mine.assets.AccountAssetsActivity;
import com.lorbelix.app.module.mine.assets.ExtractOrderActicity;
import com.lorbelix.app.module.mine.order.ShowExpressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigDecimal;
import java.util.Collections;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static com.lorbelix.app.module.mine.AccountJobsTest.mine;
import static com.lorbelix.app.module.mine.AccountJobsTest.shows;
import static com.lorbelix.app.module.mine.AccountJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J37 the 我的 tab, J41 holdings and pick-up, J42 pick-up orders. */
@RunWith(AppTestRunner.class)
public class MineAssetsJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its screens with its own
     * driver.
     */
    final AppDriver driver = new AppDriver();

    @Test
    public void j37_mineTab() {
        // A user with a balance of 1000.00 who holds 2 of goods 2 at a cost of 80.
        Rec u = user("1000.00", 0);
        server().add("holds", new Rec("userId", u.i("id"), "goodsId", 2, "num", 2, "cost", 80, "lockNum", 0));
        driver.start(new Intent(driver.app(), MainActivity.class));
        assertTrue(shows(driver, "我的"));
        driver.tap("我的");
        assertTrue(shows(driver, "余额 ¥1000.00"));
        // The regex keeps only the number after 持仓 ¥ in the whole screen text; (?s) lets .* run
        // across line breaks.
        String tab = driver.texts(), position = tab.replaceAll("(?s).*持仓 ¥([0-9.]+).*", "$1");
        assertTrue(tab.contains(u.s("nickName")) && new BigDecimal(position).signum() > 0);
        // The total in tv_money must be the holding value plus the 1000.00 balance, added as
        // BigDecimal so the two decimal places stay in the expected string.
        assertTrue(tab.contains("[tv_money] ¥ " + new BigDecimal(position).add(new BigDecimal("1000.00"))));
        assertNull(driver.find("btn_craftsman"));
        // The server record changes while the tab is open, so tapping away and back checks that
        // the tab reloads the balance and shows the craftsman entry.
        u.with("money", new BigDecimal("1234.50"), "isCraftsman", 1);
        driver.tap("绝艺");
        driver.tap("我的");
        assertTrue(shows(driver, "余额 ¥1234.50"));
        assertNotNull(driver.find("btn_craftsman"));
    }

    /** A user holding 5 of goods 1 (spec 101, 2 of them locked in orders), with or without a default address. */
    static Rec holder(boolean address) {
        Rec u = user("0", 0);
        // With 5 held and 2 locked, 3 are left to pick up, which is what the dialog reports.
        server().add("holds", new Rec("userId", u.i("id"), "goodsId", 1, "num", 5, "cost", 100, "lockNum", 2));
        if (address) server().add("addresses", new Rec("userId", u.i("id"), "name", "赵六", "tel", u.s("name"), "province", "江苏省",
                "city", "无锡市", "district", "宜兴市", "address", "丁蜀镇1号", "isDefault", 1));
        return u;
    }

    /**
     * Opens the assets screen on the given tab and waits for the text that shows its data has
     * loaded.
     */
    void open(int tab, String text) {
        driver.start(new Intent(driver.app(), AccountAssetsActivity.class).putExtra("tab", tab));
        assertTrue(shows(driver, text));
    }

    @Test
    public void j41_pickUp() {
        Rec u = holder(true);
        open(0, "持有数量：5");
        driver.tap("btn_extract");
        assertTrue(driver.texts().contains("可提货数量：3"));
        // One add raises the count to the 2 that later shows as x2 and is stored in the take.
        driver.tap("bt_shop_cart_add");
        driver.tap("bt_apply");
        assertTrue(shows(driver, "[tv_recipients_name] 赵六"));
        assertTrue(driver.current() instanceof ExtractOrderActicity && driver.texts().contains("x2"));
        driver.tap("tv_affirm_add");
        // Typing the six-digit pay password submits the pick-up with no further tap.
        driver.type("et_password", "123456");
        assertTrue(shows(driver, "提交成功"));
        Rec take = mine("takes", u).get(0);
        assertEquals(101, take.i("specId"));
        assertEquals(2, take.i("num"));
        // The held number falls from 5 to 3 by the 2 picked up.
        assertEquals(3, mine("holds", u).get(0).i("num"));
        assertTrue(shows(driver, "持有数量：3"));
        assertTrue(driver.current() instanceof AccountAssetsActivity);
    }

    @Test
    public void pickUpRules() {
        Rec u = holder(false);
        open(0, "持有数量：5");
        driver.tap("btn_extract");
        // Going below 1 is refused. Three adds then stop at the 3 available, each extra one giving
        // a toast.
        driver.tap("bt_shop_cart_subtract");
        assertEquals("数量不能小于1", driver.toast());
        driver.tap("bt_shop_cart_add");
        driver.tap("bt_shop_cart_add");
        driver.tap("bt_shop_cart_add");
        assertEquals("可提货数量不足", driver.toast());
        assertTrue(driver.texts().contains("[tv_shop_cart_number] 3"));
        // A typed count above the 3 available is caught again on apply, and the app stays on the
        // assets screen.
        driver.type("tv_shop_cart_number", "4");
        driver.tap("bt_apply");
        assertEquals("可提货数量不足", driver.toast());
        assertTrue(driver.current() instanceof AccountAssetsActivity);
        driver.tap("btn_extract");
        driver.tap("bt_apply");
        // With no default address, the pick-up order screen asks for one and refuses to submit, so
        // no take is created.
        assertTrue(shows(driver, "添加收货地址"));
        driver.tap("tv_affirm_add");
        assertEquals("请添加地址", driver.toast());
        assertTrue(mine("takes", u).isEmpty());
    }

    @Test
    public void pickUpCountErased() {
        holder(true);
        open(0, "持有数量：5");
        driver.tap("btn_extract");
        // After the count is erased, one add gives 1, so an empty field must not break the add
        // button.
        driver.type("tv_shop_cart_number", "");
        driver.tap("bt_shop_cart_add");
        assertTrue(driver.texts().contains("[tv_shop_cart_number] 1"));
    }

    /** The seed's 13800000001 has a received pick-up order to delete and a shipped one to follow and confirm. */
    @Test
    public void j42_pickUpOrders() {
        // Seed user 1 has at least two takes. The second is kept as sent, because only the first,
        // the received one, is to be deleted.
        Rec u = server().find("users", 1), sent = mine("takes", u).get(1);
        // Signs in as that seed user instead of a new one.
        App.token = server().login(u);
        open(1, "待收货");
        driver.tap("btn_delete");
        assertTrue(shows(driver, "删除成功"));
        assertEquals(Collections.singletonList(sent), mine("takes", u));
        driver.tap("btn_delivery");
        assertTrue(shows(driver, "顺丰速运已揽收"));
        assertTrue(driver.current() instanceof ShowExpressActivity && driver.texts().contains("SF2000002"));
        driver.settle(500);
        driver.back();
        driver.tap("btn_confirm");
        driver.type("et_password", "123456");
        assertTrue(shows(driver, "已收货"));
        // Confirming with the pay password sets the take's status to 5 on the server.
        assertEquals(5, sent.i("status"));
    }

    @Test
    public void pickUpOrderWithoutCourier() {
        Rec u = holder(true);
        // A take in status 3 with no courier fields, so following it can only give a toast.
        server().add("takes", new Rec("userId", u.i("id"), "goodsId", 1, "specId", 101, "num", 1, "status", 3));
        open(1, "待收货");
        driver.tap("btn_delivery");
        assertEquals("无物流信息", driver.toast());
    }
}
