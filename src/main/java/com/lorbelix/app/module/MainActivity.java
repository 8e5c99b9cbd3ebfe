/*
 * Hosts the app's five main pages in a ViewPager that a bottom navigation bar drives, and reacts
 * to app-wide EventBus events about login state. onCreate binds the views, builds the pages, sets
 * up the bar (which selects page 0 through onTabSelected), registers for events and starts loading
 * app info. Every tab change passes through onTabSelected, which may show an update prompt or send
 * the user to login and then put the bar back instead of switching pages. The static moreInfo and
 * versionName, filled by loadAppInfo, feed checkForUpdate, while App.token and App.instance.user
 * hold the login state that the event handlers clear or refresh.
 */
package com.lorbelix.app.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.MoreInfo;
import com.lorbelix.app.event.ClearEvent;
import com.lorbelix.app.event.LoginRequiredEvent;
import com.lorbelix.app.event.LogoutEvent;
import com.lorbelix.app.event.ReloadEvent;
import com.lorbelix.app.event.UpdateEvent;
import com.lorbelix.app.module.home.HomeFragment;
import com.lorbelix.app.module.login.LoginActivity;
import com.lorbelix.app.module.mine.MineFragment;
import com.lorbelix.app.module.mine.more.UpdateActivity;
import com.lorbelix.app.module.shop.ShopFragment;
import com.lorbelix.app.module.shoppingcart.ShoppingCartFragment;
import com.lorbelix.app.module.trading.main.TradingFragment;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    @BindView(R.id.bottom_navigation_view)
    public BottomNavigationBar mBottomNavigationView;
    @BindView(R.id.content_view)
    ViewPager mContentView;

    /**
     * Time of the last back press that only showed the exit hint; 0 until then, so the first press
     * always shows the hint.
     */
    long lastBackPressTime;
    /**
     * Page order here must match the bar item order in initBottomNavigation, because both are
     * addressed by the same position (0 home, 1 shop, 2 trading, 3 cart, 4 mine).
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Static, so the info fetched by one instance stays visible to later ones; null until the
     * request in loadAppInfo succeeds, and checkForUpdate does nothing while it is null.
     */
    private static MoreInfo moreInfo;
    /**
     * "-1" marks that the installed version has not been read yet, which checkForUpdate treats as
     * "don't compare".
     */
    private static String versionName = "-1";
    private ShopFragment shopFragment;

    /**
     * The requested tab travels as the "tab" extra, which onNewIntent reads when the intent
     * reaches an existing instance.
     */
    public static void launch(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        initFragments();

        initBottomNavigation();

        // Registration is paired with the unregister in onDestroy; the four @Subscribe handlers
        // below receive events only while registered.
        EventBus.getDefault().register(this);

        loadAppInfo();
    }

    /**
     * The hotline is fetched only when preferences don't hold it yet, so it is requested once and
     * then kept. The update info is fetched on every create, and the installed version name is
     * read synchronously.
     */
    private void loadAppInfo() {
        if (!PreferenceManager.getDefaultSharedPreferences(activity).contains(getString(R.string.CONSUMER_HOTLINE)))
            ApiClient.createService(UserApi.class)
                    .getMoreInfo()
                    .compose(ResponseTransformers.unwrapResponse())
                    .subscribe(info ->
                                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                            .putString(getString(R.string.CONSUMER_HOTLINE), info.getPhone()).apply()
                            , e -> new ErrorCatch.Builder(activity, e).handle());
        // Both requests are asynchronous, so an update prompt can only appear on a tab selection
        // that happens after this response has arrived.
        ApiClient.createService(UserApi.class)
                .getMoreInfo()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(info -> moreInfo = info
                        , e -> new ErrorCatch.Builder(activity, e).handle());
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a dialog was shown, which tells onTabSelected to skip the page switch. For
     * example, a server version newer than the installed one shows the dialog and keeps the
     * current page, while a missing response or an unread version returns false and lets the
     * switch go ahead.
     */
    private boolean checkForUpdate() {
        if (moreInfo != null && !versionName.equals("-1"))
            if (CommonUtils.isNewerVersion(moreInfo.getVersion(), versionName)) {
                new AlertDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("应用优化更新")
                        .setPositiveButton("前往下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UpdateActivity.start(activity, moreInfo);
                            }
                        })
                        .setNegativeButton("知道啦", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setCancelable(false).show();
                // The bar has already moved to the tapped tab, so it is pointed back at the
                // visible page; passing false keeps this from calling onTabSelected again.
                mBottomNavigationView.selectTab(mContentView.getCurrentItem(), false);
                return true;
            }
        return false;
    }

    /**
     * Creates all five pages up front and serves them from the list, so the same instances are
     * reused for the activity's lifetime.
     */
    private void initFragments() {
        fragments.add(new HomeFragment());
        fragments.add(new ShopFragment());
        fragments.add(new TradingFragment());
        fragments.add(new ShoppingCartFragment());
        fragments.add(new MineFragment());
        mContentView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // Left empty so that pages scrolled away from stay attached, rather than being
            // detached as the default FragmentPagerAdapter does.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
    }

    /**
     * The tabs use setMode(1) and setBackgroundStyle(1). Each item shares the same active and
     * inactive colours and differs only in its icon and label.
     */
    private void initBottomNavigation() {
        mBottomNavigationView.setMode(1).setBackgroundStyle(1);
        mBottomNavigationView
                .addItem(new BottomNavigationItem(R.drawable.nav_home_press, "绝艺")
                        .setActiveColorResource(R.color.c3)
                        .setInActiveColorResource(R.color.c9))
                .addItem(new BottomNavigationItem(R.drawable.nav_shop_press, "商城")
                        .setActiveColorResource(R.color.c3)
                        .setInActiveColorResource(R.color.c9))
                .addItem(new BottomNavigationItem(R.drawable.nav_jiaoyi_press, "交易")
                        .setActiveColorResource(R.color.c3)
                        .setInActiveColorResource(R.color.c9))
                .addItem(new BottomNavigationItem(R.drawable.nav_shopping_car_press, "购物车")
                        .setActiveColorResource(R.color.c3)
                        .setInActiveColorResource(R.color.c9))
                .addItem(new BottomNavigationItem(R.drawable.nav_mine_press, "我的")
                        .setActiveColorResource(R.color.c3)
                        .setInActiveColorResource(R.color.c9))
                .setTabSelectedListener(this)
                .initialise();
        // initialise does not report a selection through the listener, so page 0 and its status
        // bar colour are applied by calling the listener directly.
        this.onTabSelected(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = intent.getIntExtra("tab", 0);
        // Passing true runs onTabSelected, so the update and login checks also apply to tabs
        // opened through launch; a missing extra falls back to tab 0.
        mBottomNavigationView.selectTab(tab, true);
    }

    /**
     * Every branch first tries the update prompt, then adjusts the shop page's classify popup and
     * the status bar colour before switching the pager. Tabs 3 and 4 also require a token. For
     * example, with no token and page 1 showing, tapping tab 3 puts the bar back on 1, opens login
     * and returns before the pager moves.
     */
    @Override
    public void onTabSelected(int position) {
        switch (position) {
            case 0:
                // The shop page is taken from the list lazily and then cached; its popup floats
                // over the screen, so it is closed whenever a page other than the shop is chosen.
                if (checkForUpdate()) return;
                if (shopFragment == null)
                    shopFragment = (ShopFragment) fragments.get(1);
                if (shopFragment.classifyPopup != null && shopFragment.classifyPopup.isShowing())
                    shopFragment.classifyPopup.dismiss();
                // Only the home tab uses colorPrimary for the status bar; tabs 1 to 4 use
                // colorPrimaryDark.
                StatusBarUtil.setColor(MainActivity.this, ContextCompat.getColor(this, R.color.colorPrimary), 0);
                break;
            case 1:
                if (checkForUpdate()) return;
                if (shopFragment == null)
                    shopFragment = (ShopFragment) fragments.get(1);
                // Returning to the shop while its tab strip is on index 3 reopens the classify
                // popup that leaving the shop had dismissed.
                if (shopFragment.mTabTitle.getTabStrip().selectedPosition == 3)
                    shopFragment.showClassifyPopup();
                StatusBarUtil.setColor(MainActivity.this, ContextCompat.getColor(this, R.color.colorPrimaryDark), 0);
                break;
            case 2:
                if (checkForUpdate()) return;
                if (shopFragment == null)
                    shopFragment = (ShopFragment) fragments.get(1);
                if (shopFragment.classifyPopup != null && shopFragment.classifyPopup.isShowing())
                    shopFragment.classifyPopup.dismiss();
                StatusBarUtil.setColor(MainActivity.this, ContextCompat.getColor(this, R.color.colorPrimaryDark), 0);
                break;
            case 3:
                if (checkForUpdate()) return;
                // An empty or null token counts as logged out.
                if (TextUtils.isEmpty(App.token)) {
                    mBottomNavigationView.selectTab(mContentView.getCurrentItem(), false);
                    LoginActivity.launch(this, LoginActivity.class);
                    return;
                }
                if (shopFragment == null)
                    shopFragment = (ShopFragment) fragments.get(1);
                if (shopFragment.classifyPopup != null && shopFragment.classifyPopup.isShowing())
                    shopFragment.classifyPopup.dismiss();
                StatusBarUtil.setColor(MainActivity.this, ContextCompat.getColor(this, R.color.colorPrimaryDark), 0);
                break;
            case 4:
                if (checkForUpdate()) return;
                if (TextUtils.isEmpty(App.token)) {
                    mBottomNavigationView.selectTab(mContentView.getCurrentItem(), false);
                    LoginActivity.launch(this, LoginActivity.class);
                    return;
                }
                if (shopFragment == null)
                    shopFragment = (ShopFragment) fragments.get(1);
                if (shopFragment.classifyPopup != null && shopFragment.classifyPopup.isShowing())
                    shopFragment.classifyPopup.dismiss();
                StatusBarUtil.setColor(MainActivity.this, ContextCompat.getColor(this, R.color.colorPrimaryDark), 0);
                break;
        }
        // false switches pages without the ViewPager scroll animation.
        mContentView.setCurrentItem(position, false);
    }

    @Override
    public void onTabUnselected(int position) {
        //不用处理
    }

    /**
     * Tapping the current tab again re-sends the visible hint to that page, so it can run its own
     * handling for becoming visible.
     */
    @Override
    public void onTabReselected(int position) {
        fragments.get(position).setUserVisibleHint(true);
    }

    /**
     * The visible page gets first refusal and consumes the press by returning true, so each page
     * is expected to be a BaseFragment. Otherwise two presses within 1500 ms close the activity: a
     * press at 0 ms shows the hint, and a press at 1200 ms exits; if the second press comes at
     * 2000 ms instead, the timer restarts and the hint shows again.
     */
    @Override
    public void onBackPressed() {
        //先让当前页面处理返回键
        Fragment fragment = fragments.get(mContentView.getCurrentItem());
        if (fragment != null) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.onBackPressed()) return;
        }
        if (System.currentTimeMillis() - lastBackPressTime < 1500) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike onLogout, only the stored token is removed; the stored "user" entry and the current
     * tab are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenError(ReloadEvent event) {
        // Drops the stored token, the in-memory token and the in-memory user, then opens login.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("token").apply();
        App.instance.user = null;
        App.token = null;
        Toast.makeText(activity, "token无效，请重新登录", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedLogin(LoginRequiredEvent event) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Clears both stored entries and the in-memory login state, then returns the bar to tab 0 with
     * the listener fired before opening login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent e) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("token").remove("user").apply();
        App.instance.user = null;
        App.token = null;
        mBottomNavigationView.selectTab(0, true);
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Fetches the current user, then replaces the in-memory user and its JSON copy in preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUser(ClearEvent event) {
        ApiClient.createService(UserApi.class)
                .getUserInfo()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(user -> {
                            App.instance.user = user;
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("user", new Gson().toJson(user)).apply();
                            // Posted only after both copies are updated, so subscribers that read
                            // App.instance.user see the new data.
                            EventBus.getDefault().post(new UpdateEvent());
                        }
                        , e -> new ErrorCatch.Builder(activity, e).handle());
    }

    /**
     * Skipping the superclass call saves no view or fragment state, so a recreated activity builds
     * fresh pages through initFragments instead of restoring old ones.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存页面状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }
}
