/*
 * Lists the user's saved shop items, lets a row be swiped left to reveal a delete view, and opens
 * an item's details on tap. onCreate sets up the EmptyRecyclerView, ShopCollectAdapter and an
 * ItemTouchHelperExtension driven by touchCallback. loadCollections then fetches the list with
 * App.token and stores it both in collections and in the adapter. The click listener reads the
 * goods id from collections by position, so it relies on collections holding the same list last
 * given to the adapter.
 */
package com.lorbelix.app.module.mine;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.ShopCollectBean;
import com.lorbelix.app.module.mine.order.ShopCollectAdapter;
import com.lorbelix.app.module.shop.ShopDetailsActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.EmptyRecyclerView;
import com.lorbelix.app.view.LinearItemDecoration;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MineCollectionActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView mRecyclerView;
    private ShopCollectAdapter adapter;
    /**
     * Attached in onCreate, where it passes drag and swipe gestures to touchCallback.
     */
    ItemTouchHelperExtension itemTouchHelper;
    /**
     * Allows vertical drag and swipe toward the start edge. onMove returns false, so a drag never
     * reorders rows, and onSwiped does nothing, so a swipe only moves the row's content and
     * removes nothing.
     */
    ItemTouchHelperExtension.Callback touchCallback = new ItemTouchHelperExtension.Callback() {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Only a purely vertical move is passed to the default drawing. The content view is
            // translated below in every case, so for that move dX is 0 and the translation is 0.
            if (dY != 0 && dX == 0) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            // The cast requires every row holder to be a ShopCollectAdapter.CollectViewHolder.
            ShopCollectAdapter.CollectViewHolder vh = ((ShopCollectAdapter.CollectViewHolder) viewHolder);
            // 左滑距离不超过删除按钮宽度
            if (dX < -vh.deleteView.getWidth()) {
                dX = -vh.deleteView.getWidth();
            }
            vh.containerView.setTranslationX(dX);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    };
    private List<ShopCollectBean> collections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collection);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);

        mTvTitle.setText("我的收藏");
        // The view with id empty is registered as the list's empty view.
        mRecyclerView.setEmptyView(findViewById(R.id.empty));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopCollectAdapter(this);
        mRecyclerView.setAdapter(adapter);
        LinearItemDecoration linearItemDecoration = new LinearItemDecoration(this, LinearLayoutManager.VERTICAL);
        // Insets the divider by 16 dp, converted to pixels.
        linearItemDecoration.setMargin(CommonUtils.dp2px(16, this));
        mRecyclerView.addItemDecoration(linearItemDecoration);

        itemTouchHelper = new ItemTouchHelperExtension(touchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        loadCollections();
        adapter.setOnItemClickListener(new ShopCollectAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // Passes the goods id under the extra key "id". position must be within
                // collections, which is set in loadCollections.
                startActivity(new Intent(MineCollectionActivity.this, ShopDetailsActivity.class)
                        .putExtra("id", collections.get(position).getGoodsId()));
            }
        });

    }

    private void loadCollections() {
        UserApi userApi = ApiClient.createService(UserApi.class);
        userApi.getCollectList(App.token).compose(ResponseTransformers.<List<ShopCollectBean>>unwrapResponse())
                .compose(new ProgressTransformer(activity).<List<ShopCollectBean>>withProgress())
                .subscribe(new Consumer<List<ShopCollectBean>>() {
                    @Override public void accept(List<ShopCollectBean> shopCollectBeen) throws Exception {
                        // Kept in the field because the click listener looks rows up here rather
                        // than through the adapter.
                        collections = shopCollectBeen;
                        adapter.setData(shopCollectBeen);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // Failures go to ErrorCatch, and collections keeps its previous value.
                        new ErrorCatch.Builder(activity, throwable).handle();
                    }
                });
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }


}
