/*
 * Read-only holder for the identity check. It pairs an int status with the submitted name, number
 * and three photo strings (front, back and held), all exposed only through getters.
 */
package com.lorbelix.app.bean;

/**
 * The user's identity check (user/idcardresult); status 0 pending, 1 passed, 2 refused.
 */
public class IdcardResultBean {

    private int status;
    private String name;
    private String idcard;
    private String cardFront;
    private String cardBack;
    private String cardHold;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getCardFront() {
        return cardFront;
    }

    public String getCardBack() {
        return cardBack;
    }

    public String getCardHold() {
        return cardHold;
    }
}
