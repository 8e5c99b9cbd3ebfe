/*
 * Holds three int fields with plain getters and setters. Each reads 0 until set, and the setters
 * accept any int without checks.
 */
package com.lorbelix.app.bean;

public class BandingBean {

    private int wechat;
    private int weibou;
    private int qq;

    public int getWechat() {
        return wechat;
    }

    public void setWechat(int wechat) {
        this.wechat = wechat;
    }

    public int getWeibou() {
        return weibou;
    }

    public void setWeibou(int weibou) {
        this.weibou = weibou;
    }

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }
}
