/*
 * Read-only holder for the full detail of one invoice request. Every field has only a getter and
 * no code here assigns any of them, so any value not filled stays 0 or null.
 */
package com.lorbelix.app.bean;

/**
 * Detail of one invoice request (user/billdetail). type 1 is an e-invoice, sent by email.
 */
public class InvoiceDetialBean {

    private int status;
    /**
     * Kept as a raw int that nothing here checks or limits, so callers must compare the values
     * themselves.
     */
    private int type;
    private String title;
    private String taxpayerCode;
    private String content;
    private String applyFee;
    /**
     * The email field and the three consignee fields are independent, and nothing here checks
     * which set is filled for a given type.
     */
    private String email;
    private String consignee;
    private String consigneeTel;
    private String consigneeAddress;
    private String drawerTime;
    private String created_at;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTaxpayerCode() {
        return taxpayerCode;
    }

    public String getContent() {
        return content;
    }

    public String getApplyFee() {
        return applyFee;
    }

    public String getEmail() {
        return email;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getDrawerTime() {
        return drawerTime;
    }

    public String getCreated_at() {
        return created_at;
    }
}
