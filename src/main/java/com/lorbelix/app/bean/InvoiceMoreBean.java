package com.lorbelix.app.bean;

/**
 * Optional invoice data entered on the "more" screen and passed back through EventBus.
 */
public class InvoiceMoreBean {

    public String remarks;
    public String registerAddress;
    public String registerTel;
    public String bank;

    public InvoiceMoreBean(String remarks, String registerAddress, String registerTel, String bank) {
        this.remarks = remarks;
        this.registerAddress = registerAddress;
        this.registerTel = registerTel;
        this.bank = bank;
    }

    /**
     * The entered values, blank ones left out, separated by spaces.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String value : new String[]{remarks, registerAddress, registerTel, bank}) {
            if (value != null && !value.isEmpty()) {
                builder.append(builder.length() > 0 ? " " : "").append(value);
            }
        }
        return builder.toString();
    }
}
