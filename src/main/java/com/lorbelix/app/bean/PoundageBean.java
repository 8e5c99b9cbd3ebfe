package com.lorbelix.app.bean;

/**
 * Withdrawal terms (user/poundage): balance, and minimum amount and fee percentage of the normal
 * (pu) and fast (ji) withdrawal.
 */
public class PoundageBean {

    private String money;
    private String puMinMoney;
    private String puPoundage;
    private String jiMinMoney;
    private String jiPoundage;

    public String getMoney() {
        return money;
    }

    public String getPuMinMoney() {
        return puMinMoney;
    }

    public String getPuPoundage() {
        return puPoundage;
    }

    public String getJiMinMoney() {
        return jiMinMoney;
    }

    public String getJiPoundage() {
        return jiPoundage;
    }
}
