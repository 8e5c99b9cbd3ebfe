/*
 * Read-only row for one craftsman order. status and totalNum are ints, while userName and
 * goodsName are plain strings.
 */
package com.lorbelix.app.bean;

/**
 * An order in the craftsman's order list (craftsman/orderlist).
 */
public class CraftsmanAllOrderBean {

    private int id;
    private String userName;
    private String goodsName;
    private int totalNum;
    private int status;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getStatus() {
        return status;
    }
}
