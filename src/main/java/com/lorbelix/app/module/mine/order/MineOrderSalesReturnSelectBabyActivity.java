/*
 * Lets the user pick which items of an order go into an after-sales request. The item list comes
 * from an intent extra or, when an order id is passed, from a server call that replaces it.
 * BabyAdapter draws each row and hides the checkbox of items already in progress, while the
 * select-all box and row taps set the beans' check flags. The confirm button gathers checked beans
 * that share one status text and hands them on. Any String posted on EventBus closes the screen,
 * which stays registered from onCreate to onDestroy.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BatchReturnBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineOrderSalesReturnSelectBabyActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    @BindView(R.id.cb_all)
    CheckBox mCbAll;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Zero means no id was passed, and then only the list from the intent extra is shown.
     */
    private int orderId;

    /**
     * Shared by the adapter, the select-all listener, row taps and the confirm button. The
     * listeners read this field when they run, so they act on a list swapped in by loadBabies. It
     * may be null when no extra was passed and nothing has loaded yet, which is why the listeners
     * check it.
     */
    private ArrayList<BatchReturnBean> returnBabies;

    BabyAdapter adapter;

    /**
     * Passes only the order id and no bean list, so the screen stays empty until loadBabies
     * returns.
     */
    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, MineOrderSalesReturnSelectBabyActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_sales_return_select_baby);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("选择商品");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new BabyAdapter();
        // The empty layout is placed in the RecyclerView's parent and shows while the data list is
        // empty.
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The check flags live on these beans, so the adapter, select-all and confirm all read the
        // same state.
        returnBabies = getIntent().getParcelableArrayListExtra("batchReturnBeanArrayList");
        adapter.setNewData(returnBabies);
        mCbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (returnBabies == null) {
                    return;
                }
                for (BatchReturnBean bean : returnBabies) {
                    int status = bean.getStatus();
                    // Items with status 1, 3, 4 or 5 are never checked by select-all, and bindItem
                    // hides their checkbox. Unticking the box clears every bean. Example: statuses
                    // [2, 3, 0] with the box ticked give checks [true, false, true].
                    bean.setCheck(isChecked && status != 1 && status != 3 && status != 4 && status != 5);
                }
                // Only the beans changed and no view was touched, so a full redraw is needed to
                // show the new checkbox states.
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row checkbox uses the view's selected state, not a CheckBox checked state.
                // It is toggled here and copied to the bean at the same position, so the view and
                // the bean stay in step without a redraw.
                if (view.getId() == R.id.checkBox_body) {
                    view.setSelected(!view.isSelected());
                    returnBabies.get(position).setCheck(view.isSelected());
                }

            }
        });
        // A non-zero id starts a server load whose result replaces any list taken from the extra.
        orderId = getIntent().getIntExtra("orderId", 0);
        if (orderId != 0) {
            loadBabies();
        }
        // Registers onclose below; onDestroy undoes this.
        EventBus.getDefault().register(this);

    }

    @OnClick({R.id.btn_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_sure:
                // All picked items must carry the same status_mag text. The first checked item
                // sets it, and any mismatch shows a toast and launches nothing. The text is worked
                // out from each bean's status, so rows that were never bound are compared too.
                String satus = null;
                ArrayList<BatchReturnBean> selectReturnBabies = new ArrayList<>();
                if (returnBabies == null) {
                    break;
                }
                for (BatchReturnBean bean : returnBabies) {
                    if (bean.isCheck()) {
                        if (satus == null) {
                            satus = statusMag(bean);
                        } else {
                            if (!satus.equals(statusMag(bean))) {
                                Toast.makeText(activity, "只能选择同一种状态的商品", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        selectReturnBabies.add(bean);
                    }
                }
                // IsAll is set only on the first picked bean. It is true only when the pick covers
                // every adapter row, hidden-checkbox rows included. Example: 3 rows with 3 picked
                // gives true; 3 rows with one in progress and 2 picked gives false.
                if (selectReturnBabies.size() > 0) {
                    if (selectReturnBabies.size() == adapter.getData().size()) {
                        selectReturnBabies.get(0).IsAll = true;
                    } else {
                        selectReturnBabies.get(0).IsAll = false;
                    }
                    MineOrderReturnSaleActicity.launch(activity, selectReturnBabies);
                } else {
                    Toast.makeText(activity, "您还没有选择商品", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * Any String event posted on the default EventBus finishes this screen, whatever its text.
     */
    @Subscribe
    public void onclose(String data) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the returnable items for orderId behind a progress indicator. On success the result
     * becomes the shared list and is shown. On failure ErrorCatch handles the error and the old
     * list stays.
     */
    void loadBabies() {
        ApiClient.createService(ShopApi.class)
                .getBatchReturnList(orderId)
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(babies -> {
                    returnBabies = babies;
                    adapter.setNewData(returnBabies);
                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }

    /**
     * Works out the same text as bindItem from status and return type: type 1 reads as a return,
     * any other value as an exchange. Status 0, 6 and 8 give an empty text, and statuses not
     * listed fall back to the server's status_mag.
     */
    private static String statusMag(BatchReturnBean bean) {
        int status = bean.getStatus();
        if (status == 1 || status == 3 || status == 4 || status == 5) {
            return bean.getReturnType() == 1 ? "退货中" : "换货中";
        } else if (status == 2) {
            return bean.getReturnType() == 1 ? "退货等待买家发货" : "换货等待买家发货";
        } else if (status == 0 || status == 6 || status == 8) {
            return "";
        }
        return bean.status_mag;
    }

    public class BabyAdapter extends BaseQuickAdapter<BatchReturnBean, BaseViewHolder> {
        public BabyAdapter() {
            super(R.layout.item_return_select_body, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, BatchReturnBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, BatchReturnBean item) {
            // Set from the bean on every bind because row views are reused across positions.
            helper.getView(R.id.checkBox_body).setSelected(item.isCheck());
            GlideWith.with(helper.itemView)
                    .load(item.getPic())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                    .into((ImageView) helper.getView(R.id.iv_shop));//宝贝图片
            helper.setText(R.id.tv_shop_title, item.getGoodsName());//宝贝名称
            helper.setText(R.id.tv_shop_spec, String.format("规格：%s", item.getSpecName()));//宝贝规格
            helper.setText(R.id.tv_shop_money, getString(R.string.rmb) + item.getPrice());//宝贝价格
            helper.setText(R.id.tv_shop_num, String.format("x %s", item.getNum()));//宝贝数量
            // Sends taps on the checkbox to the OnItemChildClickListener set in onCreate.
            helper.addOnClickListener(R.id.checkBox_body);
            if (item.getStatus() == 1 ||
                    item.getStatus() == 3 ||
                    item.getStatus() == 4 ||
                    item.getStatus() == 5) {
                helper.setText(R.id.tv_status, item.getReturnType() == 1 ? "退货中" : "换货中");
                // Stored on the bean as well. The confirm button works the same text out from the
                // status (statusMag), so rows never bound compare alike.
                item.status_mag = item.getReturnType() == 1 ? "退货中" : "换货中";
                // Hidden so that items already in progress cannot be picked by tapping.
                helper.setVisible(R.id.checkBox_body, false);
            } else if (item.getStatus() == 2) {
                helper.setText(R.id.tv_status, item.getReturnType() == 1 ? "退货等待买家发货" : "换货等待买家发货");
                item.status_mag = item.getReturnType() == 1 ? "退货等待买家发货" : "换货等待买家发货";
                helper.setVisible(R.id.checkBox_body, true);
            } else if (item.getStatus() == 0 ||
                    item.getStatus() == 6 ||
                    item.getStatus() == 8) {
                helper.setText(R.id.tv_status, "");
                item.status_mag = "";
                helper.setVisible(R.id.checkBox_body, true);
            }

        }
    }
}
