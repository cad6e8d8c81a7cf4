package com.alipay.iot.sdk.xconnect;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 设备管理类
 *
 */
public class XpDeviceManager {
    private static final String TAG = XpDeviceManager.class.getSimpleName();
    /**
     * Not synchronized; callers that touch the pool from more than one thread must guard it
     * themselves.
     */
    private List<XpDevice> mXpDeviceList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made through it bypass the duplicate and
     * empty-field checks in addXpDevice.
     */
    public List<XpDevice> getXpDeviceList() {
        return mXpDeviceList;
    }

    /**
     * 当前通道内的设备数量
     *
     */
    public int getSize() {
        return mXpDeviceList.size();
    }

    /**
     * 给定id，查看是否存在
     *
     * @param xpId
     */
    public boolean contain(String xpId) {
        XpDevice xpDevice = getXpDevice(xpId);
        return xpDevice != null;
    }

    /**
     * 给定 device_type pk dn　确认是否存在相应的设备
     *
     * @param dt
     * @param pk
     * @param dn
     */
    public boolean contain(String dt, String pk, String dn) {
        XpDevice xpDevice = getXpDevice(dt, pk, dn);
        return xpDevice != null;
    }

    /**
     * 判断xpDevice是否存在
     *
     * @param xpDevice
     */
    public boolean contain(XpDevice xpDevice) {
        return contain(xpDevice.getDeviceType(), xpDevice.getProductKey(), xpDevice.getDeviceName());
    }

    /**
     * 给定 id，给个xpDevice设置idName
     * 设置相应xpId值，给 xpDevice
     *
     * @param xpId
     * @param produceKey
     * @param deviceName
     */
    public int setXpDeviceXpId(String xpId, String produceKey, String deviceName) {
        if (TextUtils.isEmpty(xpId)) {
            return -1;
        }

        // Matches on product key and device name only, ignoring device type, so the first entry
        // with that pair receives the id.
        XpDevice xpDevice = getXpDevice(produceKey, deviceName);
        Log.d(TAG ,"setXpDeviceXpId: " + xpDevice);
        if (xpDevice != null) {
            xpDevice.setXpId(xpId);
            return 0;
        } else
            return -1;
    }

    /**
     * 给定一个新设备, 写入系统设备池
     *
     * @param xpDevice
     * @return 成功或者失败
     */
    public int addXpDevice(XpDevice xpDevice) {
        // Return codes: -1 null device, -2 a key field empty, -3 same type, product key and name
        // already present, 0 added.
        if (xpDevice == null) {
            return -1;
        }
        if (TextUtils.isEmpty(xpDevice.getDeviceType()) ||
                TextUtils.isEmpty(xpDevice.getProductKey()) ||
                TextUtils.isEmpty(xpDevice.getDeviceName())) {
            return -2;
        }
        //如果dt pk dn ,这三个一样，直接忽略，
        if (contain(xpDevice.getDeviceType(), xpDevice.getProductKey(), xpDevice.getDeviceName())) {
            return -3;
        }
        mXpDeviceList.add(xpDevice);
        return 0;
    }

    /**
     * 根据给定的xpId，删除
     *
     * @param xpId
     * @return 成功或者失败
     */
    public boolean removeXpDevice(String xpId) {
        XpDevice xpDevice = getXpDevice(xpId);
        return removeXpDevice(xpDevice);
    }

    /**
     * 根据设备，删除
     *
     * @param xpDevice
     */
    public boolean removeXpDevice(XpDevice xpDevice) {
        if (xpDevice != null) {
            // XpDevice equality ignores the device type, so the entry is removed by identity.
            for (int i = 0; i < mXpDeviceList.size(); i++) {
                if (mXpDeviceList.get(i) == xpDevice) {
                    mXpDeviceList.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回给定的xpId的设备
     *
     * @param xpId
     */
    public XpDevice getXpDevice(String xpId) {
        // Returns the first match only; entries whose xpId was never set never match.
        for (XpDevice xpDevice : mXpDeviceList) {
            if (xpDevice != null) {
                if (xpId != null && xpId.equals(xpDevice.getXpId())) {
                    return xpDevice;
                }
            }
        }
        return null;
    }

    /**
     * 返回给定 pk ，dn的xpdevice
     *
     * @param pk
     * @param dn
     */
    public XpDevice getXpDevice(String pk, String dn) {
        for (XpDevice xpDevice : mXpDeviceList) {
            Log.d(TAG,"getXpDevice: " + xpDevice);
            if (xpDevice != null) {
                // A null pk or dn never matches because equals is called on the stored value.
                if (xpDevice.getProductKey().equals(pk) && xpDevice.getDeviceName().equals(dn)) {
                    return xpDevice;
                }
            }
        }
        return null;
    }

    /**
     * 返回给定 dt pk dn 的xpdevice
     *
     * @param dt
     * @param pk
     * @param dn
     */
    public XpDevice getXpDevice(String dt, String pk, String dn) {
        for (XpDevice xpDevice : mXpDeviceList) {
            if (xpDevice != null) {
                // Field order here must match the order used by contain and addXpDevice so the
                // uniqueness check stays consistent.
                if (xpDevice.getDeviceType().equals(dt) && xpDevice.getProductKey().equals(pk) && xpDevice.getDeviceName().equals(dn)) {
                    return xpDevice;
                }
            }
        }
        return null;
    }

    /**
     * Protected so only the package or subclasses can empty the pool.
     */
    protected void clear() {
        mXpDeviceList.clear();
    }
}
