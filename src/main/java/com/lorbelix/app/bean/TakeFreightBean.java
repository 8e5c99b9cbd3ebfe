/*
 * Mutable holder of three doubles: a freight amount, a quantity and a token price. Each has its
 * own setter and getter, and all three read 0.0 until they are set.
 */
package com.lorbelix.app.bean;

public class TakeFreightBean{
    private double freight;
    private double num;
    private double tokenPrice;
    public void setNum(double num) {
        this.num = num;
    }

    public double getNum() {
        return  num;
    }

    public void setTokenPrice(double tokenPrice) {
        this.tokenPrice = tokenPrice;
    }

    public double getTokenPrice() {
        return tokenPrice;
    }
    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getFreight() {
        return freight;
    }

}
