/*
 * Hosts the craftsman centre as three pages (orders, goods, accounts) in a non-swiping pager
 * driven by a bottom navigation bar. The pager is built first, then the bar, because selecting a
 * tab moves the pager and reselecting one reads the fragments list. Both share the "tab" extra (0,
 * 1 or 2, default 0) as the starting position. A tab change also retitles the toolbar and decides
 * whether the right-hand toolbar button shows. Any String posted on the default EventBus reloads
 * the orders page.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.module.mine.NotificationActivity;

import dradanor.formwork.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：我的-手艺人中心
 */

public class MineCraftsmanActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.content_view)
    NoScrollViewPager mContentView;
    @BindView(R.id.bottom_navigation_view)
    BottomNavigationBar mBottomNavigationView;
    @BindView(R.id.btn_delete)
    ImageView mBtnDelete;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;


    /**
     * Pages in tab order, so an index here is both a bottom bar position and a pager position.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * The tab value picks the starting page: 0 orders, 1 goods, 2 accounts.
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, MineCraftsmanActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_mine_craftsman);
        ButterKnife.bind(this);
        // Binding must come first, as this line and both setup calls read the bound views.
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        setupViewPager();
        setupBottomNavigation();
        // Registered only after the pages exist, because onUpdate reads fragments.get(0);
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void setupBottomNavigation() {
        mBottomNavigationView.setMode(1).setBackgroundStyle(1);
        mBottomNavigationView.addItem(new BottomNavigationItem(R.drawable.craftsman_nav_order_press, "我的订单").setActiveColorResource(R.color.c3).setInActiveColorResource(R.color.c9));
        mBottomNavigationView.addItem(new BottomNavigationItem(R.drawable.craftsman_nav_baby_press, "我的商品").setActiveColorResource(R.color.c3).setInActiveColorResource(R.color.c9));
        mBottomNavigationView.addItem(new BottomNavigationItem(R.drawable.craftsman_nav_accounts_press, "账目清单").setActiveColorResource(R.color.c3).setInActiveColorResource(R.color.c9));
        mBottomNavigationView.setTabSelectedListener(this);
        mBottomNavigationView.setFirstSelectedPosition(getIntent().getIntExtra("tab", 0));
        // Called after every addItem and listener call, so the bar is built with the three items
        // and the starting position.
        mBottomNavigationView.initialise();
        // Called directly so that the title and toolbar button match the starting tab, not only
        // the pager.
        onTabSelected(getIntent().getIntExtra("tab", 0));
    }

    private void setupViewPager() {
        fragments.add(findPage(0, new MineCraftsmanOrderFragment()));
        fragments.add(findPage(1, new MineCraftsmanBabyFragment()));
        fragments.add(findPage(2, new MineCraftsmanAccountsFragment()));
        // getItem and getCount read the shared fragments list, so the adapter and the list must
        // stay in step.
        mContentView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // The empty body skips FragmentPagerAdapter's detach, so pages that leave the
            // offscreen range stay attached with their views.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        });
        mContentView.setCurrentItem(getIntent().getIntExtra("tab", 0));
    }

    private Fragment findPage(int position, Fragment page) {
        // This is the tag FragmentPagerAdapter gives the pages it adds. After the activity is
        // recreated, the restored fragment is reused, so the list holds the instance actually on
        // screen rather than a fresh one the adapter never shows.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mContentView.getId() + ":" + position);
        return restored != null ? restored : page;
    }

    @Override
    public void onTabSelected(int position) {
        // Passing false jumps straight to the page with no scroll animation.
        mContentView.setCurrentItem(position, false);
        // Only the orders tab uses the btn_delete view, turning it into a message button that
        // opens NotificationActivity. Position 1 and position 2 hide it, and any other value
        // matches no branch.
        if (position == 0) {
            mBtnDelete.setImageDrawable(getResources().getDrawable(R.drawable.ic_mine_message));
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnDelete.setOnClickListener(view -> NotificationActivity.launch(activity, NotificationActivity.class));
            mTvTitle.setText("我的订单");
        } else if (position == 1) {
            mTvTitle.setText("我的商品");
            mBtnDelete.setVisibility(View.GONE);
        } else if (position == 2) {
            mBtnDelete.setVisibility(View.GONE);
            mTvTitle.setText("账目清单");
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
        // Tapping the current tab again re-sends the visible hint to that page, so whatever the
        // fragment does on becoming visible runs again.
        fragments.get(position).setUserVisibleHint(true);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(String data) {
        MineCraftsmanOrderFragment mineCraftsmanOrderFragment = (MineCraftsmanOrderFragment) fragments.get(0);
        mineCraftsmanOrderFragment.mSwipeRefreshLayout.setRefreshing(true);
        mineCraftsmanOrderFragment.onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
