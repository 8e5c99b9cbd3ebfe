/*
 * Lets the user submit identity verification and shows the result of an earlier submission. On
 * open it asks the server for the current verification state, then either reveals the submit
 * button or fills and locks the form with the accepted data. Each of the three image slots opens a
 * bottom popup offering camera or gallery through one shared PhotoPicker. The chosen file is
 * previewed, uploaded as multipart, and the returned URL is stored in the field matching the slot
 * number. Submit validates name, ID number and the three stored URLs in that order and posts them;
 * onActivityResult must forward results to the picker for the photo flow to finish.
 */
package com.lorbelix.app.module.mine.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.IdcardResultBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.utils.PhotoPicker;

import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MineDentityManagementActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_card_img1)
    ImageView mIvCardImg1;
    @BindView(R.id.iv_card_img2)
    ImageView mIvCardImg2;
    @BindView(R.id.iv_card_img3)
    ImageView mIvCardImg3;
    @BindView(R.id.tv_affirm_add)
    TextView mTvAffirmAdd;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_number)
    EditText mEtNumber;
    /**
     * Created lazily by the first popup and reused after that; its single path listener is
     * replaced on every popup, so only the most recently opened slot receives the next picked
     * photo.
     */
    private PhotoPicker photoPicker;
    /**
     * Each of these three URLs is set only by a successful upload for its slot; while any is still
     * null, submission stops with a toast.
     */
    private String cardFrontUrl;
    private String cardBackUrl;
    private String cardHoldUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_dentity_management);
        ButterKnife.bind(this);
        mTvTitle.setText("身份认证");
        loadIdentityStatus();
    }

    /**
     * Server code 1 only reveals the submit button. Otherwise status 0 and status 2 show a toast
     * and reveal the button, and status 1 fills the form from the returned data and locks it. Any
     * other status, or null data, leaves the screen unchanged.
     */
    private void loadIdentityStatus() {
        ApiClient.createService(UserApi.class)
                .getIdCardResult()
                .compose(HttpResultTransformer.transform())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(new Consumer<HttpResponseResult>() {
                    @Override
                    public void accept(HttpResponseResult result) throws Exception {
                        if (result.getCode() == 1) {
                            mTvAffirmAdd.setVisibility(View.VISIBLE);
                        } else {
                            IdcardResultBean data = (IdcardResultBean) result.getData();
                            if (data != null) {
                                if (data.getStatus() == 0) {
                                    Toast.makeText(activity, "正在审核，请耐心等待", Toast.LENGTH_SHORT).show();
                                    mTvAffirmAdd.setVisibility(View.VISIBLE);
                                } else if (data.getStatus() == 2) {
                                    Toast.makeText(activity, "认证失败，请重新认证", Toast.LENGTH_SHORT).show();
                                    mTvAffirmAdd.setVisibility(View.VISIBLE);
                                } else if (data.getStatus() == 1) {
                                    Toast.makeText(activity, "身份认证成功", Toast.LENGTH_SHORT).show();
                                    // Only the status 1 branch sets the shared App.loginState;
                                    // every other branch leaves it untouched.
                                    App.loginState = 1;
                                    mEtName.setText(data.getName());
                                    mEtName.setEnabled(false);
                                    mEtNumber.setText(data.getIdcard());
                                    mEtNumber.setEnabled(false);
                                    // Each placeholder shows the blank card artwork until the
                                    // remote image loads, and centerCrop fills the slot.
                                    GlideWith.with(activity).load(data.getCardFront()).centerCrop()
                                            .placeholder(ContextCompat.getDrawable(activity, R.drawable.identity_front)).into(mIvCardImg1);
                                    GlideWith.with(activity).load(data.getCardBack()).centerCrop()
                                            .placeholder(ContextCompat.getDrawable(activity, R.drawable.identity_reverse)).into(mIvCardImg2);
                                    GlideWith.with(activity).load(data.getCardHold()).placeholder(ContextCompat.getDrawable(activity, R.drawable.identity_hand))
                                            .centerCrop().into(mIvCardImg3);
                                    // Turning clicks off stops the popup from opening, so an
                                    // accepted record cannot have its photos replaced.
                                    mIvCardImg1.setClickable(false);
                                    mIvCardImg2.setClickable(false);
                                    mIvCardImg3.setClickable(false);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        new ErrorCatch.Builder(activity, throwable)
                                .handle();
                    }
                });
    }

    @OnClick({R.id.btn_back, R.id.iv_card_img1, R.id.iv_card_img2, R.id.iv_card_img3, R.id.tv_affirm_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_card_img1:
                // The third argument picks the URL field that the upload result fills: 1 front, 2
                // back, 3 hand-held.
                showPhotoPopup(view, (ImageView) view, 1);
                break;
            case R.id.iv_card_img2:
                showPhotoPopup(view, (ImageView) view, 2);
                break;
            case R.id.iv_card_img3:
                showPhotoPopup(view, (ImageView) view, 3);
                break;
            case R.id.tv_affirm_add:
                // Both values are trimmed, so input made only of spaces counts as empty.
                String name = mEtName.getText().toString().trim();
                String idcard = mEtNumber.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(activity, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checks stop at the first failure, so one toast shows at a time. For example,
                // a valid name and number with no back or hand-held photo yields only the
                // back-photo toast.
                if (!CommonUtils.isIdCard(idcard)) {
                    Toast.makeText(activity, "身份证号码不对", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(cardFrontUrl)) {
                    Toast.makeText(activity, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(cardBackUrl)) {
                    Toast.makeText(activity, "请上传身份证背面照片", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(cardHoldUrl)) {
                    Toast.makeText(activity, "请上传身份证手持照片", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Unlike the status load, this request runs without the progress transformer. A
                // success result closes the screen; a failed result shows the server's message and
                // keeps the form.
                ApiClient.createService(UserApi.class)
                        .addIdCard(name, idcard, cardFrontUrl, cardBackUrl, cardHoldUrl)
                        .compose(HttpResultTransformer.transform())
                        .subscribe(new Consumer<HttpResponseResult>() {
                            @Override
                            public void accept(HttpResponseResult result) throws Exception {
                                if (result.isSuccess()) {
                                    Toast.makeText(activity, "提交成功，等待审核", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                new ErrorCatch.Builder(activity, throwable)
                                        .handle();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker stays null until a popup has been opened, so results that arrive before that
        // are ignored.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示照片选择弹窗
     */
    private void showPhotoPopup(View parent, final ImageView iv, final int n) {
        // Reuses the popup_sex layout: its btn_man and btn_woman buttons are relabelled below as
        // camera and gallery.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_sex, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        CommonUtils.showPopupWithDim(popupWindow, this);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Anchored to the bottom of the window with no offset; outside touches dismiss it.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        TextView btnCamera = (TextView) popupView.findViewById(R.id.btn_man);
        btnCamera.setText("拍照");
        TextView btnGallery = (TextView) popupView.findViewById(R.id.btn_woman);
        btnGallery.setText("从相册选择");
        // These lambdas read the photoPicker field only when tapped. By then the code below has
        // assigned it, because the popup cannot be tapped before this method returns.
        btnGallery.setOnClickListener((view) -> {
            photoPicker.pickFromGallery();
            popupWindow.dismiss();
        });
        btnCamera.setOnClickListener((view) -> {
            photoPicker.takePhoto();
            popupWindow.dismiss();
        });
        if (photoPicker == null) {
            photoPicker = new PhotoPicker(MineDentityManagementActivity.this);
        }
        // Setting the listener here binds it to this call's iv and n, replacing any listener from
        // an earlier popup.
        photoPicker.setPhotoPathListener((s) -> {
            // The local file is previewed at once, before the upload result is known.
            GlideWith.with(activity).load(s).centerCrop().into(iv);
            //上传图片
            File imgFile = new File(s);
            RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
            // Sent as the multipart field "picture" under the file's own name.
            MultipartBody.Part imgPart = MultipartBody.Part.createFormData("picture", imgFile.getName(), imgBody);
            ApiClient.createService(UserApi.class)
                    .uploadImage(imgPart)
                    .compose(ResponseTransformers.unwrapResponse())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String url) throws Exception {
                            // The slot number captured for this popup routes the returned URL. If
                            // the upload fails, the preview still shows the new image while the
                            // field keeps its earlier value.
                            if (n == 1) {
                                cardFrontUrl = url;
                            } else if (n == 2) {
                                cardBackUrl = url;
                            } else if (n == 3) {
                                cardHoldUrl = url;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            new ErrorCatch.Builder(activity, throwable)
                                    .handle();
                        }
                    });
        });
        popupView.findViewById(R.id.btn_cancel).setOnClickListener((view) -> popupWindow.dismiss());
    }
}
