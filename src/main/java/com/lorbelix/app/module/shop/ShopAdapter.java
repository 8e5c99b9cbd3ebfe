/*
 * List adapter with a single layout that shows each ShopBean as a goods card with list image, info
 * text, bracketed name and price.
 */
package com.lorbelix.app.module.shop;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.ShopBean;

import dradanor.formwork.utils.GlideWith;

public class ShopAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> {

    public ShopAdapter() {
        super(R.layout.item_goods, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ShopBean item) {
        GlideWith.with(helper.itemView)
                .load(item.getList_pic_url())
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.placeholder))
                .into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_desc, item.getInfo());
        // The name is wrapped in square brackets, so Tea becomes [Tea]; the price below is the
        // current price prefixed with ¥.
        helper.setText(R.id.tv_name, String.format("[%s]", item.getName()));
        helper.setText(R.id.tv_price, "¥ " + item.getCurrentPrice());
    }

}
