/*
 * Builds a pickup order for one goods spec of a holding and submits it once a trading password is
 * entered. launch passes the bean, the spec index and the quantity as extras. onCreate reads them,
 * fills the goods views from the spec at that index and requests the address list, whose default
 * entry fills the address block. Any AddressBean posted on the default EventBus while the activity
 * is registered reaches update and replaces that address. Submitting calls takeGoods and, on
 * success, posts the string "update" on the EventBus and finishes.
 */
package com.lorbelix.app.module.mine.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.AddressBean;
import com.lorbelix.app.bean.HoldPositionBean;
import com.lorbelix.app.module.mine.address.MineAddressActivity;
import com.lorbelix.app.module.shop.ShopCraftsmanActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.PasswordDialog;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExtractOrderActicity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.bt_shop_name)
    TextView mBtShopName;
    @BindView(R.id.image_view2)
    ImageView mImageView2;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_spec)
    TextView mTvSpec;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.iv_bady_ic)
    ImageView mIvBadyIc;
    @BindView(R.id.tv_body_title)
    TextView mTvBodyTitle;
    @BindView(R.id.tv_shop_num)
    TextView mTvShopNum;
    @BindView(R.id.tv_recipients_name)
    TextView mTvRecipientsName;
    @BindView(R.id.tv_recipients_phone)
    TextView mTvRecipientsPhone;
    @BindView(R.id.tv_recipients_address)
    TextView mTvRecipientsAddress;
    @BindView(R.id.image_view19)
    ImageView mImageView19;
    @BindView(R.id.tv_affirm_add)
    TextView mTvAffirmAdd;
    @BindView(R.id.ll_addres)
    LinearLayout mLlAddres;
    @BindView(R.id.btn_action)
    TextView mBtnAction;
    @BindView(R.id.btn_delete)
    ImageView mBtnDelete;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.rl_address_change)
    RelativeLayout mRlAddressChange;
    /**
     * holdPosition, position and count come from the launch extras. position is an index into
     * getGoods_spec(), not a list row.
     */
    private HoldPositionBean holdPosition;
    private int position;
    /**
     * Remains null until a default address loads or update receives one. The submit request reads
     * its id.
     */
    private AddressBean address;
    private int count;

    /**
     * The extra keys must match the keys read in onCreate exactly, including the spelling
     * "postion".
     */
    public static void launch(Context context, int count, HoldPositionBean holdPosition, int position) {
        Intent intent = new Intent(context, ExtractOrderActicity.class);
        intent.putExtra("postion", position);
        intent.putExtra("HoldPositionBean", holdPosition);
        intent.putExtra("number", count);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_extract_order);
        ButterKnife.bind(this);
        // The lines below dereference holdPosition and the spec at position, so the activity must
        // be started through launch with a non-null bean and a valid spec index.
        holdPosition = getIntent().getParcelableExtra("HoldPositionBean");
        position = getIntent().getIntExtra("postion", 0);
        count = getIntent().getIntExtra("number", 0);
        // The address request is asynchronous. The goods views below are filled immediately
        // without waiting for it.
        loadDefaultAddress();
        mBtShopName.setText(holdPosition.getShopName());
        GlideWith.with(activity)
                .load(holdPosition.getGoods_spec().get(position).getPic_url())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                .into(mIvBadyIc);
        mTvSpec.setText("规格" + holdPosition.getGoods_spec().get(position).getName());
        mTvShopNum.setText("x" + count);
        mTvBodyTitle.setText(holdPosition.getName());
        // Registered at the end of onCreate and unregistered in onDestroy, so update runs only
        // during that span.
        EventBus.getDefault().register(this);
    }

    private void loadDefaultAddress() {
        ApiClient.createService(UserApi.class).getAddressList(App.token)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((Consumer<List<AddressBean>>) list -> {
                    // The first entry whose isDefault is 1 is shown and the loop stops there, so
                    // any later default entries are ignored.
                    for (AddressBean item : list) {
                        if (item.getIsDefault() == 1) {
                            address = item;
                            mRlAddressChange.setVisibility(View.VISIBLE);
                            mLlAddres.setVisibility(View.GONE);
                            mTvRecipientsName.setText(address.getName());
                            mTvRecipientsPhone.setText(address.getTel());
                            mTvRecipientsAddress.setText(address.getProvince() + address.getCity() + address.getDistrict() + "s" + address.getAddress());
                            break;
                        }
                    }
                    // If the list is empty or has no default entry, the address row is hidden and
                    // the ll_addres prompt is shown instead.
                    if (address == null) {
                        mRlAddressChange.setVisibility(View.GONE);
                        mLlAddres.setVisibility(View.VISIBLE);
                    }
                }, (Consumer<Throwable>) e -> new ErrorCatch.Builder(activity, e).handle());
    }

    @Subscribe
    public void update(AddressBean addressBean) {
        address = addressBean;
        mRlAddressChange.setVisibility(View.VISIBLE);
        mLlAddres.setVisibility(View.GONE);
        mTvRecipientsName.setText(address.getName());
        mTvRecipientsPhone.setText(address.getTel());
        mTvRecipientsAddress.setText(address.getProvince() + address.getCity() + address.getDistrict() + "s" + address.getAddress());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_back, R.id.bt_shop_name, R.id.rl_address_change, R.id.ll_addres, R.id.tv_affirm_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_shop_name:
                ShopCraftsmanActivity.start(activity, holdPosition.getCraftsmanId());
                break;
            // The address row and the empty-address prompt both open the same address screen with
            // the same argument.
            case R.id.rl_address_change:
                MineAddressActivity.start(activity, 1);
                break;
            case R.id.ll_addres:
                MineAddressActivity.start(activity, 1);
                break;
            case R.id.tv_affirm_add:
                // Submission stops here while the displayed address text is empty.
                if (TextUtils.isEmpty(mTvRecipientsAddress.getText().toString().trim())) {
                    Toast.makeText(activity, "请添加地址", Toast.LENGTH_SHORT).show();
                    return;

                }
                // takeGoods receives the spec id at position, the quantity from the extras, the
                // address id, the entered password and the holding's pick day. The dialog is
                // dismissed after success, after a failure result and after an error.
                PasswordDialog dialog = new PasswordDialog(activity, "请输入交易密码", "", (password, dialog1) -> {
                    ApiClient.createService(UserApi.class).takeGoods(
                            holdPosition.getGoods_spec().get(position).getId(), count, address.getId(),
                            password, holdPosition.getPickDay()
                    ).compose(HttpResultTransformer.create())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe((Consumer<HttpResponseResult>) result -> {
                                if (result.isSuccess()) {
                                    Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                                    // Posts the plain string "update" on the default EventBus
                                    // before closing, so subscribers that take a String receive
                                    // it.
                                    EventBus.getDefault().post("update");
                                    finish();
                                } else
                                    Toast.makeText(activity, result.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                dialog1.dismiss();
                            }, (Consumer<Throwable>) e -> {
                                dialog1.dismiss();
                                new ErrorCatch.Builder(activity, e).handle();
                            });
                });
                break;
        }
    }
}
