package com.lorbelix.app.bean;

/**
 * A shop goods in the goods lists (shop/goodslist, shop/goodsrecommendlist and the home lists): the
 * goods fields of TradeGoodsBean plus a short description.
 */
public class ShopBean extends TradeGoodsBean {

    private String info;

    public String getInfo() {
        return info;
    }
}
