/*
 * Mutable record of one token entry or exit for a user: token name, description, fee and creation
 * time, the time kept as a plain string. There is no constructor, so the fields stay null or zero
 * until their setters run.
 */
package com.lorbelix.app.bean;

public class TokenEntryExitBean{

    private int userId;
    private String tokenName;
    private String describe;
    double fee;
    private String created_at;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return  userId;
    }
    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getFee() {
        return fee;
    }
    public void setCreated_at(String created_at) {
        this.created_at= created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

}
