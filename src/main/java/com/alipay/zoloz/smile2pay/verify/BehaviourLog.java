/*
 * Carries an image blob, a log blob, an AES cipher string and a free-form extInfo map across
 * Android Parcel boundaries. The Parcel constructor reads the three strings and then the map in
 * exactly the order writeToParcel writes them, so a new field has to be added at the same position
 * in both.
 */
package com.alipay.zoloz.smile2pay.verify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class BehaviourLog implements Parcelable {
    public String imageBlob;
    public String logBlob;
    public String aesCypher;
    public Map<String, Object> extInfo = new HashMap<>();

    public BehaviourLog() {}

    protected BehaviourLog(Parcel in) {
        imageBlob = in.readString();
        logBlob = in.readString();
        aesCypher = in.readString();
        // readMap adds entries into the already-created extInfo map rather than replacing it, and
        // resolves the map's values with this class's class loader.
        in.readMap(extInfo, BehaviourLog.class.getClassLoader());
    }

    public static final Creator<BehaviourLog> CREATOR = new Creator<BehaviourLog>() {
        @Override
        public BehaviourLog createFromParcel(Parcel in) {
            return new BehaviourLog(in);
        }

        @Override
        public BehaviourLog[] newArray(int size) {
            return new BehaviourLog[size];
        }
    };

    public BehaviourLog(String imageBlob, String logBlob, String aesCypher,
            Map<String, Object> extInfo) {
        this.imageBlob = imageBlob;
        this.logBlob = logBlob;
        this.aesCypher = aesCypher;
        // A null or empty argument leaves extInfo as the empty HashMap from its initializer.
        // Otherwise the entries are copied, so later puts or removes on the caller's map do not
        // show here.
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageBlob);
        dest.writeString(logBlob);
        dest.writeString(aesCypher);
        dest.writeMap(extInfo);
    }
}
