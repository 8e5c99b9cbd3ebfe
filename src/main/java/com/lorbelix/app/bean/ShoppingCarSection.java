package com.lorbelix.app.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Row of the shopping cart: a shop header, or one goods of that shop. Both keep the shop's
 * ShopCarBean.
 */
public class ShoppingCarSection extends SectionEntity<ShopCarBean.GoodsBean> {

    public ShopCarBean mShopCarBean;

    public ShoppingCarSection(boolean isHeader, ShopCarBean shopCarBean) {
        super(isHeader, shopCarBean.getShopName());
        this.mShopCarBean = shopCarBean;
    }

    public ShoppingCarSection(ShopCarBean.GoodsBean goodsBean, ShopCarBean shopCarBean) {
        super(goodsBean);
        this.mShopCarBean = shopCarBean;
    }
}
