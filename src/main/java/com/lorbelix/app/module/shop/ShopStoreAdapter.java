/*
 * Binds store rows: each item's head image is loaded with a placeholder, its name, favorite count
 * and goods count are set as labeled text, and its detail button opens ShopCraftsmanActivity for
 * that store's id. convert hands off to bindItem, which subclasses can override.
 */
package com.lorbelix.app.module.shop;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.ShopStoreBean;

import dradanor.formwork.utils.GlideWith;

public class ShopStoreAdapter extends BaseQuickAdapter<ShopStoreBean, BaseViewHolder> {
    public ShopStoreAdapter() {
        super(R.layout.item_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopStoreBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ShopStoreBean item) {
        GlideWith.with(helper.itemView)
                .load(item.getShop_head_url())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                .into((ImageView) helper.getView(R.id.iv_store_img));
        helper.setText(R.id.tv_store_name, item.getShopName());

        // Example: a favorite count of 25 is shown as "收藏数量 25".
        helper.setText(R.id.tv_collect_num, String.format("收藏数量 %s", String.valueOf(item.getCollectnum())));
        helper.setText(R.id.tv_shop_num, String.format("商品数量 %s", String.valueOf(item.getGoodsnum())));

        // The listener is set on every bind and replaces the one left from the item this recycled
        // holder showed before, so the button opens the store now shown.
        helper.getView(R.id.bt_store_detail).setOnClickListener((view) -> ShopCraftsmanActivity.start(mContext, item.getId()));

    }
}
