package com.lorbelix.app.module.mine.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorbelix.app.App;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.network.api.UserApi;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.function.BooleanSupplier;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertTrue;

/** A buyer of the order job tests (own account, address and orders on the backend stand-in) and their screen steps. */
public class Buyer {
    public final Rec user, address;
    public final AppDriver driver = new AppDriver();

    /** A new account (pay password 123456, balance 20000) with a default address, signed in for the app. */
    public Buyer() {
        int n = server().t("users").size() + 1;
        user = server().add("users", new Rec("name", "1371100" + String.format("%04d", n), "password", "123456",
                "payPassword", "123456", "nickName", "买家" + n, "money", new BigDecimal("20000"), "isVip", 0, "isCraftsman", 0, "craftsmanId", 0));
        address = server().add("addresses", new Rec("userId", user.i("id"), "name", "王五", "tel", "13711009999", "province", "浙江省",
                "city", "杭州市", "district", "西湖区", "address", "文一路1号", "isDefault", 1));
        App.token = server().login(user);
    }

    /** An order through order/add (specId, num pairs of one shop), paid from the balance when pay. */
    public Rec order(boolean pay, int... specNum) {
        StringBuilder spec = new StringBuilder();
        for (int i = 0; i < specNum.length; i += 2) {
            for (Rec g : server().t("goods")) for (Rec sp : g.l("specs")) if (sp.i("id") == specNum[i]) sp.put("num", sp.i("num") + specNum[i + 1]);
            spec.append(i == 0 ? "[" : ",").append("{\"specId\":").append(specNum[i]).append(",\"num\":").append(specNum[i + 1]).append("}");
        }
        String bill = (String) ApiClient.createService(ShopApi.class).createOrder(spec + "]", address.i("id"), 0, "[]").blockingFirst().getData();
        if (pay) ApiClient.createService(UserApi.class).payByAccount(bill, "123456").blockingFirst();
        return mine("orders").get(mine("orders").size() - 1);
    }

    /** The buyer confirms the receipt through the app's API. */
    public Rec receive(Rec order) {
        ApiClient.createService(ShopApi.class).confirmReceipt(order.i("id"), "123456").blockingFirst();
        return order;
    }

    /** The shop sends the order (what craftsman/invoiceadd records). */
    public void ship(Rec order) {
        order.with("status", 3, "sendTime", "2024-06-01 10:00:00", "invoice", new Rec("company", "顺丰速运", "code", "shunfeng",
                "invoiceNo", "SF" + order.i("id"), "consignorAddress", "江苏省无锡市", "created_at", "2024-06-01 10:00:00"));
    }

    public List<Rec> mine(String table) {
        List<Rec> l = new java.util.ArrayList<>();
        for (Rec r : server().t(table)) if (r.i("userId") == user.i("id")) l.add(r);
        return l;
    }

    public void until(BooleanSupplier done) {
        driver.until(done, 10);
    }

    /** Waits until the latest toast reads text. */
    public void toast(String text) {
        until(() -> text.equals(driver.toast()));
    }

    /** Waits until the screen shows text. */
    public void shows(String text) {
        until(() -> driver.texts().contains(text));
    }

    /** The visible texts under a view. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (!v.isShown()) return "";
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** A real small image, as a gallery app hands it back. */
    public static final File PHOTO = new File("src/main/res/drawable/placeholder.png");

    /** Taps the camera tile (the last child of a photo strip), 选取照片, and answers the gallery request with PHOTO. */
    public void pickPhoto(ViewGroup strip) {
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        driver.settle(300);
        driver.tap("选取照片");
        driver.pick(PHOTO);
        until(() -> strip.getChildCount() > 1 && strip.getChildAt(0) != strip.getChildAt(strip.getChildCount() - 1));
    }

    /** Taps the view with this id in the list row that shows text. */
    public void tapInRow(String text, String id) {
        shows(text);
        View v = driver.find(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.findViewById(driver.app().getResources().getIdentifier(id, "id", driver.app().getPackageName())).performClick();
        driver.settle(300);
    }
}
