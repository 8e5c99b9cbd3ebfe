/*
 * Collects shipping details for one order (sender name, phone, address, courier company and
 * tracking number) plus three uploaded photos, and submits them in one addInvoice request. The
 * order id comes from the "id" intent extra read in onCreate. Courier companies are fetched on the
 * first tap and cached in expressCompanies, and the picker built from them sets both the shown
 * name and expressCode. Each photo is picked through PhotoPicker and uploaded at once, and its
 * returned URL is stored in pictureUrls, which submit checks before sending. onActivityResult must
 * forward camera and gallery results to the picker for a pick to reach its listener.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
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
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.ExpressCompanyBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.CraftsmanApi;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.utils.PhotoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：发货活动
 * <p>
 */
public class MineCraftsmanOrderExpressUpdateImageActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_express_name)
    RelativeLayout mRlExpressName;
    @BindView(R.id.iv_express_number)
    ImageView mIvExpressNumber;
    @BindView(R.id.iv_front)
    ImageView mIvFront;
    @BindView(R.id.iv_behind)
    ImageView mIvBehind;
    @BindView(R.id.tv_affirm)
    TextView mTvAffirm;
    @BindView(R.id.et_express_number)
    EditText mEtExpressNumber;
    @BindView(R.id.tv_express_name)
    TextView mTvExpressName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_tel)
    EditText mEtTel;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.bt_express_number)
    RelativeLayout mBtExpressNumber;
    @BindView(R.id.bt_front)
    RelativeLayout mBtFront;
    @BindView(R.id.bt_behind)
    RelativeLayout mBtBehind;

    /**
     * Created on the first photo request and reused for all three photo slots.
     */
    PhotoPicker imagePicker;

    /**
     * Uploaded image URLs by slot: 0 for the tracking-number photo, 1 for mIvFront, 2 for
     * mIvBehind. A slot stays null until its upload succeeds, and a later upload for the same view
     * overwrites it.
     */
    String[] pictureUrls = new String[3];

    /**
     * Order being shipped; 0 when the intent carries no "id" extra, since 0 is the default passed
     * to getIntExtra.
     */
    int orderId;
    /**
     * Null until the company list loads; its order matches the picker rows, so a selected row
     * index also indexes this list.
     */
    private List<ExpressCompanyBean> expressCompanies;
    /**
     * 物流编号
     */
    private String expressCode;
    /**
     * 快递公司名称
     */
    private String expressName;
    /**
     * Built on the first successful company load and shown again on later taps without refetching.
     */
    private OptionsPickerView expressPickerView;

    /**
     * activity启动器
     *
     * @param context
     * @param id      id
     */
    public static void start(Context context, int id) {
        // Stores the id under the key "id", the same key onCreate reads back.
        context.startActivity(new Intent(context, MineCraftsmanOrderExpressUpdateImageActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_craftsman_order_express_update_image);
        ButterKnife.bind(this);
        // 设置顶部栏沉浸式
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        orderId = getIntent().getIntExtra("id",0);
        mTvTitle.setText("发货");

    }

    @OnClick({R.id.btn_back, R.id.rl_express_name, R.id.tv_affirm,R.id.bt_express_number,R.id.bt_front,R.id.bt_behind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // 返回上一个界面
                finish();
                break;
            case R.id.rl_express_name:
                CommonUtils.hideKeyboard(this);
                // A null list means no load has succeeded yet, including after a failed one, so
                // each tap retries the request; loadExpressCompanies shows the picker itself once
                // data arrives.
                if (expressCompanies==null){
                    loadExpressCompanies();
                }else {
                    expressPickerView.show();
                }
                break;
            // Checks run in screen order and stop at the first failure, so one message shows per
            // tap; for example an address that trims to "abcd" (length 4) fails the five-character
            // rule even if every later field is filled in.
            case R.id.tv_affirm:
                //提交
                if (TextUtils.isEmpty(mEtName.getText().toString().trim())){
                    Toast.makeText(activity, "请输入发货人姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isPhoneNumber(mEtTel.getText().toString().trim())){
                    Toast.makeText(activity, "手机号码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mEtAddress.getText().toString().trim().length()<5){
                    Toast.makeText(activity, "详细地址不能少于5个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks the displayed label, which only the picker callback sets, and that same
                // callback also sets expressCode.
                if (TextUtils.isEmpty(mTvExpressName.getText().toString().trim())){
                    Toast.makeText(activity, "请选择物流公司", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mEtExpressNumber.getText().toString().trim())){
                    Toast.makeText(activity, "请输入快递单号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A slot is filled only after its upload returns a URL, so a photo whose upload
                // has not finished counts as missing.
                if (TextUtils.isEmpty(pictureUrls[0])){
                    Toast.makeText(activity, "请上传物流单号图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pictureUrls[1])){
                    Toast.makeText(activity, "请上传包装前图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pictureUrls[2])){
                    Toast.makeText(activity, "请上传包装后图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends the trimmed field values, expressCode from the picker and the three URLs
                // in slot order, wrapped by ProgressTransformer's withProgress.
                ApiClient.createService(CraftsmanApi.class)
                        .addInvoice(
                                orderId,
                                mEtName.getText().toString().trim(),
                                mEtTel.getText().toString().trim(),
                                mEtAddress.getText().toString().trim(),
                                mTvExpressName.getText().toString().trim(),
                                expressCode,
                                mEtExpressNumber.getText().toString().trim(),
                                pictureUrls[0],
                                pictureUrls[1],
                                pictureUrls[2])
                        .compose(HttpResultTransformer.transformer())
                        .compose(new ProgressTransformer(activity).withProgress())
                        .subscribe(result -> {
                            // A delivered but unsuccessful result keeps the screen open and shows
                            // the server message, so the user can correct and resubmit.
                            if (result.isSuccess()) {
                                // Posts the string "update" on the default EventBus before
                                // closing, so subscribers to that event can reload.
                                EventBus.getDefault().post("update");
                                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
                break;
            case R.id.bt_express_number:
                // Each button passes its own ImageView; showImagePicker later maps that view back
                // to a pictureUrls slot by id.
                showImagePicker(mIvExpressNumber);
                break;
            case R.id.bt_front:
                showImagePicker(mIvFront);
                break;
            case R.id.bt_behind:
                showImagePicker(mIvBehind);
                break;
            default:
                break;
        }
    }

    /**
     * 选取图片并上传，显示到对应的图片控件
     */
    private void showImagePicker(ImageView imageView) {
        if (imagePicker == null) {
            imagePicker = new PhotoPicker(this);
        }
        // 显示图片来源选取框
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "选取照片"}, (dialog, which) -> {
                    // 打开系统相机拍照
                    if (which == 0) {
                        imagePicker.takePhoto();
                    } else {
                        imagePicker.pickFromGallery();
                    }

                    // 获取所选图片路径并上传
                    imagePicker.setPhotoPathListener(path -> {
                        // Sends the chosen file as one multipart part named "picture", using the
                        // file's own name.
                        File file = new File(path);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
                        ApiClient.createService(UserApi.class).uploadImage(part)
                                .compose(ResponseTransformers.unwrapResponse())
                                .compose(new ProgressTransformer(activity).withProgress())
                                .subscribe(url -> {
                                    // Shows the uploaded URL in the tapped view, with the
                                    // placeholder drawable until the image loads.
                                    GlideWith.with(activity).load(url).centerCrop().placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder)).into(imageView);
                                    // Matching by id ties the URL to the slot checked on submit; a
                                    // view matching none of the three ids would show the image but
                                    // store nothing.
                                    if (imageView.getId()==mIvExpressNumber.getId()){
                                        pictureUrls[0]=url;
                                    }else if (imageView.getId()==mIvFront.getId()){
                                        pictureUrls[1]=url;
                                    }else if (imageView.getId()==mIvBehind.getId()){
                                        pictureUrls[2]=url;
                                    }

                                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
                    });
                }).show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any photo request are not forwarded, because no picker exists
        // yet.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * 加载快递公司列表
     */
    public void loadExpressCompanies() {
        ApiClient.createService(ShopApi.class)
                .getLogisticsCompanies()
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(expressCompanyBeans -> {
                    // Stored before the picker is built, because the selection callback reads
                    // codes from this list.
                    this.expressCompanies = expressCompanyBeans;

                    ArrayList<String> companyNames = new ArrayList<>();
                    // Names are collected in server order so picker row i corresponds to
                    // expressCompanies.get(i).
                    for (ExpressCompanyBean expressCompanyBean : expressCompanyBeans) {
                        companyNames.add(expressCompanyBean.getCompany());
                    }
                    // Builds the picker only if none exists, then shows it in either case.
                    if (expressPickerView == null) {
                        showExpressPicker(companyNames);
                    }
                    expressPickerView.show();
                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }
    /**
     * 显示快递公司的选择框
     */
    private void showExpressPicker(ArrayList<String> companyNames) {
        // Only the first wheel is used; for example picking row 2 sets the label and expressName
        // to companyNames.get(2) and expressCode to expressCompanies.get(2).getCode().
        expressPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mTvExpressName.setText(companyNames.get(options1));
                expressName=companyNames.get(options1);
                expressCode=expressCompanies.get(options1).getCode();
            }
        }).setTitleText("选择快递").setTitleColor(getResources().getColor(R.color.black)).
                setCancelColor(getResources().getColor(R.color.black)).
                setSubmitColor(getResources().getColor(R.color.black))
                .build();
        // Supplies one list with no second or third level, so only options1 is meaningful in the
        // callback.
        expressPickerView.setNPicker(companyNames, null, null);
    }
}
