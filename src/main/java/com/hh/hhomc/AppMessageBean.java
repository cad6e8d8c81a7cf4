/*
 * Carries five string fields (op, package name, version name, sender, sn) across process
 * boundaries as an Android Parcelable. writeToParcel, the Parcel constructor behind CREATOR, and
 * readFromParcel must all use the same field order, because a Parcel holds values by position and
 * not by name. The callback stub and proxy in this package rely on that pairing when they marshal
 * the object.
 */
package com.hh.hhomc;

import android.os.Parcel;
import android.os.Parcelable;

public class AppMessageBean implements Parcelable {
    private String op;
    String businessAppPackageName;
    String businessAppVersionName;
    String sender;
    String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getBusinessAppPackageName() {
        return businessAppPackageName;
    }

    public void setBusinessAppPackageName(String businessAppPackageName) {
        this.businessAppPackageName = businessAppPackageName;
    }

    public String getBusinessAppVersionName() {
        return businessAppVersionName;
    }

    public void setBusinessAppVersionName(String businessAppVersionName) {
        this.businessAppVersionName = businessAppVersionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order op, package name, version name, sender, sn. Any added field must be
     * appended here and at the same position in both readers, or each later field would be read
     * into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.op);
        dest.writeString(this.businessAppPackageName);
        dest.writeString(this.businessAppVersionName);
        dest.writeString(this.sender);
        dest.writeString(this.sn);
    }

    /**
     * Refills an existing instance from a Parcel, consuming the same five strings in write order;
     * a field written as null reads back as null.
     */
    public void readFromParcel(Parcel source) {
        this.op = source.readString();
        this.businessAppPackageName = source.readString();
        this.businessAppVersionName = source.readString();
        this.sender = source.readString();
        this.sn = source.readString();
    }

    public AppMessageBean() {
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor below.
     */
    public static final Creator<AppMessageBean> CREATOR = new Creator<AppMessageBean>() {
        @Override
        public AppMessageBean createFromParcel(Parcel source) {
            return new AppMessageBean(source);
        }

        @Override
        public AppMessageBean[] newArray(int size) {
            return new AppMessageBean[size];
        }
    };

    protected AppMessageBean(Parcel in) {
        this.op = in.readString();
        this.businessAppPackageName = in.readString();
        this.businessAppVersionName = in.readString();
        this.sender = in.readString();
        this.sn = in.readString();
    }

    @Override
    public String toString() {
        return "AppMessageBean{" +
                "op='" + op + '\'' +
                ", businessAppPackageName='" + businessAppPackageName + '\'' +
                ", businessAppVersionName='" + businessAppVersionName + '\'' +
                ", sender='" + sender + '\'' +
                ", sn='" + sn + '\'' +
                '}';
    }
}
