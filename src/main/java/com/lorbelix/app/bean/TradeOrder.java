/*
 * Holds one trade order as loaded: integer type and status codes, the goods as a TradeGoodsBean, a
 * fee and two counts.
 */
package com.lorbelix.app.bean;

import java.math.BigDecimal;

/**
 * A trade order (buy, transfer or subscription) with the goods it is for.
 */
public class TradeOrder {

    private int id;
    private int type;
    private int status;
    private TradeGoodsBean goods;
    /**
     * Kept as BigDecimal; MoneyFormatter.format shows it with two decimals, or "--" when null.
     */
    private BigDecimal fee;
    /**
     * num and dealNum are separate counts read as they come; nothing here relates one to the
     * other.
     */
    private int num;
    private int dealNum;
    private String applyTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public TradeGoodsBean getGoods() {
        return goods;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public int getNum() {
        return num;
    }

    public int getDealNum() {
        return dealNum;
    }

    public String getApplyTime() {
        return applyTime;
    }
}
