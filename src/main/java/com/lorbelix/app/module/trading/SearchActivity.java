/*
 * Searches goods, either the general goods list or the user's collected goods, depending on the
 * isCollection extra set by start. Past keywords are kept in the default SharedPreferences under
 * "history" as one string, each entry followed by "|", and are shown as clickable chips in a
 * FlexboxLayout. Pressing search stores the keyword, switches from the history panel to the
 * results panel and calls onRefresh, which resets page to 1 and runs loadData. Scrolling to the
 * end calls onLoadMoreRequested, which increments page. loadData reads the shared page, keyword
 * and collectionMode fields, treats a page of 12 items as a sign that more may follow, and rolls
 * page back on failure. The back key returns from results to the history panel before it leaves
 * the screen.
 */
package com.lorbelix.app.module.trading;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.module.trading.main.GoodsAdapter;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.view.LinearItemDecoration;
import com.lorbelix.app.view.PromptDialog;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One-based page number for the next or current request: set to 1 by onRefresh, raised by
     * load-more, lowered again when a later page fails.
     */
    int page = 1;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.btn_clear)
    ImageView mBtnClear;
    @BindView(R.id.btn_search)
    ImageView mBtnSearch;
    @BindView(R.id.root_toolbar)
    LinearLayout mRootToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.btn_del)
    ImageView mBtnDel;
    @BindView(R.id.flexbox)
    FlexboxLayout mFlexbox;
    @BindView(R.id.empty_history)
    TextView mEmptyHistory;
    @BindView(R.id.root_history)
    LinearLayout mRootHistory;
    /**
     * Either CollectionAdapter or GoodsAdapter, chosen once in onCreate; the rest of the code uses
     * only BaseQuickAdapter methods on it.
     */
    BaseQuickAdapter adapter;
    private boolean collectionMode;
    private SharedPreferences preferences;
    /**
     * The search text as it was when search was pressed, untrimmed. Every page request reuses it,
     * so editing the field changes nothing until search is pressed again.
     */
    String keyword;

    /**
     * Opens the screen; isCollection selects collected-goods search instead of the general goods
     * list.
     */
    public static void start(Context mContext, boolean isCollection) {
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("isCollection", isCollection);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // The extra defaults to false when absent, which selects the general goods list.
        collectionMode = getIntent().getBooleanExtra("isCollection", false);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Results stay hidden until the first search; the history panel is what shows at first.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        LinearItemDecoration divider = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
        divider.setMargin(CommonUtils.dp2px(16, activity));
        if (collectionMode) {
            adapter = new CollectionAdapter();
        } else {
            adapter = new GoodsAdapter();
        }
        // Attaching the listener to the RecyclerView lets the adapter call onLoadMoreRequested
        // when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setEmptyView(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);

        // Any editor action, such as the keyboard's search key, goes through the same path as
        // tapping the search button. Returning false reports the action as not consumed.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            mBtnSearch.performClick();
            return false;
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button only shows when there is text; INVISIBLE keeps its space, so
                // the toolbar layout does not shift.
                if (s.toString().length() > 0) {
                    mBtnClear.setVisibility(View.VISIBLE);
                } else {
                    mBtnClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Draws the stored history once at start; it is redrawn whenever the history string
        // changes.
        showHistory();

    }

    /**
     * Rebuilds the chips from the stored string each time, removing the old ones first so repeated
     * calls never duplicate chips. For example, "gold|silver|" splits into "gold" and "silver",
     * giving two chips. j counts only non-empty entries, so the first chip actually drawn is the
     * one with no left margin.
     */
    private void showHistory() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String history = mPrefs.getString("history", "");
        mFlexbox.removeAllViews();
        if (TextUtils.isEmpty(history)) {
            mEmptyHistory.setVisibility(View.VISIBLE);
        } else {
            String[] taskNames = history.split("\\|");
            int j = 0;
            for (final String taskName : taskNames) {
                // Empty pieces, such as one produced by two adjacent separators, get no chip.
                if (TextUtils.isEmpty(taskName)) {
                    continue;
                }
                j++;
                TextView tv = new TextView(activity);
                tv.setBackgroundResource(R.drawable.x_rounded_history);
                tv.setText(taskName);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);  //16sp
                tv.setPadding(getResources().getDimensionPixelOffset(R.dimen.spacingX1),
                        getResources().getDimensionPixelOffset(R.dimen.spacingX0_5),
                        getResources().getDimensionPixelOffset(R.dimen.spacingX1),
                        getResources().getDimensionPixelOffset(R.dimen.spacingX0_5));
                // Tapping a chip replays the search through the button, so the same history check
                // and page-1 load apply; the keyword is already stored, so it is not added again.
                tv.setOnClickListener(v -> {
                    mEtSearch.setText(taskName);
                    mBtnSearch.performClick();
                });
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 第一个记录左侧不留间距
                int margin = j == 1 ? 0 : getResources().getDimensionPixelOffset(R.dimen.spacingX1);
                lp.setMargins(margin, getResources().getDimensionPixelOffset(R.dimen.spacingX1), 0, 0);
                mFlexbox.addView(tv, lp);
            }
            mEmptyHistory.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_clear, R.id.btn_search, R.id.btn_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_clear:
                // The TextWatcher then hides the clear button, because the text is empty.
                mEtSearch.setText("");
                break;
            // The list is cleared and the spinner started before onRefresh, which loads page 1.
            case R.id.btn_search:
                keyword = mEtSearch.getText().toString();
                mSwipeRefreshLayout.setRefreshing(true);
                adapter.setNewData(null);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mRootHistory.setVisibility(View.GONE);
                String history = preferences.getString("history", "");
                // The keyword is saved only if its trimmed form is not already a whole stored
                // entry. The stored form is trimmed.
                if (!("|" + history).contains(("|" + keyword.trim() + "|"))) {
                    // Prefixing history with "|" lets the first entry match too. Example: with
                    // history "gold|silver|" and keyword " gold ", "|gold|silver|" contains
                    // "|gold|", so nothing is saved. With "old", "|old|" is not found, so the
                    // stored string becomes "gold|silver|old|". The request itself still uses the
                    // untrimmed keyword.
                    preferences.edit().putString("history", history + keyword.trim() + "|").apply();
                    // Redraw so that the new chip is present when the history panel is shown
                    // again.
                    showHistory();
                }
                onRefresh();
                break;
            case R.id.btn_del:
                // The callback given to PromptDialog empties the stored string and redraws, which
                // leaves only the empty-history text.
                new PromptDialog(activity, "提示", "是否清空搜索记录", v -> {
                    preferences.edit().putString("history", "").apply();
                    showHistory();
                });
                break;
        }

    }

    /**
     * Also bound to btn_del; the binding calls it after onViewClicked(View), and it does nothing.
     */
    @OnClick(R.id.btn_del)
    public void onViewClicked() {
    }

    // 返回键的处理
    @Override
    public void onBackPressed() {
        // While results are showing, back clears the search text and returns to the history panel
        // instead of closing the screen.
        if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            mEtSearch.setText("");
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mRootHistory.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while page 1 is reloading; only a successful page-1 response turns
        // it back on.
        adapter.setEnableLoadMore(false);
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; if the request fails, loadData's error callback
        // lowers it again.
        page++;
        loadData();
    }

    private void loadData() {
        // The page number is captured at call time, so the success callback decides between
        // replacing and appending by what was actually requested, not by page's value when the
        // response arrives.
        final int requested = page;
        Observable<HttpResponseResult<List<TradeGoodsBean>>> observable;
        if (collectionMode) {
            observable = ApiClient.createService(TradeApi.class).searchCollectedGoods(keyword, page, 12);
        } else {
            // The general list takes the same keyword, page and page size of 12 as the collection
            // search, with null for its first two arguments.
            observable = ApiClient.createService(TradeApi.class).listGoods(null, null, keyword, page, 12);
        }
        observable.compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(data -> {
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            mRootHistory.setVisibility(View.GONE);
                            // The requested page separates a first page (replace the data) from a
                            // later page (append).
                            if (requested == 1) {
                                // A first page replaces the list and re-enables load-more; the
                                // refresh spinner is stopped 500 ms later.
                                mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                                adapter.setEnableLoadMore(true);
                                adapter.setNewData(data);
                            } else {
                                adapter.addData(data);
                            }

                            // A short page ends paging. For example, 7 items calls loadMoreEnd.
                            // Exactly 12 items calls loadMoreComplete, so one more request
                            // follows, and if it returns 0 items that ends paging.
                            if (data.size() < 12) {
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        },
                        e -> {
                            // failedPage is captured before the rollback. If page 3 fails, page
                            // drops to 2 and a reload sets it back to 3 and retries that page. If
                            // page 1 fails, page stays 1 and a reload goes through onRefresh with
                            // the spinner shown.
                            int failedPage = page;
                            if (page > 1) {
                                page--;
                            }
                            // Puts the adapter's load-more footer into its failed state, and the
                            // refresh spinner is stopped as well, because either kind of request
                            // may have failed.
                            adapter.loadMoreFail();
                            mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                            new ErrorCatch.Builder(activity, e)
                                    .setOnReloadListener(v -> {
                                        if (failedPage > 1) {
                                            page = failedPage;
                                            loadData();
                                        } else {
                                            mSwipeRefreshLayout.setRefreshing(true);
                                            onRefresh();
                                        }
                                    }).handle();
                        }
                );
    }
}
