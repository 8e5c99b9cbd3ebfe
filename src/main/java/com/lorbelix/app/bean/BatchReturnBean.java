/*
 * Holds one returnable goods line and passes it between screens as a Parcelable. There are two
 * construction paths. The 18-argument constructor leaves status_mag null and check false. The
 * Parcel constructor restores all twenty values, including the ones a screen has set. IsAll and
 * status_mag are public fields that are written directly, while check goes through isCheck and
 * setCheck. Prices, totals and freight are strings, so no arithmetic happens here.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods line of an order that can be returned or exchanged (return/batchreturnlist), also
 * built from an order or return detail. status is the line's return status, orderStatus the order's.
 * status_mag and IsAll are filled in by the selection screen.
 */
public class BatchReturnBean implements Parcelable {

    private int id;
    private int orderId;
    private int goodsId;
    private int specId;
    private int num;
    private String price;
    private String totalPrice;
    private int status;
    private int returnType;
    private String reason;
    private String auditorReason;
    private String updated_at;
    private String pic;
    private String goodsName;
    private String specName;
    private int orderStatus;
    private String freight;
    /**
     * Public and mutable, unlike the other data fields. The constructor's isAll parameter is
     * stored here, and it is parceled as one byte.
     */
    public boolean IsAll;
    public String status_mag;
    /**
     * Starts false. The constructor never sets it, so only setCheck or reading a parcel changes
     * it.
     */
    private boolean check;

    /**
     * Leaves every field at 0, null or false.
     */
    public BatchReturnBean() {
    }

    /**
     * Copies each argument into its field in declaration order. status_mag and check are not
     * parameters, so a line built here has status_mag null and check false until a screen sets
     * them.
     */
    public BatchReturnBean(int id, int orderId, int goodsId, int specId, int num, String price, String totalPrice,
                           int status, int returnType, String reason, String auditorReason, String updated_at,
                           String pic, String goodsName, String specName, int orderStatus, String freight, boolean isAll) {
        this.id = id;
        this.orderId = orderId;
        this.goodsId = goodsId;
        this.specId = specId;
        this.num = num;
        this.price = price;
        this.totalPrice = totalPrice;
        this.status = status;
        this.returnType = returnType;
        this.reason = reason;
        this.auditorReason = auditorReason;
        this.updated_at = updated_at;
        this.pic = pic;
        this.goodsName = goodsName;
        this.specName = specName;
        this.orderStatus = orderStatus;
        this.freight = freight;
        this.IsAll = isAll;
    }

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getStatus() {
        return status;
    }

    public int getReturnType() {
        return returnType;
    }

    public String getPic() {
        return pic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSpecName() {
        return specName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getFreight() {
        return freight;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Writes all twenty fields in declaration order. Each boolean is written as one byte, 1 for
     * true and 0 for false; for example, IsAll true and check false give bytes 1 and 0 on either
     * side of the status_mag string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.orderId);
        dest.writeInt(this.goodsId);
        dest.writeInt(this.specId);
        dest.writeInt(this.num);
        dest.writeString(this.price);
        dest.writeString(this.totalPrice);
        dest.writeInt(this.status);
        dest.writeInt(this.returnType);
        dest.writeString(this.reason);
        dest.writeString(this.auditorReason);
        dest.writeString(this.updated_at);
        dest.writeString(this.pic);
        dest.writeString(this.goodsName);
        dest.writeString(this.specName);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.freight);
        dest.writeByte(this.IsAll ? (byte) 1 : (byte) 0);
        dest.writeString(this.status_mag);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field for field, and any nonzero byte reads back as true. Because
     * status_mag and check are included, a selection survives being passed to another screen.
     */
    protected BatchReturnBean(Parcel in) {
        this.id = in.readInt();
        this.orderId = in.readInt();
        this.goodsId = in.readInt();
        this.specId = in.readInt();
        this.num = in.readInt();
        this.price = in.readString();
        this.totalPrice = in.readString();
        this.status = in.readInt();
        this.returnType = in.readInt();
        this.reason = in.readString();
        this.auditorReason = in.readString();
        this.updated_at = in.readString();
        this.pic = in.readString();
        this.goodsName = in.readString();
        this.specName = in.readString();
        this.orderStatus = in.readInt();
        this.freight = in.readString();
        this.IsAll = in.readByte() != 0;
        this.status_mag = in.readString();
        this.check = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<BatchReturnBean> CREATOR = new Parcelable.Creator<BatchReturnBean>() {
        @Override
        public BatchReturnBean createFromParcel(Parcel source) {
            return new BatchReturnBean(source);
        }

        @Override
        public BatchReturnBean[] newArray(int size) {
            return new BatchReturnBean[size];
        }
    };
}
