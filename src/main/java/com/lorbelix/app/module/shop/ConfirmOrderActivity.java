/*
 * Shows the order-confirmation screen for goods passed in as a JSON string, lets the user pick a
 * delivery address, and submits the order. onCreate builds a list with an address header, then
 * loadDefaultAddress fetches the user's addresses and chains into loadOrderList, which asks the
 * server to price the orders for that address. loadOrderList flattens the result into shop, goods,
 * footer and divider rows for ConfirmOrderAdapter. Address changes and payment outcomes arrive as
 * EventBus events, so the activity stays registered from onCreate to onDestroy. Committing reads
 * the per-shop remarks typed into the footer rows, creates the order and opens the payment window
 * with totalMoney.
 */
package com.lorbelix.app.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.AddressBean;
import com.lorbelix.app.bean.OrderBean;
import com.lorbelix.app.bean.OrderMoneyBean;
import com.lorbelix.app.bean.PayResult;
import com.lorbelix.app.bean.RemarkBean;
import com.lorbelix.app.module.mine.address.MineAddressActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.utils.NullToEmptyStringAdapter;
import com.lorbelix.app.utils.PriceFormatter;
import com.lorbelix.app.view.PayPopWindow;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_commit_order)
    TextView mTvCommitOrder;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    /**
     * Rows for the adapter. Only OrderMoneyBean heads are added here directly; their goods,
     * footers and dividers are attached as sub-items that expandAll shows beneath each head.
     */
    private ConfirmOrderAdapter adapter;
    private ArrayList<MultiItemEntity> items = new ArrayList<>();
    /**
     * Sent to createOrder as 1 when true and 0 otherwise, and false when the extra is missing.
     */
    private boolean isShoppingCart;
    /*****************
     * header_confirm_order.xml
     **************************/
    private LinearLayout addressLayout; // 空布局
    private RelativeLayout addressChangeLayout; // 切换地址
    private TextView addressText; // 地址
    private TextView nameText; // 名称
    private TextView phoneText; // 电话号码
    /**
     * Currently selected delivery address. It stays null until a default address is found or an
     * AddressBean event arrives, and its id is sent with both checkOrder and createOrder.
     */
    private AddressBean address;
    // 根据address获取到的详细订单
    private List<OrderMoneyBean> orderList;
    // 传递过来的orderJson参数
    private String orderData;
    // 总价 包括 商品总价 加上 运费
    private double totalMoney;

    /**
     * Both starters put the order JSON under "data" and the cart flag under "isShoppingCart". This
     * one takes JSON that is already built, while startWithOrders serializes a list of OrderBean
     * with Gson.
     */
    public static void startWithJson(Context context, String orders, boolean isShoppingCart) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("data", orders);
        intent.putExtra("isShoppingCart", isShoppingCart);
        context.startActivity(intent);
    }

    public static void startWithOrders(Context context, List<OrderBean> orders, boolean isShoppingCart) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("data", new Gson().toJson(orders));
        intent.putExtra("isShoppingCart", isShoppingCart);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));

        // 注册Eventbus
        EventBus.getDefault().register(this);

        //获取传过来的订单列表参数
        orderData = getIntent().getStringExtra("data");
        isShoppingCart = getIntent().getBooleanExtra("isShoppingCart", false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ConfirmOrderAdapter(items);

        // The header is inflated without a parent and handed to the adapter. Its address views
        // must be looked up before loadDefaultAddress runs, because that request's callback writes
        // into them.
        View inflate = getLayoutInflater().inflate(R.layout.header_confirm_order, null, false);
        // 初始化地址相关的view
        initAddressViews(inflate);

        // Keeps the header visible together with the empty view while there are no order rows yet.
        adapter.setHeaderAndEmpty(true);
        adapter.addHeaderView(inflate);
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.setAdapter(adapter);
        mTvTitle.setText("确认订单");

        // 读取默认地址
        loadDefaultAddress();

        // 店铺名称的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the shop-name button is registered as a child click view, in bindItem for
                // type 1 rows, so the clicked row is cast to OrderMoneyBean to read its shop id.
                if (view.getId() == R.id.bt_shop_name) {
                    // 商店页面
                    OrderMoneyBean shopBean = (OrderMoneyBean) ConfirmOrderActivity.this.adapter.getData().get(position);
                    ShopCraftsmanActivity.start(ConfirmOrderActivity.this.activity, shopBean.getShop().getShopId());
                }
            }
        });


    }

    /**
     * 初始化地址选择时候用到的View
     */
    private void initAddressViews(View view) {
        // Both the empty add-address layout and the filled change-address layout route to
        // onViewClicked, which opens the address list with 1 as its argument.
        addressLayout = view.findViewById(R.id.ll_addres);
        addressChangeLayout = view.findViewById(R.id.rl_address_change);
        addressLayout.setOnClickListener(this::onViewClicked);
        addressChangeLayout.setOnClickListener(this::onViewClicked);
        addressText = view.findViewById(R.id.tv_recipients_address);
        nameText = view.findViewById(R.id.tv_recipients_name);
        phoneText = view.findViewById(R.id.tv_recipients_phone);
    }

    /**
     * 加载默认地址
     */
    private void loadDefaultAddress() {
        // Fetches all addresses for App.token and takes the first whose isDefault is 1. Only then
        // are the priced orders loaded, so the first checkOrder uses the address chosen here, or
        // null.
        ApiClient.createService(UserApi.class)
                .getAddressList(App.token)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((List<AddressBean> addressBeans) -> {
                    for (AddressBean item : addressBeans) {
                        // The loop stops at the first default address; any later address also
                        // marked default is ignored.
                        if (item.getIsDefault() == 1) {
                            //将取回来的地址，给全局变量
                            address = item;
                            //改变当前页面的样式
                            addressChangeLayout.setVisibility(View.VISIBLE);
                            addressLayout.setVisibility(View.GONE);
                            //为当前的xml组件添加数据
                            nameText.setText(address.getName());
                            phoneText.setText(address.getTel());
                            addressText.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
                            break;
                        }
                    }
                    // 如果没有获取到地址，则隐藏切换页面item，显示添加页面item
                    if (address == null) {
                        // With no default address the add-address prompt is shown, and orders are
                        // still loaded with a null address id.
                        addressChangeLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.VISIBLE);
                    }
                    // 根据地址获取订单数据
                    loadOrderList(address);
                }, (Throwable throwable) -> new ErrorCatch.Builder(activity, throwable).handle());
    }


    /**
     * 获取详细订单数据 并处理
     *
     * @param defaultAddress 收货地址，可为空
     */
    private void loadOrderList(AddressBean defaultAddress) {
        // Sends the order JSON plus the address id, or null when no address is chosen, to be
        // priced, with a progress indicator while the request runs.
        ApiClient.createService(ShopApi.class)
                .checkOrder(orderData, defaultAddress == null ? null : Integer.valueOf(defaultAddress.getId()))
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .map((List<OrderMoneyBean> orderMoneyBeans) -> {
                    // 处理数据
                    totalMoney = 0;
                    // totalMoney and items are reset first. A reload after an address change
                    // therefore starts from zero instead of adding to the previous totals and
                    // rows.
                    orderList = orderMoneyBeans;
                    items.clear();
                    for (OrderMoneyBean item : orderMoneyBeans) {
                        // Each good becomes a type 2 sub-item of its shop. After the good at the
                        // last index, a type 3 footer (shop price, freight, shop id and goods
                        // count) and a type 4 divider are added. A shop with no goods gets no
                        // footer and adds nothing to totalMoney.
                        for (OrderMoneyBean.GoodsBean good : item.getGoods()) {
                            good.setItemBody(2);
                            item.addSubItem(good);
                            //最后一件商品后添加脚部和分割线，并累计合计价格
                            if (item.getGoods().indexOf(good) == item.getGoods().size() - 1) {
                                item.getShop().getShopId();
                                item.addSubItem(new OrderMoneyBean.FootBean(3, item.getTotalPrice(), item.getFreight(), item.getShop().getShopId(), item.getGoods().size()));
                                item.addSubItem(new OrderMoneyBean.DriverBean(4));
                                // Example: shops priced 100 with freight 10 and 50 with freight 0
                                // give totalMoney 160.
                                totalMoney += item.getTotalPrice() + item.getFreight();
                            }
                        }
                        // The shop row itself is type 1 and is the only entry put directly into
                        // items.
                        item.setItemType(1);
                        items.add(item);
                    }
                    return items;
                })
                .subscribe((ArrayList<MultiItemEntity> orderMoneyBeans) -> {
                    // Counts goods across all shops for the bottom bar; for example, 2 goods in
                    // one shop and 1 in another give 3.
                    int goodsNum = 0;
                    for (OrderMoneyBean item : orderList) {
                        goodsNum += item.getGoods().size();
                    }
                    //设置总共多少件商品
                    String str = "共" + goodsNum + "件,合计： ¥ " + PriceFormatter.format(totalMoney);
                    SpannableString spannableString = new SpannableString(str);

                    // Spans are located by searching the built text. The part from ¥ to the end
                    // (the total) gets the accent colour and 16dp size. The digits between 共 and
                    // the first 件 get the accent colour, e.g. the 3 in 共3件.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), spannableString.toString().indexOf("¥"), spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), spannableString.toString().indexOf("共") + 1, spannableString.toString().indexOf("件"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(16, true), spannableString.toString().indexOf("¥"), spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvMoney.setText(spannableString);

                    // The adapter receives items itself, and expandAll then shows every shop's
                    // goods, footer and divider beneath it.
                    adapter.setNewData(items);
                    adapter.expandAll();
                }, (Throwable throwable) -> {
                    adapter.loadMoreFail();
                    new ErrorCatch.Builder(activity, throwable).handle();
                });
    }

    /**
     * This method is also the listener for the header's address layouts, which initAddressViews
     * wires by hand rather than through this annotation.
     */
    @OnClick({R.id.btn_back, R.id.tv_commit_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_addres:
            case R.id.rl_address_change:
                MineAddressActivity.start(activity, 1);
                break;
            case R.id.tv_commit_order:
                // The address text is only filled at the same time address is set. A non-empty
                // text therefore means address is set before its id is used below.
                if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
                    Toast.makeText(activity, "请添加地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 获取备注信息
                List<RemarkBean> remarkList = new ArrayList<>();
                // Expanding first makes sure the footer rows are present in items, since the
                // adapter was handed this same list. The remarks are read from footers whose msg
                // is kept current by the watcher in bindItem.
                adapter.expandAll();
                for (MultiItemEntity item : items) {
                    if (item.getItemType() == 3) {
                        OrderMoneyBean.FootBean foot = (OrderMoneyBean.FootBean) item;
                        // One remark per shop, keyed by the footer's shop id.
                        remarkList.add(new RemarkBean(foot.getShopid(), foot.getMsg()));
                    }
                }
                // Remarks are serialized with a Gson that handles String fields through
                // NullToEmptyStringAdapter.
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(String.class, new NullToEmptyStringAdapter());
                Gson gson = builder.create();
                ApiClient
                        .createService(ShopApi.class)
                        .createOrder(orderData, address.getId(), isShoppingCart ? 1 : 0, gson.toJson(remarkList))
                        .compose(HttpResultTransformer.create())
                        .subscribe((HttpResponseResult result) -> {
                            // On success the response data is passed as a String to PayPopWindow
                            // with the formatted total. A failed result only shows the server's
                            // message and leaves the screen as it is.
                            if (result.isSuccess()) {
                                // 预览支付弹出来
                                new PayPopWindow(ConfirmOrderActivity.this, view, (String) result.getData(), PriceFormatter.format(totalMoney));
                            } else {
                                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }, (Throwable throwable) -> {
                            adapter.loadMoreFail();
                            new ErrorCatch.Builder(activity, throwable).handle();
                        });
                break;
        }
    }

    /**
     * 支付结果
     */
    @Subscribe
    public void payResult(PayResult result) {
        // Receives PayResult events from the default bus. On success it opens the success page
        // with the same total shown in the bottom bar and closes this screen.
        if (result.isSuccess()) {
            // 支付成功
            ShopPaySuccess.start(activity, PriceFormatter.format(totalMoney));
            finish();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 销毁页面的时候需要解绑EventBus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering address and payment
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    // 地址修改后通过EventBus回调这个方法
    @Subscribe
    public void update(AddressBean address) {
        // Runs for any AddressBean posted on the default bus. It replaces the selected address,
        // switches the header to the filled layout and reprices the orders through checkOrder with
        // the new id.
        this.address = address;
        addressChangeLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        nameText.setText(address.getName());
        phoneText.setText(address.getTel());
        addressText.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
        // 重新获取订单信息 刷新页面
        loadOrderList(address);
    }

    /**
     * Maps the four row types built in loadOrderList to layouts: 1 shop head, 2 goods, 3 shop
     * footer with remark box, 4 divider.
     */
    public class ConfirmOrderAdapter extends BaseMultiItemQuickAdapter {

        public ConfirmOrderAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(1, R.layout.item_confirm_order_head);
            addItemType(2, R.layout.item_confirm_order_body);
            addItemType(3, R.layout.item_confirm_order_foot);
            addItemType(4, R.layout.item_driver);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            //数据填充
            bindItem(baseViewHolder, (MultiItemEntity) o);

        }

        /**
         * 按条目类型绑定数据
         */
        protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
            //设置每种类型的具体显示;
            switch (helper.getItemViewType()) {
                // Footer row: shows the freight and a subtotal line. The ¥ part of that line is
                // coloured and enlarged, and the 小计 label gets colour c3.
                case 3:
                    OrderMoneyBean.FootBean footBean = (OrderMoneyBean.FootBean) item;
                    helper.setText(R.id.tv_freight, "¥ " + footBean.getFreight());
                    String str = "共" + footBean.getNumber() + "件商品    小计：¥ " + footBean.getTotalPrice();
                    SpannableString spannableString = new SpannableString(str);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c3)), spannableString.toString().indexOf("小"), spannableString.toString().indexOf("："), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), spannableString.toString().indexOf("¥"), spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(16, true), spannableString.toString().indexOf("¥"), spannableString.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_subtotal, spannableString);

                    EditText editText = helper.getView(R.id.et_message);
                    // EditTexts are recycled between footers, so the watcher from the previous
                    // binding is kept in a tag and removed before setText. Otherwise setting this
                    // footer's text would write it into the previously bound FootBean.
                    Object oldWatcher = editText.getTag(R.id.et_message);
                    if (oldWatcher instanceof TextWatcher) {
                        editText.removeTextChangedListener((TextWatcher) oldWatcher);
                    }
                    editText.setText(footBean.getMsg());
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Keeps the typed remark in the footer bean, which is where the commit
                            // handler reads it.
                            footBean.setMsg(s.toString());
                        }
                    };
                    editText.addTextChangedListener(watcher);
                    // Stored with the view's own id as the tag key, so the next binding can find
                    // and remove it.
                    editText.setTag(R.id.et_message, watcher);
                    break;
                case 2:
                    // Goods row: image with a placeholder, name, spec, sale price prefixed by the
                    // rmb string, and quantity.
                    OrderMoneyBean.GoodsBean bean = (OrderMoneyBean.GoodsBean) item;
                    GlideWith.with(helper.itemView).load(bean.getPic()).centerCrop()
                            .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                            .into((ImageView) helper.getView(R.id.iv_bady_ic));
                    helper.setText(R.id.tv_body_title, bean.getGoodsName());
                    helper.setText(R.id.tv_spec, "规格：" + bean.getSpecName());
                    helper.setText(R.id.tv_money, getString(R.string.rmb) + bean.getSalePrice());
                    helper.setText(R.id.tv_shop_num, "X " + bean.getCount());
                    break;
                case 1:
                    OrderMoneyBean headBean = (OrderMoneyBean) item;
                    helper.setText(R.id.bt_shop_name, headBean.getShop().getNickName() + "");
                    // Makes the shop name a child click view, handled by the listener set in
                    // onCreate.
                    helper.addOnClickListener(R.id.bt_shop_name);
                    break;
            }
        }
    }
}
