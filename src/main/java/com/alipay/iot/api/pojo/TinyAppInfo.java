/*
 * Reports a mini app's start or stop as a Parcelable, with its id, version, success status and
 * message. The nested RunStateType enum is written first as a nested parcelable, then the
 * remaining fields. The protected constructor, reached via CREATOR, reads them back in that same
 * order.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName TinyAppInfo
 */
public class TinyAppInfo implements Parcelable {
    public RunStateType stateType;

    /**
     * 小应用 id
     */
    public String appId;

    public String version;

    /**
     * 0：失败
     * 1：成功
     */
    public int status;

    public String message;

    public TinyAppInfo() {

    }

    protected TinyAppInfo(Parcel in) {
        // The order must match writeToParcel. The RunStateType class loader lets Parcel locate the
        // nested enum when unmarshalling, and a null state comes back as null.
        stateType = in.readParcelable(RunStateType.class.getClassLoader());
        appId = in.readString();
        version = in.readString();
        status = in.readInt();
        message = in.readString();
    }

    public static final Creator<TinyAppInfo> CREATOR = new Creator<TinyAppInfo>() {
        @Override
        public TinyAppInfo createFromParcel(Parcel in) {
            return new TinyAppInfo(in);
        }

        @Override
        public TinyAppInfo[] newArray(int size) {
            return new TinyAppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(stateType, flags);
        dest.writeString(appId);
        dest.writeString(version);
        dest.writeInt(status);
        dest.writeString(message);
    }

    @Override
    public String toString() {
        return "TinyAppInfo{" +
                "stateType=" + stateType +
                ", appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    public static enum RunStateType implements Parcelable {
        START(0),
        STOP(1);

        /**
         * The int written to the wire: START writes 0 and STOP writes 1. These equal the ordinals,
         * which CREATOR depends on.
         */
        private int mValue;

        RunStateType(int value) {
            mValue = value;
        }

        public static final Parcelable.Creator<RunStateType> CREATOR = new Parcelable.Creator<RunStateType>() {
            public RunStateType createFromParcel(Parcel source) {
                // Indexes values() with the int read: 0 gives START, 1 gives STOP, and any other
                // value throws ArrayIndexOutOfBoundsException.
                return RunStateType.values()[source.readInt()];
            }

            @Override
            public RunStateType[] newArray(int size) {
                return new RunStateType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mValue);
        }

    }

}
