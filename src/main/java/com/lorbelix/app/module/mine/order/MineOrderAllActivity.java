/*
 * Shows the user's orders as five swipeable tabs: four MineNormalOrderFragment pages created with
 * arguments 0 to 3, and one MineReturnOrderFragment page. A page is refreshed whenever it becomes
 * selected. The starting tab comes from the "state" int extra, both at creation and through
 * onNewIntent. While alive the activity is registered with EventBus, and a posted String naming a
 * tab title selects and refreshes that tab. The adapter, the page listener and the event handler
 * share the fragments list and index it by page position, so its order must match the titles
 * array.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.base.BaseFragment;

import dradanor.formwork.view.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineOrderAllActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.content_view)
    ViewPager mContentView;
    @BindView(R.id.tabLayout)
    SmartTabLayout mTabLayoutTopNav;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;

    /**
     * Indexed by page position 0 to 4; the adapter overwrites entries with the fragments the
     * manager actually shows, so lookups here reach the live page.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * state is the page index to open, matching the titles array: 0 all, 1 pending payment, 2
     * awaiting receipt, 3 awaiting review, 4 after-sale.
     */
    public static void start(Context context, int state) {
        Intent intent = new Intent(context, MineOrderAllActivity.class);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the selected page changes; the new intent is not stored, so getIntent() still
        // returns the first one.
        mContentView.setCurrentItem(intent.getIntExtra("state", 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_all);
        ButterKnife.bind(this);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        mTvTitle.setText("我的订单");

        // Each of pages 0 to 3 gets its own position as the argument, so page position and
        // argument coincide.
        fragments.add(MineNormalOrderFragment.newInstance(0));
        fragments.add(MineNormalOrderFragment.newInstance(1));
        fragments.add(MineNormalOrderFragment.newInstance(2));
        fragments.add(MineNormalOrderFragment.newInstance(3));
        fragments.add(new MineReturnOrderFragment());

        mContentView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            // One title per fragment; getPageTitle indexes this directly, so a sixth fragment
            // without a sixth title would throw ArrayIndexOutOfBoundsException.
            String[] titles = new String[]{"全部", "待付款", "待收货", "待评价", "售后"};

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // After recreation the manager hands back the restored fragment, so the list follows it.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
                // Keeping list entry and shown page the same object is what lets the page listener
                // and onUpdate cast and refresh the visible fragment.
                fragments.set(position, fragment);
                return fragment;
            }

            // Because nothing is detached, every page created once keeps its view, so the list's
            // fragments still hold mSwipeRefreshLayout after they are scrolled away.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are kept attached instead of being detached.
            }
        });
        // The tab strip reads page count and titles from the adapter, so it must be attached after
        // setAdapter.
        mTabLayoutTopNav.setViewPager(mContentView);
        // Set before the page listener is added below, so the initial selection does not trigger a
        // refresh through onPageSelected.
        mContentView.setCurrentItem(getIntent().getIntExtra("state", 0));

        // Paired with the unregister in onDestroy; onUpdate is the subscriber method.
        EventBus.getDefault().register(this);


        mContentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cases 0 to 3 cast to MineNormalOrderFragment and case 4 to
                // MineReturnOrderFragment, matching the order the list was filled.
                // setRefreshing(true) shows the spinner without invoking the refresh listener, so
                // onRefresh is then called directly.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        MineNormalOrderFragment normalFragment = (MineNormalOrderFragment) fragments.get(position);
                        normalFragment.mSwipeRefreshLayout.setRefreshing(true);
                        normalFragment.onRefresh();
                        break;
                    case 4:
                        MineReturnOrderFragment returnFragment = ((MineReturnOrderFragment) fragments.get(position));
                        returnFragment.mSwipeRefreshLayout.setRefreshing(true);
                        returnFragment.onRefresh();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * btn_back's listener in the binding class calls this without the view, since there is only
     * one source.
     */
    @OnClick({R.id.btn_back})
    public void onViewClicked() {
        finish();
    }

    /**
     * Receives every String posted on the default bus and matches it against four of the tab
     * titles; 待付款 and any other string are ignored. Example: posting 待评价 selects page 3 if it is
     * not already current, then shows the spinner on fragment 3 and refreshes it.
     */
    @Subscribe
    public void onUpdate(String state) {
        if (state.equals("待收货")) {
            if (mContentView.getCurrentItem() != 2) mContentView.setCurrentItem(2);
            MineNormalOrderFragment fragment = (MineNormalOrderFragment) fragments.get(2);
            fragment.mSwipeRefreshLayout.setRefreshing(true);
            fragment.onRefresh();
        } else if (state.equals("待评价")) {
            if (mContentView.getCurrentItem() != 3) mContentView.setCurrentItem(3);
            MineNormalOrderFragment fragment = (MineNormalOrderFragment) fragments.get(3);
            fragment.mSwipeRefreshLayout.setRefreshing(true);
            fragment.onRefresh();
        } else if (state.equals("全部")) {
            if (mContentView.getCurrentItem() != 0) mContentView.setCurrentItem(0);
            MineNormalOrderFragment fragment = (MineNormalOrderFragment) fragments.get(0);
            fragment.mSwipeRefreshLayout.setRefreshing(true);
            fragment.onRefresh();
        } else if (state.equals("售后")) {
            if (mContentView.getCurrentItem() != 4) mContentView.setCurrentItem(4);
            MineReturnOrderFragment fragment = (MineReturnOrderFragment) fragments.get(4);
            fragment.mSwipeRefreshLayout.setRefreshing(true);
            fragment.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
