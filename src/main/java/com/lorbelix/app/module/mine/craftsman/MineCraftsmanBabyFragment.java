/*
 * Lists the craftsman's goods in a pull-to-refresh list that loads pages of 12 items as the user
 * scrolls. The no-argument loadData sets up the list and starts the first refresh. onRefresh and
 * onLoadMoreRequested only move the shared pageIndex, then both call loadData(int), which fetches
 * one page and either replaces or extends the adapter's data. When a request fails, pageIndex is
 * rolled back so the next load-more asks for the same page again.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.CraftsmanShopBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.CraftsmanApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

public class MineCraftsmanBabyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    CraftsmanBaby adapter;
    Unbinder unbinder;
    /**
     * 1-based number of the page most recently requested; page 1 means a refresh.
     */
    int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_craftsman_baby, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void loadData() {
        // Every setup step reads the bound views, so this must run after onCreateView has bound
        // them.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearItemDecoration linearItemDecoration=new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        linearItemDecoration.setMargin(CommonUtils.dp2px(20,getActivity()));
        mRecyclerView.addItemDecoration(linearItemDecoration);
        adapter = new CraftsmanBaby();
        // The empty view is placed in the recycler's parent and shows when the adapter has no
        // items.
        adapter.setEmptyView(R.layout.empty_view,(ViewGroup) mRecyclerView.getParent());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // The spinner is shown while the first page loads.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mSwipeRefreshLayout, which is what the null checks in loadData(int)'s
        // callbacks test once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until page 1 arrives, so a load-more request cannot run alongside
        // the refresh.
        adapter.setEnableLoadMore(false);
        pageIndex = 1;
        loadData(pageIndex);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadData(pageIndex);
    }

    /**
     * The parameter shadows the field; the callbacks use the parameter for the page this request
     * asked for and this.pageIndex for the current one.
     */
    private void loadData(int pageIndex) {
        ApiClient.createService(CraftsmanApi.class)
                .getGoodsList(pageIndex, 12)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(list -> {
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // A page 1 result is a refresh, so the data is replaced.
                    // Otherwise the result is appended as the next page.
                    if (pageIndex == 1) {
                        // The spinner stops 500 ms later, and the check is repeated because the
                        // view may be destroyed in that time.
                        mSwipeRefreshLayout.postDelayed(() -> {
                            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                        }, 500);
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    // A short page marks the end. With 30 items, pages return 12, 12 and then 6,
                    // and 6 < 12 ends loading. With exactly 24, page 3 returns 0 items and ends it
                    // the same way.
                    if (list.size() < 12) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, throwable -> {
                    // The rollback happens only for a failed load-more that is still the latest
                    // request. If page 3 fails while the field is 3, it returns to 2, so the next
                    // load-more asks for 3 again. If a refresh has reset the field to 1 in the
                    // meantime, nothing changes.
                    if (pageIndex > 1 && this.pageIndex == pageIndex) {
                        this.pageIndex--;
                    }
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    // Puts the adapter's load-more footer into its failed state.
                    adapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> {
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    }, 500);
                    new ErrorCatch.Builder(activity, throwable).handle();
                });
    }

    /**
     * Starts with null data; each row uses item_craftsman_body and is filled by bindItem.
     */
    public class CraftsmanBaby extends BaseQuickAdapter<CraftsmanShopBean, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, CraftsmanShopBean item) {
            bindItem(helper, item);
        }

        public CraftsmanBaby() {
            super(R.layout.item_craftsman_body, null);
        }

        /**
         * Loads the goods picture, cropped to the center with a placeholder while it loads. The
         * goods name goes in the title, and getName goes in the spec line.
         */
        protected void bindItem(BaseViewHolder holder, CraftsmanShopBean data) {
            GlideWith.with(holder.itemView)
                    .load(data.getPic_url())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.placeholder))
                    .into(holder.<ImageView>getView(R.id.iv_icon));
            holder.setText(R.id.tv_title, data.getGoodsName());
            holder.setText(R.id.tv_spec, data.getName());

        }

    }
}
