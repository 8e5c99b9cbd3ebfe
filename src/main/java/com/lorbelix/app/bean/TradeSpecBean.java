/*
 * Makes a trade goods spec Parcelable so it can be passed in Intents and Bundles.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A spec of a trade goods (TradeGoodsBean.goods_spec).
 */
public class TradeSpecBean implements Parcelable {

    public TradeSpecBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order.
     */
    protected TradeSpecBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; rebuilds objects through the Parcel constructor.
     */
    public static final Parcelable.Creator<TradeSpecBean> CREATOR = new Parcelable.Creator<TradeSpecBean>() {
        @Override
        public TradeSpecBean createFromParcel(Parcel source) {
            return new TradeSpecBean(source);
        }

        @Override
        public TradeSpecBean[] newArray(int size) {
            return new TradeSpecBean[size];
        }
    };
}
