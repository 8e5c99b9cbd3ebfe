/*
 * Carries one record of price and trading figures as plain fields with getter and setter pairs and
 * no logic of its own. Prices and amounts are BigDecimal, so they keep exact decimal digits and
 * read null until set. volume and turnover are Strings, and circulationNum and changeType are ints
 * that read 0 until set. Nothing links the fields to each other, so values such as the averages or
 * the change amounts are stored exactly as supplied, not computed.
 */
package com.lorbelix.app.bean;

import java.math.BigDecimal;

/**
 * @Description 实时行情
 */
public class CompositeBean {

    /**
     * Kept as a String, and no date format is parsed or checked here.
     */
    private String tradeDate;
    private BigDecimal openingPrice;    //开盘价
    private BigDecimal highestPrice;    //最高价
    private BigDecimal bottomPrice;     //最低价
    private BigDecimal closingPrice;    //收盘价
    /**
     * Separate from changeRange, so setting one leaves the other unchanged.
     */
    private BigDecimal changePrice;
    private BigDecimal changeRange;     //涨跌额
    /**
     * volume is a String while trading is a BigDecimal, so the two can't be combined without
     * parsing volume first.
     */
    private String volume;   //成交量
    private BigDecimal trading;         //成交额
    private BigDecimal dayPrice5;       //5日均价
    private BigDecimal dayPrice10;      //10日均价
    private BigDecimal dayPrice20;      //20日均价
    private BigDecimal marketValue;     //流通市值
    private BigDecimal currentPrice;    //当前价
    private BigDecimal yesterdayPrice;  //昨收
    private BigDecimal averagePrice;    //均价
    /**
     * A String, so it is stored as text with no numeric form.
     */
    private String turnover;            //换手率
    /**
     * As an int it tops out at 2,147,483,647, so a larger count can't be held here.
     */
    private int circulationNum;     //流通数量
    /**
     * An unset changeType reads 0, the first of the three listed cases.
     */
    private int changeType;         // 0: 平盘  1：涨  2：跌

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public BigDecimal getOpeningPrice() {
        return openingPrice;
    }

    public void setOpeningPrice(BigDecimal openingPrice) {
        this.openingPrice = openingPrice;
    }

    public BigDecimal getHighestPrice() {
        return highestPrice;
    }

    public void setHighestPrice(BigDecimal highestPrice) {
        this.highestPrice = highestPrice;
    }

    public BigDecimal getBottomPrice() {
        return bottomPrice;
    }

    public void setBottomPrice(BigDecimal bottomPrice) {
        this.bottomPrice = bottomPrice;
    }

    public BigDecimal getClosingPrice() {
        return closingPrice;
    }

    public void setClosingPrice(BigDecimal closingPrice) {
        this.closingPrice = closingPrice;
    }

    public BigDecimal getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(BigDecimal changePrice) {
        this.changePrice = changePrice;
    }

    public BigDecimal getChangeRange() {
        return changeRange;
    }

    public void setChangeRange(BigDecimal changeRange) {
        this.changeRange = changeRange;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public BigDecimal getTrading() {
        return trading;
    }

    public void setTrading(BigDecimal trading) {
        this.trading = trading;
    }

    public BigDecimal getDayPrice5() {
        return dayPrice5;
    }

    public void setDayPrice5(BigDecimal dayPrice5) {
        this.dayPrice5 = dayPrice5;
    }

    public BigDecimal getDayPrice10() {
        return dayPrice10;
    }

    public void setDayPrice10(BigDecimal dayPrice10) {
        this.dayPrice10 = dayPrice10;
    }

    public BigDecimal getDayPrice20() {
        return dayPrice20;
    }

    public void setDayPrice20(BigDecimal dayPrice20) {
        this.dayPrice20 = dayPrice20;
    }

    public BigDecimal getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(BigDecimal marketValue) {
        this.marketValue = marketValue;
    }

    public BigDecimal getCurrentPrice() {
        // Returns null until set, so comparing it with yesterdayPrice needs a null check first.
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public BigDecimal getYesterdayPrice() {
        return yesterdayPrice;
    }

    public void setYesterdayPrice(BigDecimal yesterdayPrice) {
        this.yesterdayPrice = yesterdayPrice;
    }

    public BigDecimal getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(BigDecimal averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public int getCirculationNum() {
        return circulationNum;
    }

    public void setCirculationNum(int circulationNum) {
        this.circulationNum = circulationNum;
    }

    public int getChangeType() {
        return changeType;
    }

    /**
     * Stores any int as given, and values outside the three listed codes are not rejected.
     */
    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }
}
