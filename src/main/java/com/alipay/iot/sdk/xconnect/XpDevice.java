/*
 * Describes one device reachable over the connection: its identity strings, remote and local
 * connection flags, per-service package names and listeners, and a property map. Only the
 * identity, the two flags and the properties go into a Parcel. mPkg, mServicePkg and
 * mServiceListener stay in the local process, so a device read from a Parcel has them null or
 * empty. equals and hashCode use only the product key and the device name, so two instances that
 * differ in xpId or state count as the same entry in sets and maps.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.iot.sdk.xconnect.ack.CloudBusListener;

import java.util.HashMap;

public class XpDevice implements Parcelable {
    private String mXpId;
    private String mDeviceType;
    private String mProductKey;
    private String mDeviceName;
    private boolean mConnectStateRemote;
    private boolean mConnectStateLocal;
    private String mPkg;
    /**
     * Each map is keyed by service key. The getters return these live maps, so changes made by
     * callers land here.
     */
    private HashMap<String, String> mServicePkg = new HashMap<>();
    private HashMap<String, CloudBusListener> mServiceListener = new HashMap<>();
    private HashMap<String, String> mProperties = new HashMap<>();

    public static final Creator<XpDevice> CREATOR = new Creator<XpDevice>() {
        @Override
        public XpDevice createFromParcel(Parcel in) {
            return new XpDevice(in);
        }

        @Override
        public XpDevice[] newArray(int size) {
            return new XpDevice[size];
        }
    };

    /**
     * Booleans are read back as single bytes, where any nonzero byte means true.
     */
    protected XpDevice(Parcel in) {
        mXpId = in.readString();
        mDeviceType = in.readString();
        mProductKey = in.readString();
        mDeviceName = in.readString();
        mConnectStateRemote = in.readByte() != 0;
        mConnectStateLocal = in.readByte() != 0;
        // Properties are added to the existing map, which then holds the entries read from the
        // Parcel.
        mProperties.putAll(in.readHashMap(HashMap.class.getClassLoader()));
    }

    /**
     * Listener and property entries go into this instance's own maps, but the listener objects
     * themselves are shared. mPkg and mServicePkg are not copied.
     */
    public XpDevice(XpDevice xpDevice) {
        this.mXpId = xpDevice.getXpId();
        this.mDeviceType = xpDevice.getDeviceType();
        this.mProductKey = xpDevice.getProductKey();
        this.mDeviceName = xpDevice.getDeviceName();
        this.mConnectStateRemote = xpDevice.getConnectStateRemote();
        this.mConnectStateLocal = xpDevice.getConnectStateLocal();
        this.mServiceListener.putAll(xpDevice.getServiceListener());
        this.mProperties.putAll(xpDevice.getProperties());
    }

    /**
     * The single id fills xpId, product key and device name alike, so equality here is decided by
     * that one id.
     */
    public XpDevice(String deviceType, String xpId) {
        this.mDeviceType = deviceType;
        this.mProductKey = xpId;
        this.mDeviceName = xpId;
        this.mXpId = xpId;
        this.mConnectStateLocal = false;
        this.mConnectStateRemote = false;
    }

    /**
     * mXpId stays null until setXpId is called.
     */
    public XpDevice(String deviceType, String productKey, String deviceName) {
        this.mDeviceType = deviceType;
        this.mProductKey = productKey;
        this.mDeviceName = deviceName;
        this.mConnectStateLocal = false;
        this.mConnectStateRemote = false;
    }

    public String getXpId() {
        return mXpId;
    }

    public void setXpId(String xpId) {
        mXpId = xpId;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getProductKey() {
        return mProductKey;
    }

    public void setProductKey(String productKey) {
        mProductKey = productKey;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getPkg() {
        return mPkg;
    }

    public void setPkg(String pkg) {
        mPkg = pkg;
    }

    public String getPkgByServiceKey(String serviceKey) {
        return mServicePkg.get(serviceKey);
    }

    public void addServicePkg(String serviceKey, String pkg) {
        mServicePkg.put(serviceKey, pkg);
    }

    public void removeServicePkg(String serviceKey) {
        mServicePkg.remove(serviceKey);
    }

    public HashMap<String, String> getServicePkg() {
        return mServicePkg;
    }

    public void addServiceListener(String serviceKey, CloudBusListener listener) {
        mServiceListener.put(serviceKey, listener);
    }

    public void removeServiceListener(String serviceKey) {
        mServiceListener.remove(serviceKey);
    }

    public HashMap<String, CloudBusListener> getServiceListener() {
        return mServiceListener;
    }

    public boolean getConnectStateRemote() {
        return mConnectStateRemote;
    }

    public void setConnectStateRemote(boolean connectStateRemote) {
        mConnectStateRemote = connectStateRemote;
    }

    public boolean getConnectStateLocal() {
        return mConnectStateLocal;
    }

    public void setConnectStateLocal(boolean connectStateLocal) {
        mConnectStateLocal = connectStateLocal;
    }

    public HashMap<String, String> getProperties() {
        return mProperties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "XpDevice{" +
                "mXpId='" + mXpId + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mProductKey='" + mProductKey + '\'' +
                ", mDeviceName='" + mDeviceName + '\'' +
                ", mOnlineStateRemote=" + mConnectStateRemote +
                ", mOnlineStateLocal=" + mConnectStateLocal +
                ", mPkg='" + mPkg + '\'' +
                ", mServicePkg=" + mServicePkg +
                ", mServiceListener=" + mServiceListener.keySet() +
                ", mProperties=" + mProperties.keySet() +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mXpId);
        dest.writeString(mDeviceType);
        dest.writeString(mProductKey);
        dest.writeString(mDeviceName);
        // Each flag is written as one byte, 1 or 0, and the Parcel constructor reads them back in
        // this order.
        dest.writeByte((byte) (mConnectStateRemote ? 1 : 0));
        dest.writeByte((byte) (mConnectStateLocal ? 1 : 0));
        dest.writeMap(mProperties);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XpDevice xpDevice = (XpDevice) o;

        // This instance's product key and device name must not be null, or this call throws.
        return mProductKey.equals(xpDevice.mProductKey)
                && mDeviceName.equals(xpDevice.mDeviceName);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Uses the 17/31 combination over the same two fields as equals, so equal devices get
        // equal hashes, and null fields count as 0.
        result = 31 * result + (mProductKey != null ? mProductKey.hashCode() : 0);
        result = 31 * result + (mDeviceName != null ? mDeviceName.hashCode() : 0);
        return result;
    }
}
