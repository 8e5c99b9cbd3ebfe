/*
 * Drives the shop screens through AppDriver against the shared test server and checks both what
 * the screens show and the server rows they change. Each test seeds its own goods and buyer
 * through ShopFixtures, starts a screen with an Intent, then waits with until, toast or fixed
 * settle pauses before asserting. Server rows come back as live Rec objects that the app's
 * requests update, so a test can keep a row such as a cart line or a review and read its num or
 * praise again after tapping. The helpers details, column, mine, cart and checkout all work
 * through the single driver field, and the @After hook closes every screen and the login before
 * the next test runs.
 */
package com.lorbelix.app.module.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.R;
import com.lorbelix.app.module.MainActivity;
import com.lorbelix.app.module.login.LoginActivity;
import com.lorbelix.app.module.mine.MineCollectionActivity;
import com.lorbelix.app.module.shoppingcart.ShoppingCartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static com.lorbelix.app.module.shop.ShopFixtures.buyer;
import static com.lorbelix.app.module.shop.ShopFixtures.goods;
import static com.lorbelix.app.module.shop.ShopFixtures.spec;
import static com.lorbelix.app.module.shop.ShopFixtures.toast;
import static com.lorbelix.app.module.shop.ShopFixtures.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J14–J18: goods details, favourites, cart, checkout and payment, and their rules, against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ShopJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with its own driver and
     * screen stack; only static state such as App.token outlives a test.
     */
    final AppDriver driver = new AppDriver();

    /**
     * JUnit runs this after every test, failing ones included, so a broken test cannot leave
     * screens or a login behind.
     */
    @After
    public void close() {
        ShopFixtures.close(driver);
    }

    /**
     * Opens the details screen for this goods by its id extra and waits up to 100 × 100 ms for the
     * name to appear. It then settles 400 ms more before the caller taps anything.
     */
    void details(Rec goods) {
        driver.start(new Intent(driver.app(), ShopDetailsActivity.class).putExtra("id", goods.i("id")));
        until(driver, goods.s("name"));
        driver.settle(400);
    }

    /** The texts with this id in the list in view, in screen order. */
    List<String> column(int id) {
        // Only rows the list has laid out are children, so rows scrolled out of view are not seen;
        // the tall screen set in @Config leaves room for every row these tests make. Rows without
        // a view of that id are skipped.
        RecyclerView list = (RecyclerView) driver.find("recyclerView");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    /**
     * Linear scan in the server table's order, so get(0) is the row the server added first for
     * that user.
     */
    List<Rec> mine(String table, Rec user) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : server().t(table)) if (r.i("userId") == user.i("id")) l.add(r);
        return l;
    }

    /**
     * Writes the cart row straight to the server, bypassing the app. The returned Rec is the live
     * row, so later asserts see the quantity or spec the app changes.
     */
    Rec cart(Rec user, Rec spec, int num) {
        return server().add("carts", new Rec("userId", user.i("id"), "specId", spec.i("id"), "num", num));
    }

    @Test
    public void j14_detailsShowPriceSpecsCommentAndHotlineAndLikingNeedsLogin() {
        // Logged out on purpose: the like tap at the end must send the user to the login screen.
        App.token = null;
        driver.start(new Intent(driver.app(), MainActivity.class));
        until(driver, "[西施壶]");
        driver.tap("[西施壶]");
        until(driver, "¥ 880.00-1280.00");
        Rec latest = null;
        // Keeps the last comment for goods 1 in table order; the details screen must show that
        // one's content.
        for (Rec c : server().t("comments")) if (c.i("goodsId") == 1) latest = c;
        assertTrue(driver.texts().contains(latest.s("content")));
        driver.tap("iv_shop_parameter");
        until(driver, "300ml");
        driver.tap("bt_affirm");
        driver.tap("bt_phone");
        until(driver, "联系客服");
        assertTrue(driver.texts().contains(server().info.s("phone")));
        driver.tap("btn_cancel");

        // With no token, liking goes to LoginActivity instead of the server.
        driver.tap("iv_like");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void j14_commentsSortByTheirTabsAndTakeOneLike() {
        // Three reviews that differ in date, picture and praise, so each tab yields a different
        // order: all is newest first; the image tab drops the one with an empty pic; the like tab
        // sorts by praise 9, 5, 0.
        Rec g = goods("评价壶", false, 5);
        String pic = server().img("c");
        server().add("comments", new Rec("goodsId", g.i("id"), "userName", "甲", "content", "旧评有图", "pic", pic, "grade", 5, "praise", 5, "specName", "规格1", "created_at", "2024-01-01 10:00:00"));
        server().add("comments", new Rec("goodsId", g.i("id"), "userName", "乙", "content", "中评有图", "pic", pic, "grade", 4, "praise", 9, "specName", "规格1", "created_at", "2024-02-01 10:00:00"));
        Rec latest = server().add("comments", new Rec("goodsId", g.i("id"), "userName", "丙", "content", "新评无图", "pic", "", "grade", 3, "praise", 0, "specName", "规格1", "created_at", "2024-03-01 10:00:00"));
        Rec user = buyer("13911100002", "0", false);
        details(g);
        driver.tap("查看全部评论");
        until(driver, "中评有图");
        assertEquals(Arrays.asList("新评无图", "中评有图", "旧评有图"), column(R.id.tv_user_comment));
        driver.tap("bt_image");
        driver.settle(800);
        assertEquals(Arrays.asList("中评有图", "旧评有图"), column(R.id.tv_user_comment));
        driver.tap("bt_like");
        driver.settle(800);
        assertEquals(Arrays.asList("中评有图", "旧评有图", "新评无图"), column(R.id.tv_user_comment));

        driver.tap("bt_all");
        driver.settle(800);
        // On the all tab the newest review, with 0 praise, is the first row, so both taps hit it.
        // The loop polls up to 50 × 100 ms for the server to record the like, then waits 300 ms so
        // the row shows the new count.
        driver.tap("bt_comment_like");
        driver.tap("bt_comment_like"); // a liked review takes no second like
        for (int i = 0; i < 50 && latest.i("praise") != 1; i++) driver.settle(100);
        driver.settle(300);
        assertEquals(1, latest.i("praise"));
        assertEquals("1", column(R.id.bt_comment_like_num).get(0));
        // Exactly one praise row for this user proves the second tap sent nothing.
        assertEquals(1, server().t("praises").stream().filter(p -> p.i("userId") == user.i("id")).count());
    }

    @Test
    public void j14_goodsThatFailToLoadOfferNoSpecsCartOrPurchase() {
        // Logged in, so a missing redirect to login is not what keeps the screen in place.
        buyer("13911100010", "0", false);
        // No goods has id 99999, so the details fail to load; tapping parameters, cart and buy
        // must then leave the screen on top.
        driver.start(new Intent(driver.app(), ShopDetailsActivity.class).putExtra("id", 99999));
        driver.settle(500);
        driver.tap("iv_shop_parameter");
        driver.tap("bt_shopping_cart");
        driver.tap("bt_buy");
        assertTrue(driver.current() instanceof ShopDetailsActivity);
    }

    @Test
    public void j15_favouriteFromDetailsThenListAndDeleteInMyFavourites() {
        Rec g = goods("收藏壶", false, 5);
        Rec user = buyer("13911100003", "0", false);
        details(g);
        driver.tap("bt_collect");
        // toast() resets the toast record once it matches, so the third wait for the same add hint
        // cannot pass on the first toast.
        toast(driver, driver.app().getString(R.string.shop_collect_add_hint));
        assertEquals(1, mine("collects", user).size());
        driver.tap("bt_collect");
        toast(driver, driver.app().getString(R.string.shop_collect_cancel_hint));
        assertEquals(0, mine("collects", user).size());
        driver.tap("bt_collect");
        toast(driver, driver.app().getString(R.string.shop_collect_add_hint));

        driver.start(new Intent(driver.app(), MineCollectionActivity.class));
        until(driver, "收藏壶");
        driver.tap("收藏壶");
        // The favourites row opens details with the goods id as the "id" extra.
        assertEquals(g.i("id"), driver.current().getIntent().getIntExtra("id", 0));
        driver.settle(500); // the loading dialog closes 300 ms after the answer
        driver.back();
        driver.tap("删除");
        driver.settle(800);
        assertEquals(0, mine("collects", user).size());
        assertFalse(driver.texts().contains("收藏壶"));
    }

    @Test
    public void j16_addToCartWithinStockAndNotBelowOne() {
        // Two specs with stock 2 and 9, priced 100 and 200; the panel opens on the first, so its
        // stock 2 is the limit.
        Rec g = goods("加购壶", false, 2, 9);
        App.token = null;
        driver.start(new Intent(driver.app(), MainActivity.class));
        driver.tap("交易"); // the cart tab beside it is made, not yet shown
        details(g);
        driver.tap("bt_shopping_cart");
        // Still logged out here, so the cart button leads to login.
        assertTrue(driver.current() instanceof LoginActivity);
        driver.back();

        // buyer() sets the token and user directly, so after back the same details screen now acts
        // as logged in.
        Rec user = buyer("13911100004", "0", false);
        driver.tap("bt_shopping_cart");
        until(driver, "商品剩余2件");
        // Quantity starts at 1: subtract is refused at 1, the first add makes 2, and the second
        // add would go past stock 2 and is refused.
        driver.tap("bt_shop_cart_subtract");
        toast(driver, "数量不能小于1");
        driver.tap("bt_shop_cart_add");
        driver.tap("bt_shop_cart_add");
        toast(driver, "库存不足");
        assertEquals("2", ((TextView) driver.find("tv_shop_cart_number")).getText().toString());
        driver.tap("bt_apply");
        driver.settle(800);
        // Read straight after the settle rather than through toast(), which would reset the
        // record.
        assertEquals(driver.app().getString(R.string.shop_cart_add_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine("carts", user).size());
        assertEquals(2, mine("carts", user).get(0).i("num"));
        assertEquals(spec(g, 0).i("id"), mine("carts", user).get(0).i("specId"));
    }

    @Test
    public void j17_cartChangesQuantityAndSpecDeletesAndChecksOut() {
        // Goods a has specs stock 2 at 100 and stock 5 at 200; each row starts at quantity 1.
        Rec a = goods("购物壶", false, 2, 5), b = goods("购物杯", false, 4);
        Rec user = buyer("13911100006", "0", false);
        Rec rowA = cart(user, spec(a, 0), 1), rowB = cart(user, spec(b, 0), 1);
        driver.start(new Intent(driver.app(), ShoppingCartActivity.class));
        until(driver, "购物杯");
        // Nothing is ticked yet, so checkout is refused with a toast.
        driver.tap("结算");
        toast(driver, "您还没有选择宝贝哦");

        // btn_action toggles edit mode; while on, the buy button reads 删除 and deletes rather than
        // checks out.
        driver.tap("btn_action");
        assertEquals("删除", ((TextView) driver.find("btn_buy")).getText().toString());
        driver.tap("bt_shop_cart_subtract");
        toast(driver, "数量不能小于1");
        driver.tap("bt_shop_cart_add");
        driver.tap("bt_shop_cart_add");
        toast(driver, "库存不足");
        // Same limits as the details panel: 1 → 2, then stock 2 stops the second add.
        assertEquals(2, rowA.i("num"));
        driver.tap("tv_edit");
        driver.tap("规格2");
        driver.tap("bt_apply");
        driver.settle(500);
        // Changing the spec moves the existing row to spec 2 rather than adding a row.
        assertEquals(spec(a, 1).i("id"), rowA.i("specId"));
        driver.tap("btn_action");
        assertTrue(driver.texts().contains("规格：规格2"));

        driver.tap("checkBox_body");
        // rowA is now 2 × 200 on spec 2, and a has no freight in this total: 400.00.
        assertTrue(driver.texts().contains("合计：¥ 400.00"));
        driver.tap("btn_buy");
        assertTrue(driver.current() instanceof ConfirmOrderActivity);
        // The confirm screen receives the ticked rows as JSON of spec id and quantity.
        assertEquals("[{\"specId\":" + spec(a, 1).i("id") + ",\"num\":2}]", driver.current().getIntent().getStringExtra("data"));
        driver.settle(500); // the loading dialog closes 300 ms after the answer
        driver.back();

        driver.tap("btn_delete");
        driver.settle(500);
        // Only rowB is left on the server after deleting rowA.
        assertEquals(Arrays.asList(rowB), mine("carts", user));
        driver.tap("btn_action");
        driver.tap("cb_all");
        // In edit mode btn_buy deletes every ticked row; cb_all ticks them all.
        driver.tap("btn_buy");
        driver.settle(500);
        assertEquals(0, mine("carts", user).size());
        assertFalse(driver.texts().contains("购物杯"));
    }

    @Test
    public void j17_deletingCheckedGoodsThenTheLastOneLeavesNoEmptyShop() {
        Rec a = goods("删除壶", false, 3), b = goods("删除杯", false, 3);
        Rec user = buyer("13911100010", "0", false);
        cart(user, spec(a, 0), 1);
        cart(user, spec(b, 0), 1);
        driver.start(new Intent(driver.app(), ShoppingCartActivity.class));
        until(driver, "删除杯");
        driver.tap("btn_action");
        // Ticks the first goods and deletes it in edit mode, then deletes the remaining one.
        driver.tap("checkBox_body");
        driver.tap("btn_buy");
        driver.settle(500);
        driver.tap("btn_action");
        driver.tap("btn_delete");
        driver.settle(500);
        assertEquals(0, mine("carts", user).size());
        // Once both goods are gone, the test shop's header must not stay on the list without
        // goods.
        assertFalse(driver.texts().contains("测试工坊"));
    }

    /** Checks the cart out to the pay pop-up; returns the bill number the server made. */
    String checkout(Rec user, boolean address) {
        // Two cart rows from two goods, one made here and seed goods 3, so checkout makes two
        // orders under one bill.
        Rec g = goods("结算壶", false, 9);
        cart(user, spec(g, 0), 2);
        cart(user, spec(server().find("goods", 3), 0), 1);
        driver.start(new Intent(driver.app(), ShoppingCartActivity.class));
        until(driver, "结算壶");
        driver.tap("cb_all");
        driver.tap("btn_buy");
        until(driver, "共2件,合计： ¥ 373.00"); // 2 × 100 + 5 freight, 1 × 168 + no freight
        // Counts orders before committing so the new ones can be found by their position.
        int orders = server().t("orders").size();
        // Without an address the caller stays on the confirm screen and no order is made.
        if (!address) return null;
        assertTrue(driver.texts().contains("浙江省杭州市西湖区文三路1号"));
        driver.type("et_message", "请包装好");
        driver.tap("tv_commit_order");
        until(driver, "余额支付");
        assertEquals(orders + 2, server().t("orders").size());
        // The first new order's bill number; both new orders are expected to share it.
        return server().t("orders").get(orders).s("billNo");
    }

    @Test
    public void j18_checkoutMakesAnOrderPerShopAndPaysByBalance() {
        // Balance 1000 − 373 total = 627 left after paying.
        Rec user = buyer("13911100007", "1000", true);
        String bill = checkout(user, true);
        assertEquals(0, mine("carts", user).size());
        driver.tap("btn_balance");
        driver.type("et_password", "123456");
        until(driver, "支付成功");
        assertTrue(driver.current() instanceof ShopPaySuccess);
        assertTrue(driver.texts().contains("373.00"));
        assertEquals(new BigDecimal("627.00"), user.d("money"));
        // Paying by balance moves every one of the user's orders to status 2 under the same bill.
        for (Rec o : mine("orders", user)) {
            assertEquals(bill, o.s("billNo"));
            assertEquals(2, o.i("status"));
        }
        // The first order is the one for the goods made in checkout: it carries the message typed
        // there and that goods' freight of 5.00.
        assertEquals("请包装好", mine("orders", user).get(0).s("remark"));
        assertEquals(new BigDecimal("5.00"), mine("orders", user).get(0).d("freight"));
        driver.tap("bt_back_first");
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void j18_paymentFailsOnWrongPasswordLowBalanceAndByWechatOrAlipay() {
        // Balance 100 is below the 373 total, so a correct password still fails.
        Rec user = buyer("13911100008", "100", true);
        checkout(user, true);
        driver.tap("btn_balance");
        driver.type("et_password", "654321");
        // toast() waits for each text in turn, then clears the record for the next step.
        toast(driver, "支付密码错误", "支付失败");
        driver.tap("tv_commit_order"); // a new bill for the same goods
        until(driver, "余额支付");
        driver.tap("btn_balance");
        driver.type("et_password", "123456");
        toast(driver, "余额不足", "支付失败");
        driver.tap("tv_commit_order");
        until(driver, "微信支付");
        driver.tap("btn_wechat"); // the server's sign goes to WeChat, which isn't installed: no outcome
        driver.settle(800);
        // Besides no toast, the loading text must not stay on screen.
        assertNull(driver.toast());
        assertFalse(driver.texts().contains("数据加载中..."));
        driver.tap("tv_commit_order");
        until(driver, "支付宝支付");
        driver.tap("btn_alipay");
        toast(driver, "支付失败");
        assertTrue(driver.current() instanceof ConfirmOrderActivity);
        // Every failure leaves the balance at 100 and the orders at status 1, where a paid order
        // becomes 2.
        assertEquals(new BigDecimal("100"), user.d("money"));
        for (Rec o : mine("orders", user)) assertEquals(1, o.i("status"));
    }

    @Test
    public void j18_noDefaultAddressAsksForOneAndTakesThePickedOne() {
        Rec user = buyer("13911100009", "0", false);
        // Returns on the confirm screen with no address shown and no order made.
        checkout(user, false);
        driver.tap("tv_commit_order");
        toast(driver, "请添加地址");
        // The address is added straight to the server and is not the default, so it only reaches
        // the order when picked.
        server().add("addresses", new Rec("userId", user.i("id"), "name", "李四", "tel", "13911100009", "province", "江苏省", "city", "南京市",
                "district", "玄武区", "address", "中山路2号", "isDefault", 0));
        driver.tap("ll_addres");
        until(driver, "中山路2号");
        driver.tap("中山路2号");
        until(driver, "江苏省南京市玄武区中山路2号");
        assertTrue(driver.current() instanceof ConfirmOrderActivity);
        driver.tap("tv_commit_order");
        until(driver, "余额支付");
        // The order stores the picked address as province, city, district and street joined with
        // no separators.
        assertEquals("江苏省南京市玄武区中山路2号", mine("orders", user).get(0).s("address"));
    }
}
