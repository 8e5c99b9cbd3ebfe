/*
 * Read-only holder for one invoice row. Each of its five fields has only a getter and no code here
 * assigns them, so any value not filled stays 0 or null.
 */
package com.lorbelix.app.bean;

/**
 * An invoice request in the list (user/billlist).
 */
public class InvoiceBean {

    private int id;
    private int type;
    private int status;
    private String applyFee;
    private String created_at;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getApplyFee() {
        return applyFee;
    }

    public String getCreated_at() {
        return created_at;
    }
}
