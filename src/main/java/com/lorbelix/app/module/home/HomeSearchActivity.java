/*
 * Runs a search screen with a text box, a row of tappable chips for past keywords, and a result
 * list. Past keywords live in the default shared preferences under "history" as one string, with
 * each entry followed by "|". loadHistory rebuilds the chips from that string, and every change to
 * the string is followed by a reload. The search button path hides the history, clears old results
 * and headers, stores the keyword, then calls search. The response fills a goods grid header, the
 * "more" buttons and the shop rows, and pressing the keyboard action or tapping a chip goes
 * through that same button click.
 */
package com.lorbelix.app.module.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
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
import com.lorbelix.app.bean.ShopBean;
import com.lorbelix.app.module.shop.ShopAdapter;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.module.shop.ShopStoreAdapter;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.WebInfoApi;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.view.GridItemDecoration;
import com.lorbelix.app.view.PromptDialog;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

import java.util.List;

public class HomeSearchActivity extends BaseActivity {
    /**
     * Last submitted text, untrimmed. search() and both "more" buttons read it, so they use the
     * most recent search, not whatever is currently typed.
     */
    String keyword;
    /**
     * Shop rows are the adapter's data. Goods results and "more" buttons are added to it as header
     * and footer views.
     */
    BaseQuickAdapter adapter;
    private SharedPreferences preferences;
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
    @BindView(R.id.btn_del)
    ImageView mBtnDel;
    @BindView(R.id.flexbox)
    FlexboxLayout mFlexbox;
    @BindView(R.id.empty_history)
    TextView mEmptyHistory;
    @BindView(R.id.root_history)
    LinearLayout mRootHistory;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        ButterKnife.bind(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        adapter = new ShopStoreAdapter();
        // The empty view is attached to the list's parent, and later code turns it on and off with
        // isUseEmpty.
        adapter.setEmptyView(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent());
        adapter.isUseEmpty(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        // The keyboard action reuses the search button's click handler, so both take the same
        // path. Returning true consumes the action.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            mBtnSearch.performClick();
            return true;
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
                // The clear button is made INVISIBLE rather than GONE when the box is empty, so it
                // keeps its space in the layout.
                if (s.toString().length() > 0) {
                    mBtnClear.setVisibility(View.VISIBLE);
                } else {
                    mBtnClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        loadHistory();
    }

    /**
     * Rebuilds the chips from scratch on each call, and removing all views first keeps repeated
     * calls from duplicating chips. split drops trailing empty strings and empty middle segments
     * are skipped, so "tea|cup|" gives exactly two chips.
     */
    private void loadHistory() {
        String history = PreferenceManager.getDefaultSharedPreferences(activity).getString("history", "");
        mFlexbox.removeAllViews();
        if (!TextUtils.isEmpty(history)) {

            String[] customTagFrom = history.split("\\|");
            int index = 0;
            for (String text : customTagFrom) {
                if (TextUtils.isEmpty(text)) continue;
                index++;
                TextView mText = new TextView(activity);
                mText.setBackgroundResource(R.drawable.x_rounded_history);
                mText.setText(text);
                mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mText.setPadding(
                        getResources().getDimensionPixelOffset(R.dimen.spacingX1),
                        getResources().getDimensionPixelOffset(R.dimen.spacingX0_5),
                        getResources().getDimensionPixelOffset(R.dimen.spacingX1),
                        getResources().getDimensionPixelOffset(R.dimen.spacingX0_5));
                // A chip tap refills the box and runs a search. That search re-checks the history
                // and finds the entry already there, so it adds no duplicate chip.
                mText.setOnClickListener(v -> {
                    mEtSearch.setText(text);
                    mBtnSearch.performClick();

                });
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(index == 0 ? 0 : getResources().getDimensionPixelOffset(R.dimen.spacingX1), getResources().getDimensionPixelOffset(R.dimen.spacingX1), 0, 0);
                mFlexbox.addView(mText, params);
            }
            mEmptyHistory.setVisibility(View.GONE);
        } else {
            mEmptyHistory.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_clear, R.id.btn_del, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_clear:
                mEtSearch.setText("");
                break;
            case R.id.btn_del:
                // Clearing writes an empty string rather than removing the key, and loadHistory
                // treats the empty string as no history.
                new PromptDialog(activity, "提示", "是否清空搜索记录", v -> {
                    preferences.edit().putString("history", "").apply();
                    loadHistory();
                });
                break;
            case R.id.btn_search:
                // Old data, headers and footers are dropped before the request, so a second search
                // does not stack its headers on the first one's.
                CommonUtils.hideKeyboard(this);
                keyword = mEtSearch.getText().toString();
                adapter.setNewData(null);
                adapter.removeAllFooterView();
                adapter.removeAllHeaderView();
                mRootHistory.setVisibility(View.GONE);
                // Example: with "tea|cup|" stored and input " cup ", the check looks for "|cup|"
                // in "|tea|cup|", finds it and stores nothing. Input "cu" looks for "|cu|", misses
                // it, and the stored string becomes "tea|cup|cu|". The prefixed "|" lets the first
                // entry match too.
                String sh = preferences.getString("history", "");
                // An entry is added only when the trimmed keyword is not already a whole entry in
                // the stored string. The entry is saved trimmed.
                if (!("|" + sh).contains("|" + keyword.trim() + "|")) {
                    preferences.edit()
                            .putString("history", sh + keyword.trim() + "|")
                            .apply();
                    loadHistory();
                }
                // The request is sent whether or not the history changed.
                search();
                break;
        }
    }

    /**
     * Sends the current keyword with the response unwrapped and a progress indicator shown. The
     * result is laid out as the goods grid header, a goods "more" header, a shop "more" footer,
     * then the shop rows as data. On failure the empty view is turned on, and the error handler's
     * reload repeats this call with the same keyword field.
     */
    private void search() {
        ApiClient.createService(WebInfoApi.class)
                .searchHome(keyword)
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(seatchBean -> {
                    if (seatchBean.getGoodsList() != null && seatchBean.getGoodsList().size() > 0) {
                        View head = getLayoutInflater().inflate(R.layout.search_foot, null, false);
                        setupGoodsList(head, seatchBean.getGoodsList());
                        // The header and the empty view are allowed to show together, and the next
                        // line then turns the empty view off because goods are present.
                        adapter.setHeaderAndEmpty(true);
                        adapter.addHeaderView(head);
                        adapter.isUseEmpty(false);
                    }

                    // The goods "more" header appears at 4 or more goods, and the shop "more"
                    // footer at 3 or more shops. For example, 5 goods and 2 shops give the grid
                    // and a goods button but no footer.
                    if (seatchBean.getGoodsList() != null && seatchBean.getGoodsList().size() >= 4) {
                        View head2 = getLayoutInflater().inflate(R.layout.item_add_moer, null, false);
                        setupMoreButton(head2, true);
                        adapter.addHeaderView(head2);
                    }

                    if (seatchBean.getShopList() != null && seatchBean.getShopList().size() >= 3) {
                        View head3 = getLayoutInflater().inflate(R.layout.item_add_moer, null, false);
                        setupShopMoreButton(head3);
                        adapter.addFooterView(head3);
                    }

                    // The empty view is off whenever goods exist and on only when both lists are
                    // null or empty. With shops only, it keeps the setting already in force.
                    if ((seatchBean.getGoodsList() != null && seatchBean.getGoodsList().size() > 0) && (seatchBean.getShopList() == null
                            || seatchBean.getShopList().size() == 0)) {
                        adapter.isUseEmpty(false);
                    }
                    if ((seatchBean.getShopList() == null || seatchBean.getShopList().size() == 0)
                            && (seatchBean.getGoodsList() == null || seatchBean.getGoodsList().size() == 0)) {
                        adapter.isUseEmpty(true);
                    }
                    adapter.setNewData(seatchBean.getShopList());
                }, throwable -> {
                    adapter.isUseEmpty(true);
                    new ErrorCatch.Builder(activity, throwable)
                            .setOnReloadListener(v -> search())
                            .handle();
                });
    }

    /**
     * The local adapter shadows the field, so the click handler reads the goods adapter's data.
     * Each goods tap opens the details screen for that item's id.
     */
    private void setupGoodsList(View head, List<ShopBean> goodsList) {

        RecyclerView recyclerView = head.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(activity, 0));
        ShopAdapter adapter = new ShopAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopBean item = (ShopBean) adapter.getData().get(position);
                ShopDetailsActivity.start(activity, item.getId());
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setNewData(goodsList);
    }

    /**
     * With isLoading false the button is hidden. With true it opens the full goods list for the
     * current keyword.
     */
    private void setupMoreButton(View head, boolean isLoading) {
        TextView mTvMore = head.findViewById(R.id.bt_data_add);

        if (!isLoading) {
            mTvMore.setVisibility(View.GONE);
        } else {
            mTvMore.setOnClickListener(v -> HomeSearchListActivity.start(activity, false, keyword));
        }
    }

    /**
     * Opens the full shop list for the current keyword and hides the view with id "view" in that
     * layout.
     */
    private void setupShopMoreButton(View head) {
        TextView mTvMore = head.findViewById(R.id.bt_data_add);
        mTvMore.setOnClickListener(v -> HomeSearchListActivity.start(activity, true, keyword));
        View mLine = head.findViewById(R.id.view);
        mLine.setVisibility(View.GONE);
    }


}
