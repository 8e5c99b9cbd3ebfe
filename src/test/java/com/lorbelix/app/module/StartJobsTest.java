/*
 * Drives the app's start-up paths through AppDriver against AppTestRunner.server(). These are the
 * first start into the welcome guide, later starts into MainActivity with a stored session or into
 * VideoActivity without one, the update prompt, the guide pages, the video's buttons, logging out,
 * and a session the server ended by a login elsewhere. Tests set their preconditions by writing
 * SharedPreferences directly (the "guide" file's isFirst flag, and "token"/"user" in the default
 * preferences) and then relaunch, so each launch must come after the writes it depends on. Tests
 * that raise the server's "version" put "1.0.0" back in a finally block, so later tests see no
 * update.
 */
package com.lorbelix.app.module;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.UserBean;
import com.lorbelix.app.module.guide.VideoActivity;
import com.lorbelix.app.module.guide.WelcomeGuideActivity;
import com.lorbelix.app.module.login.LoginActivity;
import com.lorbelix.app.module.mine.more.MineMoreActivity;
import com.lorbelix.app.module.mine.more.UpdateActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.UserApi;

import apprunner.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J01–J04 and J09: start, guide, intro video, update and log out, against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class StartJobsTest {
    final AppDriver driver = new AppDriver();

    @After
    public void quit() {
        driver.quit();
    }

    void until(BooleanSupplier done) {
        // Every wait in this class goes through here with the same bound of 10 passed to
        // AppDriver.until.
        driver.until(done, 10);
    }

    void untilShown(String text) {
        // contains matches whole entries of driver.texts(), so the text must equal one entry, not
        // just appear inside one.
        until(() -> driver.texts().contains(text));
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(driver.app());
    }

    /** Starts the app from the home screen, after closing what an earlier start left open. */
    void launch(Class<? extends Activity> expected) {
        // Quitting first empties the driver's stack, so current() and below() only see activities
        // from this start.
        driver.quit();
        driver.launch();
        until(() -> expected.isInstance(driver.current()));
    }

    /** A later start; with a phone, after logging that seed account in at the server. */
    void later(String phone) {
        // commit writes synchronously, so the flag is stored before the next launch reads it; with
        // isFirst false the app skips the guide.
        driver.app().getSharedPreferences("guide", 0).edit().putBoolean("isFirst", false).commit();
        if (phone == null) return;
        // Logs in through the app's own UserApi with the seed password "123456"; blockingFirst
        // holds the test until the server answers.
        UserBean user = ApiClient.createService(UserApi.class).login(phone, "123456", "").blockingFirst().getData();
        prefs().edit().putString("token", user.getToken()).putString("user", new Gson().toJson(user)).commit();
    }

    boolean below(Class<?> cls) {
        // Reads the entry just under the top of driver.stack; this throws if fewer than two
        // activities are open.
        return cls.isInstance(driver.stack.get(driver.stack.size() - 2).get());
    }

    @Test
    public void j01_launchLeadsToTheGuideThenToMainWithTheSessionOrTheVideoAndOffersUpdates() {
        launch(WelcomeGuideActivity.class);
        // From here on the app starts past the guide and with the seed account's session stored.
        later("13800000001");
        launch(MainActivity.class);
        // All five bottom tabs must be present once MainActivity opens with a session.
        for (String tab : new String[]{"绝艺", "商城", "交易", "购物车", "我的"}) assertNotNull(tab, driver.find(tab));
        assertEquals(prefs().getString("token", ""), App.token);
        assertEquals("13800000001", App.instance.user.getName());
        // Without a session, the next start goes to the video, with MainActivity left under it.
        prefs().edit().remove("token").remove("user").commit();
        launch(VideoActivity.class);
        assertTrue(below(MainActivity.class));
        server().info.put("version", "1.0.1");
        try {
            launch(SplashActivity.class);
            untilShown("应用优化更新");
            driver.tap("前往下载");
            until(() -> driver.current() instanceof UpdateActivity);
        } finally {
            server().info.put("version", "1.0.0");
        }
    }

    @Test
    public void j02_guidePagesEndInMainWithTheVideoOnTop() {
        launch(WelcomeGuideActivity.class);
        assertEquals(3, ((android.support.v4.view.ViewPager) driver.find("vp_guide")).getAdapter().getCount());
        assertNull(driver.find("btn_enter"));
        driver.swipe("vp_guide", 1);
        driver.tap("btn_enter");
        until(() -> driver.current() instanceof VideoActivity);
        assertTrue(below(MainActivity.class));
        assertTrue(driver.stack.stream().noneMatch(c -> c.get() instanceof WelcomeGuideActivity)); // leaving Main leaves the guide behind
    }

    @Test
    public void j03_videoButtonsMuteAndLeadToLoginOrMain() {
        // With null, only the guide flag is set and no session is stored, so the start lands on
        // the video.
        later(null);
        launch(VideoActivity.class);
        // Each tap on btn_quite flips its selected state, so two taps bring it back to unselected.
        driver.tap("btn_quite");
        assertTrue(driver.find("btn_quite").isSelected());
        driver.tap("btn_quite");
        assertFalse(driver.find("btn_quite").isSelected());
        driver.tap("btn_login");
        until(() -> driver.current() instanceof LoginActivity);
        assertTrue(below(MainActivity.class));
        // Reopens the video from the login screen, so the btn_main path can be checked in the same
        // run.
        VideoActivity.start(driver.current());
        until(() -> driver.current() instanceof VideoActivity);
        driver.tap("btn_main");
        until(() -> driver.current() instanceof MainActivity);
    }

    @Test
    public void j09_logOutFromMoreClearsTheSessionAndShowsLogin() {
        later("13800000001");
        launch(MainActivity.class);
        driver.tap("我的");
        driver.tap("btn_more");
        driver.tap("btn_mine_more_out");
        until(() -> driver.current() instanceof LoginActivity);
        assertTrue(below(MainActivity.class));
        // Logging out must remove both preference keys and also clear the in-memory App.token and
        // App.instance.user.
        assertFalse(prefs().contains("token") || prefs().contains("user"));
        assertNull(App.token);
        assertNull(App.instance.user);
    }

    @Test
    public void j01_aTokenEndedElsewhereLeadsToLoginAndKeepsTheCartClosed() {
        later("13800000001");
        launch(MainActivity.class);
        MainActivity main = (MainActivity) driver.current();
        // Logging the same seed user in again at the server leaves the app holding a token the
        // server no longer accepts.
        server().login(server().t("users").stream().filter(u -> "13800000001".equals(u.s("name"))).findFirst().get()); // on another phone
        driver.tap("我的");
        until(() -> driver.current() instanceof LoginActivity);
        // Back from login returns to MainActivity; the cart tab must then ask for login too.
        driver.back();
        driver.tap("购物车");
        until(() -> driver.current() instanceof LoginActivity);
        // Index 4 is the Mine tab, the last of the five tabs. The cart tap did not switch the
        // pager, so the cart stays closed.
        assertEquals(4, main.mContentView.getCurrentItem());
    }

    /** MineMoreActivity as the Mine tab opens it, once it has the server's info. */
    void openMore() {
        // The string resource's value is used as the preference key under which MineMoreActivity
        // stores the hotline.
        String hotline = driver.app().getString(R.string.CONSUMER_HOTLINE);
        PreferenceManager.getDefaultSharedPreferences(driver.app()).edit().remove(hotline).commit();
        driver.start(new Intent(driver.app(), MineMoreActivity.class));
        until(() -> PreferenceManager.getDefaultSharedPreferences(driver.app()).contains(hotline));
    }

    @Test
    public void j04_updateShowsTheNewVersionAndDownloadsItForInstall() throws Exception {
        server().info.put("version", "1.0.1");
        try {
            openMore();
            driver.tap("btn_mine_more_update");
            untilShown("有更新！请下载最新版本v1.0.1");
            assertTrue(driver.texts().contains("当前版本v1.0.0"));
            driver.tap("btn_update");
            // driver.outside gathers intents sent out of the app; the install intent is the first
            // one.
            until(() -> !driver.outside.isEmpty());
            Intent install = driver.outside.get(0);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The download is saved as test.apk in the app's external downloads folder; its body
            // must be the server's "version 1.0.1".
            File apk = new File(driver.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.apk");
            assertEquals("version 1.0.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        } finally {
            server().info.put("version", "1.0.0");
        }
        // The two backs leave UpdateActivity and MineMoreActivity, so openMore starts the screen
        // again with the version restored.
        driver.back();
        driver.back();
        openMore();
        driver.tap("btn_mine_more_update");
        untilShown("已经是最新版本");
        // When the app is already current, the update screen shows no download button.
        assertNull(driver.find("btn_update"));
        assertTrue(driver.current() instanceof UpdateActivity);
    }
}
