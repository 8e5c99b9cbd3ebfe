/*
 * Lets the signed-in user edit their avatar, nickname and sex, then submit them. onCreate fills
 * the form from App.instance.user. A picked photo is shown locally at once and uploaded, and the
 * URL the server returns replaces avatarUrl. Done then sends avatarUrl with the nickname and the
 * sex label. onActivityResult must forward results to PhotoPicker for the photo path to arrive,
 * and a successful save posts ClearEvent and closes the screen.
 */
package com.lorbelix.app.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.event.ClearEvent;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.UserBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.utils.PhotoPicker;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.et_nike)
    EditText mEtNike;
    @BindView(R.id.btn_sex)
    TextView mBtnSex;
    @BindView(R.id.content_view)
    LinearLayout mContentView;

    private PhotoPicker avatarPicker;
    /**
     * Server URL of the avatar to submit. It starts as the user's current head image URL and
     * changes only when an upload succeeds, so a picked photo whose upload fails leaves the old
     * URL in place.
     */
    String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));

        // While the nickname field has focus, a touch on the form clears that focus, hides the
        // keyboard and consumes the touch. Otherwise the touch passes on.
        mContentView.setOnTouchListener((v, event) -> {
            if (mEtNike.hasFocus()) {
                mEtNike.clearFocus();
                CommonUtils.hideKeyboard(this);
                return true;
            }
            return false;
        });

        avatarPicker = new PhotoPicker(this);
        // The local preview does not wait for the upload, so the image can show before avatarUrl
        // changes.
        avatarPicker.setPhotoPathListener(photoPath -> {
            GlideWith.with(activity)
                    .load(photoPath)
                    .centerCrop()
                    .placeholder(R.drawable.ic_splash)
                    .into(mIvAvatar);
            uploadAvatar(photoPath);
        });

        // App.instance.user must already be set here, since its getters are called without a
        // check.
        UserBean userBean = App.instance.user;
        avatarUrl = userBean.getHead_img_url();
        GlideWith.with(activity)
                .load(avatarUrl)
                .centerCrop()
                .placeholder(R.drawable.ic_splash)
                .into(mIvAvatar);
        mEtNike.setText(userBean.getNickName());
        mBtnSex.setText(userBean.getSex());
    }

    @OnClick({R.id.btn_back, R.id.btn_done, R.id.btn_sex, R.id.iv_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_done:
                // Checks avatar, then nickname, then sex. The first empty value shows a toast and
                // stops the submit.
                if (TextUtils.isEmpty(avatarUrl)) {
                    Toast.makeText(activity, "请上传头像", Toast.LENGTH_SHORT).show();
                    return;
                }
                String nickname = mEtNike.getText().toString();
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(activity, "请填写昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                String sex = mBtnSex.getText().toString();
                if (TextUtils.isEmpty(sex)) {
                    Toast.makeText(activity, "请选择性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends the current avatarUrl, not the local photo path. On failure ErrorCatch
                // handles it and the screen stays open.
                ApiClient.createService(UserApi.class)
                        .editUserInfo(avatarUrl, nickname, sex)
                        .compose(HttpResultTransformer.create())
                        .subscribe(result -> {
                            Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                            // Posted on the default EventBus for any subscriber elsewhere, before
                            // the activity finishes.
                            EventBus.getDefault().post(new ClearEvent());
                            finish();
                        }, e -> new ErrorCatch.Builder(activity, e).handle());
                break;
            case R.id.btn_sex:
                showSexPopup(view);
                break;
            case R.id.iv_avatar:
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"拍照", "选取照片"}, (dialog, which) -> {
                            // Index 0 takes a photo, and any other index picks from the gallery.
                            if (which == 0) {
                                avatarPicker.takePhoto();
                            } else {
                                avatarPicker.pickFromGallery();
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so PhotoPicker can turn the camera or gallery result into a path for its
        // listener.
        avatarPicker.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadAvatar(String photoPath) {
        File photoFile = new File(photoPath);
        RequestBody cover = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile);
        // The file is sent as a multipart part named picture, under its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", photoFile.getName(), cover);
        ApiClient.createService(UserApi.class)
                .uploadImage(body)
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(url -> {
                    avatarUrl = url;
                }, e -> new ErrorCatch.Builder(activity, e).handle());
    }

    private void showSexPopup(View anchor) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_sex, null, false);
        // Full-width popup of wrap-content height, shown at the bottom of the window.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        CommonUtils.showPopupWithDim(popupWindow, this);
        popupWindow.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        popupView.findViewById(R.id.btn_man).setOnClickListener(v -> {
            // Writes the label that Done later reads back as the sex value.
            mBtnSex.setText("男");
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.btn_woman).setOnClickListener(v -> {
            mBtnSex.setText("女");
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> popupWindow.dismiss());
    }

}
