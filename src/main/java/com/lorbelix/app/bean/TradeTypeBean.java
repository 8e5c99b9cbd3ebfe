package com.lorbelix.app.bean;

/**
 * A trade goods category (trade/typelist).
 */
public class TradeTypeBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
