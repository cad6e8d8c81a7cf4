/*
 * Reports a resource task's progress through the delivery stages as a Parcelable, with a success
 * status, an update flag, a code and a message. The nested DeliveryState enum is written first as
 * a nested parcelable, then the other fields follow. The protected Parcel constructor, reached via
 * CREATOR, reads them back in that same order.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName ResourceEventInfo
 */
public class ResourceEventInfo implements Parcelable {

    public DeliveryState stateType;

    public String taskId;

    /**
     * 0：失败
     * 1：成功
     */
    public int status;

    /**
     * 0：没有更新过，
     * 1：更新过
     */
    public int flag = 0;

    /**
     * code and message default to empty strings only when an instance is constructed directly. A
     * deserialized instance takes whatever was written, which may be null.
     */
    public String code = "";

    /**
     * 错误信息
     */
    public String message = "";


    public static final Parcelable.Creator<ResourceEventInfo> CREATOR = new Parcelable.Creator<ResourceEventInfo>() {
        public ResourceEventInfo createFromParcel(Parcel source) {
            return new ResourceEventInfo(source);
        }

        @Override
        public ResourceEventInfo[] newArray(int size) {
            return new ResourceEventInfo[size];
        }
    };

    public ResourceEventInfo() {

    }

    protected ResourceEventInfo(Parcel in) {

        // Reads the enum through its own CREATOR using DeliveryState's class loader. taskId,
        // status, flag, code and message then follow in write order.
        this.stateType = in.readParcelable(DeliveryState.class.getClassLoader());
        this.taskId = in.readString();
        this.status = in.readInt();
        this.flag = in.readInt();
        this.code = in.readString();
        this.message = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(this.stateType, flags);
        dest.writeString(this.taskId);
        dest.writeInt(this.status);
        dest.writeInt(this.flag);
        dest.writeString(this.code);
        dest.writeString(this.message);

    }

    @Override
    public String toString() {
        return "ResourceEventInfo{" +
                "stateType=" + stateType +
                ", taskId='" + taskId + '\'' +
                ", status=" + status +
                ", flag=" + flag +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public static enum DeliveryState implements Parcelable {
        RES_PREPARE(0),
        RES_DOWNLOADING(1),
        RES_DOWNLOADED(2),
        RES_VERIFYING(3),
        RES_VERIFIED(4),
        RES_INSTALLING(5),
        RES_INSTALLED(6);

        /**
         * The int written to the wire for each constant. It equals the ordinal, RES_PREPARE 0
         * through RES_INSTALLED 6, which CREATOR relies on to map it back.
         */
        private int mValue;

        DeliveryState(int value) {
            mValue = value;
        }

        public static final Creator<DeliveryState> CREATOR = new Creator<DeliveryState>() {
            public DeliveryState createFromParcel(Parcel source) {
                // Maps the int back by indexing values(), so 4 becomes RES_VERIFIED; 7 or a
                // negative value throws ArrayIndexOutOfBoundsException.
                return DeliveryState.values()[source.readInt()];
            }

            @Override
            public DeliveryState[] newArray(int size) {
                return new DeliveryState[size];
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
