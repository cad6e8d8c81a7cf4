/*
 * Reports a mini app's start or stop as a Parcelable, like TinyAppInfo but with a start reason and
 * a start-setting flag added. Its RunStateType is a separate nested enum, so its constants are not
 * the same type as TinyAppInfo's, although both write the same ints. writeToParcel and the
 * protected constructor, reached via CREATOR, share one field order.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName TinyAppInfoPro
 */
public class TinyAppInfoPro implements Parcelable {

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

    /**
     * 启动理由
     */
    public String startReason;

    /**
     * 启动设置
     */
    public int flag;

    public String message;

    public TinyAppInfoPro() {

    }

    protected TinyAppInfoPro(Parcel in) {
        // Reads follow writeToParcel exactly: state, appId, version, status, startReason, flag,
        // message. startReason sits between the two ints, so reordering it on either side garbles
        // every field after it.
        stateType = in.readParcelable(RunStateType.class.getClassLoader());
        appId = in.readString();
        version = in.readString();
        status = in.readInt();
        startReason = in.readString();
        flag = in.readInt();
        message = in.readString();
    }

    public static final Creator<TinyAppInfoPro> CREATOR = new Creator<TinyAppInfoPro>() {
        @Override
        public TinyAppInfoPro createFromParcel(Parcel in) {
            return new TinyAppInfoPro(in);
        }

        @Override
        public TinyAppInfoPro[] newArray(int size) {
            return new TinyAppInfoPro[size];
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
        dest.writeString(startReason);
        dest.writeInt(flag);
        dest.writeString(message);
    }

    @Override
    public String toString() {
        return "TinyAppInfoPro{" +
                "stateType=" + stateType +
                ", appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", status=" + status +
                ", startReason='" + startReason + '\'' +
                ", flag=" + flag +
                ", message='" + message + '\'' +
                '}';
    }

    public static enum RunStateType implements Parcelable {
        START(0),
        STOP(1);

        /**
         * START writes 0 and STOP writes 1, matching their ordinals, so CREATOR can index values()
         * with the value read.
         */
        private int mValue;

        RunStateType(int value) {
            mValue = value;
        }

        public static final Parcelable.Creator<RunStateType> CREATOR = new Parcelable.Creator<RunStateType>() {
            public RunStateType createFromParcel(Parcel source) {
                // Reading 1 yields STOP; a value outside 0..1 throws
                // ArrayIndexOutOfBoundsException.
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
