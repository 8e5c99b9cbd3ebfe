/*
 * Binds each held-goods row: it loads the goods picture with a placeholder and a cross-fade, then
 * fills the name, the number and six figure fields.
 */
package com.lorbelix.app.module.trading.trading;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.TradeGoodsBean;
import com.lorbelix.app.utils.MoneyFormatter;

import dradanor.formwork.utils.GlideWith;

public class HoldAdapter extends BaseQuickAdapter<TradeGoodsBean, BaseViewHolder> {

    public HoldAdapter() {
        super(R.layout.item_hold, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeGoodsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, TradeGoodsBean item) {
        GlideWith.with(helper.itemView)
                .load(item.getGoods().getList_pic_url())
                .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder2))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_title, item.getGoods().getName());
        helper.setText(R.id.tv_code, "编号" + item.getGoods().getNumber());
        // Each figure's text is its view tag followed by the value, so the label comes from the
        // layout tag. Price, market value, cost and profit-loss go through MoneyFormatter, while
        // position and transferable are printed as plain numbers.
        helper.setText(R.id.tv_position, helper.getView(R.id.tv_position).getTag() + String.valueOf(item.getPosition()));
        helper.setText(R.id.tv_currentPrice, helper.getView(R.id.tv_currentPrice).getTag() + MoneyFormatter.format(item.getGoods().getCurrentPrice()));
        helper.setText(R.id.tv_marketValue, helper.getView(R.id.tv_marketValue).getTag() + MoneyFormatter.format(item.getGoods().getMarketValue()));
        helper.setText(R.id.tv_transferable, helper.getView(R.id.tv_transferable).getTag() + String.valueOf(item.getTransferable()));
        helper.setText(R.id.tv_cost, helper.getView(R.id.tv_cost).getTag() + MoneyFormatter.format(item.getCost()));
        helper.setText(R.id.tv_profitLoss, helper.getView(R.id.tv_profitLoss).getTag() + MoneyFormatter.format(item.getProfitLoss()));
    }
}
