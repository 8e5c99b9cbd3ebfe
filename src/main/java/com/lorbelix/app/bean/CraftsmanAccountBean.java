/*
 * Read-only holder of one payment record with getters only. fee and payTime stay strings, so
 * formatting and sums are left to the caller.
 */
package com.lorbelix.app.bean;

/**
 * A payment received by the craftsman (craftsman/moneylist).
 */
public class CraftsmanAccountBean {

    private int id;
    private String company;
    private String payTime;
    private String fee;
    private String bankName;
    private String bankNumber;

    public int getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getFee() {
        return fee;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }
}
