/*
 * Pairs a courier's display name with its code, both as read-only strings.
 */
package com.lorbelix.app.bean;

/**
 * A courier company (webinfo/logisticscompany).
 */
public class ExpressCompanyBean {

    private String company;
    private String code;

    public String getCompany() {
        return company;
    }

    public String getCode() {
        return code;
    }
}
