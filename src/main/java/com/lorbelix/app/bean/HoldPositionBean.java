/*
 * Holds one held goods position with its spec list and passes it between screens as a Parcelable.
 * Both the outer bean and the nested GoodsSpecBean implement Parcelable. The outer writeToParcel
 * hands the spec list to Parcel's typed-list methods, which use each spec's own writeToParcel and
 * CREATOR. The outer and inner write and read orders must each stay matched, and apart from
 * parceling every field is read-only.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A held goods position (user/havelist) with its specs.
 */
public class HoldPositionBean implements Parcelable {

    private int goodsId;
    private String name;
    private String list_pic_url;
    private String currentPrice;
    /**
     * These quantities are ints, and nothing here checks how position, transferable, takeNum and
     * circulationNum relate to each other.
     */
    private int position;
    private int transferable;
    private int takeNum;
    private int circulationNum;
    private String pickDay;
    private String shopName;
    private int craftsmanId;
    private List<GoodsSpecBean> goods_spec;

    /**
     * Leaves every field at 0 or null, including goods_spec.
     */
    public HoldPositionBean() {
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getList_pic_url() {
        return list_pic_url;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public int getPosition() {
        return position;
    }

    public int getTransferable() {
        return transferable;
    }

    public int getTakeNum() {
        return takeNum;
    }

    public int getCirculationNum() {
        return circulationNum;
    }

    public String getPickDay() {
        return pickDay;
    }

    public String getShopName() {
        return shopName;
    }

    public int getCraftsmanId() {
        return craftsmanId;
    }

    public List<GoodsSpecBean> getGoods_spec() {
        return goods_spec;
    }

    /**
     * Writes the eleven scalar fields in declaration order, then the spec list last.
     * writeTypedList stores a count followed by each element, and stores a null list as -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.goodsId);
        dest.writeString(this.name);
        dest.writeString(this.list_pic_url);
        dest.writeString(this.currentPrice);
        dest.writeInt(this.position);
        dest.writeInt(this.transferable);
        dest.writeInt(this.takeNum);
        dest.writeInt(this.circulationNum);
        dest.writeString(this.pickDay);
        dest.writeString(this.shopName);
        dest.writeInt(this.craftsmanId);
        dest.writeTypedList(this.goods_spec);
    }

    protected HoldPositionBean(Parcel in) {
        this.goodsId = in.readInt();
        this.name = in.readString();
        this.list_pic_url = in.readString();
        this.currentPrice = in.readString();
        this.position = in.readInt();
        this.transferable = in.readInt();
        this.takeNum = in.readInt();
        this.circulationNum = in.readInt();
        this.pickDay = in.readString();
        this.shopName = in.readString();
        this.craftsmanId = in.readInt();
        // Reads the count and rebuilds each spec through GoodsSpecBean.CREATOR. A count of -1
        // gives null, so a position parceled with a null list comes back with goods_spec null, not
        // empty.
        this.goods_spec = in.createTypedArrayList(GoodsSpecBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HoldPositionBean> CREATOR = new Parcelable.Creator<HoldPositionBean>() {
        @Override
        public HoldPositionBean createFromParcel(Parcel source) {
            return new HoldPositionBean(source);
        }

        @Override
        public HoldPositionBean[] newArray(int size) {
            return new HoldPositionBean[size];
        }
    };

    /**
     * Spec entry. It must be Parcelable so that writeTypedList and createTypedArrayList can carry
     * it inside the outer parcel.
     */
    public static class GoodsSpecBean implements Parcelable {

        private int id;
        private String name;
        private String pic_url;

        public GoodsSpecBean() {
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }

        /**
         * Writes id, name and pic_url, and the Parcel constructor below reads the same three in
         * the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.pic_url);
        }

        protected GoodsSpecBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.pic_url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<GoodsSpecBean> CREATOR = new Parcelable.Creator<GoodsSpecBean>() {
            @Override
            public GoodsSpecBean createFromParcel(Parcel source) {
                return new GoodsSpecBean(source);
            }

            @Override
            public GoodsSpecBean[] newArray(int size) {
                return new GoodsSpecBean[size];
            }
        };
    }
}
