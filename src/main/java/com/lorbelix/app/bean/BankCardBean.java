/*
 * Passes one bound card between Android components as a Parcelable and otherwise exposes its
 * fields through getters only. The price fields are strings, so any sum or comparison needs
 * parsing first. writeToParcel and the protected Parcel constructor must agree on the order of the
 * nine fields.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bound bank card (user/bankcardlist).
 */
public class BankCardBean implements Parcelable {

    private int id;
    private String bankName;
    private String number;
    private String type;
    private String icon;
    private String bg;
    private String bg2;
    private String onePrice;
    private String dayPrice;

    /**
     * Leaves every field at 0 or null. It is declared explicitly because the Parcel constructor
     * removes the implicit default constructor.
     */
    public BankCardBean() {
    }

    public int getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getBg() {
        return bg;
    }

    public String getBg2() {
        return bg2;
    }

    public String getOnePrice() {
        return onePrice;
    }

    public String getDayPrice() {
        return dayPrice;
    }

    /**
     * Writes id first, then the eight strings in declaration order. The parcel holds no names, so
     * this order is the format.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.bankName);
        dest.writeString(this.number);
        dest.writeString(this.type);
        dest.writeString(this.icon);
        dest.writeString(this.bg);
        dest.writeString(this.bg2);
        dest.writeString(this.onePrice);
        dest.writeString(this.dayPrice);
    }

    /**
     * Mirrors writeToParcel read for read. Moving one readString, for example swapping bg and bg2,
     * would silently swap those values on the receiving side.
     */
    protected BankCardBean(Parcel in) {
        this.id = in.readInt();
        this.bankName = in.readString();
        this.number = in.readString();
        this.type = in.readString();
        this.icon = in.readString();
        this.bg = in.readString();
        this.bg2 = in.readString();
        this.onePrice = in.readString();
        this.dayPrice = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<BankCardBean> CREATOR = new Parcelable.Creator<BankCardBean>() {
        @Override
        public BankCardBean createFromParcel(Parcel source) {
            return new BankCardBean(source);
        }

        @Override
        public BankCardBean[] newArray(int size) {
            return new BankCardBean[size];
        }
    };
}
