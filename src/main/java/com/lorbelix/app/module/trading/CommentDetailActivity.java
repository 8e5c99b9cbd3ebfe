/*
 * Shows one comment on a traded item together with its replies, using the comment and the item's
 * name and code passed in by start. onCreate fills a header view from the comment, sets up the
 * list and loads the replies from the server. Toolbar buttons like, dislike, reply to, or leave
 * the comment. Each reply row can be deleted by its author or answered. A single input dialog is
 * reused for every reply, and its listener is replaced each time it is shown.
 */
package com.lorbelix.app.module.trading;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CommentDetailActivity extends BaseActivity {

  @BindView(R.id.btn_reply)
  ImageView mBtnReply;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.btn_like)
  ImageView mBtnLike;
  @BindView(R.id.btn_unlike)
  ImageView mBtnUnLike;
  @BindView(R.id.root_toolbar)
  FrameLayout mRootToolbar;

  /**
   * Holds the comment shown in the header, read from the launching intent. Later like and dislike
   * toggles change its flags and counts in place.
   */
  CommentAdapter adapter;
  PostExBean comment;
  private List<PostExBean> replies;

  /**
   * The extras "data", "name" and "code" must all be set here, because onCreate reads them without
   * defaults.
   */
  public static void start(Context context, PostExBean comment, String name, String code) {
    Intent starter = new Intent(context, CommentDetailActivity.class);
    starter.putExtra("data", comment);
    starter.putExtra("name", name);
    starter.putExtra("code", code);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comment_detail);
    ButterKnife.bind(this);
    ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));

    comment = getIntent().getParcelableExtra("data");
    // A non-zero praise flag means the current user has already liked or disliked, so the matching
    // toolbar button starts selected.
    mBtnLike.setSelected(comment.getIsPraise() != 0);
    mBtnUnLike.setSelected(comment.getIsPraiseDown() != 0);

    String name = getIntent().getStringExtra("name");
    String code = getIntent().getStringExtra("code");
    SpannableString spannableString = new SpannableString(String.format("%s（%s）", name, code));
    // Only the bracketed code is drawn at 14dp. For example, name "ABC" and code "123" give
    // "ABC（123）" of length 8, and the span runs from index 3 to 8.
    spannableString.setSpan(new AbsoluteSizeSpan(14, true), name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTvTitle.setText(spannableString);

    LinearItemDecoration divider = new LinearItemDecoration(activity, OrientationHelper.VERTICAL);
    divider.setMargin(CommonUtils.dp2px(16, activity));
    divider.setSkip(1);

    View header = getLayoutInflater().inflate(R.layout.header_comment, null, false);
    // The header is filled before it is added to the adapter, and it is not refreshed again by the
    // later toggles.
    bindHeader(header);

    adapter = new CommentAdapter();
    adapter.setHeaderAndEmpty(true);
    adapter.addHeaderView(header);
    adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
    mRecyclerView.addItemDecoration(divider);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    mRecyclerView.setAdapter(adapter);
    loadReplies();
  }

  /**
   * Replaces the whole reply list with the server's replies for this comment. It runs on create
   * and again after a top-level reply succeeds.
   */
  private void loadReplies() {
    ApiClient.createService(TradeApi.class)
            .getCommentDetail(comment.getId())
            .compose(ResponseTransformers.unwrapResponse())
            .compose(new ProgressTransformer(activity).withProgress())
            .subscribe(bean -> {
              replies = bean.getReplyList();
              adapter.setNewData(replies);
            }, throwable -> {
              new ErrorCatch.Builder(activity, throwable).handle();
            });
  }

  private void bindHeader(View header) {
    // The created time is parsed with the first pattern and shown as month and day in the second.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
    ImageView iv_avatar = header.findViewById(R.id.iv_avatar);
    TextView tv_nike = header.findViewById(R.id.tv_nike);
    TextView tv_time = header.findViewById(R.id.tv_time);
    TextView tv_content = header.findViewById(R.id.tv_content);
    TextView replyBtn = header.findViewById(R.id.btn_reply);
    TextView praiseBtn = header.findViewById(R.id.btn_like);
    TextView praiseDownBtn = header.findViewById(R.id.btn_unlike);
    GlideWith.with(activity).load(comment.getHead_img_url()).circleCrop().placeholder(R.drawable.placeholder2).into(iv_avatar);
    tv_nike.setText(comment.getUserName());
    try {
      tv_time.setText(format2.format(format.parse(comment.getCreated_at())));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    tv_content.setText(comment.getContent());
    // Each count is shown after a fixed label, so a praise count of 5 appears as "赞5".
    praiseBtn.setText("赞" + String.valueOf(comment.getPraise()));
    praiseDownBtn.setText("踩" + String.valueOf(comment.getPraiseDown()));
    replyBtn.setText("评论" + String.valueOf(comment.getReplycount()));
    praiseBtn.setSelected(comment.getIsPraise() != 0);
    praiseDownBtn.setSelected(comment.getIsPraiseDown() != 0);
  }

  /**
   * Created on first use and then reused for the comment reply and for every row's reply.
   */
  private InputDialog inputDialog;

  private void showInputDialog(InputDialog.OnClickListener listener) {
    if (inputDialog == null) {
      inputDialog = new InputDialog();
    }
    // Each show replaces the listener, so submitted text goes to whichever caller opened the
    // dialog last.
    inputDialog.setOnClickListener(listener);
    inputDialog.show(getSupportFragmentManager(), "input");
  }

  @OnClick({R.id.btn_back, R.id.btn_like, R.id.btn_unlike, R.id.btn_reply})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;

      case R.id.btn_reply: {
        showInputDialog(content -> {
          // Empty input is ignored and no request is sent.
          if (TextUtils.isEmpty(content)) {
            return;
          }
          ApiClient.createService(TradeApi.class)
                  .replyComment(content, comment.getId())
                  .compose(HttpResultTransformer.create())
                  .compose(new ProgressTransformer(activity).withProgress())
                  .subscribe(r -> {
                    if (r.isSuccess()) {
                      loadReplies();
                      Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
                    } else {
                      Toast.makeText(activity, r.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                  }, throwable -> {
                    new ErrorCatch.Builder(activity, throwable).handle();
                  });
        });
      }
      break;

      case R.id.btn_like: {
        // Liking is refused while a dislike is active, and the unlike branch refuses the reverse,
        // so at most one of the two flags is set through these buttons.
        if (comment.getIsPraiseDown() != 0) {
          return;
        }
        ApiClient.createService(TradeApi.class)
                .praiseComment(comment.getId(), 1)
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(r -> {
                  // Each success flips the flag and then moves the count to match, using the new
                  // flag. For example, flag 0 and count 5 become flag 1 and count 6, and a second
                  // tap gives 0 and 5. The request always sends type 1.
                  comment.setIsPraise(comment.getIsPraise() != 0 ? 0 : 1);
                  comment.setPraise(comment.getIsPraise() != 0 ? comment.getPraise() + 1 : comment.getPraise() - 1);
                  mBtnLike.setSelected(comment.getIsPraise() != 0);
                }, throwable -> {
                  new ErrorCatch.Builder(activity, throwable).handle();
                });
      }
      break;

      case R.id.btn_unlike: {
        if (comment.getIsPraise() != 0) {
          return;
        }
        ApiClient.createService(TradeApi.class)
                .praiseComment(comment.getId(), 2)
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(r -> {
                  // Same toggle as the like branch but for dislike, sending type 2.
                  comment.setIsPraiseDown(comment.getIsPraiseDown() != 0 ? 0 : 1);
                  comment.setPraiseDown(comment.getIsPraiseDown() != 0 ? comment.getPraiseDown() + 1 : comment.getPraiseDown() - 1);
                  mBtnUnLike.setSelected(comment.getIsPraiseDown() != 0);
                }, throwable -> {
                  new ErrorCatch.Builder(activity, throwable).handle();
                });
      }
      break;
    }
  }

  /**
   * An inner class, so rows can call the activity's showInputDialog.
   */
  class CommentAdapter extends BaseQuickAdapter<PostExBean, BaseViewHolder> {

    /**
     * The parser and formatter are kept per adapter, so every row reuses the same pair.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PostExBean postExBean) {
      bindItem(baseViewHolder, postExBean);
    }

    public CommentAdapter() {
      super(R.layout.item_trading_comment);
    }

    protected void bindItem(BaseViewHolder holder, final PostExBean bean) {
      GlideWith.with(mContext).load(bean.getHead_img_url()).circleCrop().placeholder(R.drawable.placeholder2).into((ImageView) holder.getView(R.id.iv_avatar));
      holder.setText(R.id.tv_nike, bean.getUserName());
      try {
        holder.setText(R.id.tv_time, format2.format(format.parse(bean.getCreated_at())));
      } catch (Exception e) {
        e.printStackTrace();
      }

      // A non-zero replied-to user id turns the content into "回复name: content". The span from
      // index 2 to the name's length plus 3 covers the name and the colon. For the name "Ann" that
      // is indices 2 to 6, which is "Ann:".
      if (bean.getReplybyUserId() != 0) {
        SpannableString spanStr = new SpannableString("回复" + bean.getReplybyUserName() + ": " + bean.getContent());
        spanStr.setSpan(new ClickableSpan() {
          @Override
          public void onClick(View widget) {
          }

          @Override
          public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Only the colour changes; the underline is removed so the name does not look like a
            // link.
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#5a76a9"));
          }
        }, 2, bean.getReplybyUserName().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_content, spanStr);
      } else {
        holder.setText(R.id.tv_content, bean.getContent());
      }

      // The second argument means visible. The reply button shows, while the like, dislike and
      // nested-reply views are hidden.
      holder.setGone(R.id.btn_reply, true);
      holder.setGone(R.id.btn_like, false);
      holder.setGone(R.id.btn_unlike, false);
      holder.setGone(R.id.root_reply, false);

      // The delete button shows only when the row's author id equals the logged-in user's id.
      holder.setGone(R.id.btn_del, bean.getUserId() == App.instance.user.getId());
      holder.getView(R.id.btn_del).setOnClickListener(v -> {
        ApiClient.createService(TradeApi.class)
                .deleteComment(bean.getId())
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(mContext).withProgress())
                .subscribe(r -> {
                  Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                  // The header takes adapter positions, so subtracting its count gives the data
                  // index. For example, with one header, adapter position 3 removes data item 2.
                  // The position is read when the delete succeeds.
                  remove(holder.getAdapterPosition() - getHeaderLayoutCount());
                }, throwable -> {
                  new ErrorCatch.Builder(mContext, throwable).handle();
                });
      });
      holder.getView(R.id.btn_reply).setOnClickListener(v -> {
        showInputDialog(content -> {
          if (TextUtils.isEmpty(content)) {
            return;
          }
          ApiClient.createService(TradeApi.class)
                  .replyComment(content, bean.getId())
                  .compose(HttpResultTransformer.create())
                  .compose(new ProgressTransformer(mContext).withProgress())
                  .subscribe(r -> {
                    // A nested reply only shows a message. The list is not reloaded, unlike after
                    // a reply to the main comment.
                    if (r.isSuccess()) {
                      Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                    } else {
                      Toast.makeText(mContext, r.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                  }, throwable -> {
                    new ErrorCatch.Builder(mContext, throwable).handle();
                  });
        });
      });
    }
  }
}
