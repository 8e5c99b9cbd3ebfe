package com.lorbelix.app.bean;

/**
 * The user id in the data a third-party sign-in hands back.
 */
public class ThirdBean {

    private String uid;

    public String getUid() {
        return uid;
    }
}
