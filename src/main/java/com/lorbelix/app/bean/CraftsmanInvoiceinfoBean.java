/*
 * Read-only holder of three picture strings for the invoice, before and after photos, exposed
 * through getters only.
 */
package com.lorbelix.app.bean;

/**
 * Photos the craftsman uploaded when shipping (craftsman/invoiceinfo).
 */
public class CraftsmanInvoiceinfoBean {

    private String invoicePic;
    private String beforePic;
    private String afterPic;

    public String getInvoicePic() {
        return invoicePic;
    }

    public String getBeforePic() {
        return beforePic;
    }

    public String getAfterPic() {
        return afterPic;
    }
}
