/*
 * Carries a file descriptor holding features extracted for several people, together with a length,
 * across processes as a Parcelable. The descriptor is written with writeParcelable and then the
 * int, and the Parcel constructor reads them back in that order.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

/**
 * Custom-defined class for parcelling/unparcelling in the aidl communication
 */
@SuppressWarnings("unused")
public class ParcelFeatureInfo implements Parcelable {
    public static final Creator<ParcelFeatureInfo> CREATOR = new Creator<ParcelFeatureInfo>() {
        @Override
        public ParcelFeatureInfo createFromParcel(Parcel source) {
            return new ParcelFeatureInfo(source);
        }

        @Override
        public ParcelFeatureInfo[] newArray(int size) {
            return new ParcelFeatureInfo[size];
        }
    };
    /**
     * 提取多人的特征组成的FD
     */
    public ParcelFileDescriptor parcelFD;
    /**
     * Set only through the constructors or directly, and nothing here checks it against the
     * descriptor's contents.
     */
    public int                  length;

    public ParcelFeatureInfo() {
        this.length = 0;
    }

    public ParcelFeatureInfo(ParcelFileDescriptor parcelFD, int length) {
        this.parcelFD = parcelFD;
        this.length = length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write flags are passed on to the descriptor. A null descriptor is written as a null
        // marker and reads back as null.
        dest.writeParcelable(this.parcelFD, flags);
        dest.writeInt(this.length);
    }

    protected ParcelFeatureInfo(Parcel in) {
        this.parcelFD = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
        this.length = in.readInt();
    }
}
