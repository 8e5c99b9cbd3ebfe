/*
 * Holds five strings about the app and is Parcelable, so it can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor form a pair, and their field order must match exactly.
 * CREATOR is what Android calls to rebuild the object from a Parcel.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App information (webinfo/moreinfo): latest version, hotline and the html pages.
 */
public class MoreInfo implements Parcelable {

    private String version;
    private String phone;
    private String about;
    private String rule;
    private String agreement;

    /**
     * Leaves all five fields null. It is declared explicitly because declaring the Parcel
     * constructor removes the implicit no-arg one.
     */
    public MoreInfo() {
    }

    public String getVersion() {
        return version;
    }

    public String getPhone() {
        return phone;
    }

    public String getAbout() {
        return about;
    }

    public String getRule() {
        return rule;
    }

    public String getAgreement() {
        return agreement;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order version, phone, about, rule, agreement. A new field must be appended
        // here and read at the same position in the Parcel constructor.
        dest.writeString(this.version);
        dest.writeString(this.phone);
        dest.writeString(this.about);
        dest.writeString(this.rule);
        dest.writeString(this.agreement);
    }

    protected MoreInfo(Parcel in) {
        this.version = in.readString();
        this.phone = in.readString();
        this.about = in.readString();
        this.rule = in.readString();
        this.agreement = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<MoreInfo> CREATOR = new Parcelable.Creator<MoreInfo>() {
        @Override
        public MoreInfo createFromParcel(Parcel source) {
            return new MoreInfo(source);
        }

        @Override
        public MoreInfo[] newArray(int size) {
            return new MoreInfo[size];
        }
    };
}
