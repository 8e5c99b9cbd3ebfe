/*
 * Walks the home, search, mall and craftsman-shop screens by starting activities through AppDriver
 * and reading screen text, in which goods names appear as "[name]". Records are added to the
 * server's tables through ShopFixtures.goods, and ShopFixtures.close tidies up after each test.
 * Paging tests add goods until a list needs more than one page, then scroll to the end repeatedly
 * until the later rows arrive. The retry test swaps the recommended-goods route for a failing one
 * and registers ShopRoutes again in a finally block. The tall screen qualifier lets more rows lay
 * out at once.
 */
package com.lorbelix.app.module.home;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.R;
import com.lorbelix.app.base.WebActivity;
import com.lorbelix.app.module.MainActivity;
import com.lorbelix.app.module.shop.ShopClassifyActivity;
import com.lorbelix.app.module.shop.ShopCraftsmanActivity;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.module.shop.ShopFixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import apprunner.AppDriver;
import stubserver.BackendServer;
import stubserver.Rec;
import stubserver.ShopRoutes;

import static com.lorbelix.app.AppTestRunner.server;
import static com.lorbelix.app.module.shop.ShopFixtures.goods;
import static com.lorbelix.app.module.shop.ShopFixtures.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10–J13: home, search, mall and a craftsman's shop, through the app's screens against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeJobsTest {
    final AppDriver driver = new AppDriver();

    @After
    public void close() {
        ShopFixtures.close(driver);
    }

    MainActivity main(int tab) {
        // The returned activity is the one started, so the test can reach its bottom navigation
        // directly.
        MainActivity main = (MainActivity) driver.start(new Intent(driver.app(), MainActivity.class));
        main.mBottomNavigationView.selectTab(tab);
        // Gives the selected tab's fragment 300 ms to load before the caller reads the screen.
        driver.settle(300);
        return main;
    }

    void back(Class<?> to) {
        driver.settle(500); // the loading dialog closes 300 ms after the answer
        driver.back();
        // Compares exact classes, so a subclass of the expected screen would fail here.
        assertEquals(to, driver.current().getClass());
    }

    /** The goods names of the list in view, in screen order. */
    List<String> names() {
        // Only laid-out children are visited, so rows scrolled off screen are missing from the
        // result.
        RecyclerView list = (RecyclerView) driver.find("recyclerView");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Rows without tv_name, such as headers or load-more footers, are skipped.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void j10_homeShowsRecommendedGoodsPageByPageAndTilesOpenTheirScreens() {
        // Collects into a new list, so the local additions below only keep index 12 aligned with
        // the server's data.
        List<Rec> recommended = server().t("goods").stream().filter(g -> g.i("recommend") == 1).collect(Collectors.toList());
        // Adds recommended goods until there are 13. If the server already holds 13 or more,
        // nothing is added.
        for (int i = recommended.size(); i < 13; i++) recommended.add(goods("推荐" + i, true, 5));
        main(0);
        until(driver, "[西施壶]");
        // A goods item that is not recommended must not show on the home list.
        assertFalse(driver.texts().contains("[紫砂茶杯]"));

        driver.tap("btn_tab4");
        // The tile opens the classify screen at once, before any data arrives.
        assertTrue(driver.current() instanceof ShopClassifyActivity);
        until(driver, "新品上线");
        until(driver, "[青瓷茶盏]");
        assertFalse(driver.texts().contains("[西施壶]"));
        back(MainActivity.class);
        driver.tap("btn_tab3");
        until(driver, "青瓷轩");
        assertTrue(driver.texts().contains("王师傅紫砂坊"));
        back(MainActivity.class);
        driver.tap("btn_tab2");
        assertTrue(driver.current() instanceof WebActivity);
        back(MainActivity.class);
        driver.tap("[石瓢壶]");
        // The tapped tile opens the detail screen with shopId 2.
        assertEquals(2, ((ShopDetailsActivity) driver.current()).shopId);
        back(MainActivity.class);

        RecyclerView list = (RecyclerView) driver.find("recyclerView");
        String last = "[" + recommended.get(12).s("name") + "]"; // on page 2, asked for when the list's end shows
        // Tries up to 50 times, 100 ms apart, scrolling to the adapter's last item to trigger the
        // next page, and stops early once the last name shows.
        for (int i = 0; i < 50 && !driver.texts().contains(last); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            driver.settle(100);
        }
        until(driver, last);
    }

    @Test
    public void j10_aFailedPageOfRecommendedGoodsComesOnRetry() {
        List<Rec> recommended = server().t("goods").stream().filter(g -> g.i("recommend") == 1).collect(Collectors.toList());
        for (int i = recommended.size(); i < 13; i++) recommended.add(goods("推荐" + i, true, 5));
        main(0);
        until(driver, "[西施壶]");
        // From here every recommended-goods request fails with code 1, so the next page load shows
        // the retry footer.
        server().on("GET shop/goodsrecommendlist", q -> { throw BackendServer.fail(1, "网络繁忙"); });
        RecyclerView list = (RecyclerView) driver.find("recyclerView");
        try {
            for (int i = 0; i < 50 && !driver.texts().contains("加载失败，点击重试"); i++) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                driver.settle(100);
            }
        } finally {
            // Restores the normal routes before the retry tap, even if the scroll loop throws.
            new ShopRoutes().register(server());
        }
        driver.tap("加载失败，点击重试");
        // The retry loads the page again; scrolling to the end brings the thirteenth item into
        // view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until(driver, "[" + recommended.get(12).s("name") + "]");
    }

    @Test
    public void j11_goodsListKeepsPageOneWhenPageTwoFollowsAtOnce() {
        // Thirteen goods share the keyword prefix, so the search results do not fit on one page.
        for (int i = 0; i < 13; i++) goods("整页" + i, false, 5);
        driver.start(new Intent(driver.app(), HomeSearchListActivity.class).putExtra("keywords", "整页"));
        RecyclerView list = (RecyclerView) driver.find("recyclerView");
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Waits up to 100 × 20 ms for the first page to fill the adapter.
        for (int i = 0; i < 100 && adapter.getData().isEmpty(); i++) driver.settle(20);
        for (int i = 0; i < 5; i++) { // to the end at once, while the spinner still shows
            list.scrollToPosition(adapter.getItemCount() - 1);
            driver.settle(30);
        }
        driver.settle(1000);
        // Exactly 13 entries means page one was neither dropped nor loaded twice when page two was
        // asked for at once.
        assertEquals(13, adapter.getData().size());
    }

    @Test
    public void j11_searchFindsGoodsAndShopsKeepsHistoryAndClearsIt() {
        main(0);
        driver.tap("btn_search");
        driver.type("et_search", "青瓷");
        driver.tap("btn_search");
        until(driver, "[青瓷梅瓶]");
        assertTrue(driver.texts().contains("[青瓷茶盏]"));
        assertTrue(driver.texts().contains("青瓷轩"));
        assertFalse(driver.texts().contains("[西施壶]"));
        assertFalse(driver.texts().contains("王师傅紫砂坊"));
        // History is stored as each keyword followed by "|", so one search for 青瓷 gives "青瓷|".
        assertEquals("青瓷|", PreferenceManager.getDefaultSharedPreferences(driver.app()).getString("history", ""));

        back(MainActivity.class);
        driver.tap("btn_search");
        driver.tap("btn_del");
        until(driver, "是否清空搜索记录");
        driver.tap("btn_confirm");
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(driver.app()).getString("history", ""));
        // After clearing, the empty-history view is present in the layout.
        assertTrue(driver.find("empty_history") != null);

        driver.tap("btn_search"); // an empty keyword finds all goods: more than four give a "more" link
        until(driver, "[西施壶]");
        driver.tap("bt_data_add");
        assertTrue(driver.current() instanceof HomeSearchListActivity);
        until(driver, "[紫砂茶杯]");
    }

    @Test
    public void j12_mallSortsByPriceAndSalesAndListsACategory() {
        main(1);
        until(driver, "[紫砂茶杯]");
        driver.tap("价格");
        driver.tap("tv_high_low");
        // Gives the re-sorted list time to reload before its rows are read.
        driver.settle(800);
        List<String> names = names();
        // Checks price order only among three named goods; the list's toString is the failure
        // message.
        assertTrue(names.toString(), names.indexOf("[青瓷梅瓶]") < names.indexOf("[西施壶]") && names.indexOf("[西施壶]") < names.indexOf("[紫砂茶杯]"));
        driver.tap("销量");
        driver.settle(800);
        // Expects the first four rows to match the server's goods sorted by sales, highest first;
        // the stream sort keeps equal sales in table order.
        assertEquals(server().t("goods").stream().sorted(Comparator.comparing((Rec g) -> g.i("sales")).reversed())
                .limit(4).map(g -> "[" + g.s("name") + "]").collect(Collectors.toList()), names().subList(0, 4));

        driver.tap("分类");
        until(driver, "陶瓷");
        // A positive width shows the category entry is laid out, not just present in the view
        // tree.
        assertTrue(driver.find("陶瓷").getWidth() > 0);
        driver.tap("陶瓷");
        assertTrue(driver.current() instanceof ShopClassifyActivity);
        until(driver, "[青瓷梅瓶]");
        // The category list must hold exactly these two goods, in this order.
        assertEquals("[[青瓷梅瓶], [青瓷茶盏]]", names().toString());
    }

    @Test
    public void j13_craftsmanShopShowsItsDetailsAndGoods() {
        driver.start(new Intent(driver.app(), ShopDetailsActivity.class).putExtra("id", 1));
        until(driver, "西施壶");
        // The visit count is read before opening the shop, which must raise it by exactly one.
        int visits = server().find("craftsmen", 1).i("visitCount");
        driver.tap("bt_shop");
        assertTrue(driver.current() instanceof ShopCraftsmanActivity);
        until(driver, "王师傅紫砂坊");
        until(driver, "[紫砂茶杯]");
        assertEquals("[[西施壶], [石瓢壶], [紫砂茶杯]]", names().toString());
        assertEquals(visits + 1, server().find("craftsmen", 1).i("visitCount"));
        driver.tap("[石瓢壶]");
        assertEquals(2, ((ShopDetailsActivity) driver.current()).shopId);
    }

    @Test
    public void j13_craftsmanShopAddsItsSecondPageBelowTheFirst() {
        // add assigns the new craftsman's id, which the goods and the intent below use.
        Rec shop = server().add("craftsmen", new Rec("userId", 0, "shopName", "翻页工坊", "visitCount", 0));
        // Thirteen goods for this shop only, so its list needs a second page.
        for (int i = 1; i <= 13; i++) goods("翻页" + i, false, 5).put("craftsmanId", shop.i("id"));
        driver.start(new Intent(driver.app(), ShopCraftsmanActivity.class).putExtra("id", shop.i("id")));
        until(driver, "[翻页1]");
        RecyclerView list = (RecyclerView) driver.find("recyclerView");
        for (int i = 0; i < 50 && !driver.texts().contains("[翻页13]"); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            driver.settle(100);
        }
        until(driver, "[翻页13]");
        // Back at the top, page one's first item must still be there after page two was added
        // below it.
        list.scrollToPosition(0);
        until(driver, "[翻页1]");
    }
}
