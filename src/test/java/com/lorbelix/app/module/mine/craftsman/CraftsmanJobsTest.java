/*
 * Tests the craftsman centre as seed user 2, the craftsman of shop 1, after a new Buyer has placed
 * and paid an order there. The instance initializer switches the token to that craftsman, and
 * tests sign in as the buyer again only where they act as the buyer. Sales orders are searched,
 * filtered and opened, the goods list and settlement accounts are read and filtered by date, and
 * shipping fills the express form and uploads three gallery photos. The shipping test checks the
 * order, its invoice record and the buyer's message on the server.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.content.Intent;

import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.module.mine.order.Buyer;
import com.lorbelix.app.module.mine.order.MineOrderDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigDecimal;
import java.util.ArrayList;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J55–J58: the craftsman centre (seed craftsman 13800000002, shop 1) and its shipping form checks. */
@RunWith(AppTestRunner.class)
public class CraftsmanJobsTest {
    final Buyer buyer = new Buyer();
    final AppDriver driver = buyer.driver;
    /**
     * Field initializers and the block below run in textual order, so this order is placed and
     * paid with the buyer's token before the craftsman signs in.
     */
    final Rec order = buyer.order(true, 4, 1);

    {
        App.token = server().login(server().find("users", 2));
    }

    /** Picks a photo from the gallery for the upload button, as the system picker would answer. */
    void photo(int slot, String button) {
        driver.tap(button);
        driver.tap("选取照片");
        driver.pick(Buyer.PHOTO);
        MineCraftsmanOrderExpressUpdateImageActivity form = (MineCraftsmanOrderExpressUpdateImageActivity) driver.current();
        buyer.until(() -> form.pictureUrls[slot] != null);
        driver.settle(400);
    }

    /**
     * tab chooses the centre page: 0 for sales orders and 2 for accounts in these tests.
     */
    void centre(int tab) {
        driver.start(new Intent(driver.app(), MineCraftsmanActivity.class).putExtra("tab", tab));
        driver.settle(1000);
    }

    @Test
    public void j55_salesOrdersByStatusSearchDetailsAndLogistics() {
        centre(0);
        driver.tap("iv_search");
        assertEquals("搜索内容不能为空", driver.toast());
        // Searching by order number leaves only the buyer's order, so a seed buyer's row must not
        // appear.
        driver.type("et_name", order.s("orderNo"));
        driver.tap("iv_search");
        buyer.shows(buyer.user.s("nickName"));
        assertFalse(driver.texts().contains("藏友小陈"));
        driver.tap("查看详情");
        buyer.shows("订单编号：" + order.s("orderNo"));
        assertTrue(driver.texts().contains("待发货") && driver.texts().contains("王五"));
        driver.settle(600);
        driver.back();

        // The 待评价 filter hides the new order's status.
        driver.tap("tv_status");
        driver.tap("待评价");
        buyer.until(() -> !driver.texts().contains("待发货"));
        // Swipes at most five times to load more rows until the seed row appears.
        for (int i = 0; i < 5 && !driver.texts().contains("藏友小陈"); i++) driver.swipe("rv_recyclerView", 1);
        buyer.shows("藏友小陈");
        assertFalse(driver.texts().contains("待发货") || driver.texts().contains("待收货"));
        buyer.tapInRow("藏友小陈", "bt_details");
        buyer.shows("已签收，签收人：陈静");
        driver.settle(600);
        driver.tap("物流详情");
        assertEquals("ShowExpressActivity", driver.current().getClass().getSimpleName());
        buyer.shows("顺丰速运已揽收");
    }

    @Test
    public void j57_goodsList() {
        centre(0);
        driver.tap("我的商品");
        buyer.shows("石瓢壶");
        assertTrue(driver.texts().contains("西施壶") && driver.texts().contains("300ml") && !driver.texts().contains("青瓷"));
    }

    @Test
    public void j58_accountsByDateAndDetails() {
        App.token = server().login(buyer.user);
        // The buyer confirms receipt, then the craftsman signs in again and reads payTime from the
        // newest settlement record.
        buyer.receive(order);
        App.token = server().login(server().find("users", 2));
        String paid = server().t("settlements").get(server().t("settlements").size() - 1).s("payTime");
        centre(2);
        buyer.shows(paid);
        driver.tap(paid);
        // 168.00 is the one item of spec 4 in the order.
        buyer.shows("收款额：168.00");
        assertTrue(driver.texts().contains("尾号233") && driver.texts().contains("紫砂茶杯"));
        driver.settle(600);
        driver.back();

        // Tapping 完成 with no end date is refused. After an end date is set, an older seed
        // settlement leaves the list and the new one stays.
        driver.tap("tv_select_time");
        driver.tap("完成");
        assertEquals("请选择结束日期", driver.toast());
        driver.tap("结束日期");
        driver.tap("完成");
        buyer.until(() -> !driver.texts().contains("2024-06-05 11:00:00"));
        assertTrue(driver.texts().contains(paid));
        driver.tap("tv_select_time");
        // Picks a start date and an end date whose range holds the older seed settlement but not
        // the new one.
        for (String tap : new String[]{"开始日期", "2024", "06", "结束日期", "2024", "06", "30", "完成"}) driver.tap(tap);
        buyer.shows("2024-06-05 11:00:00");
        assertFalse(driver.texts().contains(paid));
    }

