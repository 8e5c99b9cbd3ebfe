/*
 * Holds one entry of the user's collected goods as read-only fields, keyed by goodsId.
 */
package com.lorbelix.app.bean;

/**
 * A collected goods (shopauth/collectlist).
 */
public class ShopCollectBean {

    private int goodsId;
    private String goodsName;
    private String title;
    /**
     * Price as text, not a number, so it must be parsed before any sum.
     */
    private String price;
    private String pic;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPic() {
        return pic;
    }
}
