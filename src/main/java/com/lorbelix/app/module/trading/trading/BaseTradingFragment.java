/*
 * Drives a trading screen hosted by TradingActivity: a swipe-refresh list of goods topped by a
 * header that holds the quote summary, a five-level order book, a trade-detail list, a goods
 * search box, and price and quantity inputs with a deal button. The fragment keeps no data source
 * of its own. refreshData and refreshOrderBook copy the activity's current fields and redraw; they
 * run at start-up and on EventBus events, while a swipe only asks the activity to reload. Price
 * and quantity are held in priceValue and quantity. The text fields, steppers, seek bar and
 * order-book taps all write those fields and then call the abstract onPriceChanged or
 * onCountChanged, so totals and the deal itself belong to subclasses. loadData must run after
 * onCreateView, because it builds the header whose views every other method uses.
 */
package com.lorbelix.app.module.trading.trading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.BaseBean;
import com.lorbelix.app.bean.DealFiveBean;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.bean.TransactionData;
import com.lorbelix.app.event.FlagEvent;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.utils.ColorUtils;
import com.lorbelix.app.utils.MoneyFormatter;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.SchedulerTransformer;
import dradanor.formwork.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply onPriceChanged, onCountChanged and onDealClick; this class keeps the inputs,
 * the shared state and the views in step.
 */
