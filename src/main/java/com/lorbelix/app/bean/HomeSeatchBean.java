package com.lorbelix.app.bean;

import java.util.List;

/**
 * Home search result (webinfo/search): matching goods and shops.
 */
public class HomeSeatchBean {

    private List<ShopBean> goodsList;
    private List<ShopStoreBean> shopList;

    public List<ShopBean> getGoodsList() {
        return goodsList;
    }

    public List<ShopStoreBean> getShopList() {
        return shopList;
    }
}
