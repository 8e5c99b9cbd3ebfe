package com.lorbelix.app.bean;

/**
 * A goods spec in the craftsman's goods list (craftsman/goodslist).
 */
public class CraftsmanShopBean {

    private String pic_url;
    private String goodsName;
    private String name;

    public String getPic_url() {
        return pic_url;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getName() {
        return name;
    }
}
