/*
 * Shows the user's own comments as a paged, pull-to-refresh list and lets the user clear all of
 * them. onRefresh resets to page 1 and calls loadComments, and the adapter's load-more callback
 * increments page and calls it again. loadComments tells the two cases apart by whether the swipe
 * layout is refreshing: it replaces the data on refresh and appends it otherwise.
 * MineCommentAdapter renders each row as HTML and merges in a related comment, in time order, when
 * one is present.
 */
package com.lorbelix.app.module.mine.comment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.MineCommentBean;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.view.CancelOrderDialog;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.utils.GlideWith;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MineCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.btn_delete)
    ImageView mBtnDelete;

    @BindView(R.id.btn_action)
    TextView mBtnAction;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds only the list from the most recent successful load, not everything accumulated. The
     * clear action empties it and hands it back to the adapter.
     */
    private List<MineCommentBean> comments;
    /**
     * Number of the page last requested, starting at 1. It is incremented before each load-more
     * and rolled back when that load fails.
     */
    int page = 1;
    MineCommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_comment);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);

        mBtnDelete.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearItemDecoration decor = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(decor);

        mTvTitle.setText("我的评论");
        adapter = new MineCommentAdapter();
        adapter.setEmptyView(R.layout.empty_view, ((ViewGroup) mRecyclerView.getParent()));
        mRecyclerView.setAdapter(adapter);
        // Setting refreshing before the first onRefresh makes loadComments treat the initial load
        // as a refresh, so it replaces the data rather than appending it.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    private void loadComments(int page) {
        ApiClient.createService(UserApi.class)
                .getMyComments(page, 24)
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((Consumer<List<MineCommentBean>>) list -> {
                    comments = list;
                    // A refresh replaces the adapter data and re-enables load-more, which
                    // onRefresh had disabled. Any other load appends its page. The spinner is
                    // hidden after 500 ms.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }

                    // A page with fewer than 12 items ends load-more. For example, 5 items mark
                    // the end, while 12 or more leave load-more open for another request.
                    if (list.size() < 12) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, (Consumer<Throwable>) throwable -> {
                    adapter.loadMoreFail();
                    // When a load-more fails for the current page, the increment is undone so the
                    // retry asks for the same page; page 1 is never decremented. For example, if
                    // page 3 fails while page is 3, page drops back to 2, and the next load-more
                    // requests 3 again.
                    if (MineCommentActivity.this.page == page && page > 1) MineCommentActivity.this.page--;
                    mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                    new ErrorCatch.Builder(activity, throwable).handle();
                });
    }

    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        // The server call runs only after the dialog is confirmed. The dialog is dismissed after
        // any server reply, but it stays open on a network error.
        new CancelOrderDialog(activity, "您确定要清空评论吗？")
                .setClickConfirmClickListener(dialog ->
                        ApiClient.createService(UserApi.class)
                                .clearMyComments()
                                .compose(HttpResultTransformer.transform())
                                .subscribe((Consumer<HttpResponseResult>) result -> {
                                    if (result.isSuccess()) {
                                        // The null check is needed because comments stays null
                                        // until a first load succeeds. setNewData then receives
                                        // that same null or emptied list.
                                        if (comments != null) comments.clear();
                                        adapter.setNewData(comments);
                                        Toast.makeText(activity, "已全部清除", Toast.LENGTH_SHORT).show();
                                    } else
                                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }, (Consumer<Throwable>) throwable -> new ErrorCatch.Builder(activity, throwable).handle()));
    }

    @OnClick({R.id.btn_back, R.id.btn_action})
    public void onViewClicked(View view) {
        // Only btn_back has a case, so clicks on btn_action do nothing here.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented before the request, and the failure handler in loadComments relies
        // on that to roll it back.
        page++;
        loadComments(page);
    }

    public class MineCommentAdapter extends BaseQuickAdapter<MineCommentBean, BaseViewHolder> {

        public MineCommentAdapter() {
            super(R.layout.item_mine_conmment, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, MineCommentBean item) {
            renderItem(helper, item);
        }

        /**
         * Builds the row's HTML with the sender and receiver names colored. Type 1 uses the 评论了
         * wording, and any other type uses 回复了.
         */
        protected void renderItem(BaseViewHolder helper, MineCommentBean item) {
            GlideWith.with(helper.itemView)
                    .load(item.getGoodsPic())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                    .into(((ImageView) helper.getView(R.id.iv_shop_img)));

            helper.setText(R.id.tv_shop_name, item.getGoodsName());
            helper.setText(R.id.tv_time, item.getCreated_at());

            String text;
            if(item.getType() == 1) {
                text = "<font color='#61a497'>" + item.getSendUser() + "</font>评论了<font color='#61a497'>"
                        + item.getReciveUser() + "</font>：" + item.getContent();
            } else {
                text = "<font color='#61a497'>" + item.getSendUser() + "</font>回复了<font color='#61a497'>"
                        + item.getReciveUser() + "</font>：" + item.getContent();
            }

            // When a related comment exists, both creation times are parsed and the earlier
            // comment is placed first, with two line breaks between them. For example, if this
            // item was created at 10:00 and the related one at 10:05, this item comes first. Equal
            // times put the related comment first.
            if(item.getComentrecive() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date theFirstDate = sdf.parse(item.getCreated_at());
                    Date theSecondDate = sdf.parse(item.getComentrecive().getCreated_at());
                    if(theFirstDate.getTime() < theSecondDate.getTime()) {
                        if(item.getComentrecive().getType() == 1) {
                            text = text + "<br><br><font color='#61a497'>" + item.getComentrecive().getSendUser() + "</font>评论了<font color='#61a497'>"
                                    + item.getComentrecive().getReciveUser() + "</font>：" + item.getComentrecive().getContent();
                        } else {
                            text = text + "<br><br><font color='#61a497'>" + item.getComentrecive().getSendUser() + "</font>回复了<font color='#61a497'>"
                                    + item.getComentrecive().getReciveUser() + "</font>：" + item.getComentrecive().getContent();
                        }
                    } else {
                        if(item.getComentrecive().getType() == 1) {
                            text = "<font color='#61a497'>" + item.getComentrecive().getSendUser() + "</font>评论了<font color='#61a497'>"
                                    + item.getComentrecive().getReciveUser() + "</font>：" + item.getComentrecive().getContent()
                                    + "<br><br>" + text;
                        } else {
                            text = "<font color='#61a497'>" + item.getComentrecive().getSendUser() + "</font>回复了<font color='#61a497'>"
                                    + item.getComentrecive().getReciveUser() + "</font>：" + item.getComentrecive().getContent()
                                    + "<br><br>" + text;
                        }
                    }
                } catch (ParseException e1) {
                    // If either time cannot be parsed, the row shows only this item's own text.
                    e1.printStackTrace();
                }
            }


            // Html.fromHtml turns the font and br tags into styled text for the row.
            helper.setText(R.id.tv_comment, Html.fromHtml(text));
        }

    }

    @Override
    public void onRefresh() {
        // Load-more stays disabled until the refresh's response re-enables it in loadComments.
        adapter.setEnableLoadMore(false);
        page = 1;
        loadComments(page);
    }
}
