package com.lorbelix.app.bean;

/**
 * A coin in the user's wallet list: the coin display data of TokenBean plus the count held.
 */
public class TokenWalletBean extends TokenBean {

    private String num;

    public TokenWalletBean() {
        super(null, null, 0, null, null);
    }

    public String getNum() {
        return num;
    }
}
