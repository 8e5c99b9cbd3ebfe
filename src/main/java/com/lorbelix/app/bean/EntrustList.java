/*
 * Groups a list of TradeOrder items under one applyDate string. The fields are package-private, so
 * same-package code can set them directly.
 */
package com.lorbelix.app.bean;

import java.util.List;

/**
 * 当日委托当日成交
 */

public class EntrustList {
    String applyDate;
    List<TradeOrder> items;

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public List<TradeOrder> getItems() {
        return items;
    }

    public void setItems(List<TradeOrder> items) {
        this.items = items;
    }
}
