/*
 * Lists the user's collected goods with price, title, goods name and image. Each row's delete view
 * cancels the collection on the server and removes the row once the server answers with code 0.
 * Data arrives whole through setData. Row clicks go to the adapter-level OnItemClickListener, and
 * CollectViewHolder reports the delete view's width as its swipe action width through Extension.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbelix.app.R;
import com.lorbelix.app.bean.ShopCollectBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.loopeer.itemtouchhelperextension.Extension;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCollectAdapter extends RecyclerView.Adapter<ShopCollectAdapter.CollectViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<ShopCollectBean> shopCollects= new ArrayList<>();

    private Context context;

    public ShopCollectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener passed here is stored in the holder, but onClick reads the adapter's field,
        // so a listener set later still receives clicks.
        return new CollectViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mine_collect, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, final int position) {
        holder.moneyView.setText(String.valueOf(shopCollects.get(position).getPrice()));
        holder.titleView.setText(String.valueOf(shopCollects.get(position).getTitle()));
        holder.typeView.setText(String.valueOf(shopCollects.get(position).getGoodsName()));
        GlideWith.with(context)
                .load(shopCollects.get(position).getPic())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
                .into(holder.imageView);

        // The position is taken at click time because rows above may have been removed since this
        // bind.
        holder.deleteView.setOnClickListener(v->cancelCollect(holder.getAdapterPosition()));
    }

    private void cancelCollect(int position){
        final ShopCollectBean bean = shopCollects.get(position);
        // Cancels by the bean's goods id, without a progress indicator; the row stays in place
        // until the server answers.
        ApiClient.createService(UserApi.class).cancelCollect(bean.getGoodsId())
                .compose(HttpResultTransformer.create())
                .subscribe(result -> {
                    // Any other code leaves the list unchanged and shows nothing.
                    if (result.getCode() == 0) {
                        // The bean is looked up again because removals during the request may have
                        // shifted it; if it is no longer in the list, nothing is removed.
                        int index = shopCollects.indexOf(bean);
                        if (index >= 0) {
                            shopCollects.remove(index);
                            this.notifyItemRemoved(index);
                        }
                        ToastUtils.showToast(context, context.getString(R.string.shop_collect_cancel_hint));
                    }
                }, throwable -> {
                    new ErrorCatch.Builder(context, throwable).handle();
                });
    }

    @Override
    public int getItemCount() {
        return shopCollects.size();
    }

    /**
     * Keeps the caller's list object itself, so removals here also change that list, and then
     * refreshes every row.
     */
    public void setData(List<ShopCollectBean> shopCollects) {
        this.shopCollects = shopCollects;
        notifyDataSetChanged();
    }

    public class CollectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            Extension {
        public TextView deleteView;
        public TextView titleView;
        public TextView moneyView;
        public TextView typeView;
        public ImageView imageView;
        public View containerView;
        private OnItemClickListener listener;

        public CollectViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            imageView = (ImageView) itemView.findViewById(R.id.iv_baby_img);
            containerView = itemView.findViewById(R.id.rl_container);
            this.listener = listener;
            containerView.setOnClickListener(this);
        }

        @Override
        public float getActionWidth() {
            // This width is how far the row can be swiped open to reveal the delete view.
            return deleteView.getWidth();
        }

        @Override
        public void onClick(View v) {
            if (ShopCollectAdapter.this.listener != null) {
                // Reports the clicked container view together with the holder's position.
                ShopCollectAdapter.this.listener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public OnItemClickListener listener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
