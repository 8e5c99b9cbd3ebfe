/*
 * Drives three screens opened straight by intent against the stub server: the token wallet with
 * its deposit page, the referral code page and the face-check web page. login makes a fresh user
 * and hands its session to the app, and wallet finds the wallet record the app made for that user,
 * holding the server lock while scanning. Checks mix screen text, server records and platform
 * state such as the clipboard, a .json file in the app's external files folder and the WebView's
 * shadow.
 */
package com.lorbelix.app.module.mine.wallet;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.UserBean;
import com.lorbelix.app.module.mine.referralcode.MyReferralCodeActivity;
import com.lorbelix.app.module.mine.security.H5FaceActivity;
import com.lorbelix.app.module.mine.security.H5WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.web3j.crypto.Credentials;

import java.io.File;
import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import apprunner.AppDriver;
import stubserver.Rec;
import stubserver.WalletRoutes;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U1–U3, the screens from another version, started by intent: token wallet, referral code, face check. */
@RunWith(AppTestRunner.class)
public class OtherVersionJobsTest {
    final AppDriver driver = new AppDriver();

    Rec login(String phone) {
        Rec u;
        synchronized (server()) {
            u = server().add("users", new Rec("name", phone, "password", "123456", "money", BigDecimal.ZERO));
            server().login(u);
        }
        App.instance.user = new Gson().fromJson(new Gson().toJson(u), UserBean.class);
        App.token = u.s("token");
        return u;
    }

    void until(BooleanSupplier done) {
        driver.until(done, 15);
    }

    /**
     * Returns null until the app has made a wallet for this user, so it can be polled.
     */
    Rec wallet(Rec u) {
        synchronized (server()) {
            for (Rec w : server().t("wallets")) if (w.i("userId") == u.i("id")) return w;
        }
        return null;
    }

    @Test
    public void u1_walletCreatedOnThePhoneListedAndDepositAddressShown() {
        Rec u = login("13616000011");
        driver.start(new Intent(driver.app(), MyWalletActivity.class));
        until(() -> driver.texts().contains("以太坊"));
        driver.tap("以太坊");
        assertTrue(driver.current() instanceof CoinActivity);
        until(() -> wallet(u) != null);
        String address = wallet(u).s("address");
        // The stored address must be the one web3j derives from the stored private key, so key and
        // address belong together.
        assertEquals(address, Credentials.create(wallet(u).s("privateKey")).getAddress());
        File[] files = App.instance.getExternalFilesDir(null).listFiles((d, n) -> n.endsWith(".json"));
        assertTrue(files.length > 0);

        // Credits 2 coins to the address on the server side, which the reopened wallet list later
        // shows as count 2 and 3000.00.
        WalletRoutes.deposit(server(), address, new BigDecimal("2"));
        driver.tap("充币");
        Activity deposit = driver.current();
        assertTrue(deposit instanceof CoinDepositActivity);
        assertTrue(driver.texts().contains(address));
        assertEquals(480, ((BitmapDrawable) ((ImageView) deposit.findViewById(R.id.token_img_address)).getDrawable()).getBitmap().getWidth());
        driver.tap("复制地址");
        assertEquals("复制成功", driver.toast());
        ClipboardManager clip = (ClipboardManager) driver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clip.getPrimaryClip().getItemAt(0).getText().toString());

        driver.start(new Intent(driver.app(), MyWalletActivity.class));
        until(() -> driver.texts().contains("个数：2"));
        assertTrue(driver.texts().contains("￥3000.00"));
    }

    @Test
    public void u1_coinScreensWithoutUserOrAddress() {
        // With no token the coin screen reports a missing user; the deposit screen started without
        // extras has no address to copy.
        App.token = null;
        driver.start(new Intent(driver.app(), CoinActivity.class).putExtra("coinName", "ETH"));
        until(() -> "用户不存在".equals(driver.toast()));
        driver.tap("提币");
        assertTrue(driver.texts().contains("转账功能开发中，即将上线，敬请期待！"));
        driver.start(new Intent(driver.app(), CoinDepositActivity.class));
        driver.tap("复制地址");
        assertEquals("地址不存在", driver.toast());
    }

    @Test
    public void u2_referralCodeShownAndReferrerBoundOnce() {
        Rec referrer = login("13616000021");
        // The second login replaces the app's session, so the screen acts for u and not for the
        // referrer.
        Rec u = login("13616000022");
        Activity a = driver.start(new Intent(driver.app(), MyReferralCodeActivity.class));
        until(() -> driver.texts().contains("13616000022"));
        assertTrue(((ImageView) a.findViewById(R.id.img_QRCode)).getDrawable() != null);
        driver.tap("btn_refer_submit");
        driver.tap("确定提交");
        assertEquals("推荐码不能为空，请重新输入！", driver.toast());
        // The referrer's phone works as the code and sets u's referrerId.
        driver.type("et_refer_code", "13616000021");
        driver.tap("btn_refer_submit");
        driver.tap("确定提交");
        until(() -> "绑定成功".equals(driver.toast()));
        assertEquals(referrer.i("id"), u.i("referrerId"));
        assertTrue(driver.texts().contains("13616000021"));

        // Reopened after binding, the referrer is shown masked and the submit button is gone, so
        // binding happens once.
        driver.start(new Intent(driver.app(), MyReferralCodeActivity.class));
        until(() -> driver.texts().contains("1361****021"));
        assertFalse(driver.texts().contains("提交"));

        // server().login returns a token, which switches the app to the referrer, whose page
        // reports one registration.
        App.token = server().login(referrer);
        driver.start(new Intent(driver.app(), MyReferralCodeActivity.class));
        until(() -> driver.texts().contains("[register_nums] 1"));
    }

    @Test
    public void u3_facePageOpens() {
        login("13616000031");
        String url = server().baseUrl() + "page/banner?id=1";
        Activity a = driver.start(new Intent(driver.app(), H5FaceActivity.class).putExtra("url", url).putExtra("title", "人脸识别"));
        WebView web = a.findViewById(R.id.webView);
        assertTrue(driver.texts().contains("人脸识别"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getWebChromeClient() instanceof H5WebChromeClient);
    }
}
