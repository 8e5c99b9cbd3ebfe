/*
 * Holds one shop goods category: its id, name and picture url.
 */
package com.lorbelix.app.bean;

/**
 * A shop goods category (shop/typelist).
 */
public class ShopTypeBean {

    private int id;
    private String name;
    private String pic_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }
}
