package com.lorbelix.app.module.mine.order;

import android.content.Intent;

import com.lorbelix.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import apprunner.AppDriver;
import stubserver.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /** Waits until the tab's page shows text. */
    void page(MineOrderAllActivity all, int tab, String text) {
        buyer.until(() -> all.fragments.get(tab).getView() != null && Buyer.texts(all.fragments.get(tab).getView()).contains(text));
    }

    @Test
    public void j19_paysRemindsConfirmsReceiptAndFollowsTheParcel() {
        Rec order = buyer.order(false, 4, 2);
        MineOrderAllActivity all = orders(1);
        page(all, 1, "等待买家付款");
        driver.tap("去付款");
        driver.tap("余额支付");
        driver.type("et_password", "123456");
        buyer.until(() -> order.i("status") == 2);
        buyer.shows("支付成功");
        driver.settle(500);
        driver.back();
        driver.swipe("content_view", 1);
        page(all, 2, "等待卖家发货");
        driver.tap("提醒发货");
        assertEquals("已提醒卖家发货", driver.toast());
        buyer.ship(order);
        driver.swipe("content_view", 1);
        driver.swipe("content_view", -1);
        page(all, 2, "卖家已发货");
        driver.tap("查看物流");
        buyer.shows("SF" + order.i("id"));
        System.out.println("DBG2 " + driver.describe());
        driver.tap("btn_back");
        driver.tap("紫砂茶杯");
        buyer.shows("订单编号：" + order.s("orderNo"));
        System.out.println("DBG3 " + driver.describe());
        driver.tap("确认收货");
        driver.type("et_password", "123456");
        buyer.until(() -> order.i("status") == 4);
        page(all, 3, "交易成功");
        System.out.println("DBG4 " + driver.describe());
    }
}
