/*
 * Shows the user's return and exchange orders as a paged, flat list of head, goods and footer
 * rows, with pull-to-refresh, load-more and cancelling. loadData wires the refresh layout and
 * adapter and starts the first load through onRefresh; onRefresh and onLoadMoreRequested set the
 * shared pageNo and call loadOrders, which fetches one page, turns each order into rows with
 * buildItems and then replaces or appends the adapter data. Footer buttons are routed by their
 * visible label through handleFootClick. A confirmed cancel marks the footer and its head as
 * status 7 in place rather than reloading. Views are bound in onCreateView and unbound in
 * onDestroyView, so async callbacks check them for null.
 */
package com.lorbelix.app.module.mine.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.ReturnOrderBean;
import com.lorbelix.app.module.shop.ShopCraftsmanActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.view.CancelOrderDialog;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;
import java.util.List;

public class MineReturnOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Counts orders, not rows: buildItems returns one entry per order, and a page with fewer than
     * 12 orders is taken as the last page.
     */
    private static final int PAGE_SIZE = 12;
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private MineAllOrederAdapter adapter;
    /**
     * Initial backing list handed to the adapter; a page-1 result replaces the adapter's data
     * through setNewData.
     */
    private ArrayList<MultiItemEntity> items = new ArrayList<>();
    /**
     * The page most recently requested; loadOrders treats any response for a different page as
     * stale.
     */
    int pageNo = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine_all_order, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void loadData() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MineAllOrederAdapter(items);
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // The spinner is shown while the first page loads.
        mSwipeRefreshLayout.setRefreshing(true);
        // Expands any head rows already present so their goods and footer rows are listed under
        // them.
        adapter.expandAll();
        onRefresh();
        bindChildClicks();
        // Goods rows (type 2) open the details of their order through the orderId that buildItems
        // copied onto them, and head rows (type 1) open the craftsman page; footer rows (type 3)
        // do nothing here because their buttons go through the child-click listener.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MultiItemEntity orderDetailsBean = (MultiItemEntity) baseQuickAdapter.getData().get(position);
                if (orderDetailsBean.getItemType() == 2) {
                    ReturnOrderBean.GoodsListBean goodsListBean = (ReturnOrderBean.GoodsListBean) orderDetailsBean;
                    MineOrderRunterDetailsActivity.start(activity, goodsListBean.orderId, 1);
                } else if (orderDetailsBean.getItemType() == 1) {
                    ReturnOrderBean orderListBean = (ReturnOrderBean) adapter.getData().get(position);
                    ShopCraftsmanActivity.start(activity, orderListBean.getCraftsmanId());
                }
            }
        });
    }


    private void bindChildClicks() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only footer rows register child-click ids in convert, so the cast holds for the
                // two button ids handled below.
                ReturnOrderBean.FootBean footBean = (ReturnOrderBean.FootBean) adapter.getData().get(position);
                String status = "";
                // Both buttons dispatch on their label rather than on their id, because convert
                // writes different labels onto bt_cancel_order depending on the head's type. A
                // label changed in convert must also be changed in handleFootClick, or the click
                // is ignored.
                switch (view.getId()) {
                    case R.id.bt_pay:
                        TextView tv = (TextView) view;
                        status = tv.getText().toString().trim();
                        handleFootClick(footBean, status, position);
                        break;
                    case R.id.bt_cancel_order:
                        TextView tv1 = (TextView) view;
                        status = tv1.getText().toString().trim();
                        handleFootClick(footBean, status, position);
                        break;
                }
            }
        });

    }

    /**
     * Maps a footer button label to an action: the two cancel labels ask for confirmation with a
     * matching message, the details label opens the order page, and any other text is ignored.
     */
    private void handleFootClick(ReturnOrderBean.FootBean footBean, String status, int position) {
        switch (status) {
            case "取消退货":
                cancelOrder("您确定要取消退货吗？", footBean.getOrderId(), position);
                break;
            case "查看详情":
                MineOrderRunterDetailsActivity.start(activity, footBean.getOrderId(), 1);
                break;
            case "取消换货":
                cancelOrder("您确定要取消换货吗？", footBean.getOrderId(), position);
                break;
        }
    }

    /**
     * Shows a confirmation dialog. Only on confirm does it call cancelReturn for orderId with 1,
     * and on success it updates the footer at position and its head row in place rather than
     * reloading the page.
     */
    private void cancelOrder(String displayMessage, int orderId, int position) {
        new CancelOrderDialog(activity, displayMessage)
                .setClickConfirmClickListener((dialog) -> ApiClient.createService(ShopApi.class)
                        .cancelReturn(orderId, 1)
                        .compose(HttpResultTransformer.create())
                        .subscribe((HttpResponseResult result) -> {
                            if (result.isSuccess()) {
                                dialog.dismiss();
                                Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT).show();
                                adapter.getData().get(position);
                                ReturnOrderBean.FootBean footBean = (ReturnOrderBean.FootBean) adapter.getData().get(position);
                                // Status 7 makes convert hide the cancel button on this footer,
                                // leaving only the details button.
                                footBean.setStatu(7);
                                adapter.notifyItemChanged(position);
                                //更新订单状态
                                for (int i = position - 1; i >= 0; i--) {
                                    MultiItemEntity item = adapter.getData().get(i);
                                    if (item.getItemType() == 1) {
                                        ReturnOrderBean orderListBean = (ReturnOrderBean) item;
                                        orderListBean.setStatus(7);
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            } else {
                                // On a server-side failure the dialog stays open and the server's
                                // message is shown.
                                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }, (Throwable e) -> {
                            new ErrorCatch.Builder(activity, e).handle();
                        }));

    }

    /**
     * Fetches one page of orders, turns it into rows and either replaces the list (page 1) or
     * appends to it. Both callbacks compare page with pageNo so that a result overtaken by a newer
     * refresh or load-more changes nothing.
     */
    private void loadOrders(final int page) {
        ApiClient.createService(ShopApi.class).getReturnList(page, PAGE_SIZE)
                .compose(ResponseTransformers.<List<ReturnOrderBean>>unwrapResponse())
                .map((orders) -> buildItems(orders))
                .subscribe((ArrayList<MultiItemEntity> multiItemEntities) -> {
                    // A page that a refresh has overtaken is dropped.
                    if (mSwipeRefreshLayout == null || page != pageNo)
                        return;
                    // Refresh and load-more are told apart by the page number: page 1 is a refresh.
                    if (page == 1) {
                        // The spinner is hidden after a 500 ms delay, and the null check inside is
                        // needed because the view may be unbound by the time the delayed task
                        // runs.
                        mSwipeRefreshLayout.postDelayed(() -> {
                            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                        }, 500);
                        // Turns load-more back on after onRefresh disabled it for the duration of
                        // the refresh.
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(multiItemEntities);
                        if (adapter.getItemCount() > 0)
                            mRecyclerView.scrollToPosition(0);
                    } else
                        adapter.addData(multiItemEntities);

                    // 已加载全部数据
                    if (multiItemEntities.size() < PAGE_SIZE) {
                        // Passing true hides the end-of-list footer rather than showing a
                        // no-more-data row.
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                    // Newly added heads are collapsed until expanded, so this runs after both
                    // replace and append.
                    adapter.expandAll();
                }, (Throwable e) -> {
                    // A failed load-more that is still current moves pageNo back, so the next
                    // request retries the same page. Example: pageNo 2 fails, pageNo becomes 1,
                    // and the next onLoadMoreRequested asks for 2 again. A stale failure, where a
                    // refresh has since reset pageNo, is ignored.
                    if (page > 1 && pageNo == page)
                        pageNo--;
                    else if (page != pageNo)
                        return;
                    if (mSwipeRefreshLayout == null)
                        return;
                    // Shows the adapter's retry state for load-more; after a page-1 failure the
                    // delayed call below still stops the refresh spinner.
                    adapter.loadMoreFail();
                    mSwipeRefreshLayout.postDelayed(() -> {
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                    }, 500);
                    new ErrorCatch.Builder(activity, e).handle();
                });
    }

    /**
     * Flattens each order into a head (type 1) that holds its goods (type 2) and one trailing
     * footer (type 3) as sub-items. Only the heads go into the returned list; the goods and footer
     * rows appear when expandAll runs.
     */
    private ArrayList<MultiItemEntity> buildItems(final List<ReturnOrderBean> orders) {
        ArrayList<MultiItemEntity> items = new ArrayList<>();
        final int orderSize = orders.size();
        ReturnOrderBean orderListBean;
        for (int orderIndex = 0; orderIndex < orderSize; orderIndex++) {
            orderListBean = orders.get(orderIndex);
            for (ReturnOrderBean.GoodsListBean goodsBean : orderListBean.getGoodsList()) {
                goodsBean.setItemBody(2);
                // Goods rows carry their order id so that item clicks can open the order without
                // searching for the head row.
                goodsBean.orderId = orderListBean.getId();
                orderListBean.addSubItem(goodsBean);
                // The footer is appended only after the last goods row, so an order with an empty
                // goods list gets no footer. Example: three goods give goods, goods, goods,
                // footer.
                if (orderListBean.getGoodsList().indexOf(goodsBean) == orderListBean.getGoodsList().size() - 1) {
                    // The footer takes its own copy of the count, fee, freight, status, id and
                    // type, which is why cancelOrder has to update both the footer and the head.
                    orderListBean.addSubItem(new ReturnOrderBean.FootBean(3, orderListBean.getNum(), orderListBean.getFee(), orderListBean.getFreight(), orderListBean.getStatus(), orderListBean.getId(), orderListBean.getType()));
                }
            }
            orderListBean.setItemType(1);
            items.add(orderListBean);
        }

        return items;
    }


    @Override
    public void onRefresh() {
        // Load-more is switched off so that it cannot increment pageNo while page 1 is loading;
        // loadOrders turns it back on when page 1 succeeds.
        adapter.setEnableLoadMore(false);
        pageNo = 1;
        loadOrders(pageNo);
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNo is raised before the request is made; loadOrders lowers it again if this page
        // fails.
        pageNo++;
        loadOrders(pageNo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which the null checks in loadOrders rely on once the view
        // is gone.
        unbinder.unbind();
    }

    /**
     * Renders three row types from one flat list: the order head (1), a goods line (2) and the
     * order footer with totals and action buttons (3).
     */
    public class MineAllOrederAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public MineAllOrederAdapter(List data) {
            super(data);
            addItemType(1, R.layout.item_mine_order_head);
            addItemType(2, R.layout.item_mine_order_body);
            addItemType(3, R.layout.item_mine_order_footer);
        }

        /**
         * Walks upward from the item to the nearest head row and returns that head's return or
         * exchange type, or 0 if no head precedes it.
         */
        private int headType(MultiItemEntity item) {
            for (int i = getData().indexOf(item); i >= 0; i--) {
                if (getData().get(i).getItemType() == 1)
                    return ((ReturnOrderBean) getData().get(i)).getType();
            }
            return 0;
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case 1:
                    ReturnOrderBean orderListBean = (ReturnOrderBean) item;
                    helper.setText(R.id.tv_shop_name, orderListBean.getShopName());
                    // Type 1 is a return and type 2 an exchange. Statuses 0, 1, 3, 4 and 5 show as
                    // in progress, 2 as failed, 6 as done and 7 as closed; for any other type or
                    // status, no status text is set on this bind.
                    if (orderListBean.getType() == 1) {//退货
                        if (orderListBean.getStatus() == 0 || orderListBean.getStatus() == 1 || orderListBean.getStatus() == 3 || orderListBean.getStatus() == 4 || orderListBean.getStatus() == 5)
                            helper.setText(R.id.tv_status, "退货中");
                        else if (orderListBean.getStatus() == 2) {
                            helper.setText(R.id.tv_status, "退货失败");
                        } else if (orderListBean.getStatus() == 6) {
                            helper.setText(R.id.tv_status, "已退货");
                        } else if (orderListBean.getStatus() == 7) {
                            helper.setText(R.id.tv_status, "退货关闭");
                        }
                    } else if (orderListBean.getType() == 2) {//换货
                        if (orderListBean.getStatus() == 0 || orderListBean.getStatus() == 1 || orderListBean.getStatus() == 3 || orderListBean.getStatus() == 4 || orderListBean.getStatus() == 5)
                            helper.setText(R.id.tv_status, "换货中");
                        else if (orderListBean.getStatus() == 2) {
                            helper.setText(R.id.tv_status, "换货失败");
                        } else if (orderListBean.getStatus() == 6) {
                            helper.setText(R.id.tv_status, "已换货");
                        } else if (orderListBean.getStatus() == 7) {
                            helper.setText(R.id.tv_status, "换货关闭");
                        }
                    }
                    break;
                case 2:
                    ReturnOrderBean.GoodsListBean goodsListBean = (ReturnOrderBean.GoodsListBean) item;
                    // Loads the goods picture into the row's image, center-cropped, with the
                    // placeholder drawable shown until it arrives.
                    GlideWith.with(helper.itemView)
                            .load(goodsListBean.getPic())
                            .centerCrop()
                            .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                            .into((ImageView) helper.getView(R.id.iv_bady_ic));
                    helper.setText(R.id.tv_bday_title, goodsListBean.getGoodsName());
                    helper.setText(R.id.tv_money, "¥ " + goodsListBean.getFee());
                    helper.setText(R.id.tv_num, "X " + goodsListBean.getNum());
                    helper.setText(R.id.tv_spec, "规格: " + goodsListBean.getSpecName());
                    break;
                case 3:
                    ReturnOrderBean.FootBean subBean = (ReturnOrderBean.FootBean) item;

                    // Builds the summary line from the footer's count, subtotal and freight.
                    String text = "共" + subBean.getTotalShop() + "件商品    小计：¥ " + subBean.getTotalMoney() + "  (包含运费¥" + subBean.getFreight() + ")";
                    SpannableString sp = new SpannableString(text);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c6)), sp.toString().indexOf("("), sp.toString().indexOf(")"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //颜色
                    // The 20 sp span runs from just after the first "¥", which is the subtotal's,
                    // up to the first "."; it enlarges the whole part of the subtotal. Example:
                    // for "小计：¥ 59.90" the span covers " 59". The recolor above and the 12 sp span
                    // cover from "(" up to, but not including, ")".
                    sp.setSpan(new AbsoluteSizeSpan(20, true), sp.toString().indexOf("¥") + 1, sp.toString().indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new AbsoluteSizeSpan(12, true), sp.toString().indexOf("("), sp.toString().indexOf(")"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_shop_number, sp);
                    // Registering both buttons here is what lets the fragment's child-click
                    // listener receive their clicks.
                    helper.addOnClickListener(R.id.bt_cancel_order);
                    helper.addOnClickListener(R.id.bt_pay);
                    helper.setVisible(R.id.bt_phone_service, false);
                    // Statuses 0, 1 and 4 show the cancel button, labelled from the head's type
                    // through headType; every listed status shows the details button. cancelOrder
                    // sets status 7, which falls in the group without cancel.
                    switch (subBean.getStatu()) {
                        case 0:
                            helper.setVisible(R.id.bt_cancel_order, true);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_cancel_order, headType(subBean) == 2 ? "取消换货" : "取消退货");
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 1:
                            helper.setVisible(R.id.bt_cancel_order, true);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_cancel_order, headType(subBean) == 2 ? "取消换货" : "取消退货");
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 2:
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 3:
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 4:
                            helper.setVisible(R.id.bt_cancel_order, true);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_cancel_order, headType(subBean) == 2 ? "取消换货" : "取消退货");
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 5:
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 6:
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                        case 7:
                            helper.setVisible(R.id.bt_cancel_order, false);
                            helper.setVisible(R.id.bt_pay, true);
                            helper.setText(R.id.bt_pay, "查看详情");
                            break;
                    }
                    break;
            }
        }
    }
}
