/*
 * Connects ShopDetailsFragment's view fields to views found by id in an inflated layout, and
 * routes clicks on nine of them to the fragment's single onViewClicked(View) handler. The
 * constructor looks up every id in source, and a lookup fails with an exception if the id is
 * missing or the view has another type. Each clickable view is also kept in a field here, so
 * unbind can still clear its listener after it has nulled the fragment's fields. unbind may run
 * only once and must come after the constructor.
 */
package com.lorbelix.app.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;
import com.lorbelix.app.view.ObservableScrollView;
import com.youth.banner.Banner;

public class ShopDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and serves as the flag that bindings are cleared.
     */
    private ShopDetailsFragment target;

    /**
     * These nine fields mirror the clickable views so their listeners can be removed after the
     * target's own fields are set to null.
     */
    private View viewShare;
    private View viewShopParameter;
    private View viewShop;
    private View viewPhone;
    private View viewCollect;
    private View viewShoppingCart;
    private View viewBuy;
    private View viewLike;
    private View viewShowComment;

    /**
     * The annotation requires the main thread. The description strings passed below are used only
     * to build the error message when a lookup fails.
     */
    @UiThread
    public ShopDetailsFragment_ViewBinding(final ShopDetailsFragment target, View source) {
        this.target = target;

        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
        target.mTvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'mTvDetails'", TextView.class);
        // For views that need both a field and a click handler, one lookup is cast afterwards, so
        // the same View instance serves both uses.
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
        target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        viewShare = view;
        // The debouncing listener ignores a click that arrives before the main thread has run the
        // re-enable posted after the previous click. Because of this, a quick double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shop_parameter, "field 'mIvShopParameter' and method 'onViewClicked'");
        // castView checks the runtime class, so the view at iv_shop_parameter must be a Button or
        // a subclass of it.
        target.mIvShopParameter = Utils.castView(view, R.id.iv_shop_parameter, "field 'mIvShopParameter'", Button.class);
        viewShopParameter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are looked up and cast in one call.
        target.mIvUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvUserTime = Utils.findRequiredViewAsType(source, R.id.tv_user_time, "field 'mTvUserTime'", TextView.class);
        target.mRbStar = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'mRbStar'", RatingBar.class);
        target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
        target.mTvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'mTvSpecification'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_shop, "field 'mBtShop' and method 'onViewClicked'");
        target.mBtShop = Utils.castView(view, R.id.bt_shop, "field 'mBtShop'", TextView.class);
        viewShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_phone, "field 'mBtPhone' and method 'onViewClicked'");
        target.mBtPhone = Utils.castView(view, R.id.bt_phone, "field 'mBtPhone'", TextView.class);
        viewPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_collect, "field 'mBtCollect' and method 'onViewClicked'");
        target.mBtCollect = Utils.castView(view, R.id.bt_collect, "field 'mBtCollect'", TextView.class);
        viewCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_shopping_cart, "field 'mBtShoppingCart' and method 'onViewClicked'");
        target.mBtShoppingCart = Utils.castView(view, R.id.bt_shopping_cart, "field 'mBtShoppingCart'", TextView.class);
        viewShoppingCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_buy, "field 'mBtBuy' and method 'onViewClicked'");
        target.mBtBuy = Utils.castView(view, R.id.bt_buy, "field 'mBtBuy'", TextView.class);
        viewBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlMain = Utils.findRequiredViewAsType(source, R.id.root_main, "field 'mRlMain'", LinearLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'onViewClicked'");
        target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", ImageView.class);
        viewLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlComment = Utils.findRequiredViewAsType(source, R.id.root_comment, "field 'mRlComment'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_show_comment, "field 'mBtShowComment' and method 'onViewClicked'");
        target.mBtShowComment = Utils.castView(view, R.id.bt_show_comment, "field 'mBtShowComment'", TextView.class);
        viewShowComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mTvRefusedMsg = Utils.findRequiredViewAsType(source, R.id.tv_refused_msg, "field 'mTvRefusedMsg'", TextView.class);
        target.mRootBottom = Utils.findRequiredViewAsType(source, R.id.root_bottom, "field 'mRootBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopDetailsFragment target = this.target;
        // A second call finds target already null and throws, so each binding can be cleared at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the loop of nulling, so the binding counts as cleared even
        // though the local copy is still used below.
        this.target = null;

        // Nulling every field drops the fragment's references to views from this layout, so none
        // of them is reachable through the fragment afterwards.
        target.mScrollView = null;
        target.mTvMoney = null;
        target.mTvDetails = null;
        target.mIvShare = null;
        target.mIvShopParameter = null;
        target.mIvUserIcon = null;
        target.mTvUserName = null;
        target.mTvUserTime = null;
        target.mRbStar = null;
        target.mTvComment = null;
        target.mTvSpecification = null;
        target.mBtShop = null;
        target.mBtPhone = null;
        target.mBtCollect = null;
        target.mBtShoppingCart = null;
        target.mBtBuy = null;
        target.mRlMain = null;
        target.mWebView = null;
        target.mIvLike = null;
        target.mRlComment = null;
        target.mBtShowComment = null;
        target.mBanner = null;
        target.mTvRefusedMsg = null;
        target.mRootBottom = null;

        // Removing the listener releases the anonymous listener that captured target, so a view
        // that outlives the fragment no longer keeps it reachable.
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewShopParameter.setOnClickListener(null);
        viewShopParameter = null;
        viewShop.setOnClickListener(null);
        viewShop = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewCollect.setOnClickListener(null);
        viewCollect = null;
        viewShoppingCart.setOnClickListener(null);
        viewShoppingCart = null;
        viewBuy.setOnClickListener(null);
        viewBuy = null;
        viewLike.setOnClickListener(null);
        viewLike = null;
        viewShowComment.setOnClickListener(null);
        // This is the last of the nine clickable views; each one is cleared and then dropped in
        // the same two steps.
        viewShowComment = null;
    }
}
