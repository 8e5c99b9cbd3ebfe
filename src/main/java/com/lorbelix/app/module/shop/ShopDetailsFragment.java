/*
 * Shows one product's details inside ShopDetailsActivity and drives its buy, cart, share,
 * favourite and like actions. loadData sets up the WebView, takes the host's status-bar and
 * toolbar views, prepares the top navigation and then requests the product by the activity's
 * shopId. When the response arrives, the views are filled, the image carousel is built, and the
 * bean and its spec list are stored in details and goodsSpecs. Most click handlers do nothing
 * until those fields are set. Clicks open popups built on demand: share targets, a spec picker,
 * and a buy popup whose confirm button either adds to the cart or opens order confirmation,
 * depending on isAddToCart. Scrolling fades the host's toolbar and status bar, and the colours and
 * icons are saved in fields so onHiddenChanged can put them back.
 */
package com.lorbelix.app.module.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.bumptech.glide.request.transition.Transition;
import com.google.android.flexbox.FlexboxLayout;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.OrderBean;
import com.lorbelix.app.bean.ShopDetailsBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.utils.HtmlUtils;
import com.lorbelix.app.view.CallPhoneDialog;
import com.lorbelix.app.view.ObservableScrollView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.utils.StatusBarDarkModeHelper;
import dradanor.formwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopDetailsFragment extends BaseFragment {

    /**
     * Spec list of the loaded product; stays null until loadDetails succeeds, and the spec button
     * checks it before building the spec popup from it.
     */
    private List<ShopDetailsBean.GoodsSpecBean> goodsSpecs;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_details)
    TextView mTvDetails;
    @BindView(R.id.bt_show_comment)
    TextView mBtShowComment;
    @BindView(R.id.iv_shop_parameter)
    Button mIvShopParameter;
    @BindView(R.id.root_bottom)
    LinearLayout mRootBottom;
    @BindView(R.id.bt_shopping_cart)
    TextView mBtShoppingCart;
    @BindView(R.id.bt_phone)
    TextView mBtPhone;
    @BindView(R.id.bt_shop)
    TextView mBtShop;
    @BindView(R.id.bt_buy)
    TextView mBtBuy;
    @BindView(R.id.bt_collect)
    TextView mBtCollect;
    @BindView(R.id.tv_refused_msg)
    TextView mTvRefusedMsg;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_user_icon)
    ImageView mIvUserIcon;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_time)
    TextView mTvUserTime;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.rb_star)
    RatingBar mRbStar;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.tv_specification)
    TextView mTvSpecification;
    @BindView(R.id.root_comment)
    RelativeLayout mRlComment;
    @BindView(R.id.scrollView)
    ObservableScrollView mScrollView;
    @BindView(R.id.root_main)
    LinearLayout mRlMain;
    @BindView(R.id.web_view)
    WebView mWebView;


    /**
     * The host's tab layout, looked up in initTopNav; the scroll listener shows or hides it, and
     * the comment button selects its tab at index 1.
     */
    private TabLayout tabLayout;


    // spec popup
    private PopupWindow specPopup;
    /**
     * Spec-picker tabs, in the order createSpecTab made them; because initSpecPopup creates them
     * once in goodsSpecs order, a tab's index here equals its spec's index, which
     * updateSpecSelection and the tab click handler rely on.
     */
    ArrayList<TextView> specViews = new ArrayList<>();
    ArrayList<TextView> paramViews = new ArrayList<>();


    // top nav
    FrameLayout toolbarView;
    /**
     * Host views taken from ShopDetailsActivity in loadData; statusBarView is given the system
     * status bar's height in initTopNav so content below it sits clear of the bar.
     */
    View statusBarView;
    ImageView cartIcon;
    ImageView backIcon;
    /**
     * Last icon drawables the scroll listener or tintIcon applied; onHiddenChanged reapplies them,
     * and each null check there covers the time before the first scroll event.
     */
    Drawable cartDrawable;
    Drawable backDrawable;
    /**
     * Last background colours applied by the scroll listener, kept for onHiddenChanged; both are
     * 0, a fully transparent colour int, until the first scroll event.
     */
    private int toolbarBgColor;
    private int statusBarBgColor;

    /**
     * Spec the buy popup uses for price, stock checks, cart and order; showBuyPopup sets it to the
     * first spec on first use, and it keeps the last choice across later popups.
     */
    ShopDetailsBean.GoodsSpecBean selectedGoodsSpec;
    /**
     * selectedSpecIndex is the spec-picker choice committed by the affirm button, and
     * tempSpecIndex follows taps while the picker is open; closing the picker without affirming
     * drops the tapped index, because opening it again copies selectedSpecIndex back into
     * tempSpecIndex.
     */
    int selectedSpecIndex;
    int tempSpecIndex;

    /**
     * Loaded product; null until the request succeeds, so click handlers that need product data
     * stop on it.
     */
    private ShopDetailsBean details;

    /**
     * Set by the cart and buy buttons just before showBuyPopup; the popup's apply button reads it
     * to choose between addToCart and order confirmation.
     */
    private boolean isAddToCart;

    Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_details, container, false);
        // The returned Unbinder is released in onDestroyView, which clears these bound view
        // fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void loadData() {
        // The WebView is configured before loadDetails, so the description HTML that bindDetails
        // loads uses these settings.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true always cancels the WebView's own navigation; URLs that contain
                // "http" anywhere are loaded again in the same view, and any other URL is dropped
                // without effect.
                if (url.contains("http")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // JavaScript and DOM storage are enabled so scripted description HTML can run in the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The casts require the host to be ShopDetailsActivity, and any other activity throws
        // ClassCastException; statusBarView must be assigned here before initTopNav reads its
        // layout params.
        statusBarView = ((ShopDetailsActivity) activity).mRootStatusbar;
        toolbarView = ((ShopDetailsActivity) activity).mRootToolbar;
        initTopNav();
        loadDetails();
    }

    private void loadDetails() {

        // The product id to request comes from the host activity's shopId field.
        ShopDetailsActivity shopDetailsActivity = (ShopDetailsActivity) activity;

        ApiClient.createService(ShopApi.class)
                .getGoodsDetail(App.token, shopDetailsActivity.shopId)
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(detailsBean -> {
                    // ButterKnife nulls bound fields on unbind, so a response arriving after
                    // onDestroyView is dropped here instead of touching released views.
                    if (mTvRefusedMsg == null) return;
                    // isReturn of 0 shows the return reason text; any other value hides the row.
                    if (detailsBean.getIsReturn() == 0) {
                        mTvRefusedMsg.setVisibility(View.VISIBLE);
                        mTvRefusedMsg.setText(detailsBean.getReturnReason());
                    } else {
                        mTvRefusedMsg.setVisibility(View.GONE);
                    }
                    // details and goodsSpecs are assigned only after the views are filled, so the
                    // click guards that check them start passing only once the screen shows the
                    // product.
                    bindDetails(detailsBean);
                    initBanner(detailsBean.getShow_pic_url());
                    details = detailsBean;
                    goodsSpecs = details.getGoods_spec();
                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }

    private void initBanner(final String show_pic_url) {

        // show_pic_url is a comma-separated list of image URLs; for example "a.jpg,b.jpg" gives
        // two carousel pages, in that order.
        String[] imageUrls = show_pic_url.split(",");
        //设置样式
        mBanner.setBannerStyle(1);
        //设置加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //图片网址URL数据源
        List<String> images = Arrays.asList(imageUrls);
        //绑定图片数据源
        mBanner.setImages(images);
        //设置动画样式
        mBanner.setBannerAnimation(Transformer.Default);
        //是否自动轮播
        mBanner.isAutoPlay(false);
        //轮播时间
        mBanner.setIndicatorGravity(6);
        //开始调用
        mBanner.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which the network callbacks check before using them.
        unbinder.unbind();
    }

    /**
     * Builds a new share popup on each call. WeChat, Moments and Weibo go through shareWithImage,
     * which loads the first picture before sharing. QQ and QZone receive the image URL directly,
     * with different length caps on title and text.
     */
    void showShareDialog() {
        View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null, false);

        PopupWindow popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareView.findViewById(R.id.btn_wechat).setOnClickListener(v -> {
            shareWithImage(Wechat.Name);
            popupWindow.dismiss();
        });
        shareView.findViewById(R.id.btn_wechat_circle).setOnClickListener(v -> {
            shareWithImage(WechatMoments.Name);
            popupWindow.dismiss();
        });
        shareView.findViewById(R.id.btn_qq).setOnClickListener(v -> {
            ShareParams sp = new ShareParams();
            sp.setShareType(3);
            String title = details.getName();
            // QQ limits: a 45-character title is cut to its first 30 characters, and the
            // HTML-stripped description is cut to 40.
            sp.setTitle(title.length() > 30 ? title.substring(0, 30) : title);
            String content = HtmlUtils.stripHtml(details.getDescribe());
            sp.setText(content.length() > 40 ? content.substring(0, 40) : content);
            sp.setUrl(String.format("%s/api/page/goodsshare?id=%s", "http://www.shop.example", details.getId()));
            // The first comma-separated picture URL, the same image the carousel shows first.
            sp.setImageUrl(details.getShow_pic_url().split(",")[0]);
            share(QQ.Name, sp);
            popupWindow.dismiss();
        });
        shareView.findViewById(R.id.btn_qzone).setOnClickListener(v -> {
            ShareParams sp = new ShareParams();
            sp.setShareType(3);
            String title = details.getName();
            // QZone allows longer text than QQ: title up to 200 characters and description up to
            // 600.
            sp.setTitle(title.length() > 200 ? title.substring(0, 200) : title);
            String content = HtmlUtils.stripHtml(details.getDescribe());
            sp.setText(content.length() > 600 ? content.substring(0, 600) : content);
            sp.setUrl(String.format("%s/api/page/goodsshare?id=%s", "http://www.shop.example", details.getId()));
            sp.setImageUrl(details.getShow_pic_url().split(",")[0]);
            share(QZone.Name, sp);
            popupWindow.dismiss();
        });
        shareView.findViewById(R.id.btn_weibo).setOnClickListener(v -> {
            shareWithImage(SinaWeibo.Name);
            popupWindow.dismiss();
        });
        shareView.findViewById(R.id.btn_cancel).setOnClickListener(v -> popupWindow.dismiss());

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Dimming is requested before the popup is shown at the bottom of the window that holds
        // mRootBottom; the other popups in this class use the same order.
        CommonUtils.showPopupWithDim(popupWindow, activity);
        popupWindow.showAtLocation(mRootBottom, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sharing starts only when Glide delivers the first picture, so nothing is shared if that load
     * never completes. The cast assumes the loaded drawable is a BitmapDrawable, and
     * extractThumbnail scales and centre-crops it to 200 by 200 pixels for the share payload.
     */
    void shareWithImage(String platform) {
        Glide.with(activity)
                .load(details.getShow_pic_url().split(",")[0])
                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        ShareParams sp = new ShareParams();
                        sp.setShareType(3);
                        // Weibo gets no title and its text is replaced by the product name; every
                        // other platform gets the name as title and the stripped description, cut
                        // to 500 characters, as text.
                        if (!platform.equals(SinaWeibo.Name))
                            sp.setTitle(details.getName());
                        String content = HtmlUtils.stripHtml(details.getDescribe());
                        sp.setText(content.length() > 500 ? content.substring(0, 500) : content);
                        if (platform.equals(SinaWeibo.Name))
                            sp.setText(details.getName());
                        sp.setUrl(String.format("%s/api/page/goodsshare?id=%s", "http://www.shop.example", details.getId()));
                        sp.setImageData(ThumbnailUtils.extractThumbnail(((BitmapDrawable) resource).getBitmap(), 200, 200));
                        share(platform, sp);
                    }
                });
    }

    /**
     * Results are reported only by toast: success and error each show a message, and a cancel
     * shows nothing.
     */
    void share(String platform, ShareParams sp) {
        JShareInterface.share(platform, sp, new PlatActionListener() {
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

    /**
     * Product-dependent actions stop while details is null; actions that need an account check
     * requireLogin first, so a logged-out user is handled before the data check runs.
     */
    @OnClick({R.id.iv_share, R.id.iv_like, R.id.bt_show_comment, R.id.iv_shop_parameter, R.id.bt_shopping_cart,
            R.id.bt_shop, R.id.bt_buy, R.id.bt_collect, R.id.bt_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                if (details == null) break;
                showShareDialog();
                break;
            case R.id.iv_shop_parameter:
                // The picker is built once, then shown; tempSpecIndex is reset to the committed
                // index and highlighted, so taps made last time without affirming are discarded.
                if (goodsSpecs == null) break;
                initSpecPopup();
                specPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                tempSpecIndex = selectedSpecIndex;
                updateSpecSelection(selectedSpecIndex);
                break;
            case R.id.bt_show_comment:
                // The label matches only after bindDetails found a comment, so without a comment
                // the button does nothing; otherwise it switches to the second top tab.
                if (mBtShowComment.getText().equals("查看全部评论")) {
                    tabLayout.getTabAt(1).select();
                }
                break;
            case R.id.iv_like:
                // An already liked comment sends no request, so a like cannot be undone from here.
                if (mIvLike.isSelected()) {
                    break;
                }
                if (!App.instance.requireLogin()) break;
                if (details == null) break;
                likeComment();
                break;
            case R.id.bt_shopping_cart:
                if (!App.instance.requireLogin()) break;
                if (details == null) break;
                isAddToCart = true;
                showBuyPopup(details, view);
                break;
            case R.id.bt_phone:
                // The dialog is only constructed here; no reference to it is kept.
                new CallPhoneDialog(activity);
                break;
            case R.id.bt_shop:
                if (details == null) break;
                ShopCraftsmanActivity.start(activity, details.getCraftsmanId());
                break;
            case R.id.bt_buy:
                if (!App.instance.requireLogin()) break;
                if (details == null) break;
                isAddToCart = false;
                showBuyPopup(details, view);
                break;
            case R.id.bt_collect:
                if (!App.instance.requireLogin()) break;
                if (details == null) break;
                // The current selection state chooses the request: selected cancels the favourite,
                // unselected adds it.
                toggleCollect(mBtCollect.isSelected());
                break;
        }
    }

    /**
     * The button's selected state changes only when the server answers with code 0, so a failed
     * request leaves it as it was. Adding sends App.token with the product id; cancelling sends
     * only the id.
     */
    private void toggleCollect(boolean isCollect) {
        if (!isCollect) {
            ApiClient.createService(UserApi.class)
                    .addCollect(App.token, details.getId())
                    .compose(HttpResultTransformer.transformResult())
                    .subscribe(httpResponseResult -> {
                        if (mBtCollect == null) return;
                        if (httpResponseResult.getCode() == 0) {
                            mBtCollect.setSelected(true);
                            ToastUtils.showToast(getContext(), getString(R.string.shop_collect_add_hint));
                        }
                    }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
        } else {
            ApiClient.createService(UserApi.class)
                    .cancelCollect(details.getId())
                    .compose(HttpResultTransformer.transformResult())
                    .subscribe(httpResponseResult -> {
                        if (mBtCollect == null) return;
                        if (httpResponseResult.getCode() == 0) {
                            mBtCollect.setSelected(false);
                            ToastUtils.showToast(getContext(), getString(R.string.shop_collect_cancel_hint));
                        }
                    }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
        }
    }

    /**
     * The heart is marked selected before the request and is not cleared on failure; a failed
     * result only shows the server's message.
     */
    private void likeComment() {
        mIvLike.setSelected(true);
        ApiClient.createService(UserApi.class)
                .praiseComment(details.getComment().getId())
                .compose(HttpResultTransformer.transformResult())
                .subscribe(httpResponseResult -> {
                    if (!httpResponseResult.isSuccess())
                        Toast.makeText(activity, httpResponseResult.getMsg(), Toast.LENGTH_LONG).show();
                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }

    /**
     * Adds the quantity of selectedGoodsSpec, not of the spec picker's choice. On code 0 it posts
     * the string "cart_update" on the default EventBus for any subscribers, and the error
     * handler's reload retries with the same quantity.
     */
    private void addToCart(int num) {
        ApiClient.createService(ShopApi.class)
                .addToCart(selectedGoodsSpec.getId(), num)
                .compose(HttpResultTransformer.transformResult())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(httpResponseResult -> {
                    if (httpResponseResult.getCode() == 0) {
                        Toast.makeText(activity, getString(R.string.shop_cart_add_hint), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("cart_update");
                    }
                }, throwable -> new ErrorCatch.Builder(activity, throwable).setOnReloadListener(view -> addToCart(num)).handle());
    }

    /**
     * Builds the spec picker only on the first call, from goodsSpecs as it is then; later calls
     * reuse the same popup and tabs. The affirm button commits tempSpecIndex before dismissing.
     */
    void initSpecPopup() {
        if (specPopup == null) {
            View specView = LayoutInflater.from(activity).inflate(R.layout.shopfragment_shop_parmeter_popup, null);
            FlexboxLayout flexboxLayout = specView.findViewById(R.id.flexboxlayout_shop_parmeter);
            Button affirm = specView.findViewById(R.id.bt_affirm);
            affirm.setOnClickListener(v -> {
                selectedSpecIndex = tempSpecIndex;
                specPopup.dismiss();
            });
            for (ShopDetailsBean.GoodsSpecBean goodsSpecBean : goodsSpecs) {
                flexboxLayout.addView(createSpecTab(goodsSpecBean.getName(), 1));
            }

            specPopup = new PopupWindow(specView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            specPopup.setAnimationStyle(R.style.PopupAnimation);
            CommonUtils.showPopupWithDim(specPopup, activity);
            specPopup.setOutsideTouchable(true);
            specPopup.setFocusable(true);
        }
    }

    @NonNull
    private TextView createSpecTab(String specName, int type) {
        TextView tv = new TextView(activity);
        tv.setBackground(getResources().getDrawable(R.drawable.shop_specification_tab_selector));
        tv.setText(specName);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ContextCompat.getColorStateList(activity, R.color.text_color_recharge));
        tv.setTextSize(14);
        tv.setPadding(getResources().getDimensionPixelOffset(R.dimen.spacingX1),
                getResources().getDimensionPixelOffset(R.dimen.spacingX0_5),
                getResources().getDimensionPixelOffset(R.dimen.spacingX1),
                getResources().getDimensionPixelOffset(R.dimen.spacingX0_5));
        tv.setOnClickListener(v -> {
            if (!specPopup.isShowing()) return;
            tempSpecIndex = specViews.indexOf(tv);
            updateSpecSelection(tempSpecIndex);
        });
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tab gets 16dp of left and top margin inside the flexbox, converted to pixels for
        // this activity.
        layoutParams.setMargins(CommonUtils.dp2px(16, activity), CommonUtils.dp2px(16, activity), 0, 0);
        tv.setLayoutParams(layoutParams);
        if (type == 1) {
            specViews.add(tv);
        } else {
            paramViews.add(tv);
        }
        return tv;
    }

    /**
     * Selects only the tab whose list index equals selectedIndex and clears the rest; for example,
     * 2 with three tabs highlights the third, and -1 or any index past the end clears every tab.
     */
    void updateSpecSelection(int selectedIndex) {
        for (TextView specView : specViews) {
            if (specViews.indexOf(specView) == selectedIndex) {
                specView.setSelected(true);
            } else {
                specView.setSelected(false);
            }
        }
    }

    /**
     * Builds a fresh buy popup on every call, rebuilding the spec tabs from the bean and resetting
     * the quantity to 1, while the chosen spec carries over through selectedGoodsSpec.
     */
    private void showBuyPopup(ShopDetailsBean shopDetailsBean, View parent) {
        //加载商品规格弹窗

        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_spec, null, false);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //图片, 名字，价格，规格剩余数量
        ImageView shopIcon = popupView.findViewById(R.id.ic_icon);
        TextView shopName = popupView.findViewById(R.id.tv_title);
        TextView shopPrice = popupView.findViewById(R.id.tv_price);
        TextView shopSpecCount = popupView.findViewById(R.id.tv_spec_count);
        FlexboxLayout shopSpec = popupView.findViewById(R.id.flexbox);
        LinearLayout shopNumber = popupView.findViewById(R.id.root_count);
        TextView tvShopNumber = popupView.findViewById(R.id.tv_shop_cart_number);

        // Assumes the product has at least one spec; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        if (selectedGoodsSpec == null)
            selectedGoodsSpec = shopDetailsBean.getGoods_spec().get(0);

        for (ShopDetailsBean.GoodsSpecBean goodsSpec : shopDetailsBean.getGoods_spec()) {
            final TextView tv = new TextView(activity);
            tv.setText(goodsSpec.getName());
            tv.setTextColor(ContextCompat.getColorStateList(activity, R.color.text_color_recharge));
            tv.setBackgroundResource(R.drawable.shop_specification_tab_selector);
            tv.setPadding(getResources().getDimensionPixelOffset(R.dimen.spacingX1),
                    getResources().getDimensionPixelOffset(R.dimen.spacingX0_5),
                    getResources().getDimensionPixelOffset(R.dimen.spacingX1),
                    getResources().getDimensionPixelOffset(R.dimen.spacingX0_5));
            // An identity comparison; it finds the saved spec because both buy buttons always pass
            // the same details bean.
            if (selectedGoodsSpec == goodsSpec) tv.setSelected(true);

            tv.setOnClickListener(v -> {
                // Tapping the selected tab does nothing. Otherwise the tapped tab becomes the only
                // selected one, the stock and price texts switch to its spec, and the quantity is
                // clamped to the new stock; for example, quantity 5 with a new stock of 3 becomes
                // 3.
                if ((v).isSelected()) return;
                v.setSelected(true);
                for (int i = 0; i < shopSpec.getChildCount(); i++) {
                    View spec = shopSpec.getChildAt(i);
                    if (spec == v) continue;
                    if (spec.isSelected())
                        spec.setSelected(false);
                }
                shopSpecCount.setText("商品剩余" + goodsSpec.getNum() + "件");
                shopPrice.setText("¥ " + goodsSpec.getSalePrice());
                shopSpec.setTag(goodsSpec.getId());
                if (Integer.valueOf(tvShopNumber.getText().toString()) > goodsSpec.getNum()) {
                    tvShopNumber.setText(String.valueOf(goodsSpec.getNum()));
                }
                selectedGoodsSpec = goodsSpec;
                // The image is looked up by the tab's child index, which equals its spec index
                // because tabs are added in list order.
                GlideWith.with(activity)
                        .load(shopDetailsBean.getGoods_spec().get(shopSpec.indexOfChild(v)).getPic_url())
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                        .into(shopIcon);
            });

            shopSpec.addView(tv);
        }

        popupView.findViewById(R.id.bt_shop_cart_add).setOnClickListener(v -> {
            // Plus is blocked once the quantity reaches stock; with a stock of 3, the count stops
            // at 3 and shows the insufficient-stock toast.
            if (Integer.valueOf(tvShopNumber.getText().toString()) >= selectedGoodsSpec.getNum()) {
                Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
            } else {
                tvShopNumber.setText(String.valueOf(Integer.valueOf(tvShopNumber.getText().toString()) + 1));
            }
        });

        popupView.findViewById(R.id.bt_shop_cart_subtract).setOnClickListener(v -> {
            // Minus cannot go below 1; at 1 it shows a toast instead.
            if (Integer.valueOf(tvShopNumber.getText().toString()) <= 1) {
                Toast.makeText(activity, "数量不能小于1", Toast.LENGTH_SHORT).show();
            } else {
                tvShopNumber.setText(String.valueOf(Integer.valueOf(tvShopNumber.getText().toString()) - 1));
            }
        });

        // The popup closes first, then the quantity is checked against stock again before the
        // chosen action runs. Buying now sends a one-item order list holding the spec id and
        // quantity to ConfirmOrderActivity.
        popupView.findViewById(R.id.bt_apply).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (Integer.valueOf(tvShopNumber.getText().toString()) > selectedGoodsSpec.getNum()) {
                Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isAddToCart) {
                addToCart(Integer.valueOf(tvShopNumber.getText().toString()));
            } else {
                List<OrderBean> cartGoodsList = new ArrayList<>();
                cartGoodsList.add(new OrderBean(selectedGoodsSpec.getId(), Integer.parseInt(tvShopNumber.getText().toString())));
                ConfirmOrderActivity.startWithOrders(activity, cartGoodsList, false);
            }
        });

        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        // The header shows whichever tab was selected above, which is the index of
        // selectedGoodsSpec; if no tab is selected, it falls back to index 0.
        int selectedIndex = 0;

        for (int i = 0; i < shopSpec.getChildCount(); i++) {
            View tv = shopSpec.getChildAt(i);
            if (tv.isSelected()) {
                selectedIndex = i;
            }
        }

        shopName.setText(shopDetailsBean.getName());
        shopPrice.setText("¥ " + shopDetailsBean.getGoods_spec().get(selectedIndex).getSalePrice());
        shopSpecCount.setText("商品剩余" + shopDetailsBean.getGoods_spec().get(selectedIndex).getNum() + "件");
        tvShopNumber.setText(String.valueOf(1));
        // The flexbox tag holds the shown spec's id, the same value the tab click handler stores.
        shopSpec.setTag(shopDetailsBean.getGoods_spec().get(selectedIndex).getId());
        GlideWith.with(activity)
                .load(shopDetailsBean.getGoods_spec().get(selectedIndex).getPic_url())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                .into(shopIcon);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        CommonUtils.showPopupWithDim(popupWindow, activity);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * When the fragment becomes visible again, the host's toolbar and status bar get back the
     * colours and icons this fragment last saved.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            toolbarView.setBackgroundColor(toolbarBgColor);
            statusBarView.setBackgroundColor(statusBarBgColor);
            if (cartDrawable != null)
                cartIcon.setImageDrawable(cartDrawable);
            if (backDrawable != null)
                backIcon.setImageDrawable(backDrawable);
        }
    }

    /**
     * Finds the host's tab layout and icons, hides the tabs, and lets content draw under a
     * transparent status bar on Lollipop and later, or a translucent one on KitKat, with dark
     * status-bar icons. It sizes the status-bar view to the real bar height and installs the
     * scroll listener that fades the top bar.
     */
    private void initTopNav() {
        tabLayout = activity.findViewById(R.id.tabLayout_top_nav);
        backIcon = activity.findViewById(R.id.iv_top_nav_back);
        cartIcon = activity.findViewById(R.id.iv_top_nav_shopping_cart);
        //set tab layout invisible
        tabLayout.setVisibility(View.GONE);
        //set status bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarDarkModeHelper.setStatusBarDarkMode(activity.getWindow(), true);
        //set status bar view height to the status bar height
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = CommonUtils.getStatusBarHeight(activity);
        statusBarView.setLayoutParams(layoutParams);
        //fade toolbar and status bar when scrolling
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            // Scroll distance over which the fade runs: 320dp minus status bar and action bar
            // height; at density 3 with a 72px status bar and 168px action bar, that is 960 - 240
            // = 720px.
            int scrollTotal = CommonUtils.dp2px(320, activity) - (CommonUtils.getStatusBarHeight(activity) + CommonUtils.getActionBarSize(activity));
            int transparentScrollY = 102;

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                //根据scrollview的y轴滑动距离 设置标题栏的透明度
                if (y <= 0) {
                    // At the top: tabs hidden, toolbar fully transparent, status bar at alpha 102,
                    // dark icons; each value is also saved for onHiddenChanged.
                    tabLayout.setVisibility(View.GONE);
                    toolbarView.setBackgroundColor(Color.argb(0, 250, 250, 250));
                    statusBarView.setBackgroundColor(Color.argb(transparentScrollY, 250, 250, 250));
                    toolbarBgColor = Color.argb(0, 250, 250, 250);
                    statusBarBgColor = Color.argb(transparentScrollY, 250, 250, 250);
                    backDrawable = ContextCompat.getDrawable(activity, R.drawable.top_nav_back);
                    cartDrawable = ContextCompat.getDrawable(activity, R.drawable.top_nav_shopping_cart);
                    cartIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.top_nav_shopping_cart));
                    backIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.top_nav_back));
                } else if (y > 0 && y <= scrollTotal) {
                    //滑动过程中渐变
                    //设置背景色
                    tabLayout.setVisibility(View.VISIBLE);
                    // The fade is linear in y; with scrollTotal 720, y = 360 gives scale 0.5 and
                    // alpha 127. The status bar changes only once alpha reaches 102, so at y = 100
                    // (alpha 35) it keeps its previous colour.
                    float scale = (float) y / scrollTotal;
                    float alpha = 255 * scale;
                    toolbarView.setBackgroundColor(Color.argb((int) alpha, 250, 250, 250));
                    toolbarBgColor = Color.argb((int) alpha, 250, 250, 250);
                    tintIcon(ContextCompat.getDrawable(activity, R.drawable.top_nav_shopping_cart), Color.argb(1 - (int) alpha, 250, 250, 250), cartIcon);
                    tintIcon(ContextCompat.getDrawable(activity, R.drawable.top_nav_back), Color.argb(1 - (int) alpha, 250, 250, 250), backIcon);
                    if (alpha >= transparentScrollY) {
                        statusBarView.setBackgroundColor(Color.argb((int) alpha, 250, 250, 250));
                        statusBarBgColor = Color.argb((int) alpha, 250, 250, 250);
                    }
                } else {
                    //将标题栏的颜色设置为完全不透明状态
                    toolbarView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                    statusBarView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                    toolbarBgColor = activity.getResources().getColor(R.color.colorPrimaryDark);
                    statusBarBgColor = activity.getResources().getColor(R.color.colorPrimaryDark);
                    backDrawable = ContextCompat.getDrawable(activity, R.drawable.top_nav_back_whith);
                    cartDrawable = ContextCompat.getDrawable(activity, R.drawable.top_nav_shopping_cart_whith);
                    cartIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.top_nav_shopping_cart_whith));
                    backIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.top_nav_back_whith));
                }
            }
        });
    }

    /**
     * Fills the comment block only when the product has a comment and hides it otherwise; it then
     * sets the favourite state, price range, name and the HTML description.
     */
    public void bindDetails(ShopDetailsBean bean) {
        if (bean.getComment() != null) {
            mRlComment.setVisibility(View.VISIBLE);
            mBtShowComment.setText("查看全部评论");
            mBtShowComment.setTextColor(getResources().getColor(R.color.colorAccent));
            mBtShowComment.setBackground(getResources().getDrawable(R.drawable.x_semicircle_comment));
            GlideWith.with(this)
                    .load(bean.getComment().getUserHeadImg())
                    .circleCrop()
                    .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.placeholder))
                    .into(mIvUserIcon);
            if (bean.getComment().getAnonymous() == 1) {
                StringBuilder userNameBuilder = new StringBuilder();
                // Anonymous names keep their first and last characters and mask the rest: "abcde"
                // becomes "a***e", while one- or two-character names are shown unchanged.
                for (int i = 0; i < bean.getComment().getUserName().length(); i++) {
                    if (i == 0 || i == (bean.getComment().getUserName().length() - 1)) {
                        userNameBuilder.append(bean.getComment().getUserName().charAt(i));
                        continue;
                    }
                    userNameBuilder.append("*");
                }
                mTvUserName.setText(userNameBuilder.toString());
            } else {
                mTvUserName.setText(bean.getComment().getUserName());
            }
            if (!TextUtils.isEmpty(bean.getComment().getCreated_at())) {
                // Only the text before the first space of the creation time is shown; "X Y"
                // becomes "X".
                mTvUserTime.setText(bean.getComment().getCreated_at().split(" ")[0]);
            }

            mRbStar.setRating(bean.getComment().getGrade());
            // isPraise of 1 marks the heart selected, which makes the like button skip its
            // request.
            if (bean.getComment().getIsPraise() == 1) {
                mIvLike.setSelected(true);
            } else {
                mIvLike.setSelected(false);
            }

            mTvComment.setText(bean.getComment().getContent());
            mTvSpecification.setText("规格：" + bean.getComment().getSpecName());
        } else {
            mRlComment.setVisibility(View.GONE);
        }
        // isCollect of 0 leaves the favourite button unselected and any other value selects it;
        // toggleCollect reads this state to choose add or cancel.
        if (bean.getIsCollect() == 0) {
            mBtCollect.setSelected(false);
        } else {
            mBtCollect.setSelected(true);
        }
        mTvMoney.setText("¥ " + bean.getPriceBetween());
        mTvDetails.setText(bean.getName());
        // The wrapped description HTML is loaded with a base URL, so relative links and images in
        // it resolve against that site.
        mWebView.loadDataWithBaseURL("http://www.shop.example", CommonUtils.wrapHtml(bean.getDescribe()), "text/html", "UTF-8", null);
    }

    /**
     * The banner calls displayImage for each page, with path being one URL string from the comma
     * split in initBanner.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideWith.with(context)
                    .load(path)
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.placeholder))
                    .into(imageView);
        }
    }

    /**
     * mutate() gives the wrapped drawable its own state, so the tint does not change other
     * drawables loaded from the same resource. The tinted result is saved by view id into
     * cartDrawable or backDrawable so that onHiddenChanged restores this exact icon.
     */
    public void tintIcon(Drawable drawable, int color, ImageView view) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable.mutate(), color);
        view.setImageDrawable(wrappedDrawable);
        if (view.getId() == R.id.iv_top_nav_shopping_cart) {
            cartDrawable = wrappedDrawable;
        } else if (view.getId() == R.id.iv_top_nav_back) {
            backDrawable = wrappedDrawable;
        }
    }
}
