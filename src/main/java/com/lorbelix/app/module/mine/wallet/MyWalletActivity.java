/*
 * Shows the wallet screen: a total-balance line and a paged, pull-to-refresh list of tokens. The
 * total is fetched once in onCreate and passed to a main-thread Handler that formats it. Refresh
 * resets the shared pageIndex to 1 and load-more increments it. When a page arrives, the
 * SwipeRefreshLayout's refreshing state decides whether the page replaces the adapter's data or is
 * appended to it. Errors stop the spinner, mark load-more as failed and offer a reload that
 * repeats the last page request.
 */
package com.lorbelix.app.module.mine.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.TokenWalletBean;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.api.WalletApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

import java.util.List;

public class MyWalletActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener  {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    TokenAdapter tokenAdapter;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_total_money)
    TextView mTvTotalMoney;

    /**
     * Page of the token list to request next; 1 is the first page.
     */
    int pageIndex = 1;

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the main looper and can update mTvTotalMoney.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    final String totalPrice = msg.getData().getString("totalPrice");
                    // For data "1234.5" this gives "￥1234.50 | ", and the tag of mTvTotalMoney is
                    // then appended after the separator.
                    String str = "￥"+ String.format("%.2f", Double.parseDouble(totalPrice))+" | ";
                    SpannableString sb = new SpannableString(str + mTvTotalMoney.getTag());
                    // Only the price prefix, up to str.length(), is drawn at 22dp; the appended
                    // tag keeps the view's own text size.
                    sb.setSpan(new AbsoluteSizeSpan(22, true), 0, str.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvTotalMoney.setText(sb);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(MyWalletActivity.this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("我的钱包");
        loadTotalMoney();
        initViews();
    }

    private void loadTotalMoney(){
        ApiClient.createService(WalletApi.class)
                .getTotalMoney()
                .subscribe(result -> {
                    showTotalMoney(result);
                }, e -> {
                    handleTotalError(e);
                });
    }

    private void showTotalMoney(HttpResponseResult result) throws Exception {
        // Any code other than 0 leaves the total line unchanged. The data is passed on as a string
        // and parsed in the Handler.
        if (result.getCode() == 0) {
            try {
                String data = result.getData().toString();
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("totalPrice",data);
                message.setData(bundle);
                messageHandler.sendMessage(message);
            } catch (Exception ex) {
            }
        }

    }

    private void handleTotalError(Throwable e) throws Exception {
        new ErrorCatch.Builder(context, e).handle();
    }

    private void initViews() {
        LinearItemDecoration linearItemDecoration = new LinearItemDecoration(context, LinearLayoutManager.VERTICAL);
        linearItemDecoration.setMargin(CommonUtils.dp2px(16, context));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        tokenAdapter = new TokenAdapter();
        tokenAdapter.setOnLoadMoreListener(this, mRecyclerView);
        tokenAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.addItemDecoration(linearItemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(tokenAdapter);

        // The spinner is shown before onRefresh because showTokens checks isRefreshing to decide
        // that the first page replaces the list.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();

    }

    @Override
    public void onRefresh() {
        // Load-more stays off while page 1 loads, so scrolling to the bottom cannot request page 2
        // at the same time; showTokens turns it back on.
        tokenAdapter.setEnableLoadMore(false);
        pageIndex = 1;
        loadTokens();
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadTokens();
    }

    private void loadTokens() {
        // Without a login no request is sent; the spinner is just hidden after 500 ms.
        if (!App.instance.isLoggedIn()) {
            mSwipeRefreshLayout.postDelayed(() -> stopRefresh(), 500);
            return;
        }
        ApiClient.createService(WalletApi.class)
                .getTokenList(pageIndex)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(tokenes -> {
                    showTokens(tokenes);
                }, e -> {
                    handleTokensError(e);
                });
    }

    private void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void showTokens(List<TokenWalletBean> tokens) throws Exception {
        // While refreshing, the page replaces the list; otherwise it is a load-more page and is
        // appended.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.postDelayed(this::stopRefreshAfterLoad, 500);
            tokenAdapter.setEnableLoadMore(true);
            tokenAdapter.setNewData(tokens);
        } else {
            tokenAdapter.addData(tokens);
        }

        // A page with fewer than 12 items is treated as the last one. With 7 items load-more ends;
        // with 12 it completes, and the next scroll requests pageIndex + 1.
        if (tokens.size() < 12) {
            tokenAdapter.loadMoreEnd(true);
        } else {
            tokenAdapter.loadMoreComplete();
        }
    }

    private void stopRefreshAfterLoad() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void handleTokensError(Throwable e) throws Exception {
        // Marks the load-more footer as failed whichever page was requested. pageIndex is not
        // rolled back, so retryLoad asks for the same page again.
        tokenAdapter.loadMoreFail();

        mSwipeRefreshLayout.postDelayed(this::stopRefreshAfterError, 500);
        new ErrorCatch.Builder(context, e)
                .setOnReloadListener(view -> retryLoad(view))
                .handle();
    }

    private void stopRefreshAfterError() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void retryLoad(View view) {
        // Retrying page 1 turns the spinner back on so showTokens replaces the list. A later page
        // keeps it off so the result is appended.
        if (pageIndex == 1) {
            tokenAdapter.setEnableLoadMore(false);
            mSwipeRefreshLayout.setRefreshing(true);
        }
        loadTokens();
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
