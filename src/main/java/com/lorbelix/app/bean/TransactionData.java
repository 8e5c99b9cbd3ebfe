/*
 * Holds one record of trading data for a goods item, with prices and fees as BigDecimal, counts as
 * int, and dates, names and some amounts as String, and moves it between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * with matching call types, since a Parcel is read by position. firstType and yesterdayprice are
 * kept only in memory: neither is parcelled, so a copy rebuilt from a Parcel has 0 and null there,
 * and toString leaves both out. The accessors only store and return fields, without checks or
 * copies.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TransactionData implements Parcelable {

    /**
     * Not written to a Parcel, so it resets to 0 in any copy rebuilt from one.
     */
    private int firstType;

    private int id;
    private int goodsId;
    private String tradeDate;

    private BigDecimal currentPrice;
    private int currentType;

    private int changeType;
    /**
     * dayPrice5, dayPrice10 and dayPrice20 are stored as given; nothing in this class computes
     * them from other prices.
     */
    private BigDecimal dayPrice5;
    private BigDecimal dayPrice10;
    private BigDecimal dayPrice20;
    private BigDecimal yesterdayPrice;
    /**
     * A separate field from yesterdayPrice, differing only in letter case; each has its own getter
     * and setter, nothing here keeps the two in sync, and only yesterdayPrice is parcelled.
     */
    private BigDecimal yesterdayprice;
    private BigDecimal openingPrice;
    private BigDecimal closingPrice;
    private BigDecimal highestPrice;
    private BigDecimal bottomPrice;

    private BigDecimal changePrice;
    private BigDecimal changeRange;

    /**
     * volume, trading and averagePrice are Strings, so no numeric handling happens for them here.
     */
    private String volume;
    private String trading;
    private String averagePrice;

    /**
     * marketValue and turnover are Strings here, while TradeGoodsBean keeps marketValue as
     * BigDecimal, so moving the value between the two needs a conversion.
     */
    private String marketValue;
    private String turnover;
    private BigDecimal fee;

    private int num;
    private BigDecimal change;
    private String created_at;

    /**
     * fee, buyfee and sellfee are three independent values; none is computed from another in this
     * class.
     */
    private BigDecimal buyfee;
    private BigDecimal sellfee;

    private String goodsname;
    private String goodsnumber;
    /**
     * heighvalue and lowvalue are stored apart from highestPrice and bottomPrice, and nothing here
     * relates them.
     */
    private BigDecimal heighvalue;
    private BigDecimal lowvalue;
    private int havenum;  // 持仓量


    public int getFirstType() {
        return firstType;
    }

    public void setFirstType(int firstType) {
        this.firstType = firstType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    /**
     * May return null: nothing here sets a default, and a null written to a Parcel comes back as
     * null.
     */
    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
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

    /**
     * Returns the camel-case field, the one that survives parcelling; getYesterdayprice below
     * reads the other field.
     */
    public BigDecimal getYesterdayPrice() {
        return yesterdayPrice;
    }

    public void setYesterdayPrice(BigDecimal yesterdayPrice) {
        this.yesterdayPrice = yesterdayPrice;
    }

    /**
     * Returns the lower-case field, not yesterdayPrice; on a copy rebuilt from a Parcel it is
     * always null.
     */
    public BigDecimal getYesterdayprice() {
        return yesterdayprice;
    }

    /**
     * The value set here is not parcelled and is lost when the object passes through a Parcel.
     */
    public void setYesterdayprice(BigDecimal yesterdayprice) {
        this.yesterdayprice = yesterdayprice;
    }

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

    public String getTrading() {
        return trading;
    }

    public void setTrading(String trading) {
        this.trading = trading;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public BigDecimal getChange() {
        return change;
    }

    public void setChange(BigDecimal change) {
        this.change = change;
    }

    /**
     * Returns the raw string as stored; no date parsing happens in this class.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Lists the same 32 fields that writeToParcel writes, in the same order; null values print as
     * null through string concatenation, and the String fields and the BigDecimal change appear in
     * single quotes.
     */
    @Override
    public String toString() {
        return "TransactionData{" +
                "id=" + id +
                ", goodsId=" + goodsId +
                ", tradeDate='" + tradeDate + '\'' +
                ", currentPrice=" + currentPrice +
                ", currentType=" + currentType +
                ", changeType=" + changeType +
                ", dayPrice5=" + dayPrice5 +
                ", dayPrice10=" + dayPrice10 +
                ", dayPrice20=" + dayPrice20 +
                ", yesterdayPrice=" + yesterdayPrice +
                ", openingPrice=" + openingPrice +
                ", closingPrice=" + closingPrice +
                ", highestPrice=" + highestPrice +
                ", bottomPrice=" + bottomPrice +
                ", changePrice=" + changePrice +
                ", changeRange=" + changeRange +
                ", volume='" + volume + '\'' +
                ", trading='" + trading + '\'' +
                ", averagePrice='" + averagePrice + '\'' +
                ", marketValue='" + marketValue + '\'' +
                ", turnover='" + turnover + '\'' +
                ", fee=" + fee +
                ", num=" + num +
                ", change='" + change + '\'' +
                ", created_at='" + created_at + '\'' +
                ", buyfee=" + buyfee +
                ", sellfee=" + sellfee +
                ", goodsname='" + goodsname + '\'' +
                ", goodsnumber='" + goodsnumber + '\'' +
                ", heighvalue=" + heighvalue +
                ", lowvalue=" + lowvalue +
                ", havenum=" + havenum +
                '}';
    }

    public BigDecimal getBuyfee() {
        return buyfee;
    }

    public void setBuyfee(BigDecimal buyfee) {
        this.buyfee = buyfee;
    }

    public BigDecimal getSellfee() {
        return sellfee;
    }

    public void setSellfee(BigDecimal sellfee) {
        this.sellfee = sellfee;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsnumber() {
        return goodsnumber;
    }

    public void setGoodsnumber(String goodsnumber) {
        this.goodsnumber = goodsnumber;
    }

    public BigDecimal getHeighvalue() {
        return heighvalue;
    }

    public void setHeighvalue(BigDecimal heighvalue) {
        this.heighvalue = heighvalue;
    }

    public BigDecimal getLowvalue() {
        return lowvalue;
    }

    public void setLowvalue(BigDecimal lowvalue) {
        this.lowvalue = lowvalue;
    }

    public int getHavenum() {
        return havenum;
    }

    public void setHavenum(int havenum) {
        this.havenum = havenum;
    }

    /**
     * Creates an empty record with null references and zero ints, to be filled through the
     * setters.
     */
    public TransactionData() {
    }

    /**
     * Returns 0 since no field is a file descriptor, the only content this flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 32 of the 34 fields, skipping firstType and yesterdayprice, in an order the Parcel
     * constructor must mirror line for line; a mismatch shifts every later read, giving wrong
     * values or a failed read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.goodsId);
        dest.writeString(this.tradeDate);
        // BigDecimal values go through Java serialization since Parcel has no decimal type; null
        // is written as a null marker and comes back as null.
        dest.writeSerializable(this.currentPrice);
        dest.writeInt(this.currentType);
        dest.writeInt(this.changeType);
        dest.writeSerializable(this.dayPrice5);
        dest.writeSerializable(this.dayPrice10);
        dest.writeSerializable(this.dayPrice20);
        // Only yesterdayPrice is written here; yesterdayprice has no place in the Parcel.
        dest.writeSerializable(this.yesterdayPrice);
        dest.writeSerializable(this.openingPrice);
        dest.writeSerializable(this.closingPrice);
        dest.writeSerializable(this.highestPrice);
        dest.writeSerializable(this.bottomPrice);
        dest.writeSerializable(this.changePrice);
        dest.writeSerializable(this.changeRange);
        dest.writeString(this.volume);
        dest.writeString(this.trading);
        dest.writeString(this.averagePrice);
        dest.writeString(this.marketValue);
        dest.writeString(this.turnover);
        dest.writeSerializable(this.fee);
        dest.writeInt(this.num);
        dest.writeSerializable(this.change);
        dest.writeString(this.created_at);
        dest.writeSerializable(this.buyfee);
        dest.writeSerializable(this.sellfee);
        dest.writeString(this.goodsname);
        dest.writeString(this.goodsnumber);
        dest.writeSerializable(this.heighvalue);
        dest.writeSerializable(this.lowvalue);
        dest.writeInt(this.havenum);
    }

    /**
     * Rebuilds a record by reading the 32 parcelled fields in the exact order writeToParcel wrote
     * them, with readInt, readString and readSerializable matching each write; firstType and
     * yesterdayprice keep their defaults. Reached through CREATOR.
     */
    protected TransactionData(Parcel in) {
        this.id = in.readInt();
        this.goodsId = in.readInt();
        this.tradeDate = in.readString();
        // The cast depends on the write at the same position having stored a BigDecimal or null.
        this.currentPrice = (BigDecimal) in.readSerializable();
        this.currentType = in.readInt();
        this.changeType = in.readInt();
        this.dayPrice5 = (BigDecimal) in.readSerializable();
        this.dayPrice10 = (BigDecimal) in.readSerializable();
        this.dayPrice20 = (BigDecimal) in.readSerializable();
        // Fills only yesterdayPrice; yesterdayprice stays null.
        this.yesterdayPrice = (BigDecimal) in.readSerializable();
        this.openingPrice = (BigDecimal) in.readSerializable();
        this.closingPrice = (BigDecimal) in.readSerializable();
        this.highestPrice = (BigDecimal) in.readSerializable();
        this.bottomPrice = (BigDecimal) in.readSerializable();
        this.changePrice = (BigDecimal) in.readSerializable();
        this.changeRange = (BigDecimal) in.readSerializable();
        this.volume = in.readString();
        this.trading = in.readString();
        this.averagePrice = in.readString();
        this.marketValue = in.readString();
        this.turnover = in.readString();
        this.fee = (BigDecimal) in.readSerializable();
        this.num = in.readInt();
        this.change = (BigDecimal) in.readSerializable();
        this.created_at = in.readString();
        this.buyfee = (BigDecimal) in.readSerializable();
        this.sellfee = (BigDecimal) in.readSerializable();
        this.goodsname = in.readString();
        this.goodsnumber = in.readString();
        this.heighvalue = (BigDecimal) in.readSerializable();
        this.lowvalue = (BigDecimal) in.readSerializable();
        // Last value written, so it is also the last read; new fields added to both methods must
        // keep the two ends aligned.
        this.havenum = in.readInt();
    }

    /**
     * Found by the platform through its name; createFromParcel passes the Parcel to the protected
     * constructor, and newArray returns an array of the requested size holding only nulls.
     */
    public static final Parcelable.Creator<TransactionData> CREATOR =
            new Parcelable.Creator<TransactionData>() {
                public TransactionData createFromParcel(Parcel source) {
                    return new TransactionData(source);
                }

                public TransactionData[] newArray(int size) {
                    return new TransactionData[size];
                }
            };
}
