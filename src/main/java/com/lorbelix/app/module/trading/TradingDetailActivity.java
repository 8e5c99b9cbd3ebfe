/*
 * Shows one tradable goods item by id: its price board, two chart pages, an HTML description, the
 * first comments with their replies, and actions to follow, buy, sell, comment and share. onCreate
 * reads the id and starts both the goods-detail and the comment requests. The first goods response
 * fills the header, chart pager and web view, while later reloads only repaint the prices. Reloads
 * come from the error reload button or from CountEvent posts carrying the same id. The comment
 * block is rebuilt from the stored list each time a page arrives, and like, reply and delete
 * actions call TradeApi and then patch views or reload. The nested ChartFragment fetches its own
 * chart data and also listens for CountEvent to refetch.
 */
package com.lorbelix.app.module.trading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.CompositeBean;
import com.lorbelix.app.bean.HisData;
import com.lorbelix.app.bean.PostExBean;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.bean.TransactionData;
import com.lorbelix.app.event.CountEvent;
import com.lorbelix.app.module.trading.trading.TradingActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.utils.ColorUtils;
import com.lorbelix.app.utils.HtmlUtils;
import com.lorbelix.app.utils.MoneyFormatter;
import com.lorbelix.app.view.InputDialog;
import com.lorbelix.app.view.mychart.KLineView;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.view.NoScrollViewPager;
import dradanor.formwork.view.smarttablayout.SmartTabLayout;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradingDetailActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView                 mBtnBack;
    @BindView(R.id.iv_icon)
    ImageView                 mIvIcon;
    @BindView(R.id.tv_title)
    TextView                  mTvTitle;
    @BindView(R.id.tv_price)
    TextView                  mTvPrice;
    @BindView(R.id.tv_price_change)
    TextView                  mTvPriceChange;
    @BindView(R.id.tv_percentage)
    TextView                  mTvPercentage;
    @BindView(R.id.tv_opening_price)
    TextView                  mTvOpeningPrice;
    @BindView(R.id.tv_lowest_price)
    TextView                  mTvLowestPrice;
    @BindView(R.id.tv_highest_price)
    TextView                  mTvHighestPrice;
    @BindView(R.id.tv_close_price)
    TextView                  mTvClosePrice;
    @BindView(R.id.tv_trading)
    TextView                  mTvTrading;
    @BindView(R.id.tv_average_price)
    TextView                  mTvAveragePrice;
    @BindView(R.id.tv_volume)
    TextView                  mTvVolume;
    @BindView(R.id.tv_market_value)
    TextView                  mTvMarketValue;
    @BindView(R.id.tv_circulation_num)
    TextView                  mTvCirculationNum;
    @BindView(R.id.tab_chart)
    SmartTabLayout            mTabChart;
    @BindView(R.id.viewpager)
    NoScrollViewPager         mViewpager;
    @BindView(R.id.tab_title)
    SmartTabLayout            mTabTitle;
    @BindView(R.id.root_comment)
    LinearLayout              mRootComment;
    @BindView(R.id.btn_comment)
    FloatingActionButton      mBtnComment;
    @BindView(R.id.root_bottom)
    LinearLayout              mRootBottom;
    @BindView(R.id.btn_share)
    ImageView                 mBtnShare;
    @BindView(R.id.card_view)
    CardView                  mCardView;
    @BindView(R.id.view_stub_web_view)
    ViewStub                  mViewStubWebView;
    @BindView(R.id.tv_turnover)
    TextView                  mTvTurnover;
    @BindView(R.id.root_toolbar)
    FrameLayout               mRootToolbar;
    @BindView(R.id.btn_follow)
    TextView                  mBtnFollow;
    @BindView(R.id.btn_buy)
    TextView                  mBtnBuy;
    @BindView(R.id.btn_sale)
    TextView                  mBtnSale;
    /**
     * Latest goods detail, replaced on every successful load; null until the first response
     * arrives, which is why the chart fragment, the avatar click and the list links check it
     * before use.
     */
    TradeGoodsBean            goods;
    /**
     * Goods id read from the start intent, 0 when the extra is missing; it is sent with every
     * goods and comment request and compared against CountEvent values.
     */
    int                       tradeId;
    /**
     * Last comment page received; null before the first response, which showComments treats as
     * nothing to draw yet.
     */
    private List<PostExBean>  comments;
    /**
     * Created on first use by showInputDialog and reused afterwards, with its submit callback
     * replaced on every show.
     */
    private InputDialog       inputDialog;
    /**
     * resumed mirrors onResume and onPause; pendingRefresh records that a matching CountEvent
     * arrived while paused, so onResume can reload the goods then.
     */
    private boolean           resumed;
    private boolean           pendingRefresh;
    /**
     * Inflated from the view stub by populateGoods, so it stays null until the goods first load;
     * the tab listener checks it for that reason.
     */
    WebView                   webView;

    /**
     * The extra key "id" must match the key onCreate reads, otherwise tradeId falls back to 0.
     */
    public static void start(Context context, int tradeId) {
        Intent starter = new Intent(context, TradingDetailActivity.class);
        starter.putExtra("id", tradeId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_detail);
        ButterKnife.bind(this);
        // Lifts the toolbar above the scrolling content by the divider dimension.
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        EventBus.getDefault().register(this);
        tradeId = getIntent().getIntExtra("id", 0);
        // Chart tabs switch the pager page directly by position.
        mTabChart.setOnTabClickListener(position -> mViewpager.setCurrentItem(
                position));
        mTabTitle.init("详情", "讨论");
        // Tab 0 shows the description web view; tab 1 shows the comment block and the comment
        // button.
        mTabTitle.setOnTabClickListener(position -> {
            if ( webView != null ) webView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            mRootComment.setVisibility(position==1?View.VISIBLE:View.GONE);
            // The button shows on the discussion tab; on the detail tab it is removed and pushed
            // down 64dp.
            mBtnComment.setVisibility(position==1?View.VISIBLE:View.GONE);
            if ( position == 0 ) {
                mBtnComment.setTranslationY(CommonUtils.dp2px(64, activity));
            } else {
                mBtnComment.setTranslationY(0);
            }
        });
        // Placeholder shown while there are no comments. showComments rebuilds the block and
        // restores it when an empty list arrives.
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.placeholder_empty);
        view.setPadding(0, 100, 0, 0);
        mRootComment.addView(view);
        // Card height follows the screen width at a 750:660 ratio; for example, a 1080 px wide
        // screen gives 1080 / 750 * 660 = 950.4, cast to 950 px.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCardView.getLayoutParams();
        lp.height = (int) (getResources()
                .getDisplayMetrics().widthPixels / 750f * 660);
        mCardView.setLayoutParams(lp);
        // The first goods load populates everything, including the one-time web view inflation.
        // The error reload button calls reloadGoods instead, which only refreshes the price views.
        ApiClient.createService(TradeApi.class).getGoodsDetail(tradeId)
                .compose(HttpResultTransformer.create())
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(goods -> {
                    this.goods = goods;
                    populateGoods();
                }, error -> new ErrorCatch.Builder(activity, error)
                        .setOnReloadListener(v -> {
                            reloadGoods();
                            startService(new Intent(activity, TradingService.class));
                        })
                        .handle());
        // Comments load independently of the goods; showComments can run before goods arrives, and
        // then the avatar and list links do nothing when clicked.
        loadComments();
    }

    /**
     * Fetches page 1 of comments and redraws the block. It is also called after a comment is
     * deleted, so the block then reflects the server's list.
     */
    private void loadComments() {
        ApiClient.createService(TradeApi.class)
                .listComments(tradeId, 1)
                .compose(HttpResultTransformer.create())
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(list -> {
                    this.comments = list;
                    showComments();
                }, error -> new ErrorCatch.Builder(activity, error)
                        .handle());
    }

    /**
     * Refetches the goods and repaints only the price views. Later loads use this instead of
     * populateGoods, because populateGoods would inflate the view stub a second time, which
     * ViewStub does not allow once it has been replaced.
     */
    private void reloadGoods() {
        ApiClient.createService(TradeApi.class).getGoodsDetail(tradeId)
                .compose(HttpResultTransformer.create())
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(goods -> {
                    this.goods = goods;
                    refreshPrices();
                }, error -> new ErrorCatch.Builder(activity, error)
                        .setOnReloadListener(v -> {
                            reloadGoods();
                            startService(new Intent(activity, TradingService.class));
                        })
                        .handle());
    }

    /**
     * Writes every price field from goods, which must be non-null. Each colored field passes a
     * reference value to ColorUtils.priceColor: the current, highest, lowest and closing prices
     * against the opening price, and the opening price against yesterday's price. Change and
     * percentage take the single-value overload, and the trading, average, turnover, volume,
     * market value and circulation fields use the fixed c6 color.
     */
    private void refreshPrices() {
        mTvPrice.setText(MoneyFormatter.format(goods.getCurrentPrice()));
        mTvPrice.setTextColor(ColorUtils.priceColor(goods.getCurrentPrice(),
                goods.getOpeningPrice(), activity));
        // The "+" prefix is passed only when the change is above zero; zero, negative or null
        // changes pass null as the prefix.
        mTvPriceChange.setText(MoneyFormatter.format(goods.getChangePrice(),
                (goods.getChangePrice() != null && goods.getChangePrice().doubleValue() > 0) ? "+" : null, null));
        mTvPriceChange
                .setTextColor(ColorUtils.priceColor(goods.getChangePrice(), activity));
        mTvPercentage
                .setText(MoneyFormatter.format(goods.getChange(), null, "%"));
        mTvPercentage
                .setTextColor(ColorUtils.priceColor(goods.getChange(), activity));
        MoneyFormatter.setPrice(mTvOpeningPrice, goods.getOpeningPrice(),
                ColorUtils.priceColor(goods.getOpeningPrice(), goods.getYesterdayPrice(), activity));
        MoneyFormatter.setPrice(mTvHighestPrice, goods.getHighestPrice(),
                ColorUtils.priceColor(goods.getHighestPrice(), goods.getOpeningPrice(), activity));
        MoneyFormatter.setPrice(mTvLowestPrice, goods.getBottomPrice(),
                ColorUtils.priceColor(goods.getBottomPrice(), goods.getOpeningPrice(), activity));
        MoneyFormatter.setPrice(mTvClosePrice, goods.getYesterdayPrice(),
                ColorUtils.priceColor(goods.getYesterdayPrice(), goods.getOpeningPrice(), activity));
        MoneyFormatter.setPrice(mTvTrading, goods.getTrading(), ContextCompat.getColor(activity, R.color.c6));
        MoneyFormatter.setPrice(mTvAveragePrice, goods.getAveragePrice(), ContextCompat.getColor(activity, R.color.c6));
        // Turnover is the only value here given a "%" suffix.
        MoneyFormatter.setPrice(mTvTurnover, goods.getTurnover(), "%", ContextCompat.getColor(activity, R.color.c6));
        MoneyFormatter.setPrice(mTvVolume, goods.getVolume(), ContextCompat.getColor(activity, R.color.c6));
        MoneyFormatter.setPrice(mTvMarketValue, goods.getMarketValue(), ContextCompat.getColor(activity, R.color.c6));
        // The circulation count is converted to a string before formatting, unlike the other
        // fields, which are passed as they are.
        MoneyFormatter.setPrice(mTvCirculationNum, String.valueOf(goods.getCirculationNum()), ContextCompat.getColor(activity, R.color.c6));
    }

    private void showComments() {
        // Null means no comment response has arrived yet; an empty list shows the placeholder
        // image.
        if ( comments == null ) return;
        // Clears the previous render, including the placeholder added in onCreate, before drawing
        // again.
        mRootComment.removeAllViews();
        if ( comments.isEmpty() ) {
            ImageView placeholder = new ImageView(activity);
            placeholder.setImageResource(R.drawable.placeholder_empty);
            placeholder.setPadding(0, 100, 0, 0);
            mRootComment.addView(placeholder);
        }
        // Server timestamps are parsed with the first pattern and shown as month and day with the
        // second; both patterns use the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFmt = new SimpleDateFormat("MM月dd日");
        for (PostExBean post : comments) {
            // Only the first two comments are drawn: indexOf returns 0 and 1 for them, and the
            // loop stops at the third.
            if ( comments.indexOf(post) > 1 ) break;
            View view = LayoutInflater.from(activity).inflate(R.layout.item_trading_comment, null, false);
            ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            TextView btn_like = (TextView) view.findViewById(R.id.btn_like);
            TextView btn_unlike = (TextView) view.findViewById(R.id.btn_unlike);
            TextView btn_reply = (TextView) view.findViewById(R.id.btn_reply);
            ImageView btn_del = (ImageView) view.findViewById(R.id.btn_del);
            TextView tv_nike = (TextView) view.findViewById(R.id.tv_nike);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            LinearLayout root_reply = (LinearLayout) view.findViewById(R.id.root_reply);

            // The avatar is circle-cropped, with a placeholder shown while it loads.
            GlideWith.with(activity).load(post.getHead_img_url())
                    .circleCrop()
                    .placeholder(R.drawable.placeholder2)
                    .into(iv_avatar);
            tv_nike.setText(post.getUserName());
            // An unparsable timestamp leaves the time empty, and the rest of the item still
            // renders.
            try {
                tv_time.setText(dateFmt.format(format.parse(post.getCreated_at())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_content.setText(post.getContent());
            btn_like.setText(String.valueOf(post.getPraise()));
            btn_unlike.setText(String.valueOf(post.getPraiseDown()));
            btn_reply.setText(String.valueOf(post.getReplycount()));
            // A non-zero flag marks the current user's own vote, which is shown as the selected
            // state.
            btn_like.setSelected(post.getIsPraise() != 0);
            btn_unlike.setSelected(post.getIsPraiseDown() != 0);
            // Delete shows only when a user is logged in and owns the comment.
            btn_del.setVisibility(App.instance.user != null && post.getUserId() == App.instance.user.getId()
                                  ? View.VISIBLE : View.GONE);
            // A successful delete reloads the whole list rather than removing one view, so the
            // shown comments and the show-all button are rebuilt from the server's data.
            btn_del.setOnClickListener(v -> ApiClient.createService(TradeApi.class)
                    .deleteComment(post.getId())
                    .compose(HttpResultTransformer.create())
                    .compose(new ProgressTransformer(activity).withProgress())
                    .subscribe(result -> {
                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                        loadComments();
                    }, error -> new ErrorCatch.Builder(activity, error).handle()));

            // The avatar opens the comment detail, passing the goods name and number, so it does
            // nothing before the goods has loaded.
            iv_avatar.setOnClickListener(v -> {
                if ( goods != null ) CommentDetailActivity.start(activity, post, goods.getName(), goods.getNumber());
            });
            // Like is ignored while the comment is disliked, and the dislike handler mirrors this,
            // so a user holds at most one of the two votes through these buttons.
            btn_like.setOnClickListener(v -> {
                if ( post.getIsPraiseDown() != 0 ) return;
                ApiClient.createService(TradeApi.class)
                        .praiseComment(post.getId(), 1)
                        .compose(HttpResultTransformer.create())
                        .compose(new ProgressTransformer(activity).withProgress())
                        .subscribe(result -> {
                            // The flag flips first so that the count step reads the new flag. For
                            // example, praise 4 with flag 0 becomes flag 1 and 5, and a second
                            // successful click returns to flag 0 and 4.
                            post.setIsPraise(post.getIsPraise()==0?1:0);
                            post.setPraise(post.getIsPraise()!=0?post.getPraise()+1:post.getPraise() - 1);
                            btn_like.setSelected(post.getIsPraise() != 0);
                            btn_like.setText(String.valueOf(post.getPraise()));
                        }, error -> new ErrorCatch.Builder(activity, error)
                                .handle());
            });
            // Mirror of the like handler: it sends type 2 and toggles the dislike flag and count
            // instead.
            btn_unlike.setOnClickListener(v -> {
                if ( post.getIsPraise() != 0 ) return;
                ApiClient.createService(TradeApi.class)
                        .praiseComment(post.getId(), 2)
                        .compose(HttpResultTransformer.create())
                        .compose(new ProgressTransformer(activity).withProgress())
                        .subscribe(result -> {
                            post.setIsPraiseDown(post.getIsPraiseDown()==0?1:0);
                            post.setPraiseDown(post.getIsPraiseDown()!=0?post.getPraiseDown()+1:post.getPraiseDown()-1);
                            btn_unlike.setSelected(post.getIsPraiseDown() != 0);
                            btn_unlike.setText(String.valueOf(post.getPraiseDown()));
                        }, error -> new ErrorCatch.Builder(activity, error)
                                .handle());
            });
            // Replies are sent under this comment's id. Empty input sends nothing, and success
            // only shows a toast without reloading the list.
            btn_reply
                    .setOnClickListener(v -> showInputDialog(content -> {
                        if ( TextUtils.isEmpty(content) )
                            return;
                        ApiClient.createService(TradeApi.class)
                                .replyComment(content, post.getId())
                                .compose(HttpResultTransformer.create())
                                .compose(new ProgressTransformer(activity).withProgress())
                                .subscribe(result -> {
                                    if ( result.isSuccess() ) {
                                        Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }, error -> new ErrorCatch.Builder(activity, error)
                                        .handle());
                    }));
            // The reply list is used without a null check, so the bean must supply a list,
            // possibly an empty one.
            List<PostExBean> replies = post.getReplyList();
            if ( !replies.isEmpty() ) {
                root_reply.setVisibility(View.VISIBLE);
                for (int idx = 0; idx < replies.size(); idx++) {
                    // At most two replies are shown inline; the rest are reached through the count
                    // link added below.
                    if ( idx == 2 ) break;
                    PostExBean reply = replies.get(idx);
                    TextView textView = new TextView(activity);
                    // A replied-to user id of 0 means a direct reply, drawn as "name: content".
                    // Otherwise the text is "name回复target: content" with both names styled. For
                    // name "ab" and target "cd", the text "ab回复cd: hi" gets spans 0–2 and 4–6,
                    // where 4 is 2 plus the two-character word between the names and 6 is the
                    // first colon.
                    if ( reply.getReplybyUserId() == 0 ) {
                        SpannableString span = new SpannableString(
                                reply.getUserName() + ": " + reply.getContent());
                        span.setSpan(createUserSpan(reply.getId()), 0, reply.getUserName().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(span);
                    } else {
                        SpannableString span = new SpannableString(
                                reply.getUserName() + "回复" + reply.getReplybyUserName() + ": " + reply
                                        .getContent());
                        span.setSpan(createUserSpan(reply.getId()), 0, reply.getUserName().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(createUserSpan(reply.getId()), reply.getUserName().length() + 2, span.toString().indexOf(":"),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(span);
                    }
                    // LinkMovementMethod makes the spans respond to touch, and the transparent
                    // highlight hides the color normally drawn behind a pressed span.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(Color.TRANSPARENT);
                    // Tapping a reply row replies to that reply's id rather than to the parent
                    // comment.
                    textView.setOnClickListener(v -> showInputDialog(content -> {
                        if ( TextUtils.isEmpty(content) )
                            return;
                        ApiClient.createService(TradeApi.class)
                                .replyComment(content, reply.getId())
                                .compose(HttpResultTransformer.create())
                                .compose(new ProgressTransformer(activity).withProgress())
                                .subscribe(result -> {
                                    if ( result.isSuccess() ) {
                                        Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }, error -> new ErrorCatch.Builder(activity, error)
                                        .handle());
                    }));
                    // The current user's own replies get a horizontal row: the text takes the
                    // remaining width by weight, and a delete label sits at the bottom edge.
                    if ( App.instance.user != null && reply.getUserId() == App.instance.user.getId() ) {
                        LinearLayout root = new LinearLayout(activity);
                        root.setOrientation(LinearLayout.HORIZONTAL);
                        root_reply.addView(root);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        param.weight = 1;
                        root.addView(textView, param);
                        TextView btn = new TextView(activity);
                        btn.setText("删除");
                        btn.setTextColor(ContextCompat.getColor(activity, R.color.c9));
                        LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        pr.gravity = Gravity.BOTTOM;
                        root.addView(btn, pr);
                        // Deleting a reply patches the views locally. It drops the reply from the
                        // bean's list, removes its row, and hides the reply block once the list is
                        // empty; no reload is made.
                        btn.setOnClickListener(v -> ApiClient.createService(TradeApi.class)
                                .deleteComment(reply.getId())
                                .compose(HttpResultTransformer.create())
                                .compose(new ProgressTransformer(activity).withProgress())
                                .subscribe(result -> {
                                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                    replies.remove(reply);
                                    if ( replies.isEmpty() ) {
                                        root_reply.setVisibility(View.GONE);
                                    }
                                    root_reply.removeView(root);
                                }, error -> new ErrorCatch.Builder(activity, error).handle()));
                    } else {
                        root_reply.addView(textView);
                    }
                }
                // The count link shows the total number of replies and opens the comment detail.
                // The span ends two characters early so " ＞" stays unstyled and unclickable; with
                // 5 replies the text has 7 characters, and the span covers 0–5.
                if ( replies.size() > 2 ) {
                    TextView textView = new TextView(activity);
                    SpannableString span = new SpannableString(String.format("共%d条回复 ＞", replies
                            .size()));
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if ( goods != null ) CommentDetailActivity.start(activity, post, goods.getName(), goods.getNumber());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setColor(Color.parseColor("#5a76a9"));
                        }
                    }, 0, span.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(span);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(Color.TRANSPARENT);
                    root_reply.addView(textView);
                }
            } else {
                // With no replies, the reply container is hidden.
                root_reply.setVisibility(View.GONE);
            }
            mRootComment.addView(view);
        }
        // More than two comments adds a centered 250×44 dp show-all button that opens the full
        // list; it does nothing until the goods has loaded.
        if ( comments.size() > 2 ) {
            TextView textView = new TextView(activity);
            textView.setText("显示全部");
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.c9));
            textView.setBackgroundResource(R.drawable.x_rounded);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dp2px(250, activity), CommonUtils.dp2px(44, activity));
            lp.gravity = Gravity.CENTER;
            lp.setMargins(0, CommonUtils.dp2px(8, activity), 0, CommonUtils.dp2px(8, activity));
            mRootComment.addView(textView, lp);
            textView.setOnClickListener(v -> {
                if ( goods != null ) CommentListActivity.start(activity, tradeId, goods.getName(), goods.getNumber());
            });
        }
    }

    /**
     * Builds a span drawn in a fixed link color without underline. Its click handler is empty, so
     * in the shown code it only styles the name.
     */
    private ClickableSpan createUserSpan(int id) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#5a76a9"));
            }
        };
    }

    /**
     * Runs on the first successful goods load. It sets the title and icon, paints the prices, sets
     * the follow state, builds the chart pager and inflates the description web view.
     */
    private void populateGoods() {
        mTvTitle.setText(goods.getName());
        GlideWith.with(mIvIcon).load(goods.getList_pic_url())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
                .into(mIvIcon);
        refreshPrices();
        // A non-zero collect count means the item is already followed, so the button starts
        // selected with the cancel label; otherwise the layout's default text stays.
        if ( goods.getUser_collect_count() != 0 ) {
            mBtnFollow.setText("取消自选");
            mBtnFollow.setSelected(true);
        }
        // Both chart fragments are created when the adapter is built and returned by position. The
        // fixed count of 2 matches the two arrays.
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            String[] titles = new String[]{"分时图", "日K成交量"};
            BaseFragment[] fragments = new BaseFragment[]{ChartFragment.newInstance(0, tradeId), ChartFragment.newInstance(1, tradeId)};

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The tab layout reads its titles from getPageTitle, so it is attached only after the
        // adapter is set.
        mTabChart.setViewPager(mViewpager);
        // ViewStub.inflate replaces the stub in its parent and can succeed only once, which is why
        // later reloads avoid this method.
        webView = (WebView) mViewStubWebView.inflate();
        // URLs containing "http" load inside the same web view. Because this always returns true,
        // the system never handles any link, so other schemes are not opened at all.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("http"))
                    view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);  //设置使用够执行JS脚本
        webView.getSettings().setDomStorageEnabled(true);  //设置适应Html5
        webView.setWebChromeClient(new WebChromeClient());
        // The description HTML is wrapped by CommonUtils and loaded with no base URL and no
        // history URL.
        webView.loadDataWithBaseURL(null, CommonUtils.wrapHtml(goods.getDescribe()), "text/html", "UTF-8", null);
    }

    @OnClick({R.id.btn_back, R.id.btn_comment, R.id.btn_share, R.id.btn_follow, R.id.btn_buy, R.id.btn_sale})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_comment:
                // The bottom action bar is hidden while typing; the input dialog's dismiss
                // listener shows it again.
                mRootBottom.setVisibility(View.GONE);
                showInputDialog(content -> {
                    if ( TextUtils.isEmpty(content) )
                        return;
                    ApiClient.createService(TradeApi.class)
                            .addComment(content, tradeId)
                            .compose(HttpResultTransformer.create())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe(result -> {
                                if ( result.isSuccess() ) {
                                    Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }, error -> new ErrorCatch.Builder(activity, error).handle());
                });
                break;
            case R.id.btn_share:
                showShareDialog();
                break;
            case R.id.btn_follow:
                /** 自选 */
                if ( !App.instance.requireLogin() ) return;
                // The selected state decides the call: selected cancels the follow, otherwise the
                // follow is added. The state and label flip only after the server call succeeds,
                // so a failed request leaves the button unchanged.
                if ( mBtnFollow.isSelected() ) {
                    ApiClient.createService(TradeApi.class)
                            .cancelCollect(goods.getId())
                            .compose(HttpResultTransformer.create())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe(result -> {
                                mBtnFollow.setSelected(!mBtnFollow.isSelected());
                                mBtnFollow.setText("添加自选");
                                Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT).show();
                            }, error -> new ErrorCatch.Builder(activity, error)
                                    .handle());
                } else {
                    ApiClient.createService(TradeApi.class)
                            .addCollect(goods.getId())
                            .compose(HttpResultTransformer.create())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe(result -> {
                                mBtnFollow.setSelected(!mBtnFollow.isSelected());
                                mBtnFollow.setText("取消自选");
                                Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
                            }, error -> new ErrorCatch.Builder(activity, error)
                                    .handle());
                }
                break;
            case R.id.btn_buy:
                // Buy opens the trading screen on its default tab and sell opens it on tab 1; both
                // need a login first.
                if ( !App.instance.requireLogin() ) return;
                TradingActivity.start(activity, tradeId);
                break;
            case R.id.btn_sale:
                if ( !App.instance.requireLogin() ) return;
                TradingActivity.startWithTab(activity, tradeId, 1);
                break;
        }
    }

    /**
     * Chart page for one goods id. Type 0 fetches intraday points through getChart; any other type
     * fetches daily candles through getDayK. Either result is converted to HisData and handed to
     * the page's KLineView.
     */
    public static class ChartFragment extends BaseFragment {
        int                      type;
        int                      goodsId;
        private KLineView        kLineView;
        private Disposable       request;
        /**
         * Intraday points carry full timestamps, while day candles carry only a date, hence the
         * two formats.
         */
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        /**
         * Set when a matching CountEvent arrives while the page is not visible; cleared by the
         * next loadData, which onResume triggers.
         */
        private boolean needsRefresh;

        public static ChartFragment newInstance(int type, int goodsId) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putInt("id", goodsId);
            ChartFragment fragment = new ChartFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Registers with EventBus here and unregisters in onDestroy. The arguments are read
            // here too, so type and goodsId are valid only once the view has been created.
            kLineView = new KLineView(activity);
            EventBus.getDefault().register(this);
            type = getArguments().getInt("type", 0);
            goodsId = getArguments().getInt("id", 0);
            return kLineView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
            // Disposing the last request stops its result from reaching a view that is being torn
            // down.
            if ( request != null ) request.dispose();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (needsRefresh) loadData();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDealGoodsEvent(CountEvent event) {
            // Matching events reload at once when the page is visible to the user; otherwise the
            // reload is deferred until onResume.
            if ( event.value == goodsId ) 
                if ( getUserVisibleHint() ) loadData();
                else needsRefresh = true;
        }

        @Override
        public void onVisible() {
            super.onVisible();
        }

        @Override
        public void loadData() {
            // The flag is cleared first, so a deferred refresh counts as handled even when the
            // in-flight check below skips the request.
            needsRefresh = false;
            // A request that is still running blocks a new one, so repeated events do not start
            // overlapping fetches.
            if ( request != null && !request.isDisposed() )
                return;
            if ( type == 0 )
                request = ApiClient.createService(TradeApi.class).getChart(goodsId)
                        .compose(ResponseTransformers.unwrapResponse())
                        .subscribe((List<TransactionData> list) -> {
                            List<HisData> data = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                TransactionData point = list.get(i);
                                // Each intraday point uses the previous point's fee as its opening
                                // price, and the first point has none. For example, fees 10, 11, 9
                                // give openings unset, 10, 11 and current and closing prices 10,
                                // 11, 9.
                                TransactionData prev = i > 0 ? list.get(i - 1) : null;
                                data.add(new HisData() {{
                                    setCurrentPrice(point.getFee());
                                    if (prev != null)
                                        setOpeningPrice(prev.getFee());
                                    setVol(point.getNum());
                                    // parse can throw inside this initializer, and nothing here
                                    // catches it, so a failed parse ends this whole update through
                                    // the subscriber's error handler. The day-K branch below
                                    // instead skips just the failing point.
                                    setDate(timeFormat.parse(point.getCreated_at()).getTime());
                                    setClosingPrice(point.getFee());
                                    setTrading(String.valueOf(point.getNum()));
                                    setChangeRange(point.getChange());
                                    // This reads the host activity's goods. After the activity is
                                    // recreated it may not be set yet, and the price stays unset.
                                    TradingDetailActivity host = (TradingDetailActivity) getActivity();
                                    if (host != null && host.goods != null)
                                        setYesterdayPrice(host.goods.getYesterdayPrice());
                                }});
                            }
                            // The intraday list goes to initChartPriceData, and daily candles go
                            // to initChartKData below.
                            kLineView.initChartPriceData(data);
                        }, error -> new ErrorCatch.Builder(activity, error).handle());
            else
                request = ApiClient.createService(TradeApi.class).getDayK(goodsId)
                        .compose(ResponseTransformers.unwrapResponse())
                        .subscribe((List<CompositeBean> list) -> {
                            List<HisData> data = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                CompositeBean point = list.get(i);
                                // Parse failures are caught per candle, so the chart still gets
                                // every other point.
                                try {
                                    data.add(new HisData() {{
                                        setOpeningPrice(point.getOpeningPrice());
                                        setClosingPrice(point.getClosingPrice());
                                        setYesterdayPrice(point.getYesterdayPrice());
                                        setHighestPrice(point.getHighestPrice());
                                        setBottomPrice(point.getBottomPrice());
                                        setTrading(point.getTrading().toPlainString());
                                        setChangePrice(point.getChangePrice());
                                        setChangeRange(point.getChangeRange());
                                        setVolume(point.getVolume());
                                        // The moving-average values are unboxed to double, so the
                                        // bean must supply them non-null.
                                        setMa5(point.getDayPrice5().doubleValue());
                                        setMa10(point.getDayPrice10().doubleValue());
                                        setMa20(point.getDayPrice20().doubleValue());
                                        setDate(dateFormat.parse(point.getTradeDate()).getTime());
                                    }});
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            kLineView.initChartKData(data);
                        }, error -> new ErrorCatch.Builder(activity, error).handle());
        }
    }

    // region Share
    void showShareDialog() {
        // The popup spans the full width and wraps its height (-1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT), and every platform button dismisses it after sharing. QQ and QZone share
        // the image by URL with text cut to their own limits; the other platforms go through
        // shareToPlatform.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null, false);
        PopupWindow window = new PopupWindow(view, -1, -2);
        view.findViewById(R.id.btn_wechat).setOnClickListener(v -> {
            shareToPlatform(Wechat.Name);
            window.dismiss();
        });
        view.findViewById(R.id.btn_wechat_circle).setOnClickListener(v -> {
            shareToPlatform(WechatMoments.Name);
            window.dismiss();
        });
        view.findViewById(R.id.btn_qq).setOnClickListener(v -> {
            ShareParams params = new ShareParams();
            params.setShareType(3);
            String title = goods.getName();
            // QQ gets at most 30 title characters and 40 text characters; for example, a
            // 45-character title keeps characters 0–29.
            params.setTitle(title.length() > 30 ? title.substring(0, 30) : title);
            // The description is stripped of HTML before it is cut, so the limits count plain-text
            // characters.
            String text = HtmlUtils.stripHtml(goods.getDescribe());
            params.setText(text.length() > 40 ? text.substring(0, 40) : text);
            String url = String.format("%s/api/page/goods?id=%s", "http://www.goods-market.example", goods.getId());
            params.setUrl(url);
            params.setImageUrl(goods.getList_pic_url());
            share(QQ.Name, params);
            window.dismiss();
        });
        view.findViewById(R.id.btn_qzone).setOnClickListener(v -> {
            ShareParams params = new ShareParams();
            params.setShareType(3);
            String title = goods.getName();
            // QZone allows longer text: 200 title characters and 600 text characters.
            params.setTitle(title.length() > 200 ? title.substring(0, 200) : title);
            String text = HtmlUtils.stripHtml(goods.getDescribe());
            params.setText(text.length() > 600 ? text.substring(0, 600) : text);
            String url = String.format("%s/api/page/goods?id=%s", "http://www.goods-market.example", goods.getId());
            params.setUrl(url);
            params.setImageUrl(goods.getList_pic_url());
            share(QZone.Name, params);
            window.dismiss();
        });
        view.findViewById(R.id.btn_weibo).setOnClickListener(v -> {
            shareToPlatform(SinaWeibo.Name);
            window.dismiss();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> window.dismiss());
        // Outside touches and focus let the popup close when the user taps outside it or presses
        // back.
        window.setAnimationStyle(R.style.PopupAnimation);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        CommonUtils.showPopupWithDim(window, this);
        window.showAtLocation(mRootBottom, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Loads the goods image with Glide first and shares only once it is ready, so nothing is sent
     * if the image never loads. Weibo gets no title and the goods name as its text; the other
     * platforms get the title and up to 500 characters of the plain-text description.
     */
    void shareToPlatform(String platform) {
        Glide.with(activity).load(goods.getList_pic_url()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                ShareParams params = new ShareParams();
                params.setShareType(3);
                if ( !platform.equals(SinaWeibo.Name) ) params.setTitle(goods.getName());
                String text = HtmlUtils.stripHtml(goods.getDescribe());
                params.setText(text.length() > 500 ? text.substring(0, 500) : text);
                if ( platform.equals(SinaWeibo.Name) )
                    params.setText(goods.getName());
                String url = String.format("%s/api/page/goods?id=%s", "http://www.goods-market.example", goods.getId());
                params.setUrl(url);
                // The cast needs the loaded drawable to be a BitmapDrawable.
                Bitmap bmp = ((BitmapDrawable) resource).getBitmap();
                // extractThumbnail scales and center-crops the bitmap to exactly 200×200 before it
                // is attached as image data.
                params.setImageData(ThumbnailUtils.extractThumbnail(bmp, 200, 200));
                share(platform, params);
            }
        });
    }

    /**
     * Success and error each show a toast; cancelling the share shows nothing.
     */
    void share(String platform, ShareParams params) {
        JShareInterface.share(platform, params, new PlatActionListener() {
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
    // endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so that events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Applies a reload deferred while the activity was paused; only the prices are refreshed.
        if ( pendingRefresh )
            reloadGoods();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDealGoodsEvent(CountEvent event) {
        // Only events for this goods id matter. They reload at once while resumed and otherwise
        // set pendingRefresh for onResume.
        if ( event.value == tradeId ) {
            if ( resumed )
                reloadGoods();
            else
                pendingRefresh = true;
        }
    }

    /**
     * Single dialog instance: the dismiss listener that restores the bottom bar is set once, while
     * the submit callback is swapped on every call, so the latest caller receives the text.
     */
    private void showInputDialog(InputDialog.OnClickListener listener) {
        if ( inputDialog == null ) {
            inputDialog = new InputDialog();
            inputDialog.setOnDismissListener(dialogInterface -> mRootBottom.setVisibility(View.VISIBLE));
        }
        inputDialog.setOnClickListener(listener);
        inputDialog.show(getSupportFragmentManager(), "input");
    }
}
