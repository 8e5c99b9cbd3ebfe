/*
 * Shows a composite index screen made of a quote card and a daily K-line chart, each filled from
 * its own request. onCreate sets the layout, binds views, registers with EventBus and then calls
 * loadData. loadData starts two requests that nothing orders against each other: the quote result
 * goes straight into updateQuote, while the day-K rows are appended to compositeBeans and turned
 * by showChart into HisData points for the KLineView. A failure in either request is handed to
 * ErrorCatch with this activity as context, and the other request is unaffected.
 */
package com.lorbelix.app.module.trading;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.event.CountEvent;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.CompositeBean;
import com.lorbelix.app.bean.HisData;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.utils.ColorUtils;
import com.lorbelix.app.utils.MoneyFormatter;
import com.lorbelix.app.view.mychart.KLineView;

import dradanor.formwork.network.ResponseTransformers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  综合指数
 */

public class CompositeActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_price_change)
    TextView mTvPriceChange;
    @BindView(R.id.tv_percentage)
    TextView mTvPercentage;
    @BindView(R.id.tv_opening_price)
    TextView mTvOpeningPrice;
    @BindView(R.id.tv_highest_price)
    TextView mTvHighestPrice;
    @BindView(R.id.tv_lowest_price)
    TextView mTvLowestPrice;
    @BindView(R.id.tv_close_price)
    TextView mTvClosePrice;
    @BindView(R.id.tv_trading)
    TextView mTvTrading;
    @BindView(R.id.tv_average_price)
    TextView mTvAveragePrice;
    @BindView(R.id.tv_turnover)
    TextView mTvTurnover;
    @BindView(R.id.tv_volume)
    TextView mTvVolume;

    @BindView(R.id.tv_marketValue)
    TextView mTvMarketValue;
    @BindView(R.id.cardView)
    CardView mCardView;
    @BindView(R.id.tv_circulation_num)
    TextView mTvCirculationNum;
    @BindView(R.id.chart)
    KLineView mChart;

    /**
     * Day-K rows received from listCompositeDayK. loadData appends to this list and showChart
     * reads all of it, so the chart shows every row gathered by this instance. loadData is only
     * called from onCreate, so the list is empty when the rows first arrive.
     */
    List<CompositeBean> compositeBeans = new ArrayList<>();
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    /**
     * Reads each row's tradeDate as year-month-day. SimpleDateFormat uses the device's default
     * time zone, so each chart point is stamped at local midnight of its trade day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composite);
        // Must follow setContentView: binding looks up required views by id in the inflated layout
        // and fails if any is missing.
        ButterKnife.bind(this);
        // 标题加投影
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        //注册
        EventBus.getDefault().register(this);
        // Runs last because both request callbacks write into views that ButterKnife.bind has just
        // filled in.
        loadData();
    }

    /**
     * ThreadMode.MAIN delivers each posted CountEvent on the main thread; the body does nothing
     * with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealGoodsEvent(CountEvent event) {
        // 空实现：EventBus 注册时要求至少有一个订阅方法
    }

    private void loadData() {
        // Index quote: the payload left after unwrapResponse is a single CompositeBean, which goes
        // straight to updateQuote.
        ApiClient.createService(TradeApi.class).getCompositeIndex()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(compositeBean -> {
                    updateQuote(compositeBean);
                }, e -> {
                    new ErrorCatch.Builder(activity, e).handle();
                });

        // Day-K list: the payload left after unwrapResponse is a list of rows; they are appended
        // first so that showChart can read them from the field.
        ApiClient.createService(TradeApi.class).listCompositeDayK()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(beans -> {
                    compositeBeans.addAll(beans);
                    showChart();
                }, e -> {
                    new ErrorCatch.Builder(activity, e).handle();
                });
    }

    /**
     * Builds one HisData per row, in the order the server returned them. The setters run in an
     * anonymous subclass's initializer, so a date that fails to parse throws out of the creation
     * expression. That row is then skipped with its stack trace printed, and the chart gets the
     * remaining rows.
     */
    private void showChart() {
        List<HisData> dataList = new ArrayList<>();
        for (int i = 0; i < compositeBeans.size(); i++) {
            CompositeBean item = compositeBeans.get(i);
            try {
                HisData hisData = new HisData() {
                    {
                        setOpeningPrice(item.getOpeningPrice());//开盘价
                        setClosingPrice(item.getClosingPrice());//最新价
                        setYesterdayPrice(item.getYesterdayPrice());//昨收
                        setHighestPrice(item.getHighestPrice());//最高
                        setBottomPrice(item.getBottomPrice());//最低
                        // The trading value is passed as text, via toPlainString, while the other
                        // prices are passed unchanged.
                        setTrading(item.getTrading().toPlainString());//量比
                        setChangePrice(item.getChangePrice());//涨跌额
                        setChangeRange(item.getChangeRange());//涨跌幅
                        setVolume(item.getVolume());//成交量
                        // The three moving averages are converted to double here; a null value in
                        // any of them would throw NullPointerException and stop the whole loop,
                        // because only ParseException is caught.
                        setMa5(item.getDayPrice5().doubleValue());//5日均价
                        setMa10(item.getDayPrice10().doubleValue());//10日均价
                        setMa20(item.getDayPrice20().doubleValue());//20日均价
                        // getTime turns the parsed day into epoch milliseconds for the chart's
                        // time axis.
                        setDate(dateFormat.parse(item.getTradeDate()).getTime());//时间戳
                    }
                };
                dataList.add(hisData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The list is handed over in one call after the loop; it is empty when no rows arrived or
        // none parsed.
        mChart.initChartKData(dataList);
    }

    /**
     * Fills the quote card from one bean. Colors come from ColorUtils.priceColor: the current
     * price is compared with the opening price, and the opening price with yesterday's close. The
     * high, low and yesterday's close are each compared with the opening price. The change amount
     * and change percentage are colored from their own value. Figures that are not price moves
     * (ratio, average, turnover, volume, values) all use the fixed color resource c6.
     */
    private void updateQuote(CompositeBean compositeBean) {
        // 价格
        mTvPrice.setText(MoneyFormatter.format(compositeBean.getCurrentPrice()));
        // 价格颜色
        mTvPrice.setTextColor(ColorUtils.priceColor(compositeBean.getCurrentPrice(), compositeBean.getOpeningPrice(), activity));
        // 涨跌额加符号
        mTvPriceChange.setText(MoneyFormatter.format(compositeBean.getChangePrice(),
                compositeBean.getChangePrice() != null && compositeBean.getChangePrice().doubleValue() > 0 ? "+" : null, null));
        // Only the "+" prefix is chosen above: a change of 12.5 gets "+" passed, while 0, a
        // negative value or null get no prefix.
        mTvPriceChange.setTextColor(ColorUtils.priceColor(compositeBean.getChangePrice(), activity));

        // 涨跌幅
        mTvPercentage.setText(MoneyFormatter.format(compositeBean.getChangeRange(), null, "%"));
        // "%" is passed as the suffix, so a change range of 1.23 is displayed with a trailing
        // percent sign.
        mTvPercentage.setTextColor(ColorUtils.priceColor(compositeBean.getChangeRange(), activity));
        // 开盘
        MoneyFormatter.setPrice(mTvOpeningPrice, compositeBean.getOpeningPrice(), ColorUtils.priceColor(
                compositeBean.getOpeningPrice(), compositeBean.getYesterdayPrice(), activity));
        // 最高
        MoneyFormatter.setPrice(mTvHighestPrice, compositeBean.getHighestPrice(), ColorUtils.priceColor(
                compositeBean.getHighestPrice(), compositeBean.getOpeningPrice(), activity));
        // 最低
        MoneyFormatter.setPrice(mTvLowestPrice, compositeBean.getBottomPrice(), ColorUtils.priceColor(
                compositeBean.getBottomPrice(), compositeBean.getOpeningPrice(), activity));
        // 昨收
        MoneyFormatter.setPrice(mTvClosePrice, compositeBean.getYesterdayPrice(), ColorUtils.priceColor(
                compositeBean.getYesterdayPrice(), compositeBean.getOpeningPrice(), activity));
        // 量比
        MoneyFormatter.setPrice(mTvTrading, compositeBean.getTrading(), ContextCompat.getColor(activity, R.color.c6));
        // 均价
        MoneyFormatter.setPrice(mTvAveragePrice, compositeBean.getAveragePrice(), ContextCompat.getColor(activity, R.color.c6));
        // 换手
        MoneyFormatter.setPrice(mTvTurnover, compositeBean.getTurnover(), "%", ContextCompat.getColor(activity, R.color.c6));
        // 成交量
        MoneyFormatter.setPrice(mTvVolume, compositeBean.getVolume(), ContextCompat.getColor(activity, R.color.c6));
        // 总市值
        MoneyFormatter.setPrice(mTvMarketValue, compositeBean.getMarketValue(), ContextCompat.getColor(activity, R.color.c6));
        // 流通市值
        MoneyFormatter.setPrice(mTvCirculationNum, String.valueOf(compositeBean.getCirculationNum()), ContextCompat.getColor(activity, R.color.c6));
    }

    /**
     * Bound to btn_back through the view binding; it defers to the normal back behaviour.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        // Leaves the screen through the activity's standard back handling.
        onBackPressed();
    }


}