    @Test
    public void accountDetailsWithoutABankCard() {
        // A settlement with empty bank fields, so the details show the account label with nothing
        // after it.
        server().add("settlements", new Rec("craftsmanId", 1, "company", "绝艺商城", "payTime", "2024-07-01 09:30:00", "fee", new BigDecimal("50.00"),
                "totalNum", 1, "totalFee", new BigDecimal("50.00"), "bankName", "", "bankNumber", "", "goodsList", new ArrayList<>()));
        centre(2);
        driver.tap("2024-07-01 09:30:00");
        buyer.shows("收款额：50.00");
        assertTrue(driver.texts().contains("收款账户："));
    }

    @Test
    public void leavesTheAccountsAsSoonAsTheyShow() {
        // Going back as soon as the accounts show must leave the centre, even while its pages may
        // still be loading.
        driver.start(new Intent(driver.app(), MineCraftsmanActivity.class).putExtra("tab", 2));
        buyer.shows("绝艺商城");
        driver.back();
        driver.settle(600);
        assertFalse(driver.current() instanceof MineCraftsmanActivity);
    }

    @Test
    public void j56_shipsAnOrderAndShowsTheProof() {
        driver.start(new Intent(driver.app(), MineCraftsmanOrderStatusActivity.class).putExtra("id", order.i("id")));
        buyer.shows("待发货");
        // The order starts in status 2; shipping must raise it to 3 and fill its invoice record.
        driver.tap("发货");
        driver.type("et_name", "王建国");
        driver.type("et_tel", "13800000002");
        driver.type("et_address", "宜兴市丁蜀镇紫砂街1号");
        driver.tap("rl_express_name");
        buyer.shows("选择快递");
        driver.tap("确定");
        driver.type("et_express_number", "SF778899");
        photo(0, "bt_express_number");
        photo(1, "bt_front");
        photo(2, "bt_behind");
        driver.tap("tv_affirm");
        buyer.until(() -> "提交成功".equals(driver.toast()));
        Rec invoice = (Rec) order.get("invoice");
        assertEquals(3, order.i("status"));
        assertEquals("王建国 顺丰速运 shunfeng SF778899", invoice.s("consignor") + " " + invoice.s("company") + " " + invoice.s("code") + " " + invoice.s("invoiceNo"));
        // afterPic must point into the server's upload folder.
        assertTrue(invoice.s("afterPic").contains("/img/up/"));
        // Shipping also posts a message to the buyer.
        assertEquals("卖家已发货", buyer.mine("messages").get(0).s("title"));

        driver.start(new Intent(driver.app(), MineCraftsmanOrderStatusActivity.class).putExtra("id", order.i("id")));
        buyer.shows("待收货");
        buyer.shows("已揽收");
        driver.tap("物流照片");
        buyer.shows("物流照片");
        assertTrue(driver.current() instanceof MineCraftsmanOrderExpressShowImageActivity);

        // Signs back in as the buyer to view the same order from the buyer's side.
        App.token = server().login(buyer.user);
        MineOrderDetailsActivity.start(driver.current(), order.i("id"));
        buyer.shows("卖家已发货");
        buyer.shows("顺丰速运已揽收");
    }

    @Test
    public void shippingFormChecks() {
        driver.start(new Intent(driver.app(), MineCraftsmanOrderExpressUpdateImageActivity.class).putExtra("id", order.i("id")));
        // Each step sets all three fields and expects the first failing check, in the order name,
        // phone, address length, courier.
        String[][] steps = {{"", "", "", "请输入发货人姓名"}, {"王建国", "1380000", "", "手机号码不正确"},
                {"王建国", "13800000002", "紫砂街", "详细地址不能少于5个字"}, {"王建国", "13800000002", "宜兴市紫砂街1号", "请选择物流公司"}};
        for (String[] s : steps) {
            driver.type("et_name", s[0]);
            driver.type("et_tel", s[1]);
            driver.type("et_address", s[2]);
            driver.tap("tv_affirm");
            assertEquals(s[3], driver.toast());
        }
        driver.tap("rl_express_name");
        driver.tap("确定");
        driver.tap("tv_affirm");
        assertEquals("请输入快递单号", driver.toast());
        driver.type("et_express_number", "SF1");
        String[] photos = {"bt_express_number", "bt_front", "bt_behind"};
        String[] missing = {"请上传物流单号图片", "请上传包装前图片", "请上传包装后图片"};
        // Each pass submits while the next photo is missing and then uploads it, so the toasts
        // come in button order.
        for (int i = 0; i < 3; i++) {
            driver.tap("tv_affirm");
            assertEquals(missing[i], driver.toast());
            photo(i, photos[i]);
        }
        // The form is never submitted once all photos are in, so the status stays at 2.
        assertEquals(2, order.i("status"));
    }
}
