/*
 * Drives the buyer's order screens against the stub server: tests set up orders through the Buyer
 * helper or the app's own API, open MineOrderAllActivity on a chosen tab, tap and type through
 * AppDriver, then check both screen text and server records. The order records are read again
 * after the app acts, so the status checks rely on them following server-side changes. page is the
 * sync point between steps: it waits for the right tab to be current and to show a given text
 * before the next tap. lines and apply reach the server table and the shop API directly to prepare
 * after-sale states that the screens then show.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.R;
import com.lorbelix.app.module.mine.comment.MineCommentActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.network.api.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19–J23: my orders, after-sale requests and reviews, and the rules of their screens (a tall screen shows whole order lists). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OrderJobsTest {
    /**
     * The driver is taken from the Buyer, so the helper and the test act on the same app.
     */
    final Buyer buyer = new Buyer();
    final AppDriver driver = buyer.driver;

    /**
     * The tab index goes in the "state" extra; page later compares getCurrentItem with the same
     * index, so the two must agree.
     */
    MineOrderAllActivity orders(int tab) {
        driver.start(new Intent(driver.app(), MineOrderAllActivity.class).putExtra("state", tab));
        return (MineOrderAllActivity) driver.current();
    }

    /** Waits until the tab is the current page and shows text, then lets the page slide end (the clock moves on a second). */
    void page(MineOrderAllActivity all, int tab, String text) {
        // The fragments list is indexed by tab, and getView is checked for null first because a
        // fragment that is not yet laid out has no view to read texts from.
        buyer.until(() -> all.mContentView.getCurrentItem() == tab && all.fragments.get(tab).getView() != null
                && Buyer.texts(all.fragments.get(tab).getView()).contains(text));
        driver.settle(1000);
    }

    @Test
    public void j19_paysRemindsConfirmsReceiptAndFollowsTheParcel() {
        // This record is read again after each app action, so the status assertions depend on it
        // showing the server's later changes.
        Rec order = buyer.order(false, 4, 2);
        MineOrderAllActivity all = orders(1);
        page(all, 1, "等待买家付款");
        // Pays from the list with the pay button, the balance option and then the pay password;
        // the status check after the success text shows that the server took the payment.
        driver.tap("去付款");
        driver.tap("余额支付");
        driver.type("et_password", "123456");
        buyer.shows("支付成功");
        assertEquals(2, order.i("status"));
        driver.settle(500);
        driver.back();
        driver.tap("待收货");
        page(all, 2, "等待卖家发货");
        driver.tap("提醒发货");
        buyer.toast("已提醒卖家发货");
        // After shipping on the server side, the test taps another tab and back so the
        // pending-receipt tab is shown again before page waits for the shipped text.
        buyer.ship(order);
        driver.tap("待评价");
        driver.tap("待收货");
        page(all, 2, "卖家已发货");
        driver.tap("查看物流");
        buyer.shows("【江苏省无锡市】顺丰速运已揽收");
        // The tracking number is expected to be the order id with an SF prefix; for example, order
        // id 7 gives SF7.
        assertTrue(driver.texts().contains("SF" + order.i("id")));
        driver.tap("btn_back");
        // Tapping the goods name opens the order details, whose order number must match the server
        // record.
        driver.tap("紫砂茶杯");
        buyer.shows("订单编号：" + order.s("orderNo"));
        driver.tap("确认收货");
        driver.type("et_password", "123456");
        page(all, 3, "交易成功");
        assertEquals(4, order.i("status"));
    }

    @Test
    public void orderListActionsAskFirstAndKeepTheirRules() {
        // Both orders appear on tab 0; once the unpaid one is cancelled, the remaining remind
        // button belongs to the paid one.
        Rec unpaid = buyer.order(false, 4, 1), paid = buyer.order(true, 4, 3);
        MineOrderAllActivity all = orders(0);
        page(all, 0, "等待买家付款");
        // Cancelling asks first; only after 确定 does the tab show the closed state and the record
        // read status 10.
        driver.tap("取消订单");
        assertTrue(driver.texts().contains("您确定要取消订单吗？"));
        driver.tap("确定");
        page(all, 0, "交易关闭");
        assertEquals(10, unpaid.i("status"));
        driver.tap("提醒发货");
        buyer.toast("已提醒卖家发货");
        // The second reminder, sent after a tab round trip, gets the already-reminded toast, so
        // the once-a-day limit holds across tab switches.
        driver.tap("待付款");
        driver.tap("全部");
        page(all, 0, "提醒发货");
        driver.tap("提醒发货");
        buyer.toast("您今天已经提醒过了");
        driver.tap("确认收货");
        // A wrong pay password gives a toast but leaves the password prompt open, so the right one
        // can be typed into the same field.
        driver.type("et_password", "654321");
        buyer.toast("支付密码错误");
        assertTrue(driver.texts().contains("请输入支付密码"));
        driver.type("et_password", "123456");
        page(all, 3, "交易成功");
        assertEquals(4, paid.i("status"));
        // This order is never shipped in the test, so the parcel button answers with a
        // no-logistics toast.
        driver.tap("查看物流");
        buyer.toast("无物流信息");
        driver.tap("删除订单");
        assertTrue(driver.texts().contains("您确定要删除订单吗？"));
        driver.tap("确定");
        // Deletion is checked on the server flag and polled with until rather than asserted at
        // once.
        buyer.until(() -> Boolean.TRUE.equals(paid.get("deleted")));
    }

    @Test
    public void j20_appliesForAReturnWithAPhotoThenSendsTheParcelBack() throws Exception {
        Rec order = buyer.order(true, 1, 1, 4, 1);
        MineOrderAllActivity all = orders(2);
        page(all, 2, "等待卖家发货");
        driver.tap("西施壶");
        driver.tap("售后");
        buyer.shows("西施壶");
        driver.tap("全选");
        driver.tap("tv_sure");
        driver.tap("tv_sales_return");
        driver.type("et_excuse", "壶盖有一道裂纹，申请退货退款");
        buyer.pickPhoto((ViewGroup) driver.find("flexbox"));
        driver.tap("tv_apply");
        driver.tap("确定");
        page(all, 4, "退货中");
        Rec request = buyer.mine("returns").get(0);
        // Status, type and reason are joined with spaces so one assertion checks all three: 4, 1
        // and the typed reason.
        assertEquals("4 1 壶盖有一道裂纹，申请退货退款", request.i("status") + " " + request.i("type") + " " + request.s("reason"));
        // Downloads the stored picture and compares its bytes with the picked photo, so the upload
        // is checked end to end and not just by its URL.
        Path served = Files.createTempFile("served", ".png");
        try (InputStream in = new URL(request.s("pic")).openStream()) {
            Files.copy(in, served, StandardCopyOption.REPLACE_EXISTING);
        }
        assertArrayEquals(Files.readAllBytes(Buyer.PHOTO.toPath()), Files.readAllBytes(served));
        driver.tap("待收货");
        page(all, 2, "退货中");
        driver.tap("西施壶");
        driver.tap("售后");
        // This time only the row in the returning state is picked, and the return button leads to
        // the shipping form: company from a dialog, name, phone, address and tracking number.
        buyer.tapInRow("退货等待买家发货", "checkBox_body");
        driver.tap("tv_sure");
        driver.tap("tv_sales_return");
        driver.tap("bt_express_name");
        driver.tap("确定");
        driver.type("et_name", "王师傅");
        driver.type("et_phone", "13800000002");
        driver.type("et_address", "江苏省无锡市宜兴市丁蜀镇");
        driver.type("tv_express_number", "SF20240601");
        driver.tap("tv_apply");
        page(all, 4, "已退货");
        assertEquals("6 顺丰速运 SF20240601", request.i("status") + " " + request.s("company") + " " + request.s("invoiceNo"));
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 20000 and 20000.00 would differ.
        assertEquals(0, new BigDecimal("20000").compareTo(buyer.user.d("money")));
    }

    /** The order's goods lines on the server. */
    static List<Rec> lines(Rec order) {
        // Keeps the server table's iteration order, which the index 0 and 1 picks in the tests
        // rely on.
        List<Rec> l = new ArrayList<>();
        for (Rec g : server().t("orderGoods")) if (g.i("orderId") == order.i("id")) l.add(g);
        return l;
    }

    /** An after-sale request for one goods line, through the app's API (type 1 return, 2 exchange). */
    static void apply(Rec order, Rec line, int type) {
        // The goods list is sent as JSON text holding the line id under key a; blockingFirst waits
        // for the response, so the request exists before any screen opens.
        ApiClient.createService(ShopApi.class).applyReturn(order.i("id"), "[{\"a\":" + line.i("id") + "}]", "", "收到的商品有破损，申请售后处理", type).blockingFirst();
    }

    @Test
    public void afterSaleScreensCheckItemsReasonAndShippingForm() {
        Rec order = buyer.order(true, 1, 1, 4, 1);
        // An exchange (type 2) on the second goods line makes the order show an exchange in
        // progress.
        apply(order, lines(order).get(1), 2);
        MineOrderAllActivity all = orders(2);
        page(all, 2, "换货中");
        driver.tap("西施壶");
        driver.tap("售后");
        // The checks run in this order: nothing picked, then two rows in different states, then a
        // return on a row already in exchange.
        driver.tap("tv_sure");
        buyer.toast("您还没有选择商品");
        buyer.tapInRow("西施壶", "checkBox_body");
        buyer.tapInRow("换货等待买家发货", "checkBox_body");
        driver.tap("tv_sure");
        buyer.toast("只能选择同一种状态的商品");
        buyer.tapInRow("西施壶", "checkBox_body");
        driver.tap("tv_sure");
        driver.tap("tv_sales_return");
        buyer.toast("取消换货后才能退货");
        driver.tap("tv_barter");
        // Each row holds a field id, the value to type (null means tap the field and confirm its
        // dialog) and the toast expected on the next apply. Name and tracking number alone still
        // give 请补全信息, and so does a seven-digit phone until the company is picked, which brings
        // the phone error. A valid phone moves on to the address rule, which 丁蜀镇, at three
        // characters, still fails.
        String[][] form = {{"et_name", "王师傅", "请补全信息"}, {"tv_express_number", "ZT778899", "请补全信息"},
                {"et_phone", "1380000", "请补全信息"}, {"bt_express_name", null, "电话号码不正确"},
                {"et_phone", "13800000002", "详细地址不能少于5个字"}, {"et_address", "丁蜀镇", "详细地址不能少于5个字"}};
        driver.tap("tv_apply");
        buyer.toast("请补全信息");
        for (String[] f : form) {
            if (f[1] == null) {
                driver.tap(f[0]);
                driver.tap("确定");
            } else driver.type(f[0], f[1]);
            driver.tap("tv_apply");
            buyer.toast(f[2]);
        }
        // Two backs return to the pick list, where the exchange row is cleared and the plain goods
        // row is picked for a return.
        driver.tap("btn_back");
        driver.tap("btn_back");
        buyer.tapInRow("换货等待买家发货", "checkBox_body");
        buyer.tapInRow("西施壶", "checkBox_body");
        driver.tap("tv_sure");
        driver.tap("tv_sales_return");
        // A four-character reason is refused after confirmation, so no second request is stored
        // and the first keeps status 4.
        driver.type("et_excuse", "不想要了");
        driver.tap("tv_apply");
        driver.tap("确定");
        buyer.toast("理由不能少于10个汉字");
        assertEquals(1, buyer.mine("returns").size());
        assertEquals(4, buyer.mine("returns").get(0).i("status"));
    }

    /** Select-all on the after-sale pick list leaves out goods whose parcel is already on its way back. */
    @Test
    public void selectAllLeavesOutGoodsAlreadyInAfterSale() {
        Rec order = buyer.order(true, 1, 1, 4, 1);
        // Marks the second goods line as returning directly on the server, so select-all has a row
        // to leave out.
        lines(order).get(1).with("orderGoodsStatus", 3, "returnType", 1);
        MineOrderAllActivity all = orders(2);
        page(all, 2, "等待卖家发货");
        driver.tap("西施壶");
        driver.tap("售后");
        buyer.shows("退货中");
        driver.tap("全选");
        driver.tap("tv_sure");
        // Reaching the return screen shows that the marked row was skipped; a mixed selection
        // would have stopped at the same-state toast.
        buyer.until(() -> driver.current() instanceof MineOrderReturnSaleActicity);
    }

    @Test
    public void j21_cancelsAReturnFromTheAfterSaleListAndAppliesAgainFromItsDetails() {
        Rec order = buyer.order(true, 4, 1);
        // Files a return (type 1) through the API with the fixed reason that the details screen
        // shows later.
        apply(order, lines(order).get(0), 1);
        MineOrderAllActivity all = orders(4);
        page(all, 4, "退货中");
        driver.tap("取消退货");
        assertTrue(driver.texts().contains("您确定要取消退货吗？"));
        driver.tap("确定");
        page(all, 4, "退货关闭");
        Rec first = buyer.mine("returns").get(0);
        assertEquals(7, first.i("status"));
        driver.tap("紫砂茶杯");
        buyer.shows("退货理由：收到的商品有破损，申请售后处理");
        // Reapplying from the details and choosing exchange stores a second request, type 2 with
        // status 4, next to the cancelled one, while the order reads status 2.
        driver.tap("重新申请");
        driver.tap("tv_barter");
        driver.type("et_excuse", "杯子颜色和图片不一样，想换一套");
        driver.tap("tv_apply");
        driver.tap("确定");
        page(all, 4, "换货中");
        assertEquals("2 4", buyer.mine("returns").get(1).i("type") + " " + buyer.mine("returns").get(1).i("status"));
        assertEquals(2, order.i("status"));
    }

    @Test
    public void goodsThatTakeNoReturnsAreRefusedWithTheirReason() {
        // With these order arguments the filed return comes back failed, its refusal reason is
        // shown in the details, and the order reads status 11.
        Rec order = buyer.order(true, 6, 1);
        apply(order, lines(order).get(0), 1);
        MineOrderAllActivity all = orders(4);
        page(all, 4, "退货失败");
        driver.tap("青瓷梅瓶");
        buyer.shows("拒绝理由：定制作品，不支持退货");
        assertEquals(11, order.i("status"));
    }

    @Test
    public void j22_reviewsAReceivedOrderPerGoodsWithAPhotoAnonymously() {
        Rec order = buyer.receive(buyer.order(true, 1, 1, 4, 1));
        MineOrderAllActivity all = orders(3);
        page(all, 3, "评价");
        driver.tap("评价");
        buyer.shows("发表评价");
        RecyclerView rows = (RecyclerView) driver.find("recyclerView");
        // Types straight into both rows' EditTexts, text for the first and empty for the second;
        // getChildAt needs both rows laid out, which the tall screen gives.
        for (int i = 0; i < 2; i++) ((EditText) rows.getChildAt(i).findViewById(R.id.et_messge)).setText(i == 0 ? "茶杯釉色温润" : "");
        buyer.pickPhoto((ViewGroup) rows.getChildAt(0).findViewById(R.id.flexbox));
        driver.tap("cb_hide");
        driver.tap("btn_submit");
        // Submitting returns to tab 0, where the order offers details instead of a review, and its
        // status becomes 5.
        page(all, 0, "查看详情");
        assertEquals(5, order.i("status"));
        List<Rec> mine = buyer.mine("comments");
        // Both goods get a comment record even though the second row was left empty.
        assertEquals(2, mine.size());
        // The order of comments is not relied on; the one linked to the second goods line is
        // picked, because that line fills the first screen row here.
        Rec cup = mine.get(0).i("orderGoodsId") == lines(order).get(1).i("id") ? mine.get(0) : mine.get(1);
        assertEquals("茶杯釉色温润 1", cup.s("content") + " " + cup.i("anonymous"));
        assertTrue(cup.s("pic").contains("/img/up/"));
    }

    @Test
    public void j23_listsMyReviewsAndClearsThem() {
        Rec order = buyer.receive(buyer.order(true, 4, 1));
        // Adds the review through the API with anonymous flag 0, so the comments screen has one
        // entry without going through the review form.
        ApiClient.createService(UserApi.class).addComment(order.i("id"), "[{\"orderGoodsId\":" + lines(order).get(0).i("id") + ",\"content\":\"很好用的一套杯子\"}]", 0).blockingFirst();
        driver.start(new Intent(driver.app(), MineCommentActivity.class));
        buyer.shows("很好用的一套杯子");
        assertTrue(driver.texts().contains("评论了王师傅紫砂坊"));
        // Clearing asks first and empties the list on screen, but on the server the comment is
        // only marked hidden, as get(0) still finds it.
        driver.tap("btn_delete");
        assertTrue(driver.texts().contains("您确定要清空评论吗？"));
        driver.tap("确定");
        buyer.toast("已全部清除");
        assertTrue(!driver.texts().contains("很好用的一套杯子"));
        assertEquals(Boolean.TRUE, buyer.mine("comments").get(0).get("hidden"));
    }
}
