/*
 * Checks the more screen: the three info pages open in WebActivity with their HTML, clearing the
 * cache deletes a file written to the cache directory and blanks the size label, and the shop's
 * phone button shows the hotline. The share test opens three detail screens, shares to QQ and
 * expects a failure toast each time.
 */
package com.lorbelix.app.module.mine.more;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.base.WebActivity;
import com.lorbelix.app.module.mine.order.Buyer;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.module.trading.TradingDetailActivity;
import com.lorbelix.app.module.trading.subscription.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import apprunner.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J53 (about us, rules, user agreement, cache, hotline) and J54 (sharing goods). */
@RunWith(AppTestRunner.class)
public class AboutShareJobsTest {
    final Buyer buyer = new Buyer();
    final AppDriver driver = buyer.driver;

    /**
     * Taps a button, checks the page title, and checks that the HTML passed to loadDataWithBaseURL
     * contains the given text. It then goes back to the more screen for the next page.
     */
    void page(String button, String title, String html) {
        driver.tap(button);
        assertTrue(driver.current() instanceof WebActivity);
        buyer.shows(title);
        WebView web = (WebView) driver.find("webView");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(html));
        driver.back();
    }

    @Test
    public void j53_aboutRulesAgreementCacheAndHotline() throws Exception {
        // A 4096-byte file gives the cache label a non-empty size before clearing.
        File junk = new File(driver.app().getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[4096]);
        driver.start(new Intent(driver.app(), MineMoreActivity.class));
        driver.settle(1000);
        page("关于我们", "关于我们", "绝艺商城：匠人作品的商城与藏品交易平台。");
        page("平台规则", "规则", "交易规则：委托按价格优先、时间优先撮合成交。");
        page("用户协议", "用户协议", "用户协议：注册即表示同意本平台的服务条款。");
        TextView cache = (TextView) driver.find("tv_mine_more_cache");
        assertFalse(cache.getText().toString().isEmpty());
        driver.tap("清除缓存");
        assertFalse(junk.exists());
        assertEquals("", cache.getText().toString());

        driver.start(new Intent(driver.app(), ShopDetailsActivity.class).putExtra("id", 1));
        buyer.shows("西施壶");
        driver.tap("bt_phone");
        buyer.shows("联系客服");
        assertTrue(driver.texts().contains("400-000-0000"));
    }

    @Test
    public void j54_sharingGoodsReportsTheFailure() {
        Intent[] screens = {new Intent(driver.app(), ShopDetailsActivity.class).putExtra("id", 1),
                new Intent(driver.app(), TradingDetailActivity.class).putExtra("id", 1),
                new Intent(driver.app(), SubscriptionActivity.class).putExtra("id", 1)};
        // Matched to screens by index: the shop screen uses iv_share and the other two use
        // btn_share.
        String[] buttons = {"iv_share", "btn_share", "btn_share"};
        for (int i = 0; i < screens.length; i++) {
            driver.start(screens[i]);
            driver.settle(1500);
            driver.tap(buttons[i]);
            driver.tap("QQ");
            buyer.until(() -> "分享失败".equals(driver.toast()));
            // Without the reset, the last toast would already read 分享失败 and the next wait would
            // pass at once.
            ShadowToast.reset();
        }
    }
}
