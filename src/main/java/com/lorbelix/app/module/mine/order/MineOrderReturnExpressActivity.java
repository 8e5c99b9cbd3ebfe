/*
 * Collects the return shipment details for an after-sale request and submits them, in either
 * return or exchange mode as chosen by the caller. launch packs the item list and the mode into
 * the intent, and onCreate reads them back, sets the title and lists the items. Tapping the
 * courier field loads the courier companies once and builds a picker whose choice fills
 * expressName and expressCode. Tapping apply validates the form, submits it with that code, posts
 * a String event on the default EventBus and closes the screen.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BatchReturnBean;
import com.lorbelix.app.bean.ExpressCompanyBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineOrderReturnExpressActivity extends BaseActivity {


  @BindView(R.id.btn_back)
  ImageView mBtnBack;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.et_address)
  EditText mEtAddress;
  @BindView(R.id.tv_apply)
  TextView mTvApply;
  @BindView(R.id.et_name)
  EditText mEtName;
  @BindView(R.id.et_phone)
  EditText mEtPhone;
  @BindView(R.id.tv_express_number)
  EditText mTvExpressNumber;
  @BindView(R.id.bt_express_name)
  TextView mBtExpressName;
  private ReturnAdapter adapter;
  /**
   * Items passed in by the caller; all of them are listed, but only the first entry's id is sent
   * on submit.
   */
  ArrayList<BatchReturnBean> batchReturnBeans;
  /**
   * True means return and false means exchange; it sets the title and the type code, 1 or 2, sent
   * on submit.
   */
  private boolean isReturn;
  private String recipientName;
  private String phone;
  private String address;
  private String expressNumber;
  private String expressName;
  /**
   * Set only by the picker callback, from the same index as the courier name it shows.
   */
  private String expressCode;

  public static void launch(Context context, boolean isReturn,
      ArrayList<BatchReturnBean> batchReturnBeans) {
    Intent intent = new Intent(context, MineOrderReturnExpressActivity.class);
    // These extra keys must match the ones onCreate reads.
    intent.putParcelableArrayListExtra("batchReturnBeanArrayList", batchReturnBeans);
    intent.putExtra("isReturn", isReturn);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine_order_return_express);
    ButterKnife.bind(this);
    StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
    batchReturnBeans = getIntent().getParcelableArrayListExtra("batchReturnBeanArrayList");
    // A missing extra gives false, which puts the screen in exchange mode.
    isReturn = getIntent().getBooleanExtra("isReturn", false);
    // The titles read "apply for return" and "apply for exchange".
    mTvTitle.setText(isReturn ? "申请退货" : "申请换货");
    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    adapter = new ReturnAdapter();
    mRecyclerView.setAdapter(adapter);
    adapter.setNewData(batchReturnBeans);
    // The empty layout is attached to the list's parent and is shown when the adapter has no
    // items.
    adapter.setEmptyView(R.layout.base_empty, (ViewGroup) mRecyclerView.getParent());
    mRecyclerView.setNestedScrollingEnabled(false);
  }

  @OnClick({
      R.id.btn_back, R.id.tv_apply, R.id.bt_express_name
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bt_express_name:
        // The keyboard is hidden first so it does not cover the picker.
        CommonUtils.hideKeyboard(this);
        // A null list means no load has succeeded yet, so a failed load is retried on the next
        // tap; once the list is loaded, the picker built from it is reused.
        if (expressCompanies == null) {
          loadExpressCompanies();
        } else {
          pickerView.show();
        }
        break;
      case R.id.btn_back:
        finish();
        break;
      case R.id.tv_apply:
        recipientName = mEtName.getText().toString().trim();
        phone = mEtPhone.getText().toString().trim();
        address = mEtAddress.getText().toString().trim();
        expressNumber = mTvExpressNumber.getText().toString().trim();
        expressName = mBtExpressName.getText().toString().trim();
        // Address is left out of this check and tested below with its own message; this toast asks
        // the user to complete the information.
        if (TextUtils.isEmpty(recipientName)
            || TextUtils.isEmpty(phone)
            || TextUtils.isEmpty(expressName)
            || TextUtils.isEmpty(expressNumber)) {
          Toast.makeText(activity, "请补全信息", Toast.LENGTH_SHORT).show();
          return;
        }
        // The toast says the phone number is incorrect.
        if (!CommonUtils.isPhoneNumber(phone)) {
          Toast.makeText(activity, "电话号码不正确", Toast.LENGTH_SHORT).show();
          return;
        }
        // Length is counted after trimming, so "12 Ab" (5 characters) passes and "1234" fails; the
        // message says the detailed address must be at least 5 characters.
        if (TextUtils.isEmpty(address) || address.length() < 5) {
          Toast.makeText(activity, "详细地址不能少于5个字", Toast.LENGTH_SHORT).show();
          return;
        }

        // Only the first item's id identifies the request; the last argument is 1 for return and 2
        // for exchange, the same pair of values MineOrderReturnSaleActicity reads from returnType.
        ApiClient.createService(ShopApi.class).submitReturnInvoice(batchReturnBeans.get(0).getId(), expressName,
            expressCode, expressNumber, address, recipientName, phone,
            isReturn ? 1 : 2)
            .compose(HttpResultTransformer.create())
            .compose(new ProgressTransformer(activity).withProgress())
            .subscribe((Consumer<HttpResponseResult>) result -> {
              // On success it posts the String "售后"; MineOrderReturnSaleActicity finishes on any
              // String event, so both screens close. The toast asks the user to wait patiently.
              if (result.isSuccess()) {
                Toast.makeText(activity, "提交成功，请耐心等待", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("售后");
                this.finish();
              } else {
                // On failure the server's message is shown and the form stays open for another
                // try.
                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
              }
            }, (Consumer<Throwable>) throwable -> new ErrorCatch.Builder(activity, throwable).handle());
        break;
    }
  }

  private List<ExpressCompanyBean> expressCompanies;

  /**
   * Names are collected in the same order as the companies, so a picker index selects the matching
   * entry in both lists.
   */
  public void loadExpressCompanies() {
    ApiClient.createService(ShopApi.class).getLogisticsCompanies()
        .compose(ResponseTransformers.unwrapResponse())
        .compose(new ProgressTransformer(activity).withProgress())
        .subscribe((Consumer<List>) result -> {
      // The list is stored before the picker is built because the picker callback reads codes from
      // it by index.
      expressCompanies = result;
      ArrayList<String> companyNames = new ArrayList<>();
      for (Object it : result) {
        companyNames.add(((ExpressCompanyBean) it).getCompany());
      }

      // The picker is built only on the first successful load; later calls just show it again.
      if (pickerView == null) {
        showExpressPicker(companyNames);
      }
      pickerView.show();
    }, (Consumer<Throwable>) throwable -> {
      new ErrorCatch.Builder(activity, throwable).handle();
    });
  }

  private OptionsPickerView pickerView;

  private void showExpressPicker(final ArrayList<String> companyNames) {
    // options1 is the index in the first column; picking the third name gives options1 = 2, which
    // reads the name and the code at index 2.
    pickerView = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
      mBtExpressName.setText(companyNames.get(options1));
      expressName = companyNames.get(options1);
      expressCode = expressCompanies.get(options1).getCode();
    }).setTitleText("选择快递").setTitleColor(getResources().getColor(com.lorbelix.app.R.color.black))
        .setCancelColor(getResources().getColor(com.lorbelix.app.R.color.black))
        .setSubmitColor(getResources().getColor(com.lorbelix.app.R.color.black))
        .build();

    // Only the first column is filled; the other two are null, so the user picks a single value.
    pickerView.setNPicker(companyNames, null, null);
  }

  public class ReturnAdapter extends BaseQuickAdapter<BatchReturnBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, BatchReturnBean item) {
      bindItem(helper, item);
    }

    public ReturnAdapter() {
      // Starts with no data; onCreate supplies the list through setNewData.
      super(R.layout.item_order_return_excuse, null);
    }

    protected void bindItem(BaseViewHolder item, BatchReturnBean goodBean) {
      GlideWith.with(item.itemView)
          .load(goodBean.getPic())
          .centerCrop()
          .placeholder(ContextCompat.getDrawable(item.itemView.getContext(), R.drawable.placeholder))
          .into((ImageView) item.getView(R.id.iv_baby_ic));
      item.setText(R.id.tv_detils, goodBean.getGoodsName() + "");
      // The label prefix means "Specification:", followed by the item's spec name.
      item.setText(R.id.tv_type, String.format("规格：%s", goodBean.getSpecName()));
    }
  }
}
