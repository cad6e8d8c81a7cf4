/*
 * Keeps the Android USB state that one device needs: the open connection, the claimed interface
 * and the bulk endpoints, plus plain-number connection settings and a serial number. Static
 * members hold the UsbManager, the last device list and the selected device index, shared by every
 * instance until reset clears them. control, read and write pass straight to UsbDeviceConnection
 * and return -1 when the connection or the needed endpoint has not been set. Callers must
 * therefore set these before any transfer and call close to release them.
 */
package com.quanetia.android.biometric.core.device.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.quanetia.android.biometric.core.utils.LogHelper;

import java.util.Map;

public class USBHandler {
    private static final int DEFAULT_DEVICE_INDEX = -1;

    /**
     * Cached from the first Context given to getUsbManager; reset drops it, so the next call
     * fetches it again.
     */
    private  static UsbManager usbManager = null;
    private Context context;
    private static Map<String, UsbDevice> usbDeviceList = null;
    private UsbDeviceConnection usbDeviceConnection = null;
    private UsbEndpoint inEndpoint = null;
    private UsbEndpoint outEndpoint = null;

    private String strSerialNumber = "";

    /**
     * -1 means no device is selected; the value is shared by all instances.
     */
    private static int currentDeviceIndex = DEFAULT_DEVICE_INDEX;
    private int nPid = 0;
    private int nVID = 0;
    private int nFd = 0;
    private int nInEndPoint = 0;
    private int nOutEndpoint = 0;
    private UsbInterface mUsbInterface = null;

    public USBHandler(Context context) {
        this.context = context;
    }

    public static void reset() {
        currentDeviceIndex = DEFAULT_DEVICE_INDEX;
        usbDeviceList = null;
        usbManager = null;
    }

    /**
     * Values for the type field in bits 5 and 6 of the USB request-type byte; for example,
     * USB_TYPE_VENDOR is 2 << 5 = 0x40.
     */
    protected static final int USB_TYPE_STANDARD = (0x00 << 5);
    protected static final int USB_TYPE_CLASS = (0x01 << 5);
    protected static final int USB_TYPE_VENDOR = (0x02 << 5);
    protected static final int USB_TYPE_RESERVED = (0x03 << 5);

    /**
     * Recipient values for the low bits of the same request-type byte.
     */
    protected static final int USB_RECIP_DEVICE = 0x00;
    protected static final int USB_RECIP_INTERFACE = 0x01;
    protected static final int USB_RECIP_ENDPOINT = 0x02;
    protected static final int USB_RECIP_OTHER = 0x03;

    public static int getCurrentDeviceIndex() {
        return currentDeviceIndex;
    }

    public static void setCurrentDeviceIndex(int currentDeviceIndex) {
        USBHandler.currentDeviceIndex = currentDeviceIndex;
    }

    public static UsbManager getUsbManager(Context context) {
        if(usbManager == null) {
            usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        }
        return usbManager;
    }

    public static Map<String, UsbDevice> getUSBDeviceList(Context context) {
        if(getUsbManager(context) != null) {
            // Refreshed on each call; if no manager is found, the previous list is returned, or
            // null after reset.
            usbDeviceList = usbManager.getDeviceList();
        }else {
            LogHelper.e("Get USBDeviceList failed because of USBManager is null!");
        }
        return usbDeviceList;
    }

    public void setUsbConnectionConfig(int vid, int pid, int fd, int inEndPoint, int outEndpoint){
        this.nPid = pid;
        this.nVID = vid;
        this.nFd = fd;
        this.nInEndPoint = inEndPoint;
        this.nOutEndpoint = outEndpoint;
    }


    /**
     * Copies the values from setUsbConnectionConfig into element 0 of each array. If any array is
     * null, nothing is written, and each array must have at least one element.
     */
    public void getUsbConnectionConfig(int iVids[], int iPids[], int iFds[], int inEndpoints[], int outEndpoints[]){
        if(iVids == null || iPids == null ||
                iFds == null || inEndpoints == null ||
                outEndpoints == null){
            return;
        }
        iVids[0] = nVID;
        iPids[0] = nPid;
        iFds[0] = nFd;
        inEndpoints[0] = nInEndPoint;
        outEndpoints[0] = nOutEndpoint;
    }

    public UsbDeviceConnection getUsbDeviceConnection() {
        return usbDeviceConnection;
    }

    public void setUsbDeviceConnection(UsbDeviceConnection usbDeviceConnection) {
        this.usbDeviceConnection = usbDeviceConnection;
    }

    public void setUsbInterface(UsbInterface usbInterface) {
        this.mUsbInterface = usbInterface;
    }

    public UsbEndpoint getInEndpoint() {
        return inEndpoint;
    }

    public void setInEndpoint(UsbEndpoint inEndpoint) {
        this.inEndpoint = inEndpoint;
    }

    public UsbEndpoint getOutEndpoint() {
        return outEndpoint;
    }

    public void setOutEndpoint(UsbEndpoint outEndpoint) {
        this.outEndpoint = outEndpoint;
    }

    public void setStrSerialNumber(String strSerialNumber) {
        // Null is ignored, so getStrSerialNumber returns the initial empty string or the last
        // non-null value, never null.
        if (strSerialNumber != null)
            this.strSerialNumber = strSerialNumber;
    }

    public String getStrSerialNumber() {
        return this.strSerialNumber;
    }

    public int control(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout){
        if(usbDeviceConnection == null){
            return -1;
        }
        // The Android call returns the number of bytes transferred or a negative value on failure,
        // so a -1 here looks the same as a failed transfer.
        return usbDeviceConnection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
    }

    public int control(byte buffer[], int length, int timeout) {
        // Shift binds before OR, so the request type is 0x40: vendor type, device recipient,
        // direction bit 7 clear (host to device). The request is 0xfa, with value and index 0.
        return control(0x00 | 0x02 << 5 | 0x00, 0xfa, 0x0, 0x0, buffer, length, timeout);
    }

    public int read(byte[] data, int length, int timeout) {
        if(inEndpoint == null || usbDeviceConnection == null){
            return -1;
        }
        // Returns the bytes received, or a negative value on failure or timeout.
        return usbDeviceConnection.bulkTransfer(inEndpoint, data, length, timeout);
    }

    public int write(byte[] data, int length, int timeout) {
        if(outEndpoint == null || usbDeviceConnection == null){
            return -1;
        }
        return usbDeviceConnection.bulkTransfer(outEndpoint, data, length, timeout);
    }

    public void close(){
        if(usbDeviceConnection != null) {
            if(mUsbInterface != null) {
                // The interface is released before the connection is closed. The endpoints are
                // kept, so read and write return -1 afterwards only because the connection is now
                // null.
                usbDeviceConnection.releaseInterface(mUsbInterface);
            }
            mUsbInterface = null;
            usbDeviceConnection.close();
            usbDeviceConnection = null;
        }
    }
}
