/*
 * Holds the review of one goods line and is Parcelable. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them: orderGoodsId, pic, content, grade, mStrings. Any
 * new field must be added at the same position in both.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The review of one ordered goods line. The list is sent to the server as JSON; mStrings holds the
 * uploaded picture urls, which are joined into pic before sending.
 */
public class OrderCommentBean implements Parcelable {

    /**
     * Private with no getter or setter, so only a constructor sets it.
     */
    private int orderGoodsId;
    public String pic;
    public String content;
    public int grade;
    /**
     * Starts as an empty list rather than null, so urls can be added without a null check. After
     * unparcelling, it is the list rebuilt by createStringArrayList.
     */
    public List<String> mStrings = new ArrayList<>();

    /**
     * Sets only orderGoodsId and pic. content stays null and grade stays 0 until the caller
     * assigns those public fields.
     */
    public OrderCommentBean(int orderGoodsId, String pic) {
        this.orderGoodsId = orderGoodsId;
        this.pic = pic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderGoodsId);
        dest.writeString(this.pic);
        dest.writeString(this.content);
        dest.writeInt(this.grade);
        dest.writeStringList(this.mStrings);
    }

    protected OrderCommentBean(Parcel in) {
        this.orderGoodsId = in.readInt();
        this.pic = in.readString();
        this.content = in.readString();
        this.grade = in.readInt();
        this.mStrings = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OrderCommentBean> CREATOR = new Parcelable.Creator<OrderCommentBean>() {
        @Override
        public OrderCommentBean createFromParcel(Parcel source) {
            return new OrderCommentBean(source);
        }

        @Override
        public OrderCommentBean[] newArray(int size) {
            return new OrderCommentBean[size];
        }
    };
}
