/*
 * Shows a two-page pager, with the first page from HoldPositionFragment and the second from
 * ExtractFragment, switched through a tab strip linked to the pager. The caller chooses the
 * starting page. launch stores the page index in the "tab" extra. onCreate binds the views, builds
 * an adapter that holds one fragment and one title per page, attaches the tab strip and then
 * selects the page read back from that extra.
 */
package com.lorbelix.app.module.mine.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;

import dradanor.formwork.view.NoScrollViewPager;
import dradanor.formwork.view.smarttablayout.SmartTabLayout;

public class AccountAssetsActivity extends BaseActivity {

    @BindView(R.id.tabLayout_top_nav)
    SmartTabLayout mTabLayout;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewpager;

    /**
     * tab is a pager index that follows the adapter's array order: 0 selects the
     * HoldPositionFragment page and 1 selects the ExtractFragment page.
     */
    public static void launch(Context context, int tab) {
        Intent intent = new Intent(context, AccountAssetsActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_assets);
        ButterKnife.bind(this);

        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));

        // The fragments and titles are created once, together with the adapter, and the two arrays
        // share one index order, so getItem, getCount and getPageTitle stay in step.
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            Fragment[] fragments = new Fragment[]{
                    HoldPositionFragment.newInstance(),
                    ExtractFragment.newInstance()
            };
            String[] titles = new String[]{"我的持仓", "我的提货"};

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tab strip is attached after the adapter is set, so it can build its tabs from the
        // adapter's page titles.
        mTabLayout.setViewPager(mViewpager);
        // If the extra is missing, page 0 is used. Selecting the page after the tab strip is
        // attached lets the strip follow the chosen page.
        mViewpager.setCurrentItem(getIntent().getIntExtra("tab", 0));
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
