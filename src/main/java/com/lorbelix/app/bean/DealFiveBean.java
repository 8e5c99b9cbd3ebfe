/*
 * Pairs a sell list and a buy list of BaseBean. Both are null until set, and the getters return
 * the stored list itself.
 */
package com.lorbelix.app.bean;

import java.util.List;

public class DealFiveBean {

    private List<BaseBean> sell;
    private List<BaseBean> buy;

    public List<BaseBean> getSell() {
        return sell;
    }

    public void setSell(List<BaseBean> sell) {
        this.sell = sell;
    }

    public List<BaseBean> getBuy() {
        return buy;
    }

    public void setBuy(List<BaseBean> buy) {
        this.buy = buy;
    }

    @Override
    public String toString() {
        // The lists print through each BaseBean's own toString.
        return "DealFiveBean{" +
                "sell=" + sell +
                ", buy=" + buy +
                '}';
    }
}
