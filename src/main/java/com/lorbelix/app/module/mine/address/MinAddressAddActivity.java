/*
 * Adds a new delivery address, or edits or deletes an existing one, as chosen by the "type" extra.
 * The region comes from a three-level picker, built from the city list the server returns on each
 * tap of the region row. The three chosen names are joined by single spaces into the region text.
 * validate copies the form into fields and checks them, saveAddress splits the region back into
 * three parts and calls add or update, and deleteAddress asks for confirmation first. Each
 * successful change posts the String "update" on the default EventBus and closes the screen.
 */
package com.lorbelix.app.module.mine.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.AddressBean;
import com.lorbelix.app.bean.CityBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.CancelOrderDialog;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MinAddressAddActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.rl_address)
    RelativeLayout mRlAddress;
    @BindView(R.id.et_detail_address)
    EditText mEtDetailAddress;
    @BindView(R.id.cb_default)
    CheckBox mCbDefault;
    @BindView(R.id.tv_affirm_add)
    TextView mTvAffirmAdd;
    /**
     * Any value other than "add" means edit mode; it must be present, since onCreate calls equals
     * on it.
     */
    String type;
    /**
     * Required in edit mode, where its fields fill the form and its id is sent by update and
     * delete.
     */
    private AddressBean address;
    private List<CityBean> cities;
    /**
     * Parallel to cities: areaLists.get(i) holds the second-level areas of cities.get(i), and
     * subAreaLists.get(i).get(j) holds the areas under areaLists.get(i).get(j), so one set of
     * picker indices addresses all three lists.
     */
    private ArrayList<ArrayList<CityBean.CityareaBeanX>> areaLists = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CityBean.CityareaBeanX.CityareaBean>>> subAreaLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_address_add);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);

        // The launching intent must carry extras, because both values are read without a null
        // check.
        Bundle extras = getIntent().getExtras();
        type = extras.getString("type");
        address = extras.getParcelable("entity");
        if (type.equals("add")) {
            mTvTitle.setText("添加收货地址");
            mTvSave.setVisibility(View.GONE);
        } else {
            mTvTitle.setText("编辑收货地址");
            mTvSave.setVisibility(View.VISIBLE);
            mTvAffirmAdd.setText("删除地址");
            mTvAffirmAdd.setTextColor(getResources().getColor(R.color.c3));
            mTvAffirmAdd.setBackground(getResources().getDrawable(R.drawable.x_rounded));

            mEtName.setText(address.getName());
            mEtPhone.setText(address.getTel());
            mTvAddress.setText(address.getProvince() + " " + address.getCity() + " " + address.getDistrict());
            mEtDetailAddress.setText(address.getAddress());
            mCbDefault.setChecked(address.getIsDefault() == 1 ? true : false);
        }

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Nothing is cached, so the list is fetched again on every tap, and the picker opens only when
     * it arrives.
     */
    private void loadCities() {
        ApiClient.createService(UserApi.class).getCityList()
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(list -> buildAreaLists(list), e -> new ErrorCatch.Builder(activity, e).handle());
    }

    /**
     * Both lists are cleared first so their indices stay aligned with the new cities list.
     * Example: a city with two areas, the first holding three sub-areas and the second none, adds
     * [a1, a2] to areaLists and [[s1, s2, s3], [blank]] to subAreaLists.
     */
    private void buildAreaLists(List<CityBean> cities) {
        this.cities = cities;
        areaLists.clear();
        subAreaLists.clear();
        for (int i = 0; i < cities.size(); i++) {
            ArrayList<CityBean.CityareaBeanX> firstAreaList = new ArrayList<>();//地级市的数据集合
            ArrayList<ArrayList<CityBean.CityareaBeanX.CityareaBean>> subListArreas = new ArrayList<>();//县级市的数据集合
            for (int j = 0; j < cities.get(i).getCityarea().size(); j++) {
                firstAreaList.add(cities.get(i).getCityarea().get(j));
                ArrayList<CityBean.CityareaBeanX.CityareaBean> subArreaList = new ArrayList<>();
                if (cities.get(i).getCityarea().get(j).getCityarea() == null || cities.get(i).getCityarea().get(j).getCityarea().size() == 0) {
                    // The blank entry gives each second-level area at least one third-level item,
                    // so index 0 exists when onOptionsSelect looks it up.
                    subArreaList.add(new CityBean.CityareaBeanX.CityareaBean());//添加一条为空的数据
                } else {
                    for (int k = 0; k < cities.get(i).getCityarea().get(j).getCityarea().size(); k++) {//遍历县级市数据
                        subArreaList.add(cities.get(i).getCityarea().get(j).getCityarea().get(k));
                    }
                }
                subListArreas.add(subArreaList);
            }
            areaLists.add(firstAreaList);
            subAreaLists.add(subListArreas);
        }
        showCityPicker();
    }

    private void showCityPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(MinAddressAddActivity.this, new OptionsPickerView.OnOptionsSelectListener() {


            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The names are joined with single spaces; saveAddress depends on this when it
                // splits on a space and reads parts 0 to 2.
                mTvAddress.setText(cities.get(options1).getPickerViewText() + " " +
                        areaLists.get(options1).get(options2).getPickerViewText() + " " +
                        subAreaLists.get(options1).get(options2).get(options3).getPickerViewText());
            }
        })
                .setTitleText("城市选择")
                .setTitleBgColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDividerColor(getResources().getColor(R.color.divider))
                .setTextColorCenter(getResources().getColor(R.color.black))
                .setSubmitColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.black))
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(cities, areaLists, subAreaLists);
        pvOptions.show();
    }

    /**
     * Written by validate and read right after by onViewClicked; a validate call that fails still
     * overwrites them.
     */
    String receiverName, region, phone, detailAddress;

    @OnClick({R.id.rl_address, R.id.tv_affirm_add, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                CommonUtils.hideKeyboard(this);
                loadCities();
                break;
            case R.id.tv_affirm_add:
                if (validate()) {
                    // The button label decides the action: the add label saves with flag 1, and
                    // any other text, such as the label set in edit mode, deletes. Deletion also
                    // goes through validate, so the form must pass before the delete dialog
                    // appears.
                    if (mTvAffirmAdd.getText().toString().equals("确认添加")) {
                        saveAddress(receiverName, region, phone, detailAddress, 1);
                    } else {
                        deleteAddress();
                    }
                }
                break;
            case R.id.tv_save:
                if (validate()) {
                    // Flag 2 takes the update branch, which needs address from the edit extras.
                    saveAddress(receiverName, region, phone, detailAddress, 2);
                }
                break;
        }
    }

    /**
     * The delete is sent only after the user confirms, and only result code 0 posts the event and
     * closes the screen.
     */
    private void deleteAddress() {
        new CancelOrderDialog(activity, "您确定要删除此地址吗？").setClickConfirmClickListener(cancelDialog -> {
            ApiClient.createService(UserApi.class).deleteAddress(App.token, address.getId())
                    .compose(HttpResultTransformer.create())
                    .compose(new ProgressTransformer(activity).withProgress())
                    .subscribe(result -> {
                        if (result.getCode() == 0) {
                            ToastUtils.showToast(activity, getString(R.string.deltet_address_success));
                            EventBus.getDefault().post("update");
                            finish();
                        }
                    }, e -> new ErrorCatch.Builder(activity, e).handle());
        });
    }

    /**
     * 保存地址-修改or添加
     *
     * @param name          收货人
     * @param region        地区信息
     * @param phone         手机号码
     * @param detailAddress 收货地址
     * @param flag          1 添加，其他 修改
     */
    private void saveAddress(String name, String region, String phone, String detailAddress, int flag) {
        // region must split into at least three space-separated parts, or the read of part 2
        // throws; text set by the picker or by onCreate has this shape.
        if (flag == 1) {
            // The default checkbox is sent as 1 or 0, the same encoding onCreate reads back
            // through getIsDefault().
            ApiClient.createService(UserApi.class)
                    .addAddress(App.token, name, phone, region.split(" ")[0], region.split(" ")[1], region.split(" ")[2], detailAddress, mCbDefault.isChecked() ? 1 : 0)
                    .compose(HttpResultTransformer.create())
                    .compose(new ProgressTransformer(activity).withProgress())
                    .subscribe(result -> {
                        if (result.getCode() == 0) {
                            Toast.makeText(activity, getString(R.string.add_address_success), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post("update");
                            finish();
                        } else {
                            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }, e -> new ErrorCatch.Builder(activity, e).handle());

        } else {
            // Sends the same fields as adding, plus address.getId(); any flag other than 1 arrives
            // here.
            ApiClient.createService(UserApi.class).updateAddress(App.token, address.getId(), name, phone, region.split(" ")[0], region.split(" ")[1], region.split(" ")[2], detailAddress, mCbDefault.isChecked() ? 1 : 0)
                    .compose(HttpResultTransformer.create())
                    .compose(new ProgressTransformer(activity).withProgress())
                    .subscribe(result -> {
                        if (result.getCode() == 0) {
                            Toast.makeText(activity, getString(R.string.update_address_success), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post("update");
                            finish();
                        } else {
                            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }, e -> new ErrorCatch.Builder(activity, e).handle());

        }
    }

    /**
     * Stops at the first failure with a toast: name, region, phone format via
     * CommonUtils.isPhoneNumber, then a detail address of at least 5 characters. Name and region
     * are trimmed but phone and detail are not, so spaces count toward the 5-character minimum.
     */
    boolean validate() {
        receiverName = mEtName.getText().toString().trim();
        region = mTvAddress.getText().toString().trim();
        phone = mEtPhone.getText().toString();
        detailAddress = mEtDetailAddress.getText().toString();
        if (TextUtils.isEmpty(receiverName)) {
            ToastUtils.showToast(activity, "收货人不能为空");
            return false;
        }
        if (TextUtils.isEmpty(region)) {
            ToastUtils.showToast(activity, "所在地区不能为空");
            return false;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            Toast.makeText(activity, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtils.showToast(activity, "所在地区不能为空");
            return false;
        } else if (detailAddress.length() < 5) {
            ToastUtils.showToast(activity, "详细地址不能少于5个字");
            return false;
        }
        return true;
    }
}
