/*
 * Callback contract for reporting USB permission results and device attach or detach events.
 */
package com.zalbero.facegugong.ZKUSBManager;

import android.hardware.usb.UsbDevice;

public interface ZKUSBManagerListener {
    /**获取usb设备连接权限结果*/
    void onCheckPermission(int result);
    /**USB设备插入*/
    void onUSBArrived(UsbDevice device);
    /**USB设备断开*/
    void onUSBRemoved(UsbDevice device);
}
