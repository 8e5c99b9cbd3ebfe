package com.lorbelix.app.bean;

/**
 * One spec and count to order; the list is sent to the server as JSON.
 */
public class OrderBean {

    private int specId;
    private int num;

    public OrderBean(int specId, int num) {
        this.specId = specId;
        this.num = num;
    }
}
