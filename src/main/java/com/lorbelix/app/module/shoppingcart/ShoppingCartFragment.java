/*
 * Shows the cart as one flat list in which each shop's header row is followed by its goods rows;
 * loadCartData builds this list from the server reply and the inner section adapter draws it.
 * Check state is kept on the beans themselves (the shop's isCheck and each goods item's check
 * flag). The header, body and select-all handlers change those fields, redraw the list, and
 * updateTotalPrice recomputes the sum from them. Quantity, spec and delete changes are applied to
 * the local list first and sent to ShopApi without waiting for the reply. The isEditing flag
 * switches rows between display and edit layouts and turns the buy button into a bulk delete, and
 * a "cart_update" string on EventBus reloads the list.
 */
package com.lorbelix.app.module.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.OrderBean;
import com.lorbelix.app.bean.ShopCarBean;
import com.lorbelix.app.bean.ShopCarBean.GoodsBean;
import com.lorbelix.app.bean.ShopCarBean.GoodsBean.SpecListBean;
import com.lorbelix.app.bean.ShoppingCarSection;
import com.lorbelix.app.module.MainActivity;
import com.lorbelix.app.module.shop.ConfirmOrderActivity;
import com.lorbelix.app.module.shop.ShopCraftsmanActivity;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.utils.MoneyFormatter;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车
 */