abstract public class BaseTradingFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onAttach by casting the host context, so attaching to any other activity type
     * throws ClassCastException. Every data snapshot is read from this activity's fields.
     */
    protected TradingActivity activity;

    // swipe refresh
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    HoldAdapter holdAdapter;
    protected TradingDetailAdapter detailAdapter;

    /**
     * These are snapshots of the activity's data, replaced on each refreshData. goodsList is also
     * the list that holdAdapter item clicks index into.
     */
    protected TransactionData transactionData;
    protected List<TransactionData> transactionList;
    protected DealFiveBean dealFive;
    protected List<TradeGoodsBean> goodsList;

    /**
     * A new popup is built for each non-empty search result, and it is dismissed when one of its
     * rows is tapped.
     */
    private PopupWindow searchPopup;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (TradingActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the refresh container and the outer list are bound here; the trading header is
        // inflated later, in setupListeners.
        View view = inflater.inflate(R.layout.base_swipe_recyclerview, container, false);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        return view;
    }

    @Override
    public void loadData() {
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        // Must run before the adapter setup below, because it creates headerView and binds every
        // header field that addHeaderView and the touch listener rely on.
        setupListeners();

        holdAdapter = new HoldAdapter();
        holdAdapter.setHeaderAndEmpty(true);
        holdAdapter.addHeaderView(headerView);
        holdAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) recyclerView.getParent());

        LinearItemDecoration itemDecoration = new LinearItemDecoration(activity, OrientationHelper.VERTICAL);
        // The row divider margin is 16dp, converted to pixels for this screen's density.
        itemDecoration.setMargin(CommonUtils.dp2px(16, activity));
        itemDecoration.setSkip(1);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(holdAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(itemDecoration);

        // position is used directly as an index into goodsList, the same list refreshData passed
        // to holdAdapter. Tapping a row restarts the trading screen for that goods id on the tab
        // currently shown.
        holdAdapter.setOnItemClickListener((adapter, view, position) -> {
            TradeGoodsBean bean = goodsList.get(position);
            TradingActivity.startWithTab(activity, bean.getGoods().getId(), activity.mViewpager.getCurrentItem());
        });

        // The spinner shows at once; the refreshData call at the end of this method hides it 500
        // ms after drawing.
        refreshLayout.setRefreshing(true);
        // Returning false leaves the touch unconsumed. The listener only commits any field being
        // edited and closes the keyboard.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearFocusAndHideKeyboard();
                return false;
            }
        });

        refreshData();
    }

    /**
     * Root of the trading header. It stays null until setupListeners inflates it, and it is the
     * view asked to take focus when fields are cleared.
     */
    protected View headerView;
    protected TextView latestPriceText, changeAmountText, changePercentText, openingPriceText,
            highestPriceText, lowestPriceText;
    protected TextView gearTradingButton, tradingDetailsButton;
    protected LinearLayout pendingOrdersLayout, bidsLayout, asksLayout;
    protected RecyclerView detailsRecyclerView;
    protected EditText goodsEditText, priceEditText, countEditText;
    protected ImageView searchButton, priceMinusButton, priceAddButton,
            countMinusButton, countAddButton;
    protected View searchRootView;
    protected TextView holdCountText, progressDescText;
    protected SeekBar progressSeekBar;
    protected Button dealButton;

    /**
     * Looks up every header child and routes the eight tap targets to handleClick. The text fields
     * and the seek bar get their listeners in setupListeners instead.
     */
    private void bindViews(View view) {

        latestPriceText = (TextView) view.findViewById(R.id.tv_price_new);
        changeAmountText = view.findViewById(R.id.tv_change_amount);
        changePercentText = view.findViewById(R.id.tv_percentage);
        openingPriceText = view.findViewById(R.id.tv_opening_price);
        highestPriceText = view.findViewById(R.id.tv_highest_price);
        lowestPriceText = view.findViewById(R.id.tv_lowest_price);
        gearTradingButton = view.findViewById(R.id.btn_gear_trading);
        tradingDetailsButton = view.findViewById(R.id.btn_trading_details);
        pendingOrdersLayout = view.findViewById(R.id.root_pending_orders);
        bidsLayout = view.findViewById(R.id.root_bids);
        asksLayout = view.findViewById(R.id.root_asks);
        detailsRecyclerView = view.findViewById(R.id.recyclerView_details);
        goodsEditText = view.findViewById(R.id.et_goods);
        searchButton = view.findViewById(R.id.btn_search);
        priceMinusButton = view.findViewById(R.id.btn_price_minus);
        priceEditText = view.findViewById(R.id.et_price);
        priceAddButton = view.findViewById(R.id.btn_price_add);
        countMinusButton = view.findViewById(R.id.btn_count_minus);
        countEditText = view.findViewById(R.id.et_count);
        countAddButton = view.findViewById(R.id.btn_count_add);
        holdCountText = view.findViewById(R.id.tv_hold_count);
        progressSeekBar = view.findViewById(R.id.progressbar);
        progressDescText = view.findViewById(R.id.tv_pb_desc);
        dealButton = view.findViewById(R.id.btn_deal);
        searchRootView = view.findViewById(R.id.root_search);

        gearTradingButton.setOnClickListener(this::handleClick);
        tradingDetailsButton.setOnClickListener(this::handleClick);
        searchButton.setOnClickListener(this::handleClick);
        priceMinusButton.setOnClickListener(this::handleClick);
        priceAddButton.setOnClickListener(this::handleClick);
        countMinusButton.setOnClickListener(this::handleClick);
        countAddButton.setOnClickListener(this::handleClick);
        dealButton.setOnClickListener(this::handleClick);
    }

    /**
     * Every FlagEvent redraws from the activity's data. When enabled is set, the tags marking the
     * goods name and price as filled are cleared first, so this refresh overwrites whatever the
     * user typed with the activity's current values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(FlagEvent event) {
        if (event.enabled) {
            goodsEditText.setTag(null);
            priceEditText.setTag(null);
        }
        refreshData();
    }

    /**
     * The posted bean is ignored and the book is redrawn from activity.dealFive. With no
     * threadMode given, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onUpdateFiveDeal(com.lorbelix.app.bean.DealFiveBean bean) {
        refreshOrderBook();
    }

    /**
     * Only asks the activity to reload. The spinner stays on until a later refreshData call,
     * because that is the only place in this class that turns it off.
     */
    @Override
    public void onRefresh() {
        activity.reload();
    }

    protected void setupListeners() {

        // Inflated without a parent because it becomes the outer adapter's header view, not part
        // of this fragment's own layout.
        headerView = getLayoutInflater().inflate(R.layout.header_fragment_buy, null, false);
        bindViews(headerView);

        // The order-book tab starts out selected.
        gearTradingButton.setSelected(true);


        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags that change the value are applied, so a subclass setting
                // progress from code does not feed back into quantity and onCountChanged. Progress
                // maps one to one onto quantity.
                if (fromUser && quantity != progress) {
                    quantity = progress;
                    onCountChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Leaving the count field commits its text. Empty or unparsable text becomes 0 before
        // onCountChanged runs.
        countEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                readCountInput();
                onCountChanged();
            }
        });

        // The same applies to price: leaving the field commits it, and empty or unparsable text
        // becomes 0.
        priceEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                readPriceInput();
                onPriceChanged();
            }
        });

        // The keyboard action does not parse the text itself. Clearing focus fires the focus
        // listeners above, which read and apply the typed value.
        countEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            clearFocusAndHideKeyboard();
            return true;
        });
        priceEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            clearFocusAndHideKeyboard();
            return true;
        });
        // The goods field's keyboard action takes the same path as tapping the search button.
        goodsEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            searchButton.performClick();
            return true;
        });

        detailAdapter = new TradingDetailAdapter();
        // Tapping a trade-detail row copies its fee into the price field and commits it as if it
        // had been typed.
        detailAdapter.setOnItemClickListener((adapter, view, position) -> {
            TransactionData bean = transactionList.get(position);
            priceEditText.setText(bean.getFee().toString());
            readPriceInput();
            onPriceChanged();
        });

        detailsRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off so this list, which sits inside the outer list's header, scrolls
        // along with the outer list.
        detailsRecyclerView.setNestedScrollingEnabled(false);
        detailsRecyclerView.setAdapter(detailAdapter);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Every click first commits and closes any active input, so a price or count still being typed
     * is parsed before a stepper adjusts it.
     */
    protected void handleClick(View view) {
        clearFocusAndHideKeyboard();
        switch (view.getId()) {
            // The two tab buttons are exclusive: each selects itself, deselects the other, and
            // swaps which of the order book or the detail list is visible.
            case R.id.btn_gear_trading:
                view.setSelected(true);
                tradingDetailsButton.setSelected(false);

                pendingOrdersLayout.setVisibility(View.VISIBLE);
                detailsRecyclerView.setVisibility(View.GONE);

                break;
            case R.id.btn_trading_details:
                view.setSelected(true);
                gearTradingButton.setSelected(false);

                pendingOrdersLayout.setVisibility(View.GONE);
                detailsRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_search:
                searchGoods();

                break;
            case R.id.btn_price_add:
                if (priceEditText.hasFocus()) {
                    clearFocusAndHideKeyboard();
                }
                // A fixed step of 0.01 in either direction, e.g. 12.34 becomes 12.35 or 12.33. No
                // bound is applied in this branch.
                priceValue = priceValue.add(new BigDecimal("0.01"));
                onPriceChanged();
                break;
            case R.id.btn_price_minus:
                if (priceEditText.hasFocus()) {
                    clearFocusAndHideKeyboard();
                }
                priceValue = priceValue.subtract(new BigDecimal("0.01"));
                onPriceChanged();
                break;
            case R.id.btn_count_minus:
                if (countEditText.hasFocus()) {
                    clearFocusAndHideKeyboard();
                }
                // Quantity steps by one, and no bound is applied in this branch.
                quantity--;
                onCountChanged();

                break;
            case R.id.btn_count_add:
                if (countEditText.hasFocus()) {
                    clearFocusAndHideKeyboard();
                }
                quantity++;
                onCountChanged();

                break;
            case R.id.btn_deal:
                // A deal goes ahead only when the user's pay-password flag equals 1 and quantity
                // is positive. If the flag is not set, a toast asks the user to set a payment
                // password; a zero or negative quantity is ignored without any message.
                if (App.instance.user.getIs_pay_password() == 1) {
                    if (quantity > 0) {
                        onDealClick(view);
                    }
                } else {
                    Toast.makeText(activity, "请设置支付密码", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the goods field text, exactly as typed, to the search endpoint. Results go to
     * showSearchResults and failures are passed to ErrorCatch with this activity.
     */
    private void searchGoods() {
        ApiClient.createService(TradeApi.class)
                .searchGoods(goodsEditText.getText().toString())
                .compose(SchedulerTransformer.create())
                .subscribe(list -> {
                    // The unchecked cast assumes the endpoint emits a list of TradeGoodsBean.
                    showSearchResults((List<TradeGoodsBean>) list);
                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }

    /**
     * Builds a drop-down under the search row that lists every result as name(number). A null or
     * empty result shows no popup at all.
     */
    private void showSearchResults(List<TradeGoodsBean> list) {
        if (list == null || list.isEmpty()) return;

        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_search_goods, null, false);
        LinearLayout itemsLayout = view.findViewById(R.id.root_content);

        // at most four rows are visible, the rest scroll
        int countForsiable = 4;
        // The height covers at most four 40dp rows plus 1.5px for each gap. For example, with six
        // results and 40dp equal to 120px: count is 4, so height is 480 + (int)4.5 = 484.
        int count = list.size() > countForsiable ? countForsiable : list.size();
        int height = CommonUtils.dp2px(40, activity) * count + (int) ((count - 1) * 1.5f);

        for (int i = 0; i < list.size(); i++) {
            TradeGoodsBean bean = list.get(i);

            // Dividers go only between rows, never before the first one.
            if (i != 0) {
                View divider = new ImageView(activity);
                divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.divider));
                itemsLayout.addView(divider, new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.divider)));
            }

            TextView item = new TextView(activity);
            item.setTextColor(ContextCompat.getColor(activity, R.color.c6));
            item.setText(bean.getName() + "(" + bean.getNumber() + ")");
            item.setSingleLine();
            item.setPadding(CommonUtils.dp2px(4, activity), 0, CommonUtils.dp2px(4, activity), 0);
            item.setGravity(Gravity.CENTER);
            // Dismisses the popup before switching goods. searchPopup is assigned below, before
            // the popup is shown, so it exists by the time any row can be tapped.
            item.setOnClickListener(view1 -> {
                searchPopup.dismiss();
                TradingActivity.startWithTab(activity, bean.getId(), activity.mViewpager.getCurrentItem());
            });

            itemsLayout.addView(item, new LinearLayout.LayoutParams(-1, CommonUtils.dp2px(40, activity)));
        }

        // The width follows the search row's laid-out width at the moment of showing.
        searchPopup = new PopupWindow(view, searchRootView.getWidth(), height);
        searchPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Outside touch together with focusability lets a tap elsewhere or the back key dismiss
        // the popup.
        searchPopup.setOutsideTouchable(true);
        searchPopup.setFocusable(true);

        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            searchPopup.setElevation(10);
        }

        searchPopup.showAsDropDown(searchRootView);
    }

    /**
     * Pulls the activity's latest snapshot and redraws the header, both lists and the order book.
     * A null snapshot leaves its part as it was, except the order book, which is rebuilt from
     * placeholders when dealFive is null.
     */
    protected void refreshData() {
        transactionData = activity.transactionData;
        transactionList = activity.transactions;
        dealFive = activity.dealFive;
        goodsList = activity.goodsList;

        if (transactionData != null) {
            // The tag marks the field as filled once, so later refreshes keep what the user typed;
            // onUpdate clears it to allow a refill.
            if (goodsEditText.getTag() == null) {
                goodsEditText.setText(transactionData.getGoodsname());
                goodsEditText.setTag(transactionData.getGoodsname());
            }
            // Seeds priceValue from the current price and notifies subclasses only while the field
            // is untagged. The tag set afterwards blocks any further seeding.
            if (transactionData.getCurrentPrice() != null && priceEditText.getTag() == null) {
                priceValue = transactionData.getCurrentPrice();
                onPriceChanged();
                priceEditText.setTag(priceValue);
            }

            // Change amount and percentage are shown as absolute values. The direction is carried
            // only by the colour from ColorUtils.priceColor, which gets the signed value.
            MoneyFormatter.setPrice(changeAmountText, transactionData.getChangePrice() != null ? transactionData.getChangePrice().abs() : null,
                    ColorUtils.priceColor(transactionData.getChangePrice(), activity));
            MoneyFormatter.setPriceWithAffix(changePercentText, transactionData.getChangeRange() != null ? transactionData.getChangeRange().abs() : null,
                    null, "%", ColorUtils.priceColor(transactionData.getChangeRange(), activity));
            // The opening price is coloured against yesterday's price, while the high, low and
            // latest prices are coloured against the opening price.
            MoneyFormatter.setPrice(openingPriceText, transactionData.getOpeningPrice(),
                    ColorUtils.priceColor(transactionData.getOpeningPrice(), transactionData.getYesterdayPrice(), activity));
            MoneyFormatter.setPrice(highestPriceText, transactionData.getHighestPrice()
                    , ColorUtils.priceColor(transactionData.getHighestPrice(), transactionData.getOpeningPrice(), activity));
            MoneyFormatter.setPrice(lowestPriceText, transactionData.getBottomPrice()
                    , ColorUtils.priceColor(transactionData.getBottomPrice(), transactionData.getOpeningPrice(), activity));
            MoneyFormatter.setPrice(latestPriceText, transactionData.getCurrentPrice()
                    , ColorUtils.priceColor(transactionData.getCurrentPrice(), transactionData.getOpeningPrice(), activity));

            // Fees arrive as percentages and are stored as fractions at four decimals, rounded
            // half-up. For example, 0.3 becomes 0.0030 and 0.125 becomes 0.0013.
            buyFeeRate = transactionData.getBuyfee().divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP);
            sellFeeRate = transactionData.getSellfee().divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP);
            // holdCount follows the held amount reported in the activity's transaction data.
            holdCount = transactionData.getHavenum();
        }
        if (transactionList != null) {
            detailAdapter.setNewData(transactionList);
        }
        if (goodsList != null) {
            holdAdapter.setNewData(goodsList);
        }

        // Both sides are cleared on every refresh, so rows never pile up across refreshes.
        bidsLayout.removeAllViews();
        asksLayout.removeAllViews();
        if (dealFive != null) {

            if (dealFive.getBuy() != null) {
                // Buy levels are appended into asksLayout in list order, titled 买1, 买2 and so on
                // in the accent colour. If there are more than five entries, all of them are
                // shown.
                for (int i = 0; i < dealFive.getBuy().size(); i++) {
                    BaseBean bean = dealFive.getBuy().get(i);

                    View orderView = LayoutInflater.from(activity).inflate(R.layout.pending_orders, asksLayout, false);

                    ((TextView) orderView.findViewById(R.id.tv_title)).setText("买" + (i + 1));
                    ((TextView) orderView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                    ((TextView) orderView.findViewById(R.id.tv_price)).setText(bean.getFee() + "元");
                    ((TextView) orderView.findViewById(R.id.tv_count)).setText(bean.getTotalNum());
                    asksLayout.addView(orderView);

                    // Tapping a level copies its fee into the price field and commits it like
                    // typed input.
                    orderView.setOnClickListener(view -> {
                        priceEditText.setText(bean.getFee());
                        readPriceInput();
                        onPriceChanged();
                    });
                }
            }
            // Sell levels are inserted at index 0 of bidsLayout, so the first sell entry ends up
            // at the bottom. Three entries read 卖3, 卖2, 卖1 from the top down.
            if (dealFive.getSell() != null) {
                for (int i = 0; i < dealFive.getSell().size(); i++) {
                    BaseBean bean = dealFive.getSell().get(i);

                    View orderView = LayoutInflater.from(activity).inflate(R.layout.pending_orders, bidsLayout, false);

                    ((TextView) orderView.findViewById(R.id.tv_title)).setText("卖" + (i + 1));
                    ((TextView) orderView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(activity, R.color.green));
                    ((TextView) orderView.findViewById(R.id.tv_price)).setText(bean.getFee() + "元");
                    ((TextView) orderView.findViewById(R.id.tv_count)).setText(bean.getTotalNum());
                    bidsLayout.addView(orderView, 0);

                    orderView.setOnClickListener(view -> {
                        priceEditText.setText(bean.getFee());
                        readPriceInput();
                        onPriceChanged();
                    });
                }
            }
        }

        // pad each side up to five levels with placeholder rows
        if (dealFive == null || dealFive.getBuy() == null || dealFive.getBuy().size() < 5) {
            // Placeholder numbering continues after the real entries. With two buy entries, 买3 to
            // 买5 are appended below them, showing -- for price and count and having no tap action.
            int actualSize = dealFive == null || dealFive.getBuy() == null ? 0 : dealFive.getBuy().size();

            for (int i = actualSize; i < 5; i++) {

                View orderView = LayoutInflater.from(activity).inflate(R.layout.pending_orders, asksLayout, false);

                ((TextView) orderView.findViewById(R.id.tv_title)).setText("买" + (i + 1));
                ((TextView) orderView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                ((TextView) orderView.findViewById(R.id.tv_price)).setText("--");
                ((TextView) orderView.findViewById(R.id.tv_count)).setText("--");
                asksLayout.addView(orderView);
            }
        }
        // Sell placeholders are also inserted at the top, so with three real entries the final
        // order from the top is 卖5, 卖4, 卖3, 卖2, 卖1.
        if (dealFive == null || dealFive.getSell() == null || dealFive.getSell().size() < 5) {
            int actualSize = dealFive == null || dealFive.getSell() == null ? 0 : dealFive.getSell().size();

            for (int i = actualSize; i < 5; i++) {
                View orderView = LayoutInflater.from(activity).inflate(R.layout.pending_orders, bidsLayout, false);

                ((TextView) orderView.findViewById(R.id.tv_title)).setText("卖" + (i + 1));
                ((TextView) orderView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(activity, R.color.green));
                ((TextView) orderView.findViewById(R.id.tv_price)).setText("--");
                ((TextView) orderView.findViewById(R.id.tv_count)).setText("--");
                bidsLayout.addView(orderView, 0);
            }
        }

        // The spinner switched on in loadData or by a swipe is hidden 500 ms after the data has
        // been applied.
        refreshLayout.postDelayed(() -> refreshLayout.setRefreshing(false), 500);
    }

    /**
     * Rebuilds only the order book from activity.dealFive, following the same rules as
     * refreshData. The header, the lists and the refresh spinner are left untouched.
     */
    protected void refreshOrderBook(){
        dealFive = activity.dealFive;

        bidsLayout.removeAllViews();
        asksLayout.removeAllViews();
        if (dealFive != null) {

            if (dealFive.getBuy() != null) {
                for (int i = 0; i < dealFive.getBuy().size(); i++) {
                    BaseBean bean = dealFive.getBuy().get(i);

                    View orderView = LayoutInflater.from(activity).inflate(R.layout.pending_orders, asksLayout, false);

                    ((TextView) orderView.findViewById(R.id.tv_title)).setText("买" + (i + 1));
                    ((TextView) orderView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                    ((TextView) orderView.findViewById(R.id.tv_price)).setText(bean.getFee() + "元");
                    ((TextView) orderView.findViewById(R.id.tv_count)).setText(bean.getTotalNum());
                    asksLayout.addView(orderView);

                    orderView.setOnClickListener(view -> {
                        priceEditText.setText(bean.getFee());
                        readPriceInput();
                        onPriceChanged();
                    });
                }
            }
            if (dealFive.getSell() != null) {
                for (int i = 0; i < dealFive.getSell().size(); i++) {
                    BaseBean bean = dealFive.getSell().get(i);

                    View orderView = LayoutInflater.from(activity).inflate(R.layout.pending_orders, asksLayout, false);

                    ((TextView) orderView.findViewById(R.id.tv_title)).setText("卖" + (i + 1));
                    ((TextView) orderView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(activity, R.color.green));
                    ((TextView) orderView.findViewById(R.id.tv_price)).setText(bean.getFee() + "元");
                    ((TextView) orderView.findViewById(R.id.tv_count)).setText(bean.getTotalNum());
                    bidsLayout.addView(orderView, 0);

                    orderView.setOnClickListener(view -> {
                        priceEditText.setText(bean.getFee());
                        readPriceInput();
                        onPriceChanged();
                    });
                }
            }
        }

        // As in refreshData, each side is filled up to five rows with -- placeholders that have no
        // tap action.
        if (dealFive == null || dealFive.getBuy() == null || dealFive.getBuy().size() < 5) {
            int actualSize = dealFive == null || dealFive.getBuy() == null ? 0 : dealFive.getBuy().size();

            for (int i = actualSize; i < 5; i++) {

                View orderView = LayoutInflater.from(activity).inflate(R.layout.pending_orders, asksLayout, false);

                ((TextView) orderView.findViewById(R.id.tv_title)).setText("买" + (i + 1));
                ((TextView) orderView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                ((TextView) orderView.findViewById(R.id.tv_price)).setText("--");
                ((TextView) orderView.findViewById(R.id.tv_count)).setText("--");
                asksLayout.addView(orderView);
            }
        }
        if (dealFive == null || dealFive.getSell() == null || dealFive.getSell().size() < 5) {
            int actualSize = dealFive == null || dealFive.getSell() == null ? 0 : dealFive.getSell().size();

            for (int i = actualSize; i < 5; i++) {
                View orderView = LayoutInflater.from(activity).inflate(R.layout.pending_orders, bidsLayout, false);

                ((TextView) orderView.findViewById(R.id.tv_title)).setText("卖" + (i + 1));
                ((TextView) orderView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(activity, R.color.green));
                ((TextView) orderView.findViewById(R.id.tv_price)).setText("--");
                ((TextView) orderView.findViewById(R.id.tv_count)).setText("--");
                bidsLayout.addView(orderView, 0);
            }
        }
    }

    // 实际值
    protected BigDecimal priceValue = new BigDecimal(0);
    /**
     * Fee rates as fractions, filled in by refreshData. They stay zero until a snapshot with
     * transaction data arrives.
     */
    protected BigDecimal buyFeeRate = new BigDecimal(0);
    protected BigDecimal sellFeeRate = new BigDecimal(0);
    protected int holdCount = 0;
    protected int pageIndex = 0;
    /**
     * Starts at 1. The seek bar, the count field and the steppers all write it before calling
     * onCountChanged.
     */
    protected int quantity = 1;

    /**
     * Called after the seek bar, count field or steppers change quantity; quantity already holds
     * the new value.
     */
    abstract protected void onCountChanged();

    /**
     * Called after priceValue changes from the field, the steppers, an order-book or detail-row
     * tap, or the seeding in refreshData.
     */
    abstract protected void onPriceChanged();

    /**
     * Any text that is not an int sets quantity to 0. This covers empty text, decimals such as
     * 1.5, and out-of-range values such as 99999999999.
     */
    protected void readCountInput() {
        try {
            quantity = Integer.valueOf(countEditText.getText().toString());
        } catch (NumberFormatException e) {
            quantity = 0;
        }
    }

    /**
     * Empty or malformed text sets priceValue to 0. Input such as 12.50 parses to 12.50 and keeps
     * its scale of two.
     */
    protected void readPriceInput() {
        try {
            priceValue = new BigDecimal(priceEditText.getText().toString());
        } catch (Exception e) {
            priceValue = new BigDecimal(0);
        }
    }

    /**
     * Moving focus to the header and clearing the fields fires the count and price focus
     * listeners, which commit any typed values before the keyboard is hidden.
     */
    protected void clearFocusAndHideKeyboard() {
        headerView.requestFocus();
        countEditText.clearFocus();
        goodsEditText.clearFocus();
        priceEditText.clearFocus();
        CommonUtils.hideKeyboard(activity);
    }

    /**
     * Invoked only after handleClick has checked the pay-password flag and confirmed that quantity
     * is positive.
     */
    abstract protected void onDealClick(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the EventBus registration made in loadData.
        EventBus.getDefault().unregister(this);
    }
}
