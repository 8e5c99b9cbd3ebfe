package com.lorbelix.app.bean;

/**
 * Bank and card type looked up from a card number.
 */
public class BankNameBean {

    private String bankName;
    private String typeName;

    public String getBankName() {
        return bankName;
    }

    public String getTypeName() {
        return typeName;
    }
}
