/*
 * Describes the calling app (id, package, version, an extra Bundle) plus an inited flag, and makes
 * it Parcelable so it can cross the binder with each request. The Parcel constructor must read
 * fields in the order writeToParcel writes them: three strings, the Bundle, then inited as an int.
 */
package com.alipay.iot.bpaas.api.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app a BPaaS request comes from; sent with every start and invoke.
 */
public class AppInfo implements Parcelable {

    public String appId;
    public String packageName;
    public String version;
    public Bundle extInfo;
    /**
     * Set once the first init, start or call of this app has succeeded.
     */
    public boolean inited;

    public AppInfo(String appId, String packageName, String version, Bundle extInfo) {
        this.appId = appId;
        this.packageName = packageName;
        this.version = version;
        // A copy, so keys the caller later writes into its own Bundle (the init timestamp) do not
        // show up in every start's extInfo.
        this.extInfo = extInfo == null ? new Bundle() : new Bundle(extInfo);
    }

    /**
     * Reads exactly in writeToParcel's order; changing one side without the other shifts every
     * later field.
     */
    protected AppInfo(Parcel in) {
        appId = in.readString();
        packageName = in.readString();
        version = in.readString();
        // The class's own loader lets Parcelable values inside extInfo be rebuilt on this side.
        extInfo = in.readBundle(AppInfo.class.getClassLoader());
        // Booleans travel as 0/1 ints, and any nonzero value reads as true.
        inited = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(packageName);
        dest.writeString(version);
        dest.writeBundle(extInfo);
        dest.writeInt(inited ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppInfo{appId=" + appId + ", packageName=" + packageName + ", version=" + version
                + ", inited=" + inited + "}";
    }
}
