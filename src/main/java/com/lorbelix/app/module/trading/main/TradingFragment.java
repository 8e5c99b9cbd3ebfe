/*
 * Hosts the trading tabs: a ViewPager with two fixed pages, the all-goods list and the collection
 * list, followed by one KindFragment for each trade type fetched from the server. loadData starts
 * TradingService, which onDestroyView stops. It then builds the pager and binds the tab strip once
 * at the start and again when the types arrive. tabFragments is shared by the pager adapter and
 * the visibility callbacks, which pass user-visible hints down to the current page.
 */
package com.lorbelix.app.module.trading.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.TradeTypeBean;
import com.lorbelix.app.module.trading.SearchActivity;
import com.lorbelix.app.module.trading.TradingService;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.view.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TradingFragment extends BaseFragment {

    @BindView(R.id.tab_title)
    SmartTabLayout mTabTitle;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.btn_search)
    FrameLayout mBtnSearch;
    /**
     * Pages in pager order: the first two are fixed, and trade-type pages are appended after the
     * listTradeTypes response. tabTitles keeps the matching titles at the same indexes.
     */
    private List<BaseFragment> tabFragments;
    Unbinder unbinder;
    List<String> tabTitles;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trading, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onVisible() {
        // Forwards visibility to the current page. This relies on loadData having filled
        // tabFragments.
        tabFragments.get(mViewpager.getCurrentItem()).setUserVisibleHint(true);
    }

    @Override
    public void onInvisible() {
        // Hides the current page so it can react, for example by dropping its event subscription.
        tabFragments.get(mViewpager.getCurrentItem()).setUserVisibleHint(false);
    }

    @Override
    public void loadData() {
        activity.startService(new Intent(activity, TradingService.class));
        ViewCompat.setElevation(mBtnSearch, getResources().getDimension(R.dimen.divider));

        tabFragments = new ArrayList<>();
        tabFragments.add(TabAllFragment.newInstance());
        tabFragments.add(CollectionFragment.newInstance());
        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("自选");
        mViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            // Leaving this empty keeps each page's fragment attached when it moves out of the
            // pager's range, so going back to a tab does not rebuild its list.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // 不销毁页面，保留已创建的 Fragment
            }
        });
        ApiClient.createService(TradeApi.class)
                .listTradeTypes()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((List<TradeTypeBean> tradeTypeBeans) -> {
                    if (mViewpager == null) {
                        // The view was destroyed before the types arrived.
                        return;
                    }
                    for (TradeTypeBean item : tradeTypeBeans) {
                        tabFragments.add(KindFragment.newInstance(item.getId()));
                        tabTitles.add(item.getName());
                    }
                    // notifyDataSetChanged makes the pager pick up the new page count. Calling
                    // setViewPager again rebuilds the tab strip with the added titles.
                    mViewpager.getAdapter().notifyDataSetChanged();
                    mTabTitle.setViewPager(mViewpager);
                }, throwable -> {
                    new ErrorCatch.Builder(activity, throwable).handle();
                });
        // Binds the strip at once, so the two fixed tabs show before the trade types request
        // finishes.
        mTabTitle.setViewPager(mViewpager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the startService call in loadData, so the service runs only while this view
        // exists.
        activity.stopService(new Intent(activity, TradingService.class));
    }

    @OnClick(R.id.btn_search)
    public void onViewClicked() {
        SearchActivity.start(activity, false);
    }
}
