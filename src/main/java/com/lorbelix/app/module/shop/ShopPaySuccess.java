/*
 * Shows a payment-success screen: a header with the paid amount and two navigation buttons above a
 * two-column grid of recommended goods that grows page by page. start puts the amount string into
 * the Intent, and onCreate builds the header and adapter, formats that amount and asks for the
 * first page. Each load-more raises pageIndex before calling loadRecommend, and a failed request
 * lowers it again, so the next try asks for the same page.
 */
package com.lorbelix.app.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.ShopBean;
import com.lorbelix.app.module.MainActivity;
import com.lorbelix.app.module.mine.order.MineOrderAllActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.view.GridItemDecoration;

import dradanor.formwork.network.ResponseTransformers;

import java.util.ArrayList;
import java.util.List;

public class ShopPaySuccess extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    Unbinder unbinder;

    private TextView moneyText;

    private ShopAdapter adapter;
    List<ShopBean> shopList = new ArrayList<>();
    /**
     * Defaults to 0, so the first request from onCreate asks for page 0 and the first load-more
     * asks for page 1.
     */
    private int pageIndex;

    /**
     * money should contain a '.', because onCreate starts a span at the first dot in it.
     */
    public static void start(Context context, String money) {
        Intent intent = new Intent(context, ShopPaySuccess.class);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_success);

        unbinder = ButterKnife.bind(this);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        mTvTitle.setText("支付成功");

        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mRecyclerView.addItemDecoration(new GridItemDecoration(activity, 0));
        adapter = new ShopAdapter();
        // The header is inflated with no parent and added to the adapter, so it scrolls with the
        // grid.
        View headerView = getLayoutInflater().inflate(R.layout.header_pay_success, null, false);
        // Must run before the span is applied below, because it assigns moneyText.
        initHeader(headerView);
        // Keeps the header visible while the empty view stands in for the items.
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        adapter.addHeaderView(headerView);
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        mRecyclerView.setAdapter(adapter);

        // shrink the digits after the decimal point
        SpannableString sp = new SpannableString(getIntent().getStringExtra("money"));
        // Example: for "128.50", "128" keeps its normal size and ".50" is drawn at 20 dp; true
        // makes the size density-independent.
        sp.setSpan(new AbsoluteSizeSpan(20, true), sp.toString().indexOf("."), sp.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(sp);

        // The first page goes into an empty adapter, since loadRecommend always appends.
        loadRecommend();

        adapter.setOnItemClickListener((adapter, view, position) -> {
            ShopDetailsActivity.start(activity, ((ShopBean) adapter.getData().get(position)).getId());
        });
    }

    private void initHeader(View headerView) {
        moneyText = (TextView) headerView.findViewById(R.id.tv_money);
        TextView showOrderButton = (TextView) headerView.findViewById(R.id.bt_show_order);
        TextView backButton = (TextView) headerView.findViewById(R.id.bt_back_first);
        // Both header buttons share the toolbar back handler, which dispatches on the clicked
        // view's id.
        showOrderButton.setOnClickListener(this::onViewClicked);
        backButton.setOnClickListener(this::onViewClicked);
    }

    private void loadRecommend() {
        ApiClient.createService(ShopApi.class)
                .getRecommendGoods(pageIndex)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((recommendList) -> {
                    adapter.addData(recommendList);

                    // Fewer than 12 items ends load-more; 12 or more lets scrolling ask for the
                    // next page.
                    if (recommendList.size() < 12) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, (throwable) -> {
                    // Undoes the rise from onLoadMoreRequested so the next load-more asks for the
                    // same page. ErrorCatch gets no reload action here.
                    pageIndex--;
                    adapter.loadMoreFail();
                    new ErrorCatch.Builder(activity, throwable).handle();
                });
        
    }


    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_back_first:
                // Opens MainActivity with 1 but does not call finish here, unlike the order button
                // below.
                MainActivity.launch(activity, 1);
                break;
            case R.id.bt_show_order:
                MineOrderAllActivity.start(activity, 2);
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request, so loadRecommend reads the new page number.
        pageIndex++;
        loadRecommend();
    }
}