public class ShoppingCartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.btn_back) ImageView mBtnBack;
    @BindView(R.id.root_toolbar) FrameLayout mRootToolbar;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout) public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.root_bottom) RelativeLayout mRootBottom;
    @BindView(R.id.btn_action) TextView mBtnAction;
    @BindView(R.id.cb_all) TextView mCbAll;
    @BindView(R.id.tv_money) TextView mTvMoney;
    @BindView(R.id.btn_buy) TextView mBtnBuy;
    /**
     * Released in onDestroyView. Unbinding nulls the bound views, and loadCartData tests
     * mSwipeRefreshLayout for null to drop replies that arrive too late.
     */
    Unbinder unbinder;

    /**
     * Created in loadData, so the click handlers, updateTotalPrice and onUpdate all rely on
     * loadData having run first.
     */
    ShoppingCartAdapter cartAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoppingcart, container, false);
        unbinder = ButterKnife.bind(this, view);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        //MainActivity启动的购物车隐藏返回按钮
        mBtnBack.setVisibility(activity instanceof MainActivity ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void loadData() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        cartAdapter = new ShoppingCartAdapter();
        cartAdapter.setEmptyView(R.layout.empty_cart, (ViewGroup) mRecyclerView.getParent());
        // The empty view is inflated after ButterKnife has bound the fragment view, so its button
        // is wired by hand to the same onViewClicked handler.
        cartAdapter.getEmptyView().findViewById(R.id.btn_walk_around).setOnClickListener(this::onViewClicked);
        mRecyclerView.setAdapter(cartAdapter);
        // Paired with the unregister in onDestroy, so a "cart_update" event reloads the list once
        // it has its adapter, for as long as this fragment lives.
        EventBus.getDefault().register(this);

        // Setting the refresh state from code does not invoke the listener, so the spinner is
        // shown and onRefresh is called directly.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();

        // Each branch edits the row's bean and then falls through to updateTotalPrice at the end;
        // the branches that show a toast return early and skip the recalculation.
        cartAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            ShoppingCarSection item = cartAdapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                // Checking a body never sets the shop or select-all flags. Only unchecking clears
                // them, so the header and select-all boxes turn off as soon as any item under them
                // is unselected.
                case R.id.checkBox_body:{
                    //状态改变时切换状态
                    view.setSelected(!view.isSelected());
                    item.t.setGoodsCheck(view.isSelected());
                    //更新是否全选
                    if (!view.isSelected()) {
                        if (item.mShopCarBean.isCheck) {
                            item.mShopCarBean.isCheck = false;
                            cartAdapter.notifyDataSetChanged();
                            mCbAll.setSelected(false);
                        }
                    }
                    break;}
                case R.id.tv_shop_name:
                    ShopCraftsmanActivity.start(activity, item.mShopCarBean.getShopId());
                    break;
                // A shop's header applies its new state to every goods bean of that shop, and the
                // whole list is redrawn so their body checkboxes follow.
                case R.id.checkBox_head:{
                    //状态改变时切换状态
                    view.setSelected(!view.isSelected());
                    for (GoodsBean bean : item.mShopCarBean.getGoods()) {
                        bean.setGoodsCheck(view.isSelected());
                    }
                    item.mShopCarBean.isCheck = view.isSelected();
                    cartAdapter.notifyDataSetChanged();
                    //更新是否全选
                    if (!view.isSelected()) {
                        if (mCbAll.isSelected()) {
                            mCbAll.setSelected(false);
                        }
                    }
                    break;}
                case R.id.tv_edit:
                    showSpecDialog(item.t, view);
                    break;
                // The count is capped at the spec's stock, e.g. 3 in the cart with 3 in stock
                // shows the toast and leaves the count at 3.
                case R.id.bt_shop_cart_add:
                    if (item.t.getCarNum() >= item.t.getSpecNum()) {
                        Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.t.setCarNum(item.t.getCarNum() + 1);
                    adapter1.notifyItemChanged(position);
                    //同步购物车
                    ApiClient.createService(ShopApi.class)
                        .updateCart(item.t.getCarId(), item.t.getSpecId(), item.t.getCarNum())
                        .compose(HttpResultTransformer.create())
                        .subscribe(result -> {}, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
                    break;
                case R.id.bt_shop_cart_subtract:
                    // The count never goes below 1; at 1 the toast is shown and nothing is sent.
                    if (item.t.getCarNum() == 1) {
                        Toast.makeText(activity, "数量不能小于1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.t.setCarNum(item.t.getCarNum() - 1);
                    adapter1.notifyItemChanged(position);
                    //同步购物车
                    ApiClient.createService(ShopApi.class)
                        .updateCart(item.t.getCarId(), item.t.getSpecId(), item.t.getCarNum())
                        .compose(HttpResultTransformer.create())
                        .subscribe(result -> {}, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
                    break;
                // The server delete is sent first, and the local rows are removed without waiting
                // for its result.
                case R.id.btn_delete:
                    //从服务器删除
                    ApiClient.createService(ShopApi.class)
                        .cancelCart(String.valueOf(item.t.getCarId()))
                        .compose(HttpResultTransformer.create())
                        .subscribe(result -> {}, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
                    //删除子布局
                    if (cartAdapter.getData().get(position - 1).isHeader &&
                        cartAdapter.getData().get(position - 1).mShopCarBean.getGoods().size() == 1) {
                        // When the row above is this shop's header and the item is its only goods,
                        // removing position-1 twice drops the header and then the body that
                        // shifted into its slot; e.g. header at 4 and body at 5 both go.
                        cartAdapter.remove(position - 1);
                        cartAdapter.remove(position - 1);
                    } else {
                        // Otherwise only the body row goes, and the nearest header above it also
                        // loses the bean from its goods list, so that header's size check stays
                        // right for the next delete.
                        cartAdapter.remove(position);
                        for (int i = position - 1; i >= 0; i--) {
                            if (cartAdapter.getData().get(i).isHeader) {
                                cartAdapter.getData().get(i).mShopCarBean.getGoods().remove(item.t);
                                break;
                            }
                        }
                    }
                    // When the last row goes, the edit button and the bottom bar are hidden,
                    // matching what loadCartData does for an empty reply.
                    mBtnAction.setVisibility(cartAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
                    mRootBottom.setVisibility(cartAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
            updateTotalPrice();
        });
        cartAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // Opening details is blocked in edit mode, where the rows show editing controls
            // instead.
            if (isEditing) {
                return;
            }
            // Header rows do not open anything; only goods rows carry a goods id.
            ShoppingCarSection item = (ShoppingCarSection) adapter1.getItem(position);
            if (item == null || item.isHeader) {
                return;
            }
            Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
            intent.putExtra("id", item.t.getGoodsId());
            startActivity(intent);
        });
    }

    /**
     * 底部弹出对话框
     */
    private void showSpecDialog(ShopCarBean.GoodsBean goodsBean, View view) {
        // A new popup is built on each call, so its views and listeners only act on this one
        // goodsBean.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_spec, null, false);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        CommonUtils.showPopupWithDim(popupWindow, activity);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ImageView icon = (ImageView) popupView.findViewById(R.id.ic_icon);
        TextView tvTitle = (TextView) popupView.findViewById(R.id.tv_title);
        TextView tvPrice = (TextView) popupView.findViewById(R.id.tv_price);
        TextView tvSpecCount = (TextView) popupView.findViewById(R.id.tv_spec_count);
        FlexboxLayout flexbox = (FlexboxLayout) popupView.findViewById(R.id.flexbox);
        LinearLayout rootCount = (LinearLayout) popupView.findViewById(R.id.root_count);
        TextView tvCartNumber = (TextView) popupView.findViewById(R.id.tv_shop_cart_number);

        // Tags are added in the same order as getSpecList(), and getTheSpecBean relies on this to
        // map a selected child index back to its spec.
        for (SpecListBean bean : goodsBean.getSpecList()) {
            TextView textView = new TextView(activity);
            textView.setText(bean.getName());
            textView.setTextColor(ContextCompat.getColorStateList(activity, R.color.text_color_recharge));
            textView.setBackgroundResource(R.drawable.shop_specification_tab_selector);
            textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.spacingX1), getResources().getDimensionPixelOffset(R.dimen.spacingX0_5),
                getResources().getDimensionPixelOffset(R.dimen.spacingX1), getResources().getDimensionPixelOffset(R.dimen.spacingX0_5));
            // The spec already in the cart starts selected. If no id matches, nothing is selected,
            // and the add and apply buttons then do nothing.
            if (bean.getId() == goodsBean.getSpecId()) {
                textView.setSelected(true);
            }
            textView.setOnClickListener(v -> {
                //选中状态不处理
                if (v.isSelected()) {
                    return;
                }
                //状态改变时切换状态
                v.setSelected(true);
                // Clears every other tag, so at most one spec is selected at a time.
                for (int i = 0; i < flexbox.getChildCount(); i++) {
                    View child = flexbox.getChildAt(i);
                    if (child != v) {
                        if (child.isSelected()) {
                            child.setSelected(false);
                        }
                    }
                }
                //修改标题等数据
                tvSpecCount.setText("商品剩余" + (bean.getNum()) + "件");
                tvPrice.setText("¥ " + bean.getSalePrice());
                flexbox.setTag(bean.getId());

                GlideWith.with(activity).load(bean.getPic_url()).centerCrop()
                //占位图片
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder)).into(icon);
                //将大于库存的数量变为当前库存
                if (Integer.valueOf(tvCartNumber.getText().toString()) > bean.getNum()) {
                    // The chosen count is clamped to the new spec's stock, e.g. 5 chosen with 3
                    // left becomes 3.
                    tvCartNumber.setText(String.valueOf(bean.getNum()));
                }
            });
            flexbox.addView(textView);
        }
        //库存加逻辑
        View btShopCartAdd = popupView.findViewById(R.id.bt_shop_cart_add);
        // Stock is checked against the selected spec, not the one saved in the bean, so switching
        // specs changes the limit.
        btShopCartAdd.setOnClickListener(v -> {
            //获取被选中的规格
            SpecListBean childBean = getTheSpecBean(goodsBean, flexbox);
            if (childBean == null) {
                return;
            }

            if (Integer.valueOf(tvCartNumber.getText().toString()) >= childBean.getNum()) {
                Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
            } else {
                int num = Integer.valueOf(tvCartNumber.getText().toString());
                tvCartNumber.setText(String.valueOf(num + 1));
            }
        });
        //库存减逻辑
        popupView.findViewById(R.id.bt_shop_cart_subtract).setOnClickListener(v -> {
            // As in the list, the count cannot drop below 1.
            if (Integer.valueOf(tvCartNumber.getText().toString()) == 1) {
                Toast.makeText(activity, "数量不能小于1", Toast.LENGTH_SHORT).show();
            } else {
                int num = Integer.valueOf(tvCartNumber.getText().toString());
                tvCartNumber.setText(String.valueOf(num - 1));
            }
        });

        // Sends the selected spec and count to the server, then copies them into the bean so the
        // list and the total change before any reply arrives.
        popupView.findViewById(R.id.bt_apply).setOnClickListener(v -> {
            SpecListBean childBean = getTheSpecBean(goodsBean, flexbox);
            if (childBean == null) {
                return;
            }

            //提交到服务器
            ApiClient.createService(ShopApi.class)
                .updateCart(goodsBean.getCarId(), childBean.getId(), Integer.valueOf(tvCartNumber.getText().toString()))
                .compose(HttpResultTransformer.create())
                .subscribe(result -> {}, throwable -> new ErrorCatch.Builder(activity, throwable).handle());

            //赋值到bean中
            goodsBean.setCarNum(Integer.valueOf(tvCartNumber.getText().toString()));
            // The bean takes the new spec's id, name, picture and price, so the redrawn row and
            // updateTotalPrice match what was sent.
            goodsBean.setSpecId(childBean.getId());
            goodsBean.setSpecName(childBean.getName());
            goodsBean.setSpecPic(childBean.getPic_url());
            goodsBean.setSalePrice(childBean.getSalePrice());
            //更新适配器
            cartAdapter.notifyDataSetChanged();

            // Dismissed before the total is recomputed; the total reads only the beans, so this
            // order does not change the result.
            popupWindow.dismiss();
            updateTotalPrice();
        });
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> popupWindow.dismiss());

        // Initial values come from the bean's current spec, so an unchanged popup shows what the
        // row shows.
        tvTitle.setText(goodsBean.getGoodsName());
        tvPrice.setText("¥ " + goodsBean.getSalePrice());
        tvSpecCount.setText("商品剩余" + (goodsBean.getSpecNum()) + "件");

        tvCartNumber.setText(String.valueOf(goodsBean.getCarNum()));

        flexbox.setTag(goodsBean.getSpecId());
        // INVISIBLE hides the count row but keeps its space in the layout.
        rootCount.setVisibility(View.INVISIBLE);
        GlideWith.with(activity).load(goodsBean.getSpecPic()).centerCrop()
        //占位图片
            .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder)).into(icon);
        // Anchored at the bottom of the window that holds the clicked view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 根据选中状态获取被选中的规格
     */
    private SpecListBean getTheSpecBean(GoodsBean goodsBean, FlexboxLayout taWaterFlowLayout) {
        // Returns the spec at the index of the first selected tag, or null when no tag is
        // selected.
        SpecListBean childBean = null;
        for (int i = 0; i < taWaterFlowLayout.getChildCount(); i++) {
            View child = taWaterFlowLayout.getChildAt(i);
            if (child.isSelected()) {
                childBean = goodsBean.getSpecList().get(i);
                break;
            }
        }
        return childBean;
    }

    /**
     * Also invoked by pull-to-refresh, by the error view's reload action and by "cart_update".
     * Each call replaces the whole list with fresh beans, so any local check state is reset to
     * what the server sends.
     */
    void loadCartData() {
        ApiClient.createService(ShopApi.class)
            .getCartList()
            .compose(ResponseTransformers.unwrapResponse())
            // A reply that comes after the view is gone is dropped.
            .filter(cartBeans -> mSwipeRefreshLayout != null)
            .map(cartBeans -> {
                // Flattens shops into rows, e.g. two shops with 2 and 1 goods give five rows:
                // header, body, body, header, body.
                List<ShoppingCarSection> sections = new ArrayList<>();
                for (ShopCarBean bean : cartBeans) {
                    sections.add(new ShoppingCarSection(true, bean));
                    for (GoodsBean goodsBean : bean.getGoods()) {
                        sections.add(new ShoppingCarSection(goodsBean, bean));
                    }
                }
                // An empty cart hides the edit button and the bottom bar; the adapter's empty view
                // then fills the list.
                mBtnAction.setVisibility(sections.isEmpty() ? View.GONE : View.VISIBLE);
                mRootBottom.setVisibility(sections.isEmpty() ? View.GONE : View.VISIBLE);
                return sections;
            })
            .subscribe(list -> {
                // The spinner stops after 500 ms, and the view is tested again because it may have
                // been unbound during the delay.
                mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                // setNewData drops the old rows, so positions held by earlier clicks no longer
                // apply after a reload.
                cartAdapter.setNewData(list);
                updateTotalPrice();
            }, throwable -> {
                // An error that arrives after the view is gone is ignored.
                if (mSwipeRefreshLayout == null) return;
                mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
                // The error handler gets a reload listener that retries this same load.
                new ErrorCatch.Builder(activity, throwable).setOnReloadListener(v -> loadCartData()).handle();
            });
    }

    /**
     * 更新总价
     */
    void updateTotalPrice() {
        //遍历所有数据计算总金额
        BigDecimal totalPrice = new BigDecimal("0");
        // Only checked body rows count; header rows carry no price.
        for (ShoppingCarSection sectionBean : cartAdapter.getData()) {
            if (!sectionBean.isHeader) {
                if (sectionBean.t.isGoodsCheck()) {
                    // Price times quantity is summed in BigDecimal, e.g. 12.5 × 2 plus 3 × 1 gives
                    // 28.
                    totalPrice = totalPrice.add(new BigDecimal(sectionBean.t.getSalePrice()).multiply(new BigDecimal(sectionBean.t.getCarNum())));
                }
            }
        }
        //设置总价
        SpannableString string = new SpannableString(MoneyFormatter.format(totalPrice, "合计：¥ ", ""));
        // Both spans start at index 3, so the first three characters of the formatted text keep
        // the default style and the rest is shown in the accent color at 16dp.
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)), 3, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(16, true), 3, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMoney.setText(string);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; callbacks that arrive after this point check for that.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh just reloads the list; loadCartData stops the spinner.
        loadCartData();
    }

    @OnClick({R.id.btn_walk_around, R.id.btn_back, R.id.btn_action, R.id.btn_buy, R.id.cb_all})
    public void onViewClicked(View view) {
        // The empty view's button also comes here, wired by hand in loadData.
        switch (view.getId()) {
            case R.id.btn_walk_around:
                // Switching to tab 1 only applies when the cart sits inside MainActivity;
                // elsewhere the button does nothing.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).mBottomNavigationView.selectTab(1);
                }
                break;
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_action:
                // The selected state of the action button is the edit flag. The button and buy
                // texts follow it, and isEditing is updated before the redraw so bindBody sees the
                // new mode.
                mBtnAction.setSelected(!mBtnAction.isSelected());
                mBtnAction.setText(mBtnAction.isSelected() ? "完成" : "编辑");
                mBtnBuy.setText(mBtnAction.isSelected() ? "删除" : "结算");
                isEditing = mBtnAction.isSelected();
                cartAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_buy:
                //编辑
                if (mBtnAction.isSelected()) {
                    // In edit mode the buy button deletes the checked items instead of checking
                    // out.
                    deleteSelectedItems();
                    updateTotalPrice();
                    return;
                }
                // Builds one order entry per checked goods row, holding its spec id and cart
                // count.
                List<OrderBean> orderBeans = new ArrayList<>();
                //不是编辑
                for (ShoppingCarSection section : cartAdapter.getData()) {
                    //跳过头部、未选中
                    if (section.isHeader || !section.t.isGoodsCheck()) {
                        continue;
                    }
                    orderBeans.add(new OrderBean(section.t.getSpecId(), section.t.getCarNum()));
                }
                if (orderBeans.isEmpty()) {
                    Toast.makeText(activity, "您还没有选择宝贝哦", Toast.LENGTH_SHORT).show();
                } else {
                    // The entries go to the confirm screen as a Gson JSON array.
                    ConfirmOrderActivity.startWithJson(activity, new Gson().toJson(orderBeans), true);
                }
                break;
            case R.id.cb_all:
                //状态改变时切换状态
                view.setSelected(!view.isSelected());
                // Select-all writes the new state into every header and body bean, then redraws
                // and recomputes the total.
                for (ShoppingCarSection sectionBean : cartAdapter.getData()) {
                    if (sectionBean.isHeader) {
                        sectionBean.mShopCarBean.isCheck = view.isSelected();
                    } else {
                        sectionBean.t.setGoodsCheck(view.isSelected());
                    }
                }
                cartAdapter.notifyDataSetChanged();
                updateTotalPrice();
                break;
            default:
                break;
        }
    }

    /**
     * 删除选中
     */
    private void deleteSelectedItems() {
        // Row indices to remove are collected from last to first, so removing them in that order
        // keeps every remaining index valid.
        List<Integer> positionList = new ArrayList<>();
        List<Integer> cartIdList = new ArrayList<>();
        //先删除子布局，再删除父
        for (int x = cartAdapter.getData().size() - 1; x >= 0; x--) {
            // Walking backwards, a shop's body rows are visited before its header row.
            ShoppingCarSection sectionBean = cartAdapter.getData().get(x);
            if (sectionBean.isHeader) {
                // For an unchecked header, the search below starts at x, which is the header
                // itself, so parentChildGoodsList is this shop's own goods list.
                if (!sectionBean.mShopCarBean.isCheck) {
                    boolean needRemove = true;
                    List<GoodsBean> parentChildGoodsList = null;
                    // Finds the goods list that the checked items are removed from.
                    for (int j = x; j >= 0; j--) {
                        if (cartAdapter.getData().get(j).isHeader) {
                            parentChildGoodsList = cartAdapter.getData().get(j).mShopCarBean.getGoods();
                            break;
                        }
                    }
                    // Iterates over a copy because checked beans are removed from the same list
                    // during the loop.
                    for (GoodsBean goodsBean : new ArrayList<>(sectionBean.mShopCarBean.getGoods())) {
                        if (goodsBean.isGoodsCheck()) {
                            if (parentChildGoodsList != null) {
                                parentChildGoodsList.remove(goodsBean);
                            }
                        } else {
                            needRemove = false;
                        }
                    }
                    // The header goes only if none of its goods stayed unchecked, which includes a
                    // shop whose list is empty.
                    if (needRemove) {
                        positionList.add(x);
                    }
                } else {
                    // A checked header is always removed.
                    positionList.add(x);
                }
            } else {
                //选中的子布局，待删除
                if (sectionBean.t.isGoodsCheck()) {
                    // Each checked body adds both its row index and its cart id.
                    positionList.add(x);
                    cartIdList.add(sectionBean.t.getCarId());
                }
            }
        }

        // Nothing is removed or sent unless at least one checked body was found; e.g. only an
        // empty checked header is not enough.
        if (positionList.isEmpty() || cartIdList.isEmpty()) {
            return;
        }
        // positionList is in descending order, e.g. [7, 5, 4], so earlier removals never shift
        // later indices.
        for (Integer i : positionList) {
            cartAdapter.remove(i);
        }
        //提交待删除项到服务器
        String deleteIds = cartIdList.toString().replace("[", "").replace("]", "").replace(" ","");
        // The ids are joined with commas by stripping the list's brackets and spaces, e.g. [3, 7]
        // becomes "3,7".
        ApiClient.createService(ShopApi.class)
                .cancelCart(deleteIds)
                .compose(HttpResultTransformer.create())
                .subscribe(result -> {}, throwable -> new ErrorCatch.Builder(activity, throwable).handle());

        //更新主体
        mBtnAction.setVisibility(cartAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
        // As after a single delete, the edit button and bottom bar are hidden once no rows remain.
        mRootBottom.setVisibility(cartAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Read by bindBody on every redraw and by the item click listener; it changes only through the
     * action button.
     */
    boolean isEditing;

    /**
     * Draws the flat section list: header rows for shops and body rows for goods.
     */
    class ShoppingCartAdapter extends BaseSectionQuickAdapter<ShoppingCarSection, BaseViewHolder> {

        public ShoppingCartAdapter() {
            // The body layout comes first and the header layout second; the data starts null and
            // is filled by setNewData.
            super(R.layout.item_shopping_cart_body, R.layout.item_shopping_cart_head, null);
        }

        @Override
        protected void convertHead(BaseViewHolder baseViewHolder, ShoppingCarSection shoppingCarSection) {
            bindHeader(baseViewHolder, shoppingCarSection);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ShoppingCarSection shoppingCarSection) {
            bindBody(baseViewHolder, shoppingCarSection);
        }

        protected void bindHeader(BaseViewHolder baseViewHolder, ShoppingCarSection item) {
            baseViewHolder.setText(R.id.tv_shop_name, item.mShopCarBean.getShopName());
            baseViewHolder.addOnClickListener(R.id.checkBox_head);
            baseViewHolder.addOnClickListener(R.id.tv_shop_name);
            // The divider is shown on every header except the one at row 0.
            baseViewHolder.setGone(R.id.root_divider, baseViewHolder.getAdapterPosition() != 0);
            //状态
            View checkBox = baseViewHolder.getView(R.id.checkBox_head);
            // Reflects the shop bean's flag, which the click handlers change before calling
            // notifyDataSetChanged.
            checkBox.setSelected(item.mShopCarBean.isCheck());
        }

        protected void bindBody(BaseViewHolder baseViewHolder, ShoppingCarSection item) {
            GoodsBean shopBean = item.t;
            GlideWith.with(baseViewHolder.itemView)
                    .load(shopBean.getSpecPic())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(baseViewHolder.itemView.getContext(), R.drawable.placeholder))// 占位图片
                    .into((ImageView) baseViewHolder.getView(R.id.iv_shop));

            baseViewHolder.setText(R.id.tv_shop_title, shopBean.getGoodsName());
            // The row title, spec, price and count all come from the bean, so edits made in the
            // popup appear after a redraw.
            baseViewHolder.setText(R.id.tv_shop_spec, "规格：" + shopBean.getSpecName());

            baseViewHolder.setText(R.id.tv_shop_money, "¥ " + shopBean.getSalePrice());
            baseViewHolder.setText(R.id.tv_shop_num, "X " + shopBean.getCarNum());

            baseViewHolder.setText(R.id.tv_shop_cart_number, shopBean.getCarNum() + "");
            baseViewHolder.setText(R.id.tv_edit, shopBean.getSpecName());
            //状态
            View checkBox = baseViewHolder.getView(R.id.checkBox_body);
            checkBox.setSelected(shopBean.isGoodsCheck());
            //编辑状态
            baseViewHolder.setGone(R.id.rl_body, !isEditing);
            // Edit mode hides rl_body and shows rl_edit; display mode does the reverse.
            baseViewHolder.setGone(R.id.rl_edit, isEditing);
            //左滑
            EasySwipeMenuLayout easySwipeMenuLayout = baseViewHolder.getView(R.id.menuLayout);
            // Swipe-to-delete is off while editing, where deletion goes through the buy button.
            easySwipeMenuLayout.setCanLeftSwipe(!isEditing);

            // Only the ids registered here reach the child click listener set in loadData.
            baseViewHolder.addOnClickListener(R.id.checkBox_body);
            baseViewHolder.addOnClickListener(R.id.bt_shop_cart_subtract);
            baseViewHolder.addOnClickListener(R.id.bt_shop_cart_add);
            baseViewHolder.addOnClickListener(R.id.tv_edit);
            baseViewHolder.addOnClickListener(R.id.btn_delete);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than in onDestroyView, matching the register in loadData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdate(String event) {
        // Any String posted on the default bus arrives here; only "cart_update" triggers a reload.
        if (event.equals("cart_update")) {
            loadCartData();
        }
    }

}
