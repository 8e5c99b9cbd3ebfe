/*
 * Holds one post or reply and nests further replies as a list of the same type. It is Parcelable,
 * so a whole thread can be passed in a Bundle. writeToParcel and the Parcel constructor must keep
 * the same field order. replyList is written with writeTypedList and read with
 * createTypedArrayList using this class's CREATOR, so parcelling recurses through every reply.
 * Only the four praise fields have setters, so they are the only values that can change locally.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A forum post on a goods (trade/commentlist, trade/commentdetail) with its replies. A reply to
 * another reply names that user in replybyUserId and replybyUserName (0 and null otherwise).
 */
public class PostExBean implements Parcelable {

    private int id;
    private int userId;
    private String userName;
    private String head_img_url;
    private String content;
    private String created_at;
    private int praise;
    private int isPraise;
    private int praiseDown;
    private int isPraiseDown;
    private int replycount;
    private int replybyUserId;
    private String replybyUserName;
    /**
     * Holds the same type, so replies can carry replies of their own. Parcelling walks every
     * level, so a deep or large thread produces a large parcel.
     */
    private List<PostExBean> replyList;

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-arg constructor.
     */
    public PostExBean() {
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * The count and its matching flag are separate fields, and neither setter touches the other. A
     * toggle must therefore call both, for example raising praise from 5 to 6 and also calling
     * setIsPraise.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseDown() {
        return praiseDown;
    }

    public void setPraiseDown(int praiseDown) {
        this.praiseDown = praiseDown;
    }

    public int getIsPraiseDown() {
        return isPraiseDown;
    }

    public void setIsPraiseDown(int isPraiseDown) {
        this.isPraiseDown = isPraiseDown;
    }

    public int getReplycount() {
        return replycount;
    }

    public int getReplybyUserId() {
        return replybyUserId;
    }

    public String getReplybyUserName() {
        return replybyUserName;
    }

    public List<PostExBean> getReplyList() {
        return replyList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.head_img_url);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        dest.writeInt(this.praise);
        dest.writeInt(this.isPraise);
        dest.writeInt(this.praiseDown);
        dest.writeInt(this.isPraiseDown);
        dest.writeInt(this.replycount);
        dest.writeInt(this.replybyUserId);
        dest.writeString(this.replybyUserName);
        // writeTypedList accepts a null list, and createTypedArrayList then returns null. A post
        // whose replyList was null therefore comes back with a null replyList.
        dest.writeTypedList(this.replyList);
    }

    protected PostExBean(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.head_img_url = in.readString();
        this.content = in.readString();
        this.created_at = in.readString();
        this.praise = in.readInt();
        this.isPraise = in.readInt();
        this.praiseDown = in.readInt();
        this.isPraiseDown = in.readInt();
        this.replycount = in.readInt();
        this.replybyUserId = in.readInt();
        this.replybyUserName = in.readString();
        // Passes CREATOR so each nested reply is rebuilt through this same constructor.
        this.replyList = in.createTypedArrayList(PostExBean.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<PostExBean> CREATOR = new Parcelable.Creator<PostExBean>() {
        @Override
        public PostExBean createFromParcel(Parcel source) {
            return new PostExBean(source);
        }

        @Override
        public PostExBean[] newArray(int size) {
            return new PostExBean[size];
        }
    };
}
