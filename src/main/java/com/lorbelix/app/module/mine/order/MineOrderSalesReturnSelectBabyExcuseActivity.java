/*
 * Collects the reason and optional photos for a return or exchange of a list of order items, then
 * submits them in one request. onCreate reads the beans and the return flag from the intent, lists
 * the items and, for a return, shows the refund total. Photos are uploaded one at a time as they
 * are picked. Each upload adds a thumbnail to the flexbox and the server URL to photoPaths, and
 * the camera tile goes away at five. submitApply checks the reason length, sends the item ids as
 * JSON with the joined URLs, and on success posts String events and closes.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BatchReturnBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.utils.PriceFormatter;
import com.lorbelix.app.view.CallPhoneDialog;
import com.lorbelix.app.view.CancelOrderDialog;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.utils.PhotoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MineOrderSalesReturnSelectBabyExcuseActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_apply)
    TextView mTvApply;
    @BindView(R.id.et_excuse)
    EditText mEtExcuse;
    @BindView(R.id.flexbox)
    FlexboxLayout mFlexbox;
    @BindView(R.id.tv_call_service)
    TextView mTvCallService;
    @BindView(R.id.textView34)
    TextView textView34;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Server URLs of uploaded photos, in upload order. The flexbox shows them newest first, so
     * flexbox index i matches entry size - 1 - i.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Kept so it can be taken out at five photos and put back after a delete.
     */
    private ImageView addPhotoView;
    private ReturnAdapter returnAdapter;


    /**
     * Read from the intent extra; the refund total and submitApply both iterate it.
     */
    ArrayList<BatchReturnBean> returnBabies;

    PhotoPicker photoHelper;


    /**
     * isReturn chooses return or exchange, and babies are the items to apply for.
     */
    public static void start(Context context, boolean isReturn, ArrayList<BatchReturnBean> babies) {
        Intent intent = new Intent(context, MineOrderSalesReturnSelectBabyExcuseActivity.class);
        intent.putParcelableArrayListExtra("batchReturnBeanArrayList", babies);
        intent.putExtra("isReturn", isReturn);
        context.startActivity(intent);
    }

    /**
     * True for a return, false for an exchange. It picks the title, the hint, whether the refund
     * is shown and the request type.
     */
    private boolean isReturn;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_sales_return_select_baby_excuse);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        returnBabies = getIntent().getParcelableArrayListExtra("batchReturnBeanArrayList");
        // A missing extra counts as an exchange.
        isReturn = getIntent().getBooleanExtra("isReturn", false);
        if (isReturn) {
            mTvTitle.setText("申请退货");
            mEtExcuse.setHint("退货理由不得低于10个汉字");
        } else {
            mTvTitle.setText("申请换货");
            mEtExcuse.setHint("换货理由不得低于10个汉字");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        returnAdapter = new ReturnAdapter();
        mRecyclerView.setAdapter(returnAdapter);
        returnAdapter.setNewData(returnBabies);
        returnAdapter.setEmptyView(R.layout.base_empty, (ViewGroup) mRecyclerView.getParent());
        if (isReturn) {
            for (BatchReturnBean bean : returnBabies) {
                // Prices arrive as strings and go through Double.parseDouble. Example: totals
                // "10.00" and "5.50", with the first bean at order status 2, IsAll set and freight
                // "8", give 23.50.
                totalMoney += Double.parseDouble(bean.getTotalPrice());
                //全部商品退货且订单状态为2时，在第一件商品上计入运费
                if (returnBabies.indexOf(bean) == 0 && bean.getOrderStatus() == 2 && bean.IsAll) {
                    totalMoney += Double.parseDouble(bean.getFreight());
                }
            }
            mTvMoney.setText(getResources().getString(R.string.rmb) + PriceFormatter.format(totalMoney));
        } else {
            // An exchange moves no money, so both the amount and its label are hidden.
            mTvMoney.setVisibility(View.GONE);
            textView34.setVisibility(View.GONE);
        }


        // At first the camera tile is the only child.
        mFlexbox.addView(createPhotoView(true, null));
        photoHelper = new PhotoPicker(this);

    }

    /**
     * Summed once in onCreate and filled in only for returns.
     */
    private double totalMoney;

    @OnClick({R.id.btn_back, R.id.tv_apply, R.id.tv_call_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_apply:
                // The two branches differ only in the prompt text. Confirming runs submitApply and
                // then dismisses the dialog.
                if (isReturn) {
                    CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(activity, "确定发起退货申请");
                    cancelOrderDialog.setClickConfirmClickListener(dialog -> {
                        submitApply();
                        dialog.dismiss();
                    });
                } else {
                    CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(activity, "确定发起换货申请");
                    cancelOrderDialog.setClickConfirmClickListener(dialog -> {
                        submitApply();
                        dialog.dismiss();
                    });
                }
                break;
            case R.id.tv_call_service:
                new CallPhoneDialog(activity);
                break;
        }
    }


    void submitApply() {
        // The check counts every trimmed character, whatever its script.
        if (mEtExcuse.getText().toString().trim().length() < 10) {
            Toast.makeText(activity, "理由不能少于10个汉字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each item id becomes one BabyIdRequest, and Gson turns the list into a JSON array of
        // objects.
        ArrayList<BabyIdRequest> requests = new ArrayList<>();
        for (BatchReturnBean bean : returnBabies) {
            requests.add(new BabyIdRequest(bean.getId()));
        }
        // Joins the non-empty URLs with commas and no trailing comma. Example: [u1, "", u2] gives
        // "u1,u2", and no photos give an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (String url : photoPaths) {
            if (!TextUtils.isEmpty(url)) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(url);
            }
        }
        // The order id comes from the first bean, so every bean is taken to belong to one order.
        // The last argument is 1 for a return and 2 for an exchange.
        ApiClient.createService(ShopApi.class)
                .applyReturn(returnBabies.get(0).getOrderId(),
                        new Gson().toJson(requests),
                        stringBuilder.toString(),
                        mEtExcuse.getText().toString().trim(), !isReturn ? 2 : 1)
                .compose(HttpResultTransformer.transform())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        Toast.makeText(activity, "申请已提交", Toast.LENGTH_SHORT).show();
                        // Both posts are String events, and the item-picking screen's onclose
                        // finishes on any String.
                        EventBus.getDefault().post("close");
                        EventBus.getDefault().post("售后");
                        finish();
                    } else {
                        // A server-side refusal shows the server's message and keeps the screen
                        // open.
                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, throwable ->
                        new ErrorCatch.Builder(activity, throwable).handle());

    }

    /**
     * With isTarget true, builds the camera tile and stores it in addPhotoView. Otherwise builds a
     * 65 by 60 dp thumbnail of url with a delete badge. uploadPhoto passes the local file path
     * here, not the server URL.
     */
    public View createPhotoView(boolean isTarget, String url) {
        if (isTarget) {
            addPhotoView = new ImageView(this);
            addPhotoView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.camera));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addPhotoView.setLayoutParams(layoutParams);
            addPhotoView.setOnClickListener(v -> {
                // Choice 0 takes a photo and choice 1 picks from the gallery, which is given how
                // many photos are already held.
                new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "选取照片"}, (dialog, which) -> {
                    if (which == 0) {
                        photoHelper.takePhoto();
                    } else {
                        photoHelper.selectImages(this, photoPaths.size());
                    }

                    // Both listeners are set after the request is started but before the result
                    // comes back through onActivityResult. Both paths end in uploadPhoto, once per
                    // image.
                    photoHelper.setPhotoPathListener(MineOrderSalesReturnSelectBabyExcuseActivity.this::uploadPhoto);
                    photoHelper.setImagesSelectedListener(strings -> {
                        for (String path : strings) {
                            uploadPhoto(path);
                        }
                    });
                }).show();
            });
            return addPhotoView;
        } else {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dp2px(65, activity), CommonUtils.dp2px(60, activity));
            relativeLayout.setLayoutParams(layoutParams);
            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            GlideWith.with(activity).load(url).centerCrop()
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                    .into(imageView);
            ImageView deleteImage = new ImageView(this);
            int delete_id = (int) Math.floor(new Random().nextDouble() * 100000);
            deleteImage.setId(delete_id);
            deleteImage.setImageDrawable(getResources().getDrawable(R.drawable.delete_photo));
            RelativeLayout.LayoutParams deleteLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteImage.setLayoutParams(deleteLayoutParams);
            deleteImage.setOnClickListener(v -> {
                // Order matters here. The camera tile is re-added while photoPaths still holds
                // five, so only when the limit had removed it, and it goes last after the
                // thumbnails. Example: paths [A, B, C] are shown as [C, B, A, camera], and
                // deleting the tile at index 1 removes entry 3 - 1 - 1 = 1, which is B.
                int index = mFlexbox.indexOfChild(relativeLayout);
                mFlexbox.removeViewAt(index);
                if (photoPaths.size() == 5) {
                    mFlexbox.addView(addPhotoView);
                }
                //新图片插在最前面，而地址追加在列表末尾，所以顺序相反
                photoPaths.remove(photoPaths.size() - 1 - index);
            });
            relativeLayout.addView(imageView);
            deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, delete_id);
            deleteLayoutParams.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
            relativeLayout.addView(deleteImage);
            relativeLayout.setLayoutParams(layoutParams);
            // The 5 dp right padding spaces the thumbnails apart.
            relativeLayout.setPadding(0, 0, CommonUtils.dp2px(5, activity), 0);
            return relativeLayout;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so PhotoPicker can deliver camera or gallery images to the listeners
        // set in the chooser.
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Read-only list of the items being applied for, showing image, name and spec, with no click
     * handling.
     */
    public class ReturnAdapter extends BaseQuickAdapter<BatchReturnBean, BaseViewHolder> {

        public ReturnAdapter() {
            super(R.layout.item_order_return_excuse, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, BatchReturnBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, BatchReturnBean item) {
            GlideWith.with(helper.itemView)
                    .load(item.getPic())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                    .into((ImageView) helper.getView(R.id.iv_baby_ic));//宝贝图片
            helper.setText(R.id.tv_detils, "" + item.getGoodsName());//宝贝名称
            helper.setText(R.id.tv_type, String.format("规格：%s", item.getSpecName()));//宝贝规格

        }
    }


    /**
     * Sends the file as a multipart part named picture behind a progress indicator. A failed
     * upload adds nothing to the view or to photoPaths.
     */
    private void uploadPhoto(String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        ApiClient.createService(UserApi.class)
                .uploadImage(body)
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(url -> {
                            // The thumbnail goes in front at index 0 and the URL at the end of
                            // photoPaths. At five URLs the flexbox holds five thumbnails plus the
                            // camera tile at index 5, which is removed.
                            mFlexbox.addView(createPhotoView(false, path), 0);
                            photoPaths.add(url);
                            if (photoPaths.size() == 5) {
                                mFlexbox.removeViewAt(5);
                            }
                        },
                        throwable -> {
                            new ErrorCatch.Builder(activity, throwable).handle();
                        });
    }

    /**
     * One element of the JSON array sent by submitApply, carrying only the item id.
     */
    class BabyIdRequest {
        //Gson 序列化时的字段名
        @SerializedName("a")
        int babyId;

        public BabyIdRequest(int babyId) {
            this.babyId = babyId;
        }
    }
}
