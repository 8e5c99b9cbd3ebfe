/*
 * Holds four String fields and an int showTime, each through a plain getter and setter with no
 * checks.
 */
package com.lorbelix.app.bean;

public class GuideBean {

    private String guideImg;
    /**
     * A single String, not a List, and this class does no splitting.
     */
    private String imgList;
    private String link;
    private String loginVideo;
    /**
     * Reads 0 until set, and no unit is applied or checked here.
     */
    private int showTime;

    public String getGuideImg() {
        return guideImg;
    }

    public void setGuideImg(String guideImg) {
        this.guideImg = guideImg;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLoginVideo() {
        return loginVideo;
    }

    public void setLoginVideo(String loginVideo) {
        this.loginVideo = loginVideo;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }
}
