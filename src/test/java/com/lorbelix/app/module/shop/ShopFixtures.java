package com.lorbelix.app.module.shop;

import android.os.Looper;

import com.google.gson.Gson;
import com.lorbelix.app.App;
import com.lorbelix.app.bean.UserBean;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop job tests' own data on the shared stand-in server (a shop, goods, a buyer), and waiting for the screen. */
public class ShopFixtures {

    /** The tests' own craftsman shop, so the seed shops and goods stay as other tests expect them. */
    static Rec shop() {
        for (Rec c : server().t("craftsmen")) if ("测试工坊".equals(c.s("shopName"))) return c;
        return server().add("craftsmen", new Rec("userId", 0, "shopName", "测试工坊", "visitCount", 0));
    }

    /** New goods of the test shop with one spec (规格1, 规格2 ..., priced 100, 200 ...) per stock given. */
    public static Rec goods(String name, boolean recommend, int... stock) {
        int spec = 0;
        for (Rec g : server().t("goods")) for (Rec sp : g.l("specs")) spec = Math.max(spec, sp.i("id"));
        Rec g = server().add("goods", new Rec("name", name, "info", name + "简介", "typeid", 3, "craftsmanId", shop().i("id"),
                "freight", new BigDecimal("5.00"), "sales", 0, "isNew", 0, "recommend", recommend ? 1 : 0, "isReturn", 1,
                "created_at", "2024-01-01 00:00:00", "list_pic_url", server().img("g"), "show_pic_url", server().img("g"), "describe", name));
        for (int i = 0; i < stock.length; i++) {
            g.l("specs").add(new Rec("id", ++spec, "name", "规格" + (i + 1), "num", stock[i],
                    "salePrice", new BigDecimal(100 * (i + 1) + ".00"), "pic_url", server().img("s")));
        }
        return g;
    }

    static Rec spec(Rec goods, int i) {
        return goods.l("specs").get(i);
    }

    /** A new user logged in on the server and in the app, with this balance and, if asked, a default address. */
    public static Rec buyer(String phone, String money, boolean address) {
        Rec u = server().add("users", new Rec("name", phone, "password", "123456", "payPassword", "123456", "nickName", "买家",
                "money", new BigDecimal(money)));
        if (address) {
            server().add("addresses", new Rec("userId", u.i("id"), "name", "张三", "tel", phone, "province", "浙江省", "city", "杭州市",
                    "district", "西湖区", "address", "文三路1号", "isDefault", 1));
        }
        App.token = server().login(u);
        App.instance.user = new Gson().fromJson(new Gson().toJson(u), UserBean.class);
        return u;
    }

    /** Ends the test's screens and session, so no later test takes their events or the login. */
    public static void close(AppDriver driver) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // their delayed work first
        for (ActivityController<?> c : driver.stack) c.get().finish();
        driver.settle(0);
        App.token = null;
    }

    /** Lets the app run until the screen shows the text (or fails with what it shows). */
    public static void until(AppDriver driver, String text) {
        for (int i = 0; i < 100 && !driver.texts().contains(text); i++) driver.settle(100);
        assertTrue("no '" + text + "' on " + driver.describe(), driver.texts().contains(text));
    }

    /** Lets the app run until it has shown these toasts; then forgets the toasts. */
    public static void toast(AppDriver driver, String... texts) {
        for (String text : texts) {
            for (int i = 0; i < 100 && !ShadowToast.showedToast(text); i++) driver.settle(100);
            assertTrue("no toast '" + text + "' on " + driver.describe(), ShadowToast.showedToast(text));
        }
        ShadowToast.reset();
    }
}
