/*
 * Trading screen for one goods id taken from the launch intent, with four pager tabs: buy,
 * transfer, orders and history entrusts. loadData merges today's info, held goods, time-sharing
 * data and, optionally, deal-five data into the fields below, then posts FlagEvent when the merge
 * completes or fails. loadDealFive refreshes only the deal-five data and posts an empty
 * DealFiveBean as a signal. EventBus events for the same goods id drive these loads: a CountEvent
 * triggers a reload without deal data, and an IndexEvent triggers a deal-five refresh.
 * loadDisposable and dealDisposable keep requests from overlapping; both are disposed on a new id
 * or on destroy.
 */
package com.lorbelix.app.module.trading.trading;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.DealFiveBean;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.bean.TransactionData;
import com.lorbelix.app.event.CountEvent;
import com.lorbelix.app.event.FlagEvent;
import com.lorbelix.app.event.IndexEvent;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;

import dradanor.formwork.network.HttpResponseException;
import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.view.smarttablayout.SmartTabLayout;
import dradanor.formwork.view.smarttablayout.SmartTabStrip;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradingActivity extends BaseActivity {
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.tabTitle)
    SmartTabLayout mTabTitle;

    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.viewpager)
    protected ViewPager mViewpager;

    /**
     * Opens on the first tab.
     */
    public static void start(Context context, int id) {
        startWithTab(context, id, 0);
    }

    /**
     * tab is a page index; ViewPager clamps a value outside 0–3 when it is applied in onCreate.
     */
    public static void startWithTab(Context context, int id, int tab) {
        Intent intent = new Intent(context, TradingActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading);
        ButterKnife.bind(this);

        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));

        // Must be set before registering and before loadData, since event matching and every
        // request use it.
        goodsId = getIntent().getIntExtra("id", 0);
        EventBus.getDefault().register(this);
        fragments = new ArrayList<>();
        // findPage reuses fragments the FragmentManager restored after recreation, so this list
        // holds the instances the pager actually shows; onBackPressed depends on that.
        fragments.add(findPage(0, BuyOrderFragment.searchGoods()));
        fragments.add(findPage(1, TransferOrderFragment.searchGoods()));
        fragments.add(findPage(2, PendingOrderFragment.newInstance()));
        fragments.add(findPage(3, HistoryFragment.newInstance()));

        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            String[] titles = new String[]{"买入", "转让", "订单", "历史委托"};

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

            // Left empty, so pages scrolled off stay attached instead of being detached, and their
            // state survives tab switches.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
        mTabTitle.setViewPager(mViewpager);
        SmartTabStrip tabStrip = mTabTitle.getTabStrip();
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabTitle = tabStrip.getChildAt(i);
            if (tabTitle instanceof TextView) {
                // The transfer tab (index 1) turns green when selected and the others take the
                // accent colour; unselected titles use c9.
                int selColor = i == 1 ? ContextCompat.getColor(this, R.color.green)
                        : ContextCompat.getColor(this, R.color.colorAccent);
                TextView title = (TextView) tabTitle;
                ColorStateList colorStateList = SmartTabLayout.createColorStateList(ContextCompat.getColor(this, R.color.c9),
                        selColor);
                title.setTextColor(colorStateList);
            }
        }
        mViewpager.setCurrentItem(getIntent().getIntExtra("tab", 0));
        // First load includes deal-five data and shows a progress indicator.
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealGoodsEvent(CountEvent event) {
        if (event.value == goodsId) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EntrustGoodsEvent(IndexEvent event) {
        if (event.index == goodsId) {
            loadDealFive();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int newId = intent.getIntExtra("id", 0);
        // Only a different goods id switches screens. Disposing both requests lets the in-flight
        // guards in loadData and loadDealFive pass, so the new full load can start at once.
        if (newId != goodsId) {
            goodsId = newId;
            if (loadDisposable != null) {
                loadDisposable.dispose();
            }
            loadDisposable = null;
            if (dealDisposable != null) {
                dealDisposable.dispose();
            }
            loadData(true);
        }
    }

    public void reload() {
        loadData(false);
    }

    public void loadDealFive() {
        // Skips while a previous request is running; a finished or disposed one does not block.
        if (dealDisposable != null && !dealDisposable.isDisposed()) {
            return;
        }
        dealDisposable = createDealFiveSource()
                .compose(HttpResultTransformer.create())
                .subscribe(dealFive -> {
                    this.dealFive = dealFive;
                    // The result is kept in the field and an empty DealFiveBean is posted as a
                    // signal. On error the same signal is posted and the old value stays.
                    EventBus.getDefault().post(new DealFiveBean());
                }, e -> {
                    new ErrorCatch.Builder(activity, e)
                            .setCatchCallback(e1 -> true)
                            .handle();
                    EventBus.getDefault().post(new DealFiveBean());
                });
    }

    // a response code of 1 is treated as "no data" and yields an empty DealFiveBean
    private Observable<DealFiveBean> createDealFiveSource() {
        return ApiClient.createService(TradeApi.class).getDealFive(goodsId)
                .compose(results -> results.flatMap((Function<HttpResponseResult<DealFiveBean>, ObservableSource<DealFiveBean>>) response -> new Observable<DealFiveBean>() {
                    @Override
                    protected void subscribeActual(Observer<? super DealFiveBean> observer) {
                        if (response.isSuccess()) {
                            // A success without data becomes an error; inside loadData's merge
                            // that ends the whole combined load through onError.
                            if (response.getData() == null) {
                                observer.onError(new NullPointerException());
                            } else {
                                observer.onNext(response.getData());
                                observer.onComplete();
                            }
                        } else {
                            if (response.getCode() == 1) {
                                observer.onNext(new DealFiveBean());
                                observer.onComplete();
                            } else {
                                observer.onError(new HttpResponseException(response.getMsg(), response.getCode()));
                            }
                        }
                    }
                }));
    }

    Disposable loadDisposable;
    private List<BaseFragment> fragments;

    public void loadData(boolean dealFive) {
        // Only one combined load runs at a time; a call made while one is running is dropped, not
        // queued.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }
        // When dealFive is true, the deal-five source and a progress indicator are added; false is
        // the quiet reload used for CountEvent. Either way, merge passes results on in arrival
        // order, and the first error cancels the remaining sources.
        Observable<Object> source = dealFive ?
                Observable.merge(ApiClient.createService(TradeApi.class).getTodayInfo(goodsId)
                                .compose(ResponseTransformers.unwrapResponse()),
                        ApiClient.createService(TradeApi.class).listHeldGoods(1, 999)
                                .compose(ResponseTransformers.unwrapResponse()),
                        ApiClient.createService(TradeApi.class).listTimeSharing(goodsId)
                                .compose(ResponseTransformers.unwrapResponse()),
                        createDealFiveSource())
                        .compose(new ProgressTransformer(activity).withProgress())
                : Observable.merge(ApiClient.createService(TradeApi.class).getTodayInfo(goodsId)
                                .compose(ResponseTransformers.unwrapResponse()),
                ApiClient.createService(TradeApi.class).listHeldGoods(1, 999)
                        .compose(ResponseTransformers.unwrapResponse()),
                ApiClient.createService(TradeApi.class).listTimeSharing(goodsId)
                        .compose(ResponseTransformers.unwrapResponse()));

        source.subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored at once so the guard at the top of loadData sees the load as
                        // running.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Results are told apart by type. Lists are identified by their first
                        // element, so an empty list changes neither field and the previous value
                        // stays; a single TransactionData goes to transactionData.
                        if (o instanceof List) {
                            if (!((List) o).isEmpty()) {
                                if (((List) o).get(0) instanceof TransactionData) {
                                    transactions = (List<TransactionData>) o;
                                }else if (((List) o).get(0) instanceof TradeGoodsBean) {
                                    goodsList = (List<TradeGoodsBean>) o;
                                }
                            }
                        } else if (o instanceof TransactionData) {
                            transactionData = (TransactionData) o;
                        } else if (o instanceof DealFiveBean) {
                            TradingActivity.this.dealFive = (DealFiveBean) o;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retry always does a full load with deal data; it clears the disposable
                        // first so the guard lets the load through.
                        new ErrorCatch.Builder(activity, e).setOnReloadListener(v -> {
                            if (loadDisposable != null) {
                                loadDisposable.dispose();
                            }
                            loadDisposable = null;
                            loadData(true);
                        }).handle();
                        // dealFive here is the loadData parameter, not the field, so FlagEvent
                        // carries whether this load included deal data. It is posted on failure as
                        // well as on completion.
                        EventBus.getDefault().post(new FlagEvent(dealFive));
                        loadDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        loadDisposable = null;
                        EventBus.getDefault().post(new FlagEvent(dealFive));
                    }
                });
    }

    /**
     * Latest results from loadData and loadDealFive, each replaced as its source emits.
     */
    List<TransactionData> transactions;
    List<TradeGoodsBean> goodsList;
    TransactionData transactionData;
    DealFiveBean dealFive;
    /**
     * Goods id from the intent, 0 when the extra is absent; events and every request are keyed on
     * it.
     */
    public int goodsId;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any running request so its callbacks do not post events for a destroyed screen.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (dealDisposable != null && !dealDisposable.isDisposed()) {
            dealDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    private Disposable dealDisposable;

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    private BaseFragment findPage(int position, BaseFragment page) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". A
        // fragment found under that tag after recreation is used instead of the new page.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewpager.getId() + ":" + position);
        return restored instanceof BaseFragment ? (BaseFragment) restored : page;
    }

    @Override
    public void onBackPressed() {
        // The current page handles back first; for example, the orders tab clears its search. Only
        // when the page returns false does the activity take the default back action.
        if (fragments.get(mViewpager.getCurrentItem()).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
