/*
 * Drives the app's message screens against the test server for a new Buyer, who is built and
 * signed in before each test. Inbox tests seed message records, tap rows and buttons through the
 * AppDriver, and then check which activity is current and what the server tables hold. A tapped
 * notification is simulated by broadcasting the notification-opened intent with a JSON extra, so
 * each jumpType can be checked against the screen it opens. The feedback test walks through the
 * minimum-length check by its toasts before a valid text is stored.
 */
package com.lorbelix.app.module.mine;

import android.content.Intent;

import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.module.mine.more.FeedbackActivity;
import com.lorbelix.app.module.mine.order.Buyer;

import org.junit.Test;
import org.junit.runner.RunWith;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J50–J52: the inbox, a tapped push notification and feedback. */
@RunWith(AppTestRunner.class)
public class MessageJobsTest {
    final Buyer buyer = new Buyer();
    final AppDriver driver = buyer.driver;

    /**
     * Adds one inbox record owned by the buyer and returns the stored record. The body is the
     * title plus a full stop, so rows can be found by title. jumpType is always 0 here, so where a
     * tap leads depends on type, belong and jumpId.
     */
    Rec message(int type, int belong, int jumpId, String title) {
        return server().add("messages", new Rec("userId", buyer.user.i("id"), "type", type, "belong", belong, "jumpType", 0, "jumpId", jumpId,
                "link", "", "title", title, "concent", title + "。", "created_at", "2024-06-08 09:00:00"));
    }

    /** Opens a tapped notification the way JPush hands it to the app. */
    void push(String extra) {
        // The receiver filters on this action, category and package. For null, the extra is left
        // off entirely, so the receiver sees a missing extra rather than an empty one.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.lorbelix.app").setPackage("com.lorbelix.app");
        driver.broadcast(extra == null ? intent : intent.putExtra("cn.jpush.android.EXTRA", extra));
        // Gives the receiver time to start its target activity before the caller reads
        // driver.current().
        driver.settle(300);
    }

    @Test
    public void j50_inboxListsDeletesAndOpensByType() {
        message(4, 0, 0, "提现申请已提交");
        // Type 7 with belong 3 and jumpId 1 is expected to open goods 1 in the shop details. Type
        // 4 above is expected to open the withdrawal screen.
        message(7, 3, 1, "新品上架");
        driver.start(new Intent(driver.app(), NotificationActivity.class));
        buyer.tapInRow("新品上架", "content");
        assertEquals("ShopDetailsActivity", driver.current().getClass().getSimpleName());
        buyer.shows("西施壶");
        driver.settle(600);
        driver.back();
        buyer.tapInRow("提现申请已提交", "content");
        assertEquals("WithdrawDepositActivity", driver.current().getClass().getSimpleName());
        driver.settle(600);
        driver.back();

        // The first delete leaves one message on the server. The second delete taps the only
        // btn_delete left on screen.
        buyer.tapInRow("新品上架", "btn_delete");
        buyer.until(() -> !driver.texts().contains("新品上架"));
        assertEquals(1, buyer.mine("messages").size());
        driver.tap("btn_delete");
        buyer.until(() -> !driver.texts().contains("提现申请已提交"));
        assertEquals(0, buyer.mine("messages").size());
    }

    @Test
    public void j51_pushOpensTheInbox() {
        push("{\"jumpType\":12,\"jumpId\":0,\"title\":\"站内信\"}");
        assertTrue(driver.current() instanceof NotificationActivity);
    }

    @Test
    public void pushRoutesByJumpTypeAndIgnoresBadExtras() {
        // A paid order whose id serves as jumpId for the order-related jump types.
        int order = buyer.order(true, 4, 1).i("id");
        // screens[type - 1] is the activity expected for that jumpType. For example, jumpType 1
        // maps to index 0 and jumpType 15 to index 14.
        String[] screens = {"MineOrderDetailsActivity", "MineCraftsmanActivity", "AccountAssetsActivity", "MineCraftsmanOrderStatusActivity",
                "WithdrawDepositActivity", "MineAccountDetailsActivity", "MineOrderRunterDetailsActivity", "MineInvoiceActivity",
                "MineDentityManagementActivity", "MineCraftsmanActivity", "LoginActivity", "NotificationActivity", "SubscriptionActivity",
                "TradingActivity", "WebActivity"};
        for (int type = 1; type <= 15; type++) {
            // Types 13 and 14 get jumpId 1 and all others get the order id. Only type 15 carries a
            // link, for example baseUrl + "page/banner?id=1" on the test server.
            push("{\"jumpType\":" + type + ",\"jumpId\":" + (type == 13 || type == 14 ? 1 : order) + ",\"link\":\""
                    + (type == 15 ? server().baseUrl() + "page/banner?id=1" : "") + "\",\"title\":\"通知\"}");
            assertEquals("jumpType " + type, screens[type - 1], driver.current().getClass().getSimpleName());
        }
        // Every push in the loop opened a screen, so this stack size is the baseline that the bad
        // extras must leave unchanged.
        int open = driver.stack.size();
        // Covers a missing extra, an empty string, broken JSON, jumpType 0, the out-of-range
        // jumpType 16, and jumpType 15 with neither a link nor a belong.
        for (String bad : new String[]{null, "", "{bad", "{\"jumpType\":0}", "{\"jumpType\":16,\"jumpId\":1}", "{\"jumpType\":15,\"jumpId\":1}"}) {
            push(bad);
            assertEquals(bad, open, driver.stack.size());
        }
        push("{\"jumpType\":15,\"belong\":3,\"jumpId\":1,\"link\":\"\"}"); // no link: the goods the push belongs to
        assertEquals("ShopDetailsActivity", driver.current().getClass().getSimpleName());
    }

    @Test
    public void j52_feedbackNeedsFiveCharacters() {
        driver.start(new Intent(driver.app(), FeedbackActivity.class));
        driver.tap("btn_submit");
        // An empty field gets the same toast as a text that is too short.
        assertEquals("反馈的内容不可少于5个汉字", driver.toast());
        // Four characters still fail the check, and nothing reaches the feedback table.
        driver.type("et_content", "很好用啊");
        driver.tap("btn_submit");
        assertEquals("反馈的内容不可少于5个汉字", driver.toast());
        assertEquals(0, buyer.mine("feedback").size());
        driver.type("et_content", "希望增加夜间模式");
        driver.tap("btn_submit");
        buyer.until(() -> "反馈成功".equals(driver.toast()));
        // After success the form finishes itself; it was the only activity started, so nothing is
        // current.
        assertTrue(driver.current() == null);
        assertEquals("希望增加夜间模式", buyer.mine("feedback").get(0).s("content"));
    }
}
