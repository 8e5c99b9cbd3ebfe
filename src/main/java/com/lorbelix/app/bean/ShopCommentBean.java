/*
 * Holds one buyer review as loaded, read-only except for the like count and the user's own like
 * flag, which have setters so both can be changed in place.
 */
package com.lorbelix.app.bean;

/**
 * A buyer's review of a goods (shop/commentlist). pic holds comma-separated image urls.
 */
public class ShopCommentBean {

    private int id;
    private String userName;
    private String userHeadImg;
    /**
     * Integer flag as sent by the server; its values are not defined here.
     */
    private int anonymous;
    private String content;
    private String pic;
    private String specName;
    private int grade;
    /**
     * praise and isPraise should be changed together so the shown count matches the flag.
     */
    private int praise;
    private int isPraise;
    /**
     * Creation time kept as the server's text; nothing here parses it.
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getSpecName() {
        return specName;
    }

    public int getGrade() {
        return grade;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getCreated_at() {
        return created_at;
    }
}
