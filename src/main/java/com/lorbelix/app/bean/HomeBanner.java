package com.lorbelix.app.bean;

/**
 * A home screen banner (webinfo/banner). type places it; jumpType and jumpId pick the screen a
 * tap opens when there is no link.
 */
public class HomeBanner {

    private int type;
    private String pic_url;
    private String link;
    private String title;
    private int jumpType;
    private int jumpId;

    public int getType() {
        return type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getJumpId() {
        return jumpId;
    }
}
