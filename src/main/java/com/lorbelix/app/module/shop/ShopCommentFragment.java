/*
 * Shows a paged list of comments for the shop whose id is held by the hosting ShopDetailsActivity,
 * with four tabs that pick the server-side filter. loadData wires the refresh layout, list and
 * adapter, then starts the first refresh. onRefresh resets to page 1 and onLoadMoreRequested moves
 * to the next page; both fetch 12 comments through loadComments. A reply replaces the list when
 * the refresh spinner is showing and appends otherwise. requestSeq is raised for every request and
 * again in onDestroyView, so only the latest reply touches the views. The inner adapter draws each
 * row, including its image grid, masked anonymous names and a like button that updates at once and
 * is rolled back on failure.
 */
package com.lorbelix.app.module.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.ShopCommentBean;
import com.lorbelix.app.module.mine.craftsman.ImageViewPagerActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopCommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindViews({R.id.bt_all, R.id.bt_new, R.id.bt_image, R.id.bt_like})
    List<TextView> btTabList;
    /**
     * Created in loadData, so onRefresh and loadComments must not run before loadData has run.
     */
    ShopCommentFragment.ShopCommentAdapter adapter;
    private ArrayList<MultiItemEntity> items = new ArrayList<>();
    /**
     * 1-based page of the last request; onRefresh resets it to 1 and a failed later page steps it
     * back.
     */
    private int page;
    // 0 = all, 1 = newest, 2 = with images, 3 = most liked
    private int filterType;
    // Only the reply to the latest comment request is applied.
    private int requestSeq;
    Unbinder unbinder;

    public ShopCommentFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_comment, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void loadData() {
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        this.mSwipeRefreshLayout.setColorSchemeResources(new int[]{R.color.colorAccent});
        // Highlights the "all" tab to match the default filterType of 0.
        this.selectTab(R.id.bt_all);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        LinearItemDecoration decoration = new LinearItemDecoration(this.context, LinearLayoutManager.VERTICAL);
        this.mRecyclerView.addItemDecoration(decoration);
        this.adapter = new ShopCommentFragment.ShopCommentAdapter();
        // The empty view is placed in the list's parent and is shown while the adapter holds no
        // comments.
        this.adapter.setEmptyView(R.layout.empty_view, (ViewGroup)this.mRecyclerView.getParent());
        this.adapter.setOnLoadMoreListener(this, this.mRecyclerView);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        this.mRecyclerView.setAdapter(this.adapter);
        // The spinner must be on before onRefresh, because loadComments reads isRefreshing to
        // choose between replacing and appending. Without it the first page would be appended.
        this.mSwipeRefreshLayout.setRefreshing(true);
        this.onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any reply still in flight now carries an old seq and returns early, so it never touches
        // the views that unbind is about to null.
        ++this.requestSeq;
        this.unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while page 1 loads, so a scroll to the bottom cannot request page 2
        // before the fresh data arrives. The success path turns it back on.
        this.adapter.setEnableLoadMore(false);
        this.page = 1;
        this.loadComments(this.page, this.filterType);
    }

    private void loadComments(int page, int type) {
        // The cast requires this fragment to be hosted by ShopDetailsActivity, and shopId is read
        // from that activity.
        ShopDetailsActivity activity = (ShopDetailsActivity)this.getActivity();
        // Captured per request and compared in both callbacks, so a reply that has been overtaken
        // by a newer request or a tab switch is ignored.
        final int seq = ++this.requestSeq;
        ApiClient.createService(UserApi.class).getShopComments(activity.shopId, page, 12, type).compose(ResponseTransformers.unwrapResponse()).subscribe((comments) -> {
            if (seq != this.requestSeq) {
                return;
            }
            // A showing spinner marks this reply as a refresh: the list is replaced and scrolled
            // to the top. Otherwise the page is appended to what is already shown.
            if (this.mSwipeRefreshLayout.isRefreshing()) {
                this.mSwipeRefreshLayout.postDelayed(() -> {
                    // The view can be unbound during the 500 ms delay, hence the null check before
                    // stopping the spinner.
                    if (this.mSwipeRefreshLayout != null) this.mSwipeRefreshLayout.setRefreshing(false);
                }, 500L);
                this.adapter.setEnableLoadMore(true);
                this.adapter.setNewData(comments);
                if (comments.size() > 0) {
                    this.mRecyclerView.scrollToPosition(0);
                }
            } else {
                this.adapter.addData(comments);
            }

            // A short page marks the end. For example, 7 comments call loadMoreEnd and stop
            // further paging, while exactly 12 call loadMoreComplete so the next scroll asks for
            // another page.
            if (comments.size() < 12) {
                this.adapter.loadMoreEnd(true);
            } else {
                this.adapter.loadMoreComplete();
            }

        }, (error) -> {
            if (seq != this.requestSeq) {
                return;
            }
            // Steps the page back so the next load-more retries it. For example, if page 3 fails,
            // page returns to 2 and the retry asks for 3 again. A failed page 1 stays at 1.
            if (page > 1) {
                this.page = page - 1;
            }
            this.adapter.loadMoreFail();
            this.mSwipeRefreshLayout.postDelayed(() -> {
                if (this.mSwipeRefreshLayout != null) this.mSwipeRefreshLayout.setRefreshing(false);
            }, 500L);
            (new ErrorCatch.Builder(this.context, error)).handle();
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, and the error path undoes this on failure.
        ++this.page;
        this.loadComments(this.page, this.filterType);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @OnClick({R.id.bt_all, R.id.bt_new, R.id.bt_image, R.id.bt_like})
    public void onViewClicked(View v) {
        // Each branch runs only when the tapped tab differs from the current filter, so tapping
        // the active tab does nothing. Otherwise it highlights the tab, stores the filter and
        // starts a refresh with the spinner on.
        if (v.getId() == R.id.bt_all && this.filterType != 0) {
            this.filterType = 0;
            this.selectTab(v.getId());
            this.mSwipeRefreshLayout.setRefreshing(true);
            this.onRefresh();
        } else if (v.getId() == R.id.bt_new && this.filterType != 1) {
            this.selectTab(v.getId());
            this.filterType = 1;
            this.mSwipeRefreshLayout.setRefreshing(true);
            this.onRefresh();
        } else if (v.getId() == R.id.bt_image && this.filterType != 2) {
            this.selectTab(v.getId());
            this.filterType = 2;
            this.mSwipeRefreshLayout.setRefreshing(true);
            this.onRefresh();
        } else if (v.getId() == R.id.bt_like && this.filterType != 3) {
            this.selectTab(v.getId());
            this.filterType = 3;
            this.mSwipeRefreshLayout.setRefreshing(true);
            this.onRefresh();
        }

    }

    /**
     * Selects only the tab whose id matches and deselects every other tab, so the order of
     * btTabList does not matter.
     */
    void selectTab(int id) {
        for (TextView tab : this.btTabList) {
            if (tab.getId() == id) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Draws one comment per row from the item layout and starts with no data. One image-grid
     * adapter is shared by every row.
     */
    public class ShopCommentAdapter extends BaseQuickAdapter<ShopCommentBean, BaseViewHolder> {
        private NineGridImageViewAdapter<String> imageAdapter;

        @Override
        protected void convert(BaseViewHolder helper, ShopCommentBean item) {
            this.bindComment(helper, item);
        }

        public ShopCommentAdapter() {
            super(R.layout.itme_shop_user_comment, null);
            // Loads each image URL centre-cropped into its grid cell, showing a placeholder until
            // it arrives.
            this.imageAdapter = new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String s) {
                    GlideWith.with(ShopCommentAdapter.this.mContext)
                        .load(s)
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(mContext, R.drawable.placeholder))
                        .into(imageView);
                }

                @Override
                protected ImageView generateImageView(Context context) {
                    return super.generateImageView(context);
                }
            };
        }


        protected void bindComment(BaseViewHolder holder, ShopCommentBean item) {
            // pic holds image URLs joined by commas. When it is empty or null the grid is hidden;
            // otherwise "a,b,c" fills the grid with three images.
            if (TextUtils.isEmpty(item.getPic())) {
                holder.setGone(R.id.ngl_images, false);
            } else {
                holder.setGone(R.id.ngl_images, true);
                NineGridImageView gridImageView = holder.getView(R.id.ngl_images);
                gridImageView.setAdapter(this.imageAdapter);
                gridImageView.setImagesData(Arrays.asList(item.getPic().split(",")),0);
                // Opens the full-screen pager at the tapped index. The list is copied into an
                // ArrayList because start takes that type.
                gridImageView.setItemImageClickListener(new ItemImageClickListener<String>() {
                    @Override
                    public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                        List<String> realUrl = new ArrayList<>();
                        realUrl.addAll(list);
                        ImageViewPagerActivity.start(ShopCommentFragment.this.getActivity(), (ArrayList<String>) realUrl, index);
                    }
                });
            }
            GlideWith.with(holder.itemView)
                .load(item.getUserHeadImg())
                .circleCrop()
                .placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_splash))
                .into(holder.<ImageView>getView(R.id.iv_user_img));
            // Masks every character except the first and the last. For example, "abcde" becomes
            // "a***e". Names of one or two characters stay unchanged.
            if (item.getAnonymous() == 1) {
                // Anonymous comments show only the first and last character of the name
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < item.getUserName().length(); i++) {
                    if (i == 0 || i == item.getUserName().length() - 1) {
                        builder.append(item.getUserName().charAt(i));
                    } else {
                        builder.append("*");
                    }
                }
                holder.setText(R.id.tv_user_name, builder.toString());
            } else {
                holder.setText(R.id.tv_user_name, item.getUserName());
            }
            holder.setText(R.id.tv_user_comment, item.getContent());
            // Shows only the text before the first space of created_at, which drops the time part.
            holder.setText(R.id.tv_user_comment_time, item.getCreated_at().split(" ")[0]);
            holder.setText(R.id.tv_shop_spec, "规格：" + item.getSpecName());
            holder.setText(R.id.bt_comment_like_num, String.valueOf(item.getPraise()));
            // The button appears selected when getIsPraise is non-zero, which marks a comment the
            // user has already liked.
            holder.getView(R.id.bt_comment_like).setSelected(item.getIsPraise() != 0);
            // Acts only on a like that is not yet set and only after requireLogin passes. The
            // count and flag change and the row redraws before the server replies; a failed result
            // or an error undoes them through undoPraise.
            holder.getView(R.id.bt_comment_like).setOnClickListener((v) -> {
                if (!v.isSelected()) {
                    if (App.instance.requireLogin()) {
                        item.setPraise(item.getPraise() + 1);
                        item.setIsPraise(1);
                        // getAdapterPosition already includes any header rows, so it can be passed
                        // straight to notifyItemChanged.
                        this.notifyItemChanged(holder.getAdapterPosition());
                        ApiClient.createService(UserApi.class).praiseComment(item.getId())
                            .compose(HttpResultTransformer.transform())
                            .subscribe((result) -> {
                            // A failed result is reported by a toast and the like is undone.
                            if (!result.isSuccess()) {
                                this.undoPraise(item);
                                Toast.makeText(this.mContext, result.getMsg(), Toast.LENGTH_LONG)
                                    .show();
                            }
                            }, (error) -> {
                                this.undoPraise(item);
                                (new ErrorCatch.Builder(this.mContext, error)).handle();
                            });
                    }
                }

            });
            ((RatingBar)holder.getView(R.id.ratingBar)).setRating((float)item.getGrade());
        }

        /**
         * Reverses the like on the item itself and then looks the item up again in the current
         * data, because a refresh may have moved or dropped it. An index of -1 skips the redraw,
         * and the header count converts the data index into an adapter position.
         */
        private void undoPraise(ShopCommentBean item) {
            item.setPraise(item.getPraise() - 1);
            item.setIsPraise(0);
            int index = this.getData().indexOf(item);
            if (index >= 0) {
                this.notifyItemChanged(index + this.getHeaderLayoutCount());
            }
        }
    }
}
