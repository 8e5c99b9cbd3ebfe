/*
 * Drives the trading screens — market board, composite index, search, watchlist, quote detail with
 * its two charts and the discussion — through AppDriver, with goods, users and holdings seeded
 * through TradingOrderTest's helpers and server().add. Every wait goes through until, which hands
 * a condition to driver.until with a limit of 8; shows and toast build on it. Chart contents are
 * read from KLineView's private fields by reflection, and orders by users other than the app's are
 * posted straight to the server over HTTP, so the app has to pick up market changes it did not
 * make.
 */
package com.lorbelix.app.module.trading;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.bean.CompositeBean;
import com.lorbelix.app.module.MainActivity;
import com.lorbelix.app.module.login.LoginActivity;
import com.lorbelix.app.module.mine.security.MineDentityManagementActivity;
import com.lorbelix.app.module.trading.subscription.SubscriptionActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.utils.MoneyFormatter;
import com.lorbelix.app.view.mychart.KLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static com.lorbelix.app.module.trading.TradingOrderTest.goods;
import static com.lorbelix.app.module.trading.TradingOrderTest.hold;
import static com.lorbelix.app.module.trading.TradingOrderTest.mine;
import static com.lorbelix.app.module.trading.TradingOrderTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J26–J31: the market, composite index, search, watchlist, quote detail with its charts, forum, against the backend stand-in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TradingMarketTest {
    final AppDriver driver = new AppDriver();

    /**
     * Every wait in this class uses the same limit of 8 passed to driver.until.
     */
    void until(BooleanSupplier done) {
        driver.until(done, 8);
    }

    void shows(String text) {
        until(() -> driver.texts().contains(text));
    }

    /**
     * Resets after the match so a later wait for the same text needs a new toast.
     */
    void toast(String expected) {
        until(() -> expected.equals(driver.toast()));
        ShadowToast.reset();
    }

    /** The app's main screen on the 交易 tab, on one of its pages. */
    void tradingTab(String page) {
        // Waits for the tab label before tapping it, then for the page label before tapping that.
        driver.start(new Intent(driver.app(), MainActivity.class));
        shows("交易");
        driver.tap("交易");
        shows(page);
        driver.tap(page);
    }

    void backTo(Class<?> screen) {
        // Up to 5 back presses, each after a 300 ms settle, stopping as soon as the wanted screen
        // is on top; fails with the driver's description if it never is.
        for (int i = 0; i < 5 && !screen.isInstance(driver.current()); i++) {
            driver.settle(300);
            driver.back();
        }
        assertTrue(driver.describe(), screen.isInstance(driver.current()));
    }

    void open(Class<?> screen, String key, Object value) {
        Intent intent = new Intent(driver.app(), screen);
        // Only Integer and Boolean values become extras; any other value, such as null, starts the
        // screen with no extra.
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
        driver.start(intent);
    }

    /**
     * Depth-first walk that adds matches to the list it is given and returns that same list.
     */
    static <T> List<T> views(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, found);
        return found;
    }

    /** The chart in K-line (true) or time-sharing (false) mode and the number of points it holds. */
    int points(boolean kMode) {
        for (KLineView chart : views(driver.current().getWindow().getDecorView(), KLineView.class, new ArrayList<>())) {
            // Takes the first chart whose private kMode matches and returns the size of its
            // private data list; -1 when none matches, so a wait such as points(true) >= 25 keeps
            // waiting.
            if (ReflectionHelpers.<Boolean>getField(chart, "kMode") == kMode) return ReflectionHelpers.<List<?>>getField(chart, "data").size();
        }
        return -1;
    }

    /** An order placed straight with the server by a user other than the app's (type 1 buy, 2 sell). */
    static void orderAside(Rec u, Rec g, int type, int num, String price) throws Exception {
        // Logs u in on the server for its own token, so the order never goes through the app's
        // session.
        String token = server().login(u), form = "goodsId=" + g.i("id") + "&num=" + num + "&fee=" + price + "&payPassword=123456&token=" + token;
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + (type == 1 ? "tradeauth/buy" : "tradeauth/sell")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request; the test fails unless the first line starts with
        // a code of 0.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").nextLine().startsWith("{\"code\":0"));
    }

    @Test
    public void j26_browsesTheMarketBoardsKindsWithLiveRefresh() throws Exception {
        // Goods listed at 150.00; the seller holds 5 and offers 2 at 160.00 before the market is
        // opened.
        Rec g = goods("150.00"), seller = user("0", true), buyer = user("1000.00", true);
        hold(seller, g, 5);
        orderAside(seller, g, 2, 2, "160.00");
        user("0", true);
        tradingTab("全部");
        shows("山水册页");
        shows(g.s("name"));
        shows("150.00 元");
        driver.tap("btn_board_4");
        shows("花鸟扇面");
        driver.tap("花鸟扇面");
        until(() -> driver.current() instanceof SubscriptionActivity);
        backTo(MainActivity.class);

        // The buyer takes the seller's 2 at 160.00 while the board is open; the board must refresh
        // to 160.00 and (160 − 150) / 150 = 6.67% with no tap.
        orderAside(buyer, g, 1, 2, "160.00");
        shows("160.00 元");
        shows("6.67%");
        driver.tap(g.s("name"));
        until(() -> driver.current() instanceof TradingDetailActivity);
        shows("[tv_price] 160.00");
        backTo(MainActivity.class);
        driver.tap("root_market");
        until(() -> driver.current() instanceof CompositeActivity);
        backTo(MainActivity.class);
        driver.tap("书画");
        // The 书画 kind must keep 山水册页 and drop 朱泥掇球壶.
        until(() -> driver.find("山水册页") != null && driver.find("朱泥掇球壶") == null);
    }

    @Test
    public void j27_showsTheCompositeIndexAndItsDayK() {
        // A null value puts no extra, so the key is unused.
        open(CompositeActivity.class, "", null);
        // Fetches the index from the API itself for the expected values, formatted with
        // MoneyFormatter as they must appear on screen.
        CompositeBean index = ApiClient.createService(TradeApi.class).getCompositeIndex().blockingFirst().getData();
        shows("[tv_price] " + MoneyFormatter.format(index.getCurrentPrice()));
        shows("[tv_close_price] " + MoneyFormatter.format(index.getYesterdayPrice()));
        until(() -> points(true) >= 25);
    }

    @Test
    public void j28_searchesGoodsKeepsHistoryAndGatesTheQuote() {
        user("0", false);
        open(SearchActivity.class, "isCollection", false);
        driver.type("et_search", "壶");
        driver.tap("btn_search");
        shows("朱泥掇球壶");
        shows("顾景舟款仿古壶");
        assertFalse(driver.texts().contains("山水册页"));
        // Search history is kept in default shared preferences with "|" after the term.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(driver.app()).getString("history", "").contains("壶|"));

        // Identity not verified: a prompt leads to verification.
        driver.tap("朱泥掇球壶");
        shows("查看交易信息，需要身份认证");
        driver.tap("前往认证");
        until(() -> driver.current() instanceof MineDentityManagementActivity);
        backTo(SearchActivity.class);

        // Signed out: the login screen.
        App.token = "";
        driver.tap("朱泥掇球壶");
        until(() -> driver.current() instanceof LoginActivity);
        backTo(SearchActivity.class);

        // A second search screen opens above the first, which stays on the stack.
        user("0", true);
        open(SearchActivity.class, "isCollection", false);
        // Tapping the history entry runs the search again.
        driver.tap("壶");
        shows("朱泥掇球壶");
        driver.settle(500);
        driver.tap("朱泥掇球壶");
        until(() -> driver.current() instanceof TradingDetailActivity);
        backTo(SearchActivity.class);
        // Leaves the second search screen, so the clear button is tapped on the first.
        driver.back();
        driver.tap("btn_del");
        shows("是否清空搜索记录");
        driver.tap("btn_confirm");
        // The default "x" keeps a missing key from counting as cleared.
        until(() -> PreferenceManager.getDefaultSharedPreferences(driver.app()).getString("history", "x").isEmpty());
    }

    @Test
    public void j29_addsAndRemovesWatchlistGoods() {
        Rec u = user("0", true);
        tradingTab("自选");
        driver.tap("btn_add");
        until(() -> driver.current() instanceof CollectionRecommendActivity);
        until(() -> driver.find("tv_title") != null);
        // Takes whatever goods the recommend screen shows first and finds its server row by name.
        String name = ((TextView) driver.find("tv_title")).getText().toString();
        Rec g = server().t("tradeGoods").stream().filter(x -> name.equals(x.s("name"))).findFirst().get();
        driver.tap("btn_collection");
        toast("添加成功");
        assertEquals(g.i("id"), mine("tradeCollects", u).get(0).i("goodsId"));

        driver.tap("btn_search");
        until(() -> driver.current() instanceof SearchActivity);
        // Searches by the goods' number from the recommend screen's search.
        driver.type("et_search", g.s("number"));
        driver.tap("btn_search");
        shows(name);

        open(TradingDetailActivity.class, "id", g.i("id"));
        // The detail screen must already know the goods is in the watchlist.
        shows("[btn_follow] 取消自选");
        driver.tap("btn_follow");
        toast("取消成功");
        shows("[btn_follow] 添加自选");
        assertTrue(mine("tradeCollects", u).isEmpty());
        driver.tap("btn_follow");
        toast("添加成功");
        assertEquals(1, mine("tradeCollects", u).size());
        backTo(MainActivity.class);
        SwipeRefreshLayout list = (SwipeRefreshLayout) driver.find("swipeRefreshLayout"); // pulled down
        list.setRefreshing(true);
        // No touch gesture is simulated: the list is set refreshing and its private listener is
        // called, as a pull-down would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list, "mListener").onRefresh();
        until(() -> driver.find(name) != null);
    }

    @Test
    public void j30_showsTheQuoteWithTimeSharingAndDayK() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Expected points: today's trades of goods 1 for the time-sharing chart, and the number of
        // distinct trade days for the day K chart.
        long ticks = server().t("trades").stream().filter(t -> t.i("goodsId") == 1 && t.s("created_at").startsWith(today)).count();
        long days = server().t("trades").stream().filter(t -> t.i("goodsId") == 1).map(t -> t.s("created_at").substring(0, 10)).distinct().count();
        user("0", true);
        open(TradingDetailActivity.class, "id", 1);
        shows("[tv_title] 顾景舟款仿古壶");
        shows("[tv_close_price] 120.00");
        shows("[tv_circulation_num] 10000.00");
        until(() -> points(false) == ticks);
        driver.tap("日K成交量");
        until(() -> points(true) == days);
        // Checks the seed data is rich enough that the two equalities above do not pass on tiny
        // counts.
        assertTrue(ticks >= 3 && days >= 25);
    }

    @Test
    public void j31_commentsRepliesLikesAndDeletesOwnPosts() {
        Rec g = goods("40.00"), other = user("0", true);
        // A top-level post (parentId 0) by another user, so the app's user can like and reply to
        // it.
        server().add("tradePosts", new Rec("goodsId", g.i("id"), "parentId", 0, "userId", other.i("id"), "replybyUserId", 0,
                "content", "值得收藏", "created_at", "2024-05-01 10:00:00"));
        Rec u = user("0", true);
        open(TradingDetailActivity.class, "id", g.i("id"));
        shows(g.s("name"));
        driver.tap("讨论");
        shows("值得收藏");
        driver.tap("btn_like");
        // Liking toggles: the count goes 1 then 0, with the praise row added then removed.
        shows("[btn_like] 1");
        assertEquals(1, mine("postPraises", u).size());
        driver.tap("btn_like");
        shows("[btn_like] 0");
        assertTrue(mine("postPraises", u).isEmpty());

        driver.tap("btn_reply");
        driver.type("et_content", "同意");
        driver.tap("btn_send");
        toast("回复成功");
        driver.tap("btn_comment");
        driver.type("et_content", "长期持有");
        driver.tap("btn_send");
        toast("评论成功");
        List<Rec> posts = mine("tradePosts", u);
        assertEquals(2, posts.size());
        // Table order puts the reply first (parentId points at the post) and the new comment
        // second (parentId 0).
        assertTrue(posts.get(0).i("parentId") > 0);
        assertEquals(0, posts.get(1).i("parentId"));

        // A fresh detail screen loads the posts, including the comment just made.
        open(TradingDetailActivity.class, "id", g.i("id"));
        driver.tap("讨论");
        shows("长期持有");
        driver.tap("btn_del");
        toast("删除成功");
        // Only the reply remains after the comment is deleted.
        assertEquals(1, mine("tradePosts", u).size());
        until(() -> !driver.texts().contains("长期持有"));
    }

    @Test
    public void j31_deletesTheLastOwnReplyOnTheCommentDetail() {
        Rec g = goods("40.00"), other = user("0", true);
        Rec post = server().add("tradePosts", new Rec("goodsId", g.i("id"), "parentId", 0, "userId", other.i("id"), "replybyUserId", 0,
                "content", "值得收藏", "created_at", "2024-05-01 10:00:00"));
        Rec u = user("0", true);
        // The app user's only reply to the other user's post, seeded straight on the server.
        server().add("tradePosts", new Rec("goodsId", g.i("id"), "parentId", post.i("id"), "userId", u.i("id"), "replybyUserId", 0,
                "content", "同意", "created_at", "2024-05-01 11:00:00"));
        open(TradingDetailActivity.class, "id", g.i("id"));
        shows(g.s("name"));
        driver.tap("讨论");
        shows("值得收藏");
        // The avatar opens the post's comment detail, where the reply is listed.
        driver.tap("iv_avatar");
        until(() -> driver.current() instanceof CommentDetailActivity);
        shows("同意");
        driver.tap("btn_del");
        toast("删除成功");
        until(() -> !driver.texts().contains("同意"));
    }
}
