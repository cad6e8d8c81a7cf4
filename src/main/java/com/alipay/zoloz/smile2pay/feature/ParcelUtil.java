/*
 * Turns a Parcelable into a byte array using a pooled Parcel.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flattens a Parcelable into bytes for the shared memory; the service reads them back with the
 * type's CREATOR.
 */
public final class ParcelUtil {

    private ParcelUtil() {
    }

    /**
     * Flags 0 means a plain write. The Parcel is recycled even when writeToParcel throws, and the
     * bytes suit only Parcel.unmarshall on the same platform.
     */
    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
