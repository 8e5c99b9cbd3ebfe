package com.lorbelix.app.module.mine.order;

import android.content.Intent;
import android.view.ViewGroup;

import com.lorbelix.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import android.os.Looper;

import java.io.InputStream;
import java.time.Duration;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import apprunner.AppDriver;
import stubserver.Rec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19–J23: my orders, after-sale requests, reviews. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h3000dp")
public class OrderJobsTest {
    final Buyer buyer = new Buyer();
    final AppDriver driver = buyer.driver;

    MineOrderAllActivity orders(int tab) {
        driver.start(new Intent(driver.app(), MineOrderAllActivity.class).putExtra("state", tab));
        return (MineOrderAllActivity) driver.current();
    }

    /** Waits until the tab is the current page and shows text, then lets the page slide end (the clock moves on a second). */
    void page(MineOrderAllActivity all, int tab, String text) {
        buyer.until(() -> all.mContentView.getCurrentItem() == tab && all.fragments.get(tab).getView() != null
                && Buyer.texts(all.fragments.get(tab).getView()).contains(text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        all.mContentView.computeScroll();
        all.mContentView.computeScroll();
    }

    @Test
    public void j19_paysRemindsConfirmsReceiptAndFollowsTheParcel() {
        Rec order = buyer.order(false, 4, 2);
        MineOrderAllActivity all = orders(1);
        page(all, 1, "等待买家付款");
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
        assertEquals("已提醒卖家发货", driver.toast());
        buyer.ship(order);
        driver.tap("待评价");
        driver.tap("待收货");
        page(all, 2, "卖家已发货");
        driver.tap("查看物流");
        buyer.shows("【江苏省无锡市】顺丰速运已揽收");
        assertTrue(driver.texts().contains("SF" + order.i("id")));
        driver.tap("btn_back");
        driver.tap("紫砂茶杯");
        buyer.shows("订单编号：" + order.s("orderNo"));
        driver.tap("确认收货");
        driver.type("et_password", "123456");
        page(all, 3, "交易成功");
        assertEquals(4, order.i("status"));
    }

    @Test
    public void orderListActionsAskFirstAndKeepTheirRules() {
        Rec unpaid = buyer.order(false, 4, 1), paid = buyer.order(true, 4, 3);
        MineOrderAllActivity all = orders(0);
        page(all, 0, "等待买家付款");
        driver.tap("取消订单");
        assertTrue(driver.texts().contains("您确定要取消订单吗？"));
        driver.tap("确定");
        page(all, 0, "交易关闭");
        assertEquals(10, unpaid.i("status"));
        driver.tap("提醒发货");
        assertEquals("已提醒卖家发货", driver.toast());
        driver.tap("待付款");
        driver.tap("全部");
        page(all, 0, "提醒发货");
        driver.tap("提醒发货");
        assertEquals("您今天已经提醒过了", driver.toast());
        driver.tap("确认收货");
        driver.type("et_password", "654321");
        buyer.until(() -> "支付密码错误".equals(driver.toast()));
        assertTrue(driver.texts().contains("请输入支付密码"));
        driver.type("et_password", "123456");
        page(all, 3, "交易成功");
        assertEquals(4, paid.i("status"));
        driver.tap("查看物流");
        assertEquals("无物流信息", driver.toast());
        driver.tap("删除订单");
        assertTrue(driver.texts().contains("您确定要删除订单吗？"));
        driver.tap("确定");
        buyer.until(() -> Boolean.TRUE.equals(paid.get("deleted")));
    }

    @Test
    public void j20_appliesForAReturnWithAPhotoThenSendsTheParcelBack() throws Exception {
        Rec order = buyer.order(true, 1, 1, 4, 1);
        MineOrderAllActivity all = orders(2);
        page(all, 2, "等待卖家发货");
        driver.tap("西施壶");
        driver.tap("售后");
        buyer.tapInRow("西施壶", "checkBox_body");
        driver.tap("tv_sure");
        driver.tap("tv_sales_return");
        driver.type("et_excuse", "壶盖有一道裂纹，申请退货退款");
        buyer.pickPhoto((ViewGroup) driver.find("flexbox"));
        driver.tap("tv_apply");
        driver.tap("确定");
        page(all, 4, "退货中");
        Rec request = buyer.mine("returns").get(0);
        assertEquals("4 1 壶盖有一道裂纹，申请退货退款", request.i("status") + " " + request.i("type") + " " + request.s("reason"));
        Path served = Files.createTempFile("served", ".png");
        try (InputStream in = new URL(request.s("pic")).openStream()) {
            Files.copy(in, served, StandardCopyOption.REPLACE_EXISTING);
        }
        assertArrayEquals(Files.readAllBytes(Buyer.PHOTO.toPath()), Files.readAllBytes(served));
        driver.tap("待收货");
        page(all, 2, "退货中");
        driver.tap("西施壶");
        driver.tap("售后");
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
        assertEquals(0, new java.math.BigDecimal("19832").compareTo(buyer.user.d("money")));
    }
}
