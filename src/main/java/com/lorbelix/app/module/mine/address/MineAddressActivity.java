/*
 * Shows the user's shipping addresses in a list fetched with App.token, and lets each row be
 * edited, deleted or made the default; the add button opens the same add/edit screen in add mode.
 * onCreate binds the views, sets up the adapter and its click listeners, registers for EventBus
 * and then calls loadAddresses. A posted "update" string later triggers a reload through update.
 * When the screen is launched with type 1, tapping a row posts the chosen AddressBean on EventBus
 * and closes the screen, so it also serves as an address picker.
 */
package com.lorbelix.app.module.mine.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.AddressBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.CancelOrderDialog;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.ToastUtils;
import dradanor.formwork.view.DrawableCenterTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineAddressActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.rl_address_add)
    DrawableCenterTextView mRlAddressAdd;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;

    /**
     * Read from the "type" extra in onCreate, defaulting to 0; only the value 1 changes behavior,
     * turning row taps into selection.
     */
    private int entryType = 0;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MineAddressActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private AddressAdapter adapter;
    /**
     * Null until the first load succeeds, then assigned the same list object that is passed to
     * setNewData; row clicks index into it by adapter position.
     */
    private List<AddressBean> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_address);
        ButterKnife.bind(this);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        entryType = getIntent().getIntExtra("type", 0);
        mTvTitle.setText("收货地址");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearItemDecoration decoration = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(decoration);
        adapter = new AddressAdapter();
        // When the list is empty, the adapter shows the base_empty layout in the RecyclerView's
        // parent, with its hint text and image replaced for this screen.
        adapter.setEmptyView(R.layout.base_empty, (ViewGroup) mRecyclerView.getParent());
        ((TextView) adapter.getEmptyView().findViewById(R.id.tv_hint)).setText("当前没有收货地址～");
        ((ImageView) adapter.getEmptyView().findViewById(R.id.iv_hint)).setImageDrawable(getResources().getDrawable(R.drawable.no_address));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (view.getId() == R.id.iv_edit) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "edit");
                    // The cast needs AddressBean to implement Parcelable at runtime; the edit
                    // screen receives the row's object together with the "edit" type.
                    bundle.putParcelable("entity", (Parcelable) addresses.get(i));
                    launchWithExtras(activity, MinAddressAddActivity.class, bundle);
                    return;
                }
                if (view.getId() == R.id.iv_delete) {
                    deleteAddress(addresses.get(i));
                    return;
                }
                if (view.getId() == R.id.cb_check) {
                    AddressBean addressBean = MineAddressActivity.this.adapter.getItem(i);
                    // Only a non-default address can be made the default one
                    if (addressBean.getIsDefault() != 1) {
                        ApiClient.createService(UserApi.class).setDefaultAddress(MineAddressActivity.this.adapter.getItem(i).getId())
                                .compose(HttpResultTransformer.<HttpResponseResult>create())
                                .compose(new ProgressTransformer(activity).withProgress())
                                .subscribe(result -> {
                                    // A failed response shows the server's message and leaves
                                    // every row unchanged.
                                    if (!result.isSuccess()) {
                                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        List<AddressBean> list = MineAddressActivity.this.adapter.getData();
                                        for (AddressBean bean : list) {
                                            // The identity comparison picks out the tapped row's
                                            // object. After the loop the tapped row has 1 and
                                            // every other row has 0, so tapping row 2 of three
                                            // clears a default on row 0 or 1 locally without
                                            // reloading.
                                            if (bean == MineAddressActivity.this.adapter.getItem(i)) {
                                                bean.setIsDefault(1);
                                            } else {
                                                bean.setIsDefault(0);
                                            }
                                        }
                                        // A full refresh is needed because both the old default
                                        // row and the new one change their check and badge.
                                        MineAddressActivity.this.adapter.notifyDataSetChanged();
                                        mRecyclerView.scrollToPosition(i);
                                    }
                                }, e -> new ErrorCatch.Builder(activity, e).handle());
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // For any entry type other than 1 a row tap does nothing, and only the child views
                // handle clicks.
                if (entryType == 1) {
                    EventBus.getDefault().post(addresses.get(i));
                    finish();
                }
            }
        });

        // Registered after the adapter exists so an "update" event can reload into it; this is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        loadAddresses();
    }

    private void deleteAddress(AddressBean addressBean) {
        // The delete request is sent only after the user confirms in the dialog, which is
        // dismissed before the call starts.
        new CancelOrderDialog(activity, "您确定要删除此地址吗？").setClickConfirmClickListener(dialog -> {
            dialog.dismiss();
            ApiClient.createService(UserApi.class).deleteAddress(App.token, addressBean.getId())
                    .compose(HttpResultTransformer.<HttpResponseResult>create())
                    .compose(new ProgressTransformer(activity).withProgress())
                    .subscribe(result -> {
                        // Only code 0 removes the row locally. Any other code leaves the list as
                        // it is with no message, and request errors go to ErrorCatch.
                        if (result.getCode() == 0) {
                            ToastUtils.showToast(activity, getString(R.string.deltet_address_success));
                            // Removes the object from addresses and then refreshes the adapter,
                            // whose data was set from that same list in loadAddresses.
                            addresses.remove(addressBean);
                            adapter.notifyDataSetChanged();
                        }
                    }, e -> new ErrorCatch.Builder(activity, e).handle());
        });
    }

    private void loadAddresses() {
        ApiClient.createService(UserApi.class).getAddressList(App.token)
                .compose(ResponseTransformers.<List<AddressBean>>unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe((list) -> {
                    addresses = list;
                    adapter.setNewData(list);
                }, (e) -> {
                    // On failure the adapter is told loading failed and ErrorCatch handles the
                    // error; addresses keeps its previous value.
                    adapter.loadMoreFail();
                    new ErrorCatch.Builder(activity, e).handle();
                });
    }

    /**
     * The generated binding passes the clicked view for both ids so the switch can tell them
     * apart; "add" opens the same screen that is used for editing.
     */
    @OnClick({R.id.btn_back, R.id.rl_address_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_address_add:
                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                launchWithExtras(activity, MinAddressAddActivity.class, bundle);
                break;
        }
    }

    @Subscribe
    public void update(String e) {
        // Any other string posted on EventBus is ignored; "update" refetches the whole list.
        if (e.equals("update")) {
            loadAddresses();
        }
    }


    public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

        public AddressAdapter() {
            // Starts with no data; rows appear only when loadAddresses calls setNewData.
            super(R.layout.item_mine_address, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddressBean item) {
            bindAddress(helper, item);
        }

        protected void bindAddress(BaseViewHolder helper, AddressBean item) {
            ImageView checkBox = helper.getView(R.id.cb_check);
            // The check is an ImageView whose selected state, not a checked state, marks the
            // default address; the default badge is shown under the same condition.
            checkBox.setSelected(item.getIsDefault() == 1);
            helper.setVisible(R.id.iv_default, item.getIsDefault() == 1);
            // Runs on every bind, so a recycled row posts its touch-area setup again each time it
            // is shown.
            expandTouchArea(helper.getView(R.id.iv_edit));
            expandTouchArea(helper.getView(R.id.iv_delete));
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_phone, item.getTel());
            helper.setText(R.id.tv_address, item.getAddress());
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_name, item.getName());
            // Registering these child ids is what routes their taps to the
            // OnItemChildClickListener set in onCreate.
            helper.addOnClickListener(R.id.iv_edit);
            helper.addOnClickListener(R.id.iv_delete);
            helper.addOnClickListener(R.id.cb_check);

        }
    }


    // Enlarges the clickable area of the view through a TouchDelegate on its parent
    void expandTouchArea(View bigView) {
        // Posting defers the work to a later main-thread pass, so getHitRect reads bounds in the
        // parent's coordinates after the view has been laid out.
        bigView.post(() -> {
            Rect bounds = new Rect();
            bigView.setEnabled(true);
            bigView.getHitRect(bounds);

            // The rect grows by 16 on each side, 8 upward and 30 downward, each value passed
            // through dp2px. For example, a 24 by 24 area becomes 56 wide and 62 tall in the same
            // units.
            bounds.left -= CommonUtils.dp2px(16, activity);
            bounds.top -= CommonUtils.dp2px(8, activity);
            bounds.right += CommonUtils.dp2px(16, activity);
            bounds.bottom += CommonUtils.dp2px(30, activity);

            TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);

            // getParent returns a ViewParent that need not be a View, so the delegate is set only
            // when the parent is one.
            if (View.class.isInstance(bigView.getParent())) {
                ((View) bigView.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so EventBus stops holding and
        // calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
