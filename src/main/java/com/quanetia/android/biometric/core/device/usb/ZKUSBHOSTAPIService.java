/*
 * Holds an open USB connection, its bulk endpoints and its identifying numbers (vendor and product
 * IDs, file descriptor, bus number, device address), and performs logged control and bulk
 * transfers on them. setUSBDevConn and both endpoint setters must be called before any transfer,
 * because control, read and write use these fields without checking them. Each transfer logs its
 * buffer in hex along with its result.
 */
package com.quanetia.android.biometric.core.device.usb;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;

public class ZKUSBHOSTAPIService {
    private final int TYPE_USB = 0;
    private UsbDeviceConnection mConnection = null;
    private UsbEndpoint mInEndpoint = null;
    private UsbEndpoint mOutEndpoint = null;
    private int mVendorID = 0;
    private int mProductID = 0;
    private int mFd = 0;
    private int mBusNum = 0;
    private int mDevAddr = 0;

    /**
     * Cached by the endpoint setters; a null endpoint leaves the previous address in place.
     */
    private int mInEndPointAddr = 0;
    private int mOutEndPointAddr = 0;

    private String mDeviceName = "";

    public ZKUSBHOSTAPIService() {

    }

    public void setDeviceName(String devName) {
        mDeviceName = devName;
    }

    public void setUSBInfo(int vid, int pid, int fd, int bus_num, int devaddr) {
        mVendorID = vid;
        mProductID = pid;
        mFd = fd;
        mBusNum = bus_num;
        mDevAddr = devaddr;
    }

    public int getVendorID() {
        return mVendorID;
    }

    public int getProductID() {
        return mProductID;
    }

    public int getFD() {
        return mFd;
    }

    public int getBusNum() {
        return mBusNum;
    }

    public int getDevAddr() {
        return mDevAddr;
    }

    public int getInEndPointAddr() {
        return mInEndPointAddr;
    }

    public int getOutEndPointAddr() {
        return mOutEndPointAddr;
    }

    public void setInEndpoint(UsbEndpoint inEndpoint) {
        mInEndpoint = inEndpoint;
        if (inEndpoint != null)
            mInEndPointAddr = inEndpoint.getAddress();
    }

    public void setOutEndpoint(UsbEndpoint outEndpoint) {
        mOutEndpoint = outEndpoint;
        if (outEndpoint != null)
            mOutEndPointAddr = outEndpoint.getAddress();
    }

    public void setUSBDevConn(UsbDeviceConnection usbDevConn) {
        mConnection = usbDevConn;
    }

    public int control(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        // The buffer is dumped before the transfer. When ret is positive, its first ret bytes are
        // dumped again afterwards, showing any data the device returned.
        if (buffer != null && length > 0) {
            LogHelper.i("control buffer:");
            ToolUtils.outputHexString(buffer, 0, length);
        }
        // A null connection throws NullPointerException here, since nothing checks it.
        int ret = mConnection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
        LogHelper.i("DeviceName:" + mDeviceName + ",value=" + value + ",index=" + index + ",controlTransfer ret=" + ret);
        if (buffer != null && length > 0 && ret > 0) {
            LogHelper.i("recive control buffer:");
            ToolUtils.outputHexString(buffer, 0, ret);
        }
        return ret;
    }

    public int read(byte[] buffer, int length, int timeout) {
        // ret is the byte count received, or negative on failure; only the received bytes are
        // dumped.
        int ret = mConnection.bulkTransfer(mInEndpoint, buffer, length, timeout);
        LogHelper.i("length=" + length + ", read ret=" + ret);
        if (ret > 0) {
            ToolUtils.outputHexString(buffer, 0, ret);
        }
        return ret;
    }

    public int write(byte[] buffer, int length, int timeout) {
        if (buffer != null) {
            ToolUtils.outputHexString(buffer, 0, length);
        }
        // The buffer is dumped before sending, so a failed transfer still shows what was
        // attempted.
        int ret = mConnection.bulkTransfer(mOutEndpoint, buffer, length, timeout);
        LogHelper.i("DeviceName:" + mDeviceName + ",write ret=" + ret);
        return ret;
    }

    /**
     * 0 here, against 1 from ZKSerialHOSTAPIService.
     */
    public int getTransportType() {
        return TYPE_USB;
    }
}
