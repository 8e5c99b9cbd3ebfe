/*
 * Read-only holder for one message. Its nine fields have getters only and no code here assigns
 * them, so absent values stay 0 or null.
 */
package com.lorbelix.app.bean;

/**
 * A message (user/messagelist), also the extra JSON of a push notification.
 */
public class PushInfo {

    private int id;
    private int type;
    private int belong;
    private String title;
    private String concent;
    private String link;
    /**
     * jumpType and jumpId are raw ints, and nothing here says which jumpType uses jumpId or link.
     */
    private int jumpType;
    private int jumpId;
    private String created_at;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getBelong() {
        return belong;
    }

    public String getTitle() {
        return title;
    }

    public String getConcent() {
        return concent;
    }

    public String getLink() {
        return link;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getJumpId() {
        return jumpId;
    }

    public String getCreated_at() {
        return created_at;
    }
}
