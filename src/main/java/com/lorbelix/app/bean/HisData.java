/*
 * Mutable data point for price charts. Every field has a getter and a setter, so a chart builder
 * fills the prices, volume, date and moving averages one by one. Prices are BigDecimal and start
 * null, while the moving averages are doubles that start at 0.0, so prices must be set before any
 * arithmetic on them.
 */
package com.lorbelix.app.bean;

import java.math.BigDecimal;

/**
 * One point of the K-line or time-share chart.
 */
public class HisData {

    /**
     * Exact decimal prices. Each is null until its setter runs, so calling a BigDecimal method on
     * an unset price throws NullPointerException.
     */
    private BigDecimal openingPrice;
    private BigDecimal closingPrice;
    private BigDecimal yesterdayPrice;
    private BigDecimal highestPrice;
    private BigDecimal bottomPrice;
    private BigDecimal currentPrice;
    private BigDecimal changePrice;
    private BigDecimal changeRange;
    /**
     * Volume is kept twice, as the string volume and the int vol. The two are set independently,
     * and nothing here keeps them in sync.
     */
    private String volume;
    private int vol;
    private String trading;
    /**
     * Stored as a long, so points can be ordered by comparing it directly.
     */
    private long date;
    /**
     * The moving averages default to 0.0, which cannot be told apart from a real zero; for
     * example, a point whose ma5 was never set returns 0.0 from getMa5.
     */
    private double ma5;
    private double ma10;
    private double ma20;

    public BigDecimal getOpeningPrice() {
        return openingPrice;
    }

    public void setOpeningPrice(BigDecimal openingPrice) {
        this.openingPrice = openingPrice;
    }

    public BigDecimal getClosingPrice() {
        return closingPrice;
    }

    public void setClosingPrice(BigDecimal closingPrice) {
        this.closingPrice = closingPrice;
    }

    public BigDecimal getYesterdayPrice() {
        return yesterdayPrice;
    }

    public void setYesterdayPrice(BigDecimal yesterdayPrice) {
        this.yesterdayPrice = yesterdayPrice;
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

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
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

    public int getVol() {
        return vol;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public String getTrading() {
        return trading;
    }

    public void setTrading(String trading) {
        this.trading = trading;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getMa5() {
        return ma5;
    }

    public void setMa5(double ma5) {
        this.ma5 = ma5;
    }

    public double getMa10() {
        return ma10;
    }

    public void setMa10(double ma10) {
        this.ma10 = ma10;
    }

    public double getMa20() {
        return ma20;
    }

    public void setMa20(double ma20) {
        this.ma20 = ma20;
    }
}
