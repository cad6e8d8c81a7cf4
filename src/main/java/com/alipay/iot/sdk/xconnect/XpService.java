/*
 * Describes a service by key and optional version, with value equality and Parcelable support so
 * instances can be compared, hashed and sent across processes.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 服务信息类
 */
public class XpService implements Parcelable {

    private String serviceKey;

    private Integer version;

    public XpService(String serviceKey, Integer version) {
        this.serviceKey = serviceKey;
        this.version = version;
    }

    protected XpService(Parcel in) {
        serviceKey = in.readString();
        // A leading flag byte tells whether a version follows; 0 means null and that no int was
        // written.
        if (in.readByte() == 0) {
            version = null;
        } else {
            version = in.readInt();
        }
    }

    public static final Creator<XpService> CREATOR = new Creator<XpService>() {
        @Override
        public XpService createFromParcel(Parcel in) {
            return new XpService(in);
        }

        @Override
        public XpService[] newArray(int size) {
            return new XpService[size];
        }
    };

    public String getServiceKey() {
        return serviceKey;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Two services are equal when both keys and versions match, with null matching only null;
     * hashCode uses the same two fields so equal services hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XpService xpService = (XpService) o;

        if (serviceKey != null ? !serviceKey.equals(xpService.serviceKey) : xpService.serviceKey != null)
            return false;
        return version != null ? version.equals(xpService.version) : xpService.version == null;
    }

    @Override
    public int hashCode() {
        // Example: a key hashing to h with version 2 gives 31*h+2; a null field contributes 0.
        int result = serviceKey != null ? serviceKey.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ServiceInfo{" +
                "serviceKey='" + serviceKey + '\'' +
                ", serviceVersion=" + version +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(serviceKey);
        // Writes 0 alone for a null version, or 1 followed by the int, matching the read order in
        // the Parcel constructor.
        if (version == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(version);
        }
    }
}
