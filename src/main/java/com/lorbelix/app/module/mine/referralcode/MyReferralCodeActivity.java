/*
 * Shows the user's referral screen: it requests referral info, fills the code, counts, group code
 * and referrer views, and draws a QR code of the registration link. When no referrer is bound yet,
 * the user can submit one referral code after a confirmation dialog. The result comes back through
 * a Handler that updates the views and toasts the server message. A bottom popup shares the link
 * to five social platforms, three of them with a downloaded logo thumbnail, and the QR and QQ
 * paths read the loaded bean from a static field.
 */
package com.lorbelix.app.module.mine.referralcode;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.bumptech.glide.Glide;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.ReferralBean;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ApiService;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.utils.QrCodeUtils;

import dradanor.formwork.network.SchedulerTransformer;
import dradanor.formwork.utils.CommonUtils;

import java.util.HashMap;

public class MyReferralCodeActivity extends BaseActivity {

    @BindView(R.id.referral_code)
    TextView mTvReferralCode;
    @BindView(R.id.register_nums)
    TextView mTvRegisterNum;
    @BindView(R.id.register_verified_nums)
    TextView mTvRegisterVerifiedNum;
    @BindView(R.id.share_linearLayout)
    View mView;
    @BindView(R.id.img_QRCode)
    ImageView mQRCode;
    @BindView(R.id.btn_daili)
    Button mBtnDaili;
    @BindView(R.id.super_refer_code)
    TextView mTvSuperReferralCode;
    @BindView(R.id.et_refer_code)
    EditText mEtReferCode;
    @BindView(R.id.btn_refer_submit)
    TextView mBtnSubmit;
    @BindView(R.id.submit_tips)
    TextView mSubmitTips;
    @BindView(R.id.my_group_code)
    TextView mTvGroupCode;

