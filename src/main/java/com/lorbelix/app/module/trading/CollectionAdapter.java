/*
 * Shows each trade goods item as a row with its name, number and a centre-cropped picture. A
 * detail button opens the item by id, and a collect button flips the item between collected and
 * not collected on the server. Whether an item counts as collected comes from its user-collect
 * count: zero means not collected. The local count changes only after the server call succeeds.
 * The list is then fully redrawn, so the button style always matches the stored count.
 */
package com.lorbelix.app.module.trading;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.TradeApi;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.utils.GlideWith;

public class CollectionAdapter extends BaseQuickAdapter<TradeGoodsBean, BaseViewHolder> {

  @Override
  protected void convert(BaseViewHolder baseViewHolder, TradeGoodsBean tradeGoodsBean) {
    // The base adapter calls this for every row it binds, and it hands off to bindItem so a
    // subclass can override the binding.
    bindItem(baseViewHolder, tradeGoodsBean);
  }

  public CollectionAdapter() {
    super(R.layout.item_collection);
  }

  protected void bindItem(BaseViewHolder holder, final TradeGoodsBean bean) {
    holder.setText(R.id.tv_title, bean.getName());
    holder.setText(R.id.tv_code, bean.getNumber());
    GlideWith.with(mContext)
            .load(bean.getList_pic_url())
            .centerCrop()
            .placeholder(ContextCompat.getDrawable(mContext, R.drawable.placeholder))
            .into((ImageView) holder.getView(R.id.ic_icon));
    // Listeners are set again on every bind, so a recycled row always opens the item it currently
    // shows.
    holder.getView(R.id.btn_detail).setOnClickListener(v -> {
      TradingDetailActivity.start(mContext, bean.getId());
    });


    // With a count of zero the button gets grey text on a plain square; with any other count it
    // gets white text on the accent square.
    holder.setTextColor(
            R.id.btn_collection,
            ContextCompat.getColor(mContext, bean.getUser_collect_count() == 0 ? R.color.c9 : R.color.white));
    holder.setBackgroundRes(
            R.id.btn_collection,
            bean.getUser_collect_count() == 0 ? R.drawable.x_square : R.drawable.x_square_accent);
    holder.getView(R.id.btn_collection).setOnClickListener(v -> {
      // The bean is read when the tap happens, not when the row was bound, so each tap acts on the
      // latest stored state.
      if (bean.getUser_collect_count() == 0) {
        ApiClient.createService(TradeApi.class)
                .addCollect(bean.getId())
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(mContext).withProgress())
                .subscribe(response -> {
                  // The count is set to 1 rather than increased, so it only marks the item as
                  // collected. Redrawing every row re-runs the style choice above.
                  bean.setUser_collect_count(1);
                  notifyDataSetChanged();
                  Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                }, throwable -> {
                  // On failure the bean keeps its old count, so the button still shows the state
                  // it had before the tap.
                  new ErrorCatch.Builder(mContext, throwable).handle();
                });
      } else {
        ApiClient.createService(TradeApi.class)
                .cancelCollect(bean.getId())
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(mContext).withProgress())
                .subscribe(r -> {
                  bean.setUser_collect_count(0);
                  notifyDataSetChanged();
                  Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                }, throwable -> {
                  new ErrorCatch.Builder(mContext, throwable).handle();
                });
      }
    });
  }

}
