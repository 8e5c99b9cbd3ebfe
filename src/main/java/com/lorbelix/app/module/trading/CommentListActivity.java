/*
 * Shows the comments for one target item, whose id, name and code arrive as Intent extras from
 * start(), with pull-to-refresh and load-more paging. onRefresh resets pageIndex to 1 and
 * onLoadMoreRequested increments it, and both call loadComments. loadComments replaces or appends
 * the adapter data and decides whether more pages remain. Taps on a row's avatar, reply, like,
 * unlike and delete buttons reach the adapter's item-child click listener, which sends network
 * calls and updates the row in place. CommentAdapter renders each comment plus up to two replies
 * inline, and one InputDialog instance is reused for every reply prompt.
 */
package com.lorbelix.app.module.trading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.PostExBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;
import com.lorbelix.app.view.InputDialog;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CommentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read from the "id" extra, defaulting to 0, and sent to listComments as the target to list.
     */
    int targetId;
    private String targetName;
    private String targetCode;
    CommentAdapter adapter;
    /**
     * One-based page number for the next loadComments call; the error path steps it back after a
     * failed load-more.
     */
    int pageIndex = 1;

    /**
     * Created lazily by showInputDialog and reused; its listener is replaced on each show.
     */
    private InputDialog inputDialog;

    /**
     * The extra keys here must match the ones onCreate reads, and name must be non-null because
     * onCreate takes its length.
     */
    public static void start(Context context, int id, String name, String code) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("code", code);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));

        targetId = getIntent().getIntExtra("id", 0);
        targetName = getIntent().getStringExtra("name");
        targetCode = getIntent().getStringExtra("code");
        // Builds "name（code）" with full-width parentheses. The span starts at targetName.length(),
        // so only the bracketed code is drawn at 14dp (true means dip units). Example: "Gold" and
        // "AU" give "Gold（AU）", and the span runs from 4 to 8, covering "（AU）".
        SpannableString headerTitle = new SpannableString(String.format("%s（%s）", targetName, targetCode));
        headerTitle.setSpan(new AbsoluteSizeSpan(14, true), targetName.length(), headerTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(headerTitle);


        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        LinearItemDecoration dividerItemDecoration = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setMargin(CommonUtils.dp2px(16, activity));
        adapter = new CommentAdapter();
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        // The empty view is inflated into the RecyclerView's parent and shown while the adapter
        // has no data.
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup)mRecyclerView.getParent());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);

        // The spinner is shown while page 1 loads.
        mSwipeRefreshLayout.setRefreshing(true);
        // The spinner is set before the first load, so if page 1 fails, loadComments sees
        // refreshing as true and leaves pageIndex at 1.
        onRefresh();

        // position is captured by the request callbacks below, so the row they update is the one
        // tapped, even though the reply arrives later.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            PostExBean item = adapter.getItem(position);
            if (item == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.iv_avatar:
                    // Opens the detail screen for this comment, passing the target's name and code
                    // along.
                    CommentDetailActivity.start(activity, item, targetName, targetCode);
                    break;
                case R.id.btn_reply:
                    // Blank input sends nothing; otherwise the reply is posted against this
                    // comment's id, and the server's message is shown if it reports failure.
                    showInputDialog((content) -> {
                        if (TextUtils.isEmpty(content)) return;

                        ApiClient.createService(TradeApi.class)
                                .replyComment(content, item.getId())
                                .compose(HttpResultTransformer.create())
                                .compose(new ProgressTransformer(activity).withProgress())
                                .subscribe((Consumer<HttpResponseResult>) result -> {
                                    if (result.isSuccess()) {
                                        Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }, e1 -> new ErrorCatch.Builder(activity, e1).handle());
                    });
                    break;
                case R.id.btn_like:
                    if(item.getIsPraiseDown() != 0) return; // 已踩不能再赞
                    // Type 1 is the like action. On response, isPraise is flipped first, and the
                    // next line reads the new value to pick the direction. Example: isPraise 0
                    // with praise 5 becomes 1 and 6; a second tap gives 0 and 5.
                    ApiClient.createService(TradeApi.class)
                            .praiseComment(item.getId(), 1)
                            .compose(HttpResultTransformer.create())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe((Consumer<HttpResponseResult>) result -> {
                                item.setIsPraise(item.getIsPraise() != 0 ? 0 : 1);
                                item.setPraise(item.getIsPraise() != 0 ?  item.getPraise() + 1 :  item.getPraise() - 1);
                                adapter.notifyItemChanged(position);
                            }, e1 -> new ErrorCatch.Builder(activity, e1).handle());
                    break;
                case R.id.btn_unlike:
                    if(item.getIsPraise() != 0) return; // 已赞不能再踩
                    // Type 2 is the unlike action, using the same flip-then-count order on
                    // isPraiseDown and praiseDown.
                    ApiClient.createService(TradeApi.class)
                            .praiseComment(item.getId(), 2)
                            .compose(HttpResultTransformer.create())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe((Consumer<HttpResponseResult>) result -> {
                                item.setIsPraiseDown(item.getIsPraiseDown() != 0 ? 0 : 1);
                                item.setPraiseDown(item.getIsPraiseDown() != 0 ? item.getPraiseDown() + 1 : item.getPraiseDown() - 1);
                                adapter.notifyItemChanged(position);
                            }, e1 -> new ErrorCatch.Builder(activity, e1).handle());
                    break;
                case R.id.btn_del:
                    // After the delete, the row at the captured position is removed from the
                    // adapter.
                    ApiClient.createService(TradeApi.class)
                            .deleteComment(item.getId())
                            .compose(HttpResultTransformer.create())
                            .compose(new ProgressTransformer(activity).withProgress())
                            .subscribe((Consumer<HttpResponseResult>) result -> {
                                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                                adapter.remove(position);
                            }, e1 -> new ErrorCatch.Builder(activity, e1).handle());

                    break;
            }

        });
    }

    /**
     * Requests page pageIndex for targetId. Page 1 replaces the list and switches load-more back
     * on. A later page is appended.
     */
    void loadComments() {
        // Copies pageIndex so the callback knows which page this response belongs to, even if
        // pageIndex changes before it returns.
        final int requested = pageIndex;
        ApiClient.createService(TradeApi.class)
                .listComments(targetId, requested)
                .compose(HttpResultTransformer.create())
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe((Consumer<List>) data -> {
                    if (requested == 1) {
                        // The spinner is hidden after a 500 ms delay.
                        mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                        // Re-enables load-more, which onRefresh switched off. A failed page 1
                        // leaves it off until a refresh succeeds.
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(data);
                    } else {
                        adapter.addData(data);
                    }

                    // Twelve rows is treated as a full page. Fewer means the last page, so
                    // load-more ends with its footer hidden (true). Exactly 12 keeps paging on, so
                    // the next scroll asks for another page, which may return fewer rows or none.
                    if(data.size() < 12) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, e1 -> {
                    // Puts the load-more footer into its failed state.
                    adapter.loadMoreFail();
                    // A failed load-more steps pageIndex back, so a retry asks for the same page.
                    boolean refreshing = mSwipeRefreshLayout.isRefreshing();
                    if (!refreshing) pageIndex--;
                    // The spinner is also cleared on failure, after the same 500 ms delay.
                    mSwipeRefreshLayout.postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 500);
                    // Reload repeats the failed refresh or the failed page.
                    new ErrorCatch.Builder(activity, e1).setOnReloadListener(view -> {
                        if (refreshing) {
                            mSwipeRefreshLayout.setRefreshing(true);
                            onRefresh();
                        } else {
                            // onLoadMoreRequested increments the stepped-back pageIndex. Example:
                            // page 3 fails, pageIndex drops to 2, and the retry requests page 3
                            // again.
                            onLoadMoreRequested();
                        }
                    }).handle();
                });
    }

    /**
     * ButterKnife routes the toolbar's back button here, and it just closes the screen.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while page 1 loads, so a scroll can't bump pageIndex past the page
        // being refreshed.
        adapter.setEnableLoadMore(false);
        pageIndex = 1;
        loadComments();
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex is incremented before the request, so loadComments asks for the next page.
        pageIndex++;
        loadComments();
    }


    /**
     * Each call replaces the dialog's listener, so submitted text goes to the most recent caller.
     * If a fragment tagged "input" already exists, the dialog is shown through a transaction
     * rather than added again with show().
     */
    private void showInputDialog(InputDialog.OnClickListener listener) {
        if(inputDialog == null) {
            inputDialog = new InputDialog();
        }
        inputDialog.setOnClickListener(listener);
        if (getSupportFragmentManager().findFragmentByTag("input") != null) {
            getSupportFragmentManager().beginTransaction().show(inputDialog).commit();
        } else {
            inputDialog.show(getSupportFragmentManager(), "input");
        }
    }

    class CommentAdapter extends BaseQuickAdapter<PostExBean, BaseViewHolder> {
        /**
         * Parses created_at in "yyyy-MM-dd HH:mm:ss" form and re-renders it as month and day only.
         */
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

        public CommentAdapter() {
            super(R.layout.item_trading_comment);
        }

        @Override
        protected void convert(BaseViewHolder holder, PostExBean data) {
            bindComment(holder, data);
        }

        protected void bindComment(BaseViewHolder holder, PostExBean data) {
            GlideWith.with(mContext)
                    .load(data.getHead_img_url())
                    .circleCrop()
                    .placeholder(R.drawable.placeholder2)
                    .into((ImageView) holder.getView(R.id.iv_avatar));
            holder.setText(R.id.tv_nike, data.getUserName());
            try {
                // If created_at doesn't parse, tv_time is not set during this bind.
                holder.setText(R.id.tv_time, dateFormat.format(timeFormat.parse(data.getCreated_at())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.setText(R.id.tv_content, data.getContent());

            holder.setText(R.id.btn_like, String.valueOf(data.getPraise()));
            holder.setText(R.id.btn_unlike, String.valueOf(data.getPraiseDown()));
            holder.setText(R.id.btn_reply, String.valueOf(data.getReplycount()));
            // Selected state marks whether the current user has already liked or unliked this
            // comment.
            holder.getView(R.id.btn_like).setSelected(data.getIsPraise() != 0);
            holder.getView(R.id.btn_unlike).setSelected(data.getIsPraiseDown() != 0);
            // The delete button is visible only when a user is logged in and owns this comment;
            // otherwise it is gone.
            holder.setGone(R.id.btn_del, App.instance.user != null && data.getUserId() == App.instance.user.getId());

            LinearLayout replyRoot = (LinearLayout) holder.getView(R.id.root_reply);
            // Row views are recycled, so reply rows added by an earlier bind are removed before
            // rebuilding.
            replyRoot.removeAllViews();
            List<PostExBean> replyList = data.getReplyList();
            // getReplyList is dereferenced directly, so each comment must carry a list, which may
            // be empty.
            if(!replyList.isEmpty()) {
                replyRoot.setVisibility(View.VISIBLE);
                for(int i=0; i<replyList.size(); i++) {
                    // At most two replies are shown inline, at indexes 0 and 1.
                    if(i >= 2) break;

                    PostExBean reply = replyList.get(i);
                    TextView tv = new TextView(mContext);
                    // A replybyUserId of 0 means a direct reply, shown as "name: content".
                    // Otherwise the text is "name回复other: content", with a second span from name
                    // length + 2 (skipping the two-character 回复) to the first colon. Example:
                    // "Ann" replying to "Bo" gets spans 0–3 and 5–7.
                    if(reply.getReplybyUserId() == 0) {
                        SpannableString spannableString = new SpannableString(reply.getUserName() + ": " + reply.getContent());
                        spannableString.setSpan(createReplySpan(reply.getId()), 0, reply.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(spannableString);
                    } else {
                        SpannableString spannableString = new SpannableString(reply.getUserName() + "回复" + reply.getReplybyUserName() + ": " + reply.getContent());
                        spannableString.setSpan(createReplySpan(reply.getId()), 0, reply.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int start = reply.getUserName().length() + 2;
                        spannableString.setSpan(createReplySpan(reply.getId()), start, spannableString.toString().indexOf(":"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(spannableString);
                    }
                    // LinkMovementMethod lets the spans react to touches, and a transparent
                    // highlight hides the tap background.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setHighlightColor(Color.TRANSPARENT);
                    // Tapping a reply row prompts for text and posts it as a reply to that reply's
                    // id.
                    tv.setOnClickListener(view -> {
                        showInputDialog((content) -> {
                            if (TextUtils.isEmpty(content)) return;

                            ApiClient.createService(TradeApi.class)
                                    .replyComment(content, reply.getId())
                                    .compose(HttpResultTransformer.create())
                                    .compose(new ProgressTransformer(mContext).withProgress())
                                    .subscribe((Consumer<HttpResponseResult>) result -> {
                                        if (result.isSuccess()) {
                                            Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }, e1 -> new ErrorCatch.Builder(mContext, e1).handle());
                        });
                    });

                    // The user's own replies are wrapped in a horizontal container with a delete
                    // label aligned to the bottom.
                    if(App.instance.user != null && reply.getUserId() == App.instance.user.getId()) {
                        LinearLayout container = new LinearLayout(mContext);
                        container.setOrientation(LinearLayout.HORIZONTAL);
                        replyRoot.addView(container);
                        // Zero width with weight 1 lets the reply text take the space the delete
                        // label leaves.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.weight = 1;
                        container.addView(tv, params1);

                        TextView del = new TextView(mContext);
                        del.setText("删除");
                        del.setTextColor(ContextCompat.getColor(mContext, R.color.c9));
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params2.gravity = Gravity.BOTTOM;
                        container.addView(del, params2);

                        // On success, the reply is removed from the comment's list, so later binds
                        // omit it. Its container is dropped, and the block is hidden once the list
                        // is empty. The remaining inline rows are not rebuilt until the row is
                        // bound again.
                        del.setOnClickListener(view -> {
                            ApiClient.createService(TradeApi.class)
                                    .deleteComment(reply.getId())
                                    .compose(HttpResultTransformer.create())
                                    .compose(new ProgressTransformer(mContext).withProgress())
                                    .subscribe((Consumer<HttpResponseResult>) result -> {
                                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                        replyList.remove(reply);
                                        if(replyList.isEmpty()) {
                                            replyRoot.setVisibility(View.GONE);
                                        }
                                        replyRoot.removeView(container);
                                    }, e1 -> new ErrorCatch.Builder(mContext, e1).handle());
                        });
                    } else {
                        replyRoot.addView(tv);
                    }
                }

                // btn_reply is selected if any reply in the full list, not just the two shown,
                // belongs to the current user.
                holder.getView(R.id.btn_reply).setSelected(false);
                for(int i=0; i<replyList.size(); i++) {
                    PostExBean reply = replyList.get(i);
                    if(App.instance.user != null && reply.getUserId() == App.instance.user.getId()) {
                        holder.getView(R.id.btn_reply).setSelected(true);
                        break;
                    }
                }

                // With more than two replies, a "共N条回复 ＞" line is added. Its span covers
                // everything but the last two characters (" ＞"). Tapping it clicks the avatar,
                // which reaches the item-child listener and opens CommentDetailActivity.
                if(replyList.size() > 2) {
                    TextView tvTotalReply = new TextView(mContext);
                    SpannableString spannableString = new SpannableString(String.format("共%d条回复 ＞", replyList.size()));
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // 点击头像进入详情查看全部回复
                            holder.getView(R.id.iv_avatar).performClick();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setColor(Color.parseColor("#5a76a9"));
                        }
                    }, 0, spannableString.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTotalReply.setText(spannableString);
                    tvTotalReply.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTotalReply.setHighlightColor(Color.TRANSPARENT);
                    replyRoot.addView(tvTotalReply);
                }
            }else {
                // With no replies, the block is hidden and btn_reply is cleared, since the holder
                // may carry state from another row.
                replyRoot.setVisibility(View.GONE);
                holder.getView(R.id.btn_reply).setSelected(false);
            }


            // Registers these child ids so their taps reach the setOnItemChildClickListener set in
            // onCreate.
            holder.addOnClickListener(R.id.iv_avatar);
            holder.addOnClickListener(R.id.btn_like);
            holder.addOnClickListener(R.id.btn_unlike);
            holder.addOnClickListener(R.id.btn_reply);
            holder.addOnClickListener(R.id.btn_del);
        }

        /**
         * The returned span only styles a name, with no underline and the link color; its onClick
         * does nothing.
         */
        ClickableSpan createReplySpan(int replyId) {
            return new ClickableSpan() {
                @Override
                public void onClick(View view) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#5a76a9"));
                }
            };
        }
    }
}