    /**
     * Static, so it outlives this activity instance. It is null until the first referral-info
     * response arrives, which is why shareToQq checks it before building its link.
     */
    private static ReferralBean currentReferral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_referral_code);
        // setContentView and bind must run before loadReferralInfo and the touch listener, because
        // both use view fields that stay null until bind fills them.
        ButterKnife.bind(this);

        loadReferralInfo();
        // Touches on the share layout hide the keyboard while the referral-code field has focus;
        // returning true then consumes that touch.
        mView.setOnTouchListener((view, motionEvent) -> {
            return hideKeyboardOnTouch(view, motionEvent);
        });
    }



    private boolean hideKeyboardOnTouch(View view, MotionEvent motionEvent){
        if(mEtReferCode.hasFocus()){
            hideKeyboard();
            return true;
        }
        return false;
    }



    private void loadReferralInfo(){
        // Success goes to onReferralInfoLoaded; any error goes to ErrorCatch, which handles it
        // with this screen's context.
        ApiClient.createService(ApiService.class)
                .getReferralInfo()
                .compose(SchedulerTransformer.create())
                .subscribe(this::onReferralInfoLoaded, this::handleError);
    }

    private void onReferralInfoLoaded(ReferralBean referralBean) throws Exception {
        // Stored before showReferralInfo runs because that method builds the QR link from
        // currentReferral rather than from its argument. Reversing the order would read null on
        // the first load.
        MyReferralCodeActivity.currentReferral = referralBean;
        showReferralInfo(referralBean);
    }

    private void handleError(Throwable throwable) throws Exception {
        new ErrorCatch.Builder(mContext, throwable).handle();
    }


    private void showReferralInfo(ReferralBean referralBean){
        // The layout's initial text acts as a prefix and the code is appended to it, so a second
        // call would append the code a second time.
        String Code=mTvReferralCode.getText().toString();
        mTvReferralCode.setText(Code+referralBean.getReferralCode());
        // Concatenating with an empty string passes a String; TextView.setText(int) would treat
        // the bare count as a string resource id.
        mTvRegisterNum.setText("" + referralBean.getRegisterCount());
        mTvRegisterVerifiedNum.setText("" + referralBean.getVerifiedCount());

        String referralBeanSuperReferralCode=referralBean.getSuperReferralCode();
        String groupCode=referralBean.getGroupCode();
        mTvGroupCode.setText(groupCode);
        // The value "----" is treated as no referrer bound. The input field, submit button and
        // tips are shown in place of the referrer code, and the hint is sized at 12 dip over its
        // whole length.
        if("----".equals(referralBeanSuperReferralCode)){
            mTvSuperReferralCode.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.VISIBLE);
            mEtReferCode.setVisibility(View.VISIBLE);
            mSubmitTips.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString("请输入代理会员号段（4位或6位）");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12,true);//second parameter is boolean dip
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mEtReferCode.setHint(ss);

        }else{
            mBtnSubmit.setVisibility(View.GONE);
            mEtReferCode.setVisibility(View.GONE);
            mSubmitTips.setVisibility(View.GONE);
            mTvSuperReferralCode.setVisibility(View.VISIBLE);
            // 11-digit codes are masked in positions 4 to 7
            if(referralBeanSuperReferralCode.length()==11) {
                String a = "";
                for (int i = 0; i < referralBeanSuperReferralCode.length(); i++) {
                    if(i<=7&&i>=4){
                        a = a + "*";
                    } else {

                        a = a + referralBeanSuperReferralCode.charAt(i);
                    }
                }
                mTvSuperReferralCode.setText(a);
            }else{
                mTvSuperReferralCode.setText(referralBeanSuperReferralCode);
            }

        }

        // Encodes the registration URL, with the referral code as its query string, into a 350 by
        // 350 bitmap. It reads currentReferral, which onReferralInfoLoaded set just before this
        // call.
        Bitmap bitmap = QrCodeUtils.createQrCode("http://"+ "www.referral-app.example"+"/register?"+currentReferral.getReferralCode(),350,350);
        mQRCode.setImageBitmap(bitmap);
    }



    @OnClick({R.id.btn_back, R.id.btn_share,R.id.btn_daili,R.id.btn_refer_submit})
    public void onViewClicked(View v) {
        // One handler serves all four bound buttons and dispatches on the view id.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
               showShareDialog();

                break;
            case R.id.btn_daili:
                // Only shows an informational dialog about contacting customer service; its button
                // just closes it.
                new android.support.v7.app.AlertDialog.Builder(mContext)
                        .setTitle("申请成为代理")
                        .setMessage("请微信关注“星河商城”公众号，并联系客服")
                        .setPositiveButton("知道啦",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                break;

            case R.id.btn_refer_submit:

                // The bind is confirmed in a dialog first because the message warns that only one
                // change is allowed; the cancel button only closes the dialog.
                new android.support.v7.app.AlertDialog.Builder(mContext)
                        .setTitle("谁推荐了我")
                        .setMessage("您只有一次修改机会，确认提交后将完成绑定，请谨慎提交")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("确定提交",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String referCode =mEtReferCode.getText().toString();
                                // An empty field shows a toast and sends no request.
                                if(referCode==null||"".equals(referCode)){
                                    Toast.makeText(mContext,"推荐码不能为空，请重新输入！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // This request is subscribed without the scheduler transformer
                                // used in loadReferralInfo. Its results reach the views only
                                // through messageHandler Messages, which run on the thread that
                                // created the handler.
                                ApiClient.createService(ApiService.class)
                                        .bindReferralCode(referCode)
                                        .subscribe(result -> {
                                            // On success, a what=1 message carrying the submitted
                                            // code is queued before the what=0 message. The views
                                            // therefore switch to the bound state before the
                                            // server's message is toasted.
                                            if(result.isSuccess()){
                                                Message boundMessage = Message.obtain();
                                                boundMessage.what = 1;
                                                Bundle boundBundle = new Bundle();
                                                boundBundle.putString("refercode",referCode);
                                                boundMessage.setData(boundBundle);
                                                messageHandler.sendMessage(boundMessage);
                                            }

                                            // Sent for every response, successful or not, so the
                                            // server's msg text is always shown.
                                            Message message = Message.obtain();
                                            message.what = 0;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("msg",result.getMsg());
                                            message.setData(bundle);
                                            messageHandler.sendMessage(message);

                                        }, throwable-> {
                                            new ErrorCatch.Builder(mContext, throwable).handle();
                                        });
                            }
                        }).show();
                break;
        }
    }
    /**
     * Built with the no-argument constructor during activity construction, so it runs on that
     * thread's looper. what=0 toasts the bundle's "msg" string, what=1 switches the referrer row
     * to the bound state, and other values are ignored.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = null;
            switch (msg.what) {
                case 0:
                    bundle = msg.getData();
                    String m = bundle.getString("msg");
                    Toast.makeText(mContext, m, Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    bundle = msg.getData();
                    String n = bundle.getString("refercode");
                    mBtnSubmit.setVisibility(View.GONE);
                    mEtReferCode.setVisibility(View.GONE);
                    mSubmitTips.setVisibility(View.GONE);
                    mTvSuperReferralCode.setVisibility(View.VISIBLE);
                    // Shows the submitted code exactly as typed, without the masking
                    // showReferralInfo applies to 11-character codes.
                    mTvSuperReferralCode.setText(n);
                    break;

            }
        }
    };

   private void hideKeyboard() {
        CommonUtils.hideKeyboard(this);
    }

    /**
     * Builds a full-width popup whose buttons each share to one platform and then dismiss it. The
     * dim is applied before the popup is shown at the bottom of the share layout.
     */
    void showShareDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null, false);
        Log.d("test","show_share_dev22");
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Log.d("test","show_share_dev33");
        view.findViewById(R.id.btn_wechat).setOnClickListener(v -> shareToWechat(popWindow, v));
        view.findViewById(R.id.btn_wechat_circle).setOnClickListener(v -> shareToWechatMoments(popWindow, v));
        view.findViewById(R.id.btn_qq).setOnClickListener(v -> shareToQq(popWindow, v));
        view.findViewById(R.id.btn_qzone).setOnClickListener(v -> shareToQzone(popWindow, v));
        view.findViewById(R.id.btn_weibo).setOnClickListener(v -> shareToWeibo(popWindow, v));
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissPopup(popWindow, v));

        popWindow.setAnimationStyle(R.style.PopupAnimation);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        CommonUtils.showPopupWithDim(popWindow, this);
        popWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    private void shareToWechat(PopupWindow popupWindow, View v) {
        // The popup closes right away; the logo download and the actual share finish later inside
        // shareWithLogo.
        shareWithLogo(Wechat.Name);
        popupWindow.dismiss();
    }

    private void shareToWechatMoments(PopupWindow popupWindow, View v) {
        shareWithLogo(WechatMoments.Name);
        popupWindow.dismiss();
    }

    private void shareToQq(PopupWindow popupWindow, View v){
        ShareParams shareParams = new ShareParams();
        // Share type 3 is used by every share path on this screen.
        shareParams.setShareType(3);
        shareParams.setTitle("星河开户链接");
        shareParams.setText("星河开户链接");
        // If the referral info has not loaded yet, the popup closes without sharing.
        if (currentReferral == null) {
            popupWindow.dismiss();
            return;
        }
        // The QQ link uses the registration path with the code from currentReferral.
        shareParams.setUrl("http://"+"www.referral-app.example"+"/register?"+currentReferral.getReferralCode());
        share(QQ.Name,shareParams);
        popupWindow.dismiss();
    }

    private void shareToQzone(PopupWindow popupWindow, View v){
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(3);
        shareParams.setTitle("星河开户链接");
        shareParams.setText("星河开户链接");
        // The QZone link is built from the displayed referral-code text, the layout prefix
        // followed by the code, and not from currentReferral.
        shareParams.setUrl("http://"+mTvReferralCode.getText().toString());
        share(QZone.Name, shareParams);
        popupWindow.dismiss();
    }

    private void shareToWeibo(PopupWindow popupWindow, View v) {
        shareWithLogo(SinaWeibo.Name);
        popupWindow.dismiss();
    }

    /**
     * Static because it uses no instance state; the clicked view is ignored.
     */
    private static void dismissPopup(PopupWindow shareDialog, View v) {
        shareDialog.dismiss();
    }



    /**
     * Sends the prepared parameters to the named platform and toasts on completion or failure; a
     * cancel shows nothing.
     */
    void share(String platform, ShareParams params) {
        JShareInterface.share(platform, params, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }

    void shareWithLogo(String platform) {
        // Downloads the site logo with Glide and shares only when the resource is delivered; if it
        // never arrives, nothing is shared.
        Glide.with(mContext)
                .load("http://"+"www.referral-app.example"+"/images/logo.png")
                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        ShareParams sp = new ShareParams();
                        sp.setShareType(3);
                        // Weibo gets only the text, with no title; every other platform gets both.
                        if(!platform.equals(SinaWeibo.Name)) {
                            sp.setTitle("星河开户链接");
                        }
                        sp.setText("星河开户链接");
                        if(platform.equals(SinaWeibo.Name)) {
                            sp.setText("星河开户链接");
                        }
                        // The link comes from the displayed referral-code text, the same way as in
                        // the QZone path.
                        sp.setUrl("http://"+mTvReferralCode.getText().toString());
                        Drawable d = resource;
                        // The logo's bitmap is scaled and center-cropped to a 200 by 200 thumbnail
                        // that becomes the share image.
                        Bitmap b = ((BitmapDrawable)d).getBitmap();
                        b= ThumbnailUtils.extractThumbnail(b, 200, 200);
                        sp.setImageData(b);
                        share(platform, sp);

                    }

                });

    }


}
