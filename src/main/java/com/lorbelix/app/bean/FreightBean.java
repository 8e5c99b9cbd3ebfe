/*
 * Immutable holder that pairs a shop id with a freight amount and a freight token, both kept as
 * strings.
 */
package com.lorbelix.app.bean;

public class FreightBean{

    private int shopid;
    private String freightMoney;
    private String freightToken;
    public FreightBean( int shopid,String freightMoney,String freightToken) {
        this.shopid=shopid;
        this.freightMoney=freightMoney;
        this.freightToken=freightToken;

    }
}
