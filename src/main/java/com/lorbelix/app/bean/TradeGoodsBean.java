/*
 * Holds the data for one goods item, with prices and amounts as BigDecimal, counts as int, and
 * texts, times and some market figures as String, and moves it between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * with matching call types, because a Parcel is read by position and carries no field names.
 * CREATOR is the entry point the platform uses to call that constructor. A nested TradeGoodsBean
 * in goods and a list of TradeSpecBean in goods_spec travel inside the same Parcel. The accessors
 * only store and return fields, without checks or copies.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TradeGoodsBean implements Parcelable {

    private int id; // 商品ID
    private String number; // 商品编号
    private String name; // 名称
    private BigDecimal currentPrice; // 价格
    private BigDecimal marketValue; // 市值
    private int currentType;

    private BigDecimal change; // 涨跌快
    private int type;

    private String shelfTime; // 时间
    private int circulationNum; // 流通数量
    private String show_pic_url; // 详情图片地址
    private String list_pic_url; // 列表图片地址
    private String describe; // 描述
    private int user_collect_count;  // 用户收藏数量

    /**
     * Null until set; once rebuilt from a Parcel it is never null, only possibly empty, because
     * the reading constructor creates the list itself.
     */
    private List<TradeSpecBean> goods_spec; // 拍品规格列表

    private BigDecimal openingPrice; // 开盘价
    private BigDecimal yesterdayPrice; // 昨收
    private BigDecimal changePrice; // 涨跌额
    private BigDecimal changeRange; // 涨跌幅
    private BigDecimal highestPrice; // 最高价
    private BigDecimal bottomPrice; // 最低价
    /**
     * volume, trading and averagePrice are Strings, unlike the BigDecimal prices above, so any
     * arithmetic on them needs parsing by the caller.
     */
    private String volume; // 成交量
    private String trading; // 成交额
    private String averagePrice; // 均价

    /**
     * Another item of the same type nested in this one; it is parcelled inside this object's
     * Parcel with its own fields, spec list and nested item, and null is kept as null.
     */
    private TradeGoodsBean goods;
    private int position; // 可售/可买数量
    private int lockPosition; // 锁定数量
    private int transferable; // 可转赠数量
    private BigDecimal cost; // 成本
    private BigDecimal profitLoss; // 盈亏
    private BigDecimal applyPrice; // 申购价
    /**
     * The four preheating and apply times are stored as unparsed strings; nothing here checks
     * their format or that a begin comes before its end.
     */
    private String preheatingBegin;
    private String preheatingEnd;
    private String applyBegin;
    private String applyEnd;
    private String turnover; // 换手率


    /**
     * Leaves every reference field null and every int 0; instances built this way are filled
     * through the setters.
     */
    public TradeGoodsBean() {
    }

    /**
     * Writes all 36 fields in one fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a line here without the same change there shifts every later
     * read, so fields get wrong values or unparcelling fails.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.number);
        dest.writeString(this.name);
        // BigDecimal has no dedicated Parcel method, so it goes through Java serialization; a null
        // value is written as a null marker and read back as null.
        dest.writeSerializable(this.currentPrice);
        dest.writeSerializable(this.marketValue);
        dest.writeInt(this.currentType);
        dest.writeSerializable(this.change);
        dest.writeInt(this.type);
        dest.writeString(this.shelfTime);
        dest.writeInt(this.circulationNum);
        dest.writeString(this.show_pic_url);
        dest.writeString(this.list_pic_url);
        dest.writeString(this.describe);
        dest.writeInt(this.user_collect_count);
        // writeList stores the element count and then each element as a tagged value; for example,
        // two specs give a count of 2 followed by both items.
        dest.writeList(this.goods_spec);
        dest.writeSerializable(this.openingPrice);
        dest.writeSerializable(this.yesterdayPrice);
        dest.writeSerializable(this.changePrice);
        dest.writeSerializable(this.changeRange);
        dest.writeSerializable(this.highestPrice);
        dest.writeSerializable(this.bottomPrice);
        dest.writeString(this.volume);
        dest.writeString(this.trading);
        dest.writeString(this.averagePrice);
        // flags are passed on so the nested item is written under the same conditions as this one.
        dest.writeParcelable(this.goods, flags);
        dest.writeInt(this.position);
        dest.writeInt(this.lockPosition);
        dest.writeInt(this.transferable);
        dest.writeSerializable(this.cost);
        dest.writeSerializable(this.profitLoss);
        dest.writeSerializable(this.applyPrice);
        dest.writeString(this.preheatingBegin);
        dest.writeString(this.preheatingEnd);
        dest.writeString(this.applyBegin);
        dest.writeString(this.applyEnd);
        dest.writeString(this.turnover);
    }

    /**
     * Rebuilds an item by reading fields in exactly the order writeToParcel wrote them, and each
     * read must match its write: readInt for writeInt, readString for writeString,
     * readSerializable for writeSerializable. It is reached through CREATOR.
     */
    protected TradeGoodsBean(Parcel in) {
        this.id = in.readInt();
        this.number = in.readString();
        this.name = in.readString();
        // The cast relies on the write at the same position having stored a BigDecimal or null; if
        // the two orders drift apart, this cast or the read itself can fail.
        this.currentPrice = (BigDecimal) in.readSerializable();
        this.marketValue = (BigDecimal) in.readSerializable();
        this.currentType = in.readInt();
        this.change = (BigDecimal) in.readSerializable();
        this.type = in.readInt();
        this.shelfTime = in.readString();
        this.circulationNum = in.readInt();
        this.show_pic_url = in.readString();
        this.list_pic_url = in.readString();
        this.describe = in.readString();
        this.user_collect_count = in.readInt();
        // readList appends into a list it is given rather than returning one, so the list must
        // exist first; this also means goods_spec is non-null after unparcelling even if it was
        // null when written.
        this.goods_spec = new ArrayList<>();
        // The class loader lets the Parcel find the element class while reading the spec items
        // back.
        in.readList(this.goods_spec, TradeSpecBean.class.getClassLoader());
        this.openingPrice = (BigDecimal) in.readSerializable();
        this.yesterdayPrice = (BigDecimal) in.readSerializable();
        this.changePrice = (BigDecimal) in.readSerializable();
        this.changeRange = (BigDecimal) in.readSerializable();
        this.highestPrice = (BigDecimal) in.readSerializable();
        this.bottomPrice = (BigDecimal) in.readSerializable();
        this.volume = in.readString();
        this.trading = in.readString();
        this.averagePrice = in.readString();
        // The nested value is a TradeGoodsBean, so this class's loader is passed, and CREATOR runs
        // this constructor again for it.
        this.goods = in.readParcelable(TradeGoodsBean.class.getClassLoader());
        this.position = in.readInt();
        this.lockPosition = in.readInt();
        this.transferable = in.readInt();
        this.cost = (BigDecimal) in.readSerializable();
        this.profitLoss = (BigDecimal) in.readSerializable();
        this.applyPrice = (BigDecimal) in.readSerializable();
        this.preheatingBegin = in.readString();
        this.preheatingEnd = in.readString();
        this.applyBegin = in.readString();
        this.applyEnd = in.readString();
        this.turnover = in.readString();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public BigDecimal getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(BigDecimal marketValue) {
        this.marketValue = marketValue;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public BigDecimal getChange() {
        return change;
    }

    public void setChange(BigDecimal change) {
        this.change = change;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShelfTime() {
        return shelfTime;
    }

    public void setShelfTime(String shelfTime) {
        this.shelfTime = shelfTime;
    }

    public int getCirculationNum() {
        return circulationNum;
    }

    public void setCirculationNum(int circulationNum) {
        this.circulationNum = circulationNum;
    }

    public String getShow_pic_url() {
        return show_pic_url;
    }

    public void setShow_pic_url(String show_pic_url) {
        this.show_pic_url = show_pic_url;
    }

    public String getList_pic_url() {
        return list_pic_url;
    }

    public void setList_pic_url(String list_pic_url) {
        this.list_pic_url = list_pic_url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getUser_collect_count() {
        return user_collect_count;
    }

    public void setUser_collect_count(int user_collect_count) {
        this.user_collect_count = user_collect_count;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this bean and what
     * it later writes to a Parcel.
     */
    public List<TradeSpecBean> getGoods_spec() {
        return goods_spec;
    }

    /**
     * Keeps the caller's list without copying; null is accepted and turns into an empty list after
     * a Parcel round trip.
     */
    public void setGoods_spec(List<TradeSpecBean> goods_spec) {
        this.goods_spec = goods_spec;
    }

    public BigDecimal getOpeningPrice() {
        return openingPrice;
    }

    public void setOpeningPrice(BigDecimal openingPrice) {
        this.openingPrice = openingPrice;
    }

    public BigDecimal getYesterdayPrice() {
        return yesterdayPrice;
    }

    public void setYesterdayPrice(BigDecimal yesterdayPrice) {
        this.yesterdayPrice = yesterdayPrice;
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

    public TradeGoodsBean getGoods() {
        return goods;
    }

    /**
     * Whatever is set here, including null, is written into this item's Parcel along with it.
     */
    public void setGoods(TradeGoodsBean goods) {
        this.goods = goods;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLockPosition() {
        return lockPosition;
    }

    public void setLockPosition(int lockPosition) {
        this.lockPosition = lockPosition;
    }

    public int getTransferable() {
        return transferable;
    }

    public void setTransferable(int transferable) {
        this.transferable = transferable;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public BigDecimal getProfitLoss() {
        return profitLoss;
    }

    public void setProfitLoss(BigDecimal profitLoss) {
        this.profitLoss = profitLoss;
    }

    public BigDecimal getApplyPrice() {
        return applyPrice;
    }

    public void setApplyPrice(BigDecimal applyPrice) {
        this.applyPrice = applyPrice;
    }

    public String getPreheatingBegin() {
        return preheatingBegin;
    }

    public void setPreheatingBegin(String preheatingBegin) {
        this.preheatingBegin = preheatingBegin;
    }

    public String getPreheatingEnd() {
        return preheatingEnd;
    }

    public void setPreheatingEnd(String preheatingEnd) {
        this.preheatingEnd = preheatingEnd;
    }

    public String getApplyBegin() {
        return applyBegin;
    }

    public void setApplyBegin(String applyBegin) {
        this.applyBegin = applyBegin;
    }

    public String getApplyEnd() {
        return applyEnd;
    }

    public void setApplyEnd(String applyEnd) {
        this.applyEnd = applyEnd;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this flag
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this public static field by name to rebuild items; createFromParcel hands
     * the Parcel to the protected constructor, and newArray returns an array of the given size
     * with all slots null.
     */
    public static final Parcelable.Creator<TradeGoodsBean> CREATOR =
            new Parcelable.Creator<TradeGoodsBean>() {
                public TradeGoodsBean createFromParcel(Parcel source) {
                    return new TradeGoodsBean(source);
                }

                public TradeGoodsBean[] newArray(int size) {
                    return new TradeGoodsBean[size];
                }
            };
}
