/*
 * Shows the detail of one craftsman order, identified by the int "id" extra. The screen requests
 * the order, stores it in orderDetail and fills the consignee, remark, timestamps and goods list.
 * The numeric status picks the title and the bottom button's label. For any status except 2, it
 * also requests logistics and shows the latest tracking entry, and status 5 adds a comment list
 * with picture grids. Taps on the bottom button branch on that label, so they only act once
 * bindDetail has run. The activity is registered with EventBus from onCreate until onDestroy, and
 * any String event finishes it.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.CraftsmanOrderDetailBean;
import com.lorbelix.app.bean.ExpressBean;
import com.lorbelix.app.module.mine.order.ShowExpressActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.CraftsmanApi;
import com.lorbelix.app.network.api.ShopApi;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineCraftsmanOrderStatusActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_action)
    TextView mBtnAction;
    @BindView(R.id.tv_express_location)
    TextView mTvExpressLocation;
    @BindView(R.id.tv_express_time)
    TextView mTvExpressTime;
    @BindView(R.id.rl_express_detail)
    RelativeLayout mRlExpressDetail;
    @BindView(R.id.tv_express_user)
    TextView mTvExpressUser;
    @BindView(R.id.tv_express_address)
    TextView mTvExpressAddress;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_mag)
    TextView mTvMag;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @BindView(R.id.tv_set_up_time)
    TextView mTvSetUpTime;
    @BindView(R.id.tv_payment_time)
    TextView mTvPaymentTime;
    @BindView(R.id.tv_shipments_time)
    TextView mTvShipmentsTime;
    @BindView(R.id.bt_bottom)
    TextView mBtBottom;
    @BindView(R.id.rl_express_address)
    RelativeLayout mRlExpressAddress;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.recyclerView_comment)
    RecyclerView mRecyclerViewComment;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    /**
     * Null until loadDetail's request succeeds; the click handlers read the order id and invoice
     * fields from it.
     */
    private CraftsmanOrderDetailBean orderDetail;
    private shopAdapter goodsAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Copied from the response in bindDetail; values 2 to 5 choose the title, and 2 alone decides
     * between the ship branch and the logistics branch.
     */
    private int status;

    /**
     * The id travels as an int extra under "id"; loadDetail reads it back with 0 as the default
     * when it is absent.
     */
    public static void start(Context context, int id) {
        context.startActivity(new Intent(context, MineCraftsmanOrderStatusActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_craftsman_order_status);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        goodsAdapter = new shopAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(goodsAdapter);
        // Turning off nested scrolling keeps the goods list from handling scroll gestures on its
        // own within the page.
        mRecyclerView.setNestedScrollingEnabled(false);
        loadDetail();
        // Registration lets finsh receive posted String events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.btn_back, R.id.btn_action, R.id.bt_bottom, R.id.rl_express_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_action:
                MineCraftsmanOrderExpressShowImageActivity.start(activity, orderDetail.getId());
                break;
            // The label read here was set by bindDetail: "发货" opens the shipping upload screen and
            // "物流详情" opens tracking. Before the detail arrives, the label is whatever the layout
            // holds, and neither branch runs unless that text matches.
            case R.id.bt_bottom:
                TextView fh = (TextView) view;
                if (fh.getText().toString().trim().equals("发货")) {
                    MineCraftsmanOrderExpressUpdateImageActivity.start(activity, orderDetail.getId());
                } else if (fh.getText().toString().trim().equals("物流详情")) {
                    ShowExpressActivity.start(activity, orderDetail.getInvoiceCompany(), orderDetail.getInvoiceCode(), orderDetail.getInvoiceNum());
                }

                break;
            // This is the only branch that checks orderDetail for null before opening tracking.
            case R.id.rl_express_detail:
                if (orderDetail != null) {
                    ShowExpressActivity.start(activity, orderDetail.getInvoiceCompany(), orderDetail.getInvoiceCode(), orderDetail.getInvoiceNum());
                }
                break;
        }
    }

    /**
     * The binder calls this right after onViewClicked(View) for the same row tap; the body is
     * empty, so the row's behaviour comes only from the switch case.
     */
    @OnClick(R.id.rl_express_detail)
    public void onViewClicked() {
    }

    /**
     * The request passes through the shared response-unwrapping and progress transformers. On
     * success the order is stored before the views and the goods adapter are filled, so click
     * handlers never see a half-set state. Errors go to ErrorCatch.
     */
    private void loadDetail() {
        ApiClient.createService(CraftsmanApi.class).getOrderDetail(getIntent().getIntExtra("id", 0))
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(detail -> {
                    orderDetail = detail;
                    bindDetail(detail);
                    goodsAdapter.setNewData(detail.getGoodsList());
                }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
    }

    /**
     * A status outside 2 to 5 matches no case, and the title keeps its layout text, but the
     * logistics branch below still runs.
     */
    private void bindDetail(CraftsmanOrderDetailBean detail) {
        status = detail.getStatus();
        switch (status) {
            case 2:
                mBtBottom.setText("发货");
                mRlExpressDetail.setVisibility(View.GONE);
                mTvTitle.setText("待发货");
                break;
            case 3:
                mTvTitle.setText("待收货");
                break;
            case 4:
                mTvTitle.setText("待评价");
                break;
            case 5:

                mTvComment.setVisibility(View.VISIBLE);
                mTvTitle.setText("已完成");
                commentAdapter = new CommentAdapter();
                // The empty view is attached under the parent of the goods list (mRecyclerView),
                // while the adapter itself is set on the comment list.
                commentAdapter.setEmptyView(R.layout.empty_view3, (ViewGroup) mRecyclerView.getParent());
                mRecyclerViewComment.setLayoutManager(new LinearLayoutManager(this));
                mRecyclerViewComment.setAdapter(commentAdapter);
                mRecyclerViewComment.setNestedScrollingEnabled(false);
                commentAdapter.setNewData(detail.getCommentList());
                break;
        }
        // For example, status 2 gives label "发货" with the express row hidden and no logistics
        // call. Status 3 gives title "待收货", shows the "物流照片" action, and sets label "物流详情" before
        // requesting tracking.
        if (status == 2) {
            mBtBottom.setText("发货");
            mRlExpressDetail.setVisibility(View.GONE);
        } else {
            mBtnAction.setVisibility(View.VISIBLE);
            mBtnAction.setText("物流照片");
            mBtBottom.setText("物流详情");
            // 物流
            ApiClient.createService(ShopApi.class).getLogistics(detail.getInvoiceCode(), detail.getInvoiceNum())
                    .compose(ResponseTransformers.unwrapResponse())
                    .subscribe(expressBean -> {
                        mTvExpressLocation.setText(expressBean.getData().get(0).getContext());
                        mTvExpressTime.setText(expressBean.getData().get(0).getFtime());
                    }, throwable -> new ErrorCatch.Builder(activity, throwable).handle());
            // The send time is set right away and does not wait for the logistics response.
            mTvShipmentsTime.setText(String.format("发货时间：%s", detail.getSendTime()));

        }
        // An empty or null remark shows the centred grey placeholder "无留言" at 12 (scaled pixels,
        // the TextView default unit); otherwise the remark text keeps the layout's styling.
        if (TextUtils.isEmpty(detail.getRemark())) {
            mTvMag.setText("无留言");
            mTvMag.setGravity(Gravity.CENTER);
            mTvMag.setTextColor(getResources().getColor(R.color.c9));
            mTvMag.setTextSize(12);
        } else {
            mTvMag.setText(detail.getRemark());
        }


        mTvExpressUser.setText(detail.getConsignee());
        mTvTel.setText(detail.getTel());
        mTvExpressAddress.setText(detail.getAddress());
        mTvOrderNumber.setText(String.format("订单编号：%s", detail.getOrderNo()));
        mTvSetUpTime.setText(String.format("创建时间：%s", detail.getCreated_at()));
        mTvPaymentTime.setText(String.format("付款时间：%s", detail.getPayTime()));
    }

    /**
     * Renders one row per goods item with item_mine_craftsman_order_body; it has no data until
     * loadDetail calls setNewData.
     */
    public class shopAdapter extends BaseQuickAdapter<CraftsmanOrderDetailBean.GoodsListBean, BaseViewHolder> {

        public shopAdapter() {
            super(R.layout.item_mine_craftsman_order_body, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CraftsmanOrderDetailBean.GoodsListBean item) {
            convertGoods(helper, item);
        }

        protected void convertGoods(BaseViewHolder helper, CraftsmanOrderDetailBean.GoodsListBean item) {
            GlideWith.with(helper.itemView)
                    .load(item.getPic())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                    .into((ImageView) helper.getView(R.id.iv_bady_ic));
            helper.setText(R.id.tv_bday_title, item.getGoodsName());
            // The quantity is prefixed with "x", so a num of 3 shows as "x3".
            helper.setText(R.id.tv_num, "x" + item.getNum());
            helper.setText(R.id.tv_spec, String.format("规格：%s", item.getSpecName()));
        }
    }

    public class CommentAdapter extends BaseQuickAdapter<CraftsmanOrderDetailBean.CommentListBean, BaseViewHolder> {
        public CommentAdapter() {
            super(R.layout.item_mine_craftsman_comment, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CraftsmanOrderDetailBean.CommentListBean item) {
            convertComment(helper, item);
        }

        /**
         * A single adapter instance serves every comment row's grid. Images load through the
         * comment adapter's own context and ignore the context passed in.
         */
        private com.jaeger.ninegridimageview.NineGridImageViewAdapter<String> picAdapter = new com.jaeger.ninegridimageview.NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String url) {
                GlideWith.with(CommentAdapter.this.mContext).load(url).centerCrop().placeholder(ContextCompat.getDrawable(CommentAdapter.this.mContext, R.drawable.placeholder)).into(imageView);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }
        };

        protected void convertComment(BaseViewHolder helper, CraftsmanOrderDetailBean.CommentListBean item) {
            helper.setText(R.id.tv_user_name, item.getNickName());
            ((RatingBar) helper.getView(R.id.ratingBar)).setRating(item.getGrade());
            helper.setText(R.id.tv_comment, item.getContent());
            helper.setText(R.id.tv_spec, String.format("规格：%s", item.getSpecName()));
            NineGridImageView mNglImages = helper.getView(R.id.ngl_images);
            mNglImages.setAdapter(picAdapter);
            // commentPic holds comma-separated URLs: "a.jpg,b.jpg" gives two images. A null or
            // empty value gives an empty list instead of split's single empty string. "a,,b" keeps
            // an empty middle entry, giving three items.
            mNglImages.setImagesData(TextUtils.isEmpty(item.getCommentPic()) ? new ArrayList<String>() : Arrays.asList(item.getCommentPic().split(",")), 0);
            mNglImages.setItemImageClickListener(new com.jaeger.ninegridimageview.ItemImageClickListener<String>() {
                @Override
                public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    // The grid's list is copied into a new ArrayList and passed with the tapped
                    // position, so the pager opens at the image that was touched.
                    ArrayList<String> image = new ArrayList<>();
                    image.addAll(list);
                    ImageViewPagerActivity.start(MineCraftsmanOrderStatusActivity.this, image, index);
                }
            });
        }
    }

    /**
     * Any String posted on the default bus closes this screen, whatever the string contains.
     */
    @Subscribe
    public void finsh(String event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate; without it the bus would keep
        // a reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
