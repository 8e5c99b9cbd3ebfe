/*
 * Carries one delivery address between Android components as a Parcelable and otherwise acts as a
 * read-only holder. Its only mutator, setIsDefault, lets a screen change the default flag on an
 * instance it already has. writeToParcel and the protected Parcel constructor must handle the
 * eight fields in the same order, and CREATOR is how the platform rebuilds the object from a
 * parcel.
 */
package com.lorbelix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address (shopauth/addresslist). isDefault is 1 for the default address.
 */
public class AddressBean implements Parcelable {

    private int id;
    private String name;
    private String tel;
    private String province;
    private String city;
    private String district;
    private String address;
    private int isDefault;

    /**
     * Leaves every field at 0 or null. It has to be declared explicitly because the Parcel
     * constructor removes the implicit no-argument one.
     */
    public AddressBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Parcels store values without names, so the write order (id, six strings, isDefault) is the
     * whole format.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.address);
        dest.writeInt(this.isDefault);
    }

    /**
     * Reads values in writeToParcel's exact order. Reading city before province here without
     * changing the writer would swap those two values, and one extra read would shift every later
     * field.
     */
    protected AddressBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.tel = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.address = in.readString();
        this.isDefault = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
