package com.lorbelix.app.bean;

/**
 * The buyer's remark for one shop; the list is sent to the server as JSON with the order.
 */
public class RemarkBean {

    private int shopid;
    private String remark;

    public RemarkBean(int shopid, String remark) {
        this.shopid = shopid;
        this.remark = remark;
    }
}
