/*
 * Holds descriptive data for one app and flattens it to a Parcel. The public Parcel constructor,
 * which CREATOR uses, reads the fields in the same order writeToParcel writes them.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName NativeAppInfo
 */
public class NativeAppInfo implements Parcelable {

    public String appId;
    public String packageName;
    public String version;
    public boolean isMain;
    public long packageSize;
    public String appDescription;
    public String appStorePath;
    public String appName;

    public NativeAppInfo(){

    }

    /**
     * This constructor is public, so callers can build an instance from a Parcel directly. The
     * Parcel's read position must be at the start of data written by writeToParcel.
     */
    public NativeAppInfo(Parcel in) {

        this.appId = in.readString();
        this.packageName = in.readString();
        this.version = in.readString();
        // isMain travels as a single byte, and any nonzero byte reads back as true.
        this.isMain = in.readByte() != 0;
        this.packageSize = in.readLong();
        this.appDescription = in.readString();
        this.appStorePath = in.readString();
        this.appName = in.readString();

    }

    public static final Creator<NativeAppInfo> CREATOR = new Creator<NativeAppInfo>() {
        @Override
        public NativeAppInfo createFromParcel(Parcel in) {
            return new NativeAppInfo(in);
        }

        @Override
        public NativeAppInfo[] newArray(int size) {
            return new NativeAppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.appId);
        dest.writeString(this.packageName);
        dest.writeString(this.version);
        // Writes 1 for true and 0 for false, the encoding that the constructor's nonzero test
        // expects.
        dest.writeByte((byte) (this.isMain ? 1 : 0));
        dest.writeLong(this.packageSize);
        dest.writeString(this.appDescription);
        dest.writeString(this.appStorePath);
        dest.writeString(this.appName);

    }

    @Override
    public String toString() {
        return "NativeAppInfo{" +
                "appId='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", isMain=" + isMain +
                ", packageSize=" + packageSize +
                ", appDescription='" + appDescription + '\'' +
                ", appStorePath='" + appStorePath + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
