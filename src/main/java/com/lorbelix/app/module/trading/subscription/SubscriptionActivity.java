/*
 * Shows the detail page of one subscribable trade item and lets the user subscribe to it or share
 * it. onCreate reads the item id from the launch intent, prepares the status bar and WebView, then
 * requests the item. The success callback stores the item in goods, fills the banner, texts and
 * description, and uses the preheating and apply dates to choose the time label and whether the
 * subscription button shows. The click handler, the share popup and both share paths read goods,
 * and each either checks it for null or can only be reached once it is set. Every share ends in
 * share, which reports the outcome with a toast.
 */
package com.lorbelix.app.module.trading.subscription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.module.login.LoginActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.utils.HtmlUtils;
import com.lorbelix.app.view.ObservableScrollView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.utils.StatusBarDarkModeHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class SubscriptionActivity extends BaseActivity {

    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.root_statusbar)
    View mRootStatusbar;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.btn_subscription)
    TextView mBtnSubscription;

    /**
     * Item id taken from the "id" extra. It is 0 when the extra is absent, and is passed unchanged
     * to the detail request.
     */
    int goodsId;

    /**
     * Launches this screen for one item, putting the id under the "id" extra that onCreate reads
     * back.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        ButterKnife.bind(this);
        goodsId = getIntent().getIntExtra("id", 0);
        // Must run after ButterKnife.bind, because setupStatusBar resizes and listens on bound
        // views.
        setupStatusBar();

        // Interim text until the request returns; every branch of the success callback overwrites
        // it.
        mTvTime.setText(dateFormat.format(new Date()));
        // Any URL containing "http" is reloaded inside this WebView. Returning true for every URL
        // keeps navigation out of the system default handler, so links without "http" do nothing.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("http")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // The description HTML is shown with JavaScript and DOM storage available; the plain
        // WebChromeClient gives default handling of script dialogs and progress.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        // Fetches the item detail behind a progress indicator. The response wrapper is removed
        // first so the callback receives the item itself, and failures are passed to ErrorCatch.
        ApiClient
                .createService(TradeApi.class)
                .getApplyDetail(goodsId)
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(goods -> {
                    // Stored for the click, share and buy paths, which depend on it being
                    // non-null.
                    this.goods = goods;

                    mTvTitle.setText(goods.getName());
                    // Price, name, circulation count, banner images and description all come from
                    // this one response; the banner receives a single comma-separated URL string.
                    mTvPrice.setText("¥ " + goods.getApplyPrice().toString());
                    mTvCount.setText("流通数量：" + goods.getCirculationNum());
                    loadBanner(goods.getShow_pic_url());
                    mWebView.loadDataWithBaseURL(null, CommonUtils.wrapHtml(goods.getDescribe()), "text/html", "UTF-8", null);

                    // All three dates are parsed with the seconds pattern, so the server strings
                    // must have the form yyyy-MM-dd HH:mm:ss.
                    Date currentTime = new Date();
                    Date preheatingEnd = dateFormat.parse(goods.getPreheatingEnd());
                    Date applyBegin = dateFormat.parse(goods.getApplyBegin());
                    Date applyEnd = dateFormat.parse(goods.getApplyEnd());

                    // While preheating is still running the button is hidden and a countdown is
                    // shown. For example, diff = 90,061,000 ms gives day 1, house 1 (25 % 24) and
                    // min 1, so the text reads 1天1小时1分钟. Zero parts are left out and seconds are
                    // dropped, so with under a minute left only the prefix remains.
                    if (currentTime.before(preheatingEnd)) {
                        mBtnSubscription.setVisibility(View.GONE);

                        long diff = preheatingEnd.getTime() - currentTime.getTime();
                        long min = (diff / (1000 * 60) % 60);
                        long house = (diff / (1000 * 60 * 60) % 24);
                        long day = (diff / (1000 * 60 * 60 * 24));

                        String des = "剩余预热时间：" + (day == 0 ? "" : day + "天") + (house == 0 ? "" : house + "小时") + (min == 0 ? "" : min + "分钟");
                        mTvTime.setText(des);
                        mTvTime.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                    } else if (currentTime.after(applyBegin) && currentTime.before(applyEnd)) {
                        // Inside the apply window, with both bounds exclusive, the button appears
                        // and the window is shown to the minute.
                        mTvTime.setText(minuteFormat.format(applyBegin) + "--" + minuteFormat.format(applyEnd));
                        mBtnSubscription.setVisibility(View.VISIBLE);

                    } else {
                        // Covers the gap between preheating end and apply begin, the time after
                        // apply end, and the exact boundary instants; in all of these the button
                        // stays hidden.
                        mTvTime.setText(minuteFormat.format(applyBegin) + "--" + minuteFormat.format(applyEnd));
                        mBtnSubscription.setVisibility(View.GONE);
                    }

                }, throwable -> {
                    new ErrorCatch.Builder(activity, throwable).handle();
                });

    }


    /**
     * Makes the status bar transparent so content draws under it. It then sizes the mRootStatusbar
     * spacer to the status bar height and fades the spacer and toolbar from clear to solid as the
     * page scrolls.
     */
    private void setupStatusBar() {
        // set status bar transparent
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Dark status bar icons keep them visible against the light colour the bars fade to.
        StatusBarDarkModeHelper.setStatusBarDarkMode(getWindow(), true);

        // The spacer takes the status bar's height so the toolbar sits below the system bar while
        // the layout extends under it.
        ViewGroup.LayoutParams layoutParams = mRootStatusbar.getLayoutParams();
        layoutParams.height = CommonUtils.getStatusBarHeight(activity);
        mRootStatusbar.setLayoutParams(layoutParams);

        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            // Scroll distance over which the fade runs: 320 dp minus the status bar and action bar
            // that overlay the top, so both bars are opaque when that much has scrolled past them.
            int maxScrollHeight = CommonUtils.dp2px(320, activity) - (CommonUtils.getStatusBarHeight(activity) + CommonUtils.getActionBarSize(activity));
            // Status bar alpha at the top of the page, so the spacer is never fully clear.
            int statusBarAlphaThreshold = 102;

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

                // At or above the top, the toolbar is fully clear and the status bar sits at its
                // floor alpha.
                if (y <= 0) {   //设置标题的背景颜色
                    mRootToolbar.setBackgroundColor(Color.argb(0, 250, 250, 250));
                    mRootStatusbar.setBackgroundColor(Color.argb(statusBarAlphaThreshold, 250, 250, 250));
                } else if (y > 0 && y <= maxScrollHeight) { //滑动距离小于banner图的高度时，背景透明度渐变
                    // Linear fade. For example, with maxScrollHeight 600 and y 300, scale is 0.5
                    // and alpha is 127. The status bar follows only once alpha reaches 102; below
                    // that it keeps the last colour it was given.
                    float scale = (float) y / maxScrollHeight;
                    float alpha = 255 * scale;
                    mRootToolbar.setBackgroundColor(Color.argb((int) alpha, 250, 250, 250));
                    if (alpha >= statusBarAlphaThreshold) {
                        mRootStatusbar.setBackgroundColor(Color.argb((int) alpha, 250, 250, 250));
                    }
                } else {    //滑动到banner下面设置普通颜色
                    mRootToolbar.setBackgroundColor(Color.rgb(250, 250, 250));
                    mRootStatusbar.setBackgroundColor(Color.rgb(250, 250, 250));
                }

            }
        });

    }

    /**
     * Splits the comma-separated string into banner pages, loaded through GlideImageLoader, with
     * autoplay off. An empty string yields one empty entry.
     */
    private void loadBanner(String urls) {
        String[] imgs = urls.split(",");

        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(Arrays.asList(imgs));
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(false);
        mBanner.setIndicatorGravity(6);
        mBanner.start();

    }

    /**
     * Called by the banner for each page: the image is center-cropped, with the placeholder
     * drawable shown until it arrives.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideWith
                    .with(context)
                    .load(path)
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                    .into(imageView);
        }
    }

    /**
     * dateFormat parses the server dates and formats the interim time text; minuteFormat prints
     * the apply window without seconds.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Null until the detail request succeeds.
     */
    TradeGoodsBean goods;


    /**
     * Back leaves the page, and share opens the popup only once the item is loaded. Subscribe
     * sends a user without a token to login first; otherwise it opens BuyActivity with the loaded
     * item.
     */
    @OnClick({R.id.btn_back, R.id.btn_subscription, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_share:
                if (goods != null) {
                    showShareDialog();
                }
                break;
            case R.id.btn_subscription:
                if (TextUtils.isEmpty(App.token)) {
                    LoginActivity.launch(this, LoginActivity.class);
                } else if (goods != null) {
                    BuyActivity.start(SubscriptionActivity.this, goods);
                }
                break;
        }
    }


    /**
     * Bottom popup listing the share targets. WeChat, Moments and Weibo go through shareWithImage;
     * QQ and QZone send the image URL and link directly, each with its own length caps. Every
     * target button dismisses the popup after starting its share.
     */
    void showShareDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null, false);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.btn_wechat).setOnClickListener(v -> {
            shareWithImage(Wechat.Name);
            popupWindow.dismiss();
        });

        view.findViewById(R.id.btn_wechat_circle).setOnClickListener(v -> {
            shareWithImage(WechatMoments.Name);
            popupWindow.dismiss();
        });

        view.findViewById(R.id.btn_qq).setOnClickListener(v -> {
            ShareParams shareParams = new ShareParams();
            shareParams.setShareType(3);

            String title = goods.getName();
            // QQ caps the title at 30 characters and the text at 40; for example, a 45-character
            // name keeps only its first 30.
            shareParams.setTitle(title.length() > 30 ? title.substring(0, 30) : title);

            String des = HtmlUtils.stripHtml(goods.getDescribe());
            shareParams.setText(des.length() > 40 ? des.substring(0, 40) : des);

            shareParams.setUrl(String.format("%s/api/page/goods?id=%s", "http://www.shop.example", goods.getId()));

            shareParams.setImageUrl(goods.getShow_pic_url());

            share(QQ.Name, shareParams);
            popupWindow.dismiss();
        });

        view.findViewById(R.id.btn_qzone).setOnClickListener(v -> {
            ShareParams shareParams = new ShareParams();
            shareParams.setShareType(3);

            String title = goods.getName();
            // QZone allows longer fields: a 200-character title and 600-character text.
            shareParams.setTitle(title.length() > 200 ? title.substring(0, 200) : title);

            String des = HtmlUtils.stripHtml(goods.getDescribe());
            shareParams.setText(des.length() > 600 ? des.substring(0, 600) : des);

            shareParams.setUrl(String.format("%s/api/page/goods?id=%s", "http://www.shop.example", goods.getId()));
            shareParams.setImageUrl(goods.getShow_pic_url());

            share(QZone.Name, shareParams);
            popupWindow.dismiss();
        });

        view.findViewById(R.id.btn_weibo).setOnClickListener(v -> {
            shareWithImage(SinaWeibo.Name);
            popupWindow.dismiss();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> popupWindow.dismiss()
        );
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The background is dimmed first. The popup is then anchored to the bottom of the window
        // that holds the subscription button.
        CommonUtils.showPopupWithDim(popupWindow, this);
        popupWindow.showAtLocation(mBtnSubscription, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Loads the item picture first, then shares a 200x200 center-cropped thumbnail as image data
     * together with the text and link. onResourceReady is the only callback overridden, so nothing
     * is shared if the load fails.
     */
    void shareWithImage(String platform) {
        if (goods == null) {
            return;
        }
        Glide
                .with(activity)
                .load(goods.getShow_pic_url())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable result, Transition<? super Drawable> glideAnimation) {
                        ShareParams shareParams = new ShareParams();
                        shareParams.setShareType(3);
                        // Weibo gets no title, and its text is replaced just below by the item
                        // name, so the 500-character description is used only on the other
                        // platforms.
                        if (!platform.equals(SinaWeibo.Name)) {
                            shareParams.setTitle(goods.getName());
                        }
                        String des = HtmlUtils.stripHtml(goods.getDescribe());
                        shareParams.setText(des.length() > 500 ? des.substring(0, 500) : des);
                        if (platform.equals(SinaWeibo.Name)) {
                            shareParams.setText(goods.getName());
                        }
                        shareParams.setUrl(String.format("%s/api/page/goods?id=%s", "http://www.shop.example", goods.getId()));

                        // A BitmapDrawable is used directly; any other Drawable type is drawn
                        // into a new bitmap.
                        Bitmap bitmap = toBitmap(result);
                        shareParams.setImageData(ThumbnailUtils.extractThumbnail(bitmap, 200, 200));

                        share(platform, shareParams);
                    }
                });
    }

    /**
     * Returns the drawable's own bitmap when it has one. Other drawables are drawn at their
     * intrinsic size, floored at 1x1 because drawables without an intrinsic size report -1 and
     * createBitmap rejects sizes below 1.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Starts the share and shows a toast on success or failure; a cancel shows nothing.
     */
    void share(String platform, ShareParams shareParams) {
        JShareInterface.share(platform, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

}
