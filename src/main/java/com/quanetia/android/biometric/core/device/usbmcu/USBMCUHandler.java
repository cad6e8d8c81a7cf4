/*
 * Wraps an Android USB link to a microcontroller. Static fields hold a lazily fetched UsbManager,
 * the last device map and a selected device index, all shared by every instance. Each instance
 * holds its own connection, claimed interface, endpoint arrays, serial number and a stored config
 * tuple. Callers must set the connection and endpoints through the setters before control, read or
 * write can transfer anything; until then those return -1. close releases the interface and drops
 * the connection, so later transfers return -1 again.
 */
package com.quanetia.android.biometric.core.device.usbmcu;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.quanetia.android.biometric.core.utils.LogHelper;

import java.util.Map;

/**
 * USB connection manager for mcu
 */
class USBMCUHandler {
    /**
     * Shared across instances; filled on first getUsbManager call and cleared by reset.
     */
    private static UsbManager            usbManager         = null;

    private static final int             DEFAULT_DEVICE_INDEX = -1;
    /**
     * Starts at -1, the value reset restores; only the static getter and setter read or change it.
     */
    private static int                   currentDeviceIndex = DEFAULT_DEVICE_INDEX;

    /**
     * Type bits occupy bits 5-6 of a control request's bmRequestType, so vendor is 0x02 << 5 =
     * 0x40, the requestType the short control overload passes; the recipient constants below fill
     * bits 0-4.
     */
    protected static final int USB_TYPE_STANDARD = (0x00 << 5);
    protected static final int USB_TYPE_CLASS    = (0x01 << 5); 
    protected static final int USB_TYPE_VENDOR   = (0x02 << 5);
    protected static final int USB_TYPE_RESERVED = (0x03 << 5);
    
    protected static final int USB_RECIP_DEVICE    = 0x00;
    protected static final int USB_RECIP_INTERFACE = 0x01; 
    protected static final int USB_RECIP_ENDPOINT  = 0x02;
    protected static final int USB_RECIP_OTHER     = 0x03;

    /**
     * Keeps the last map fetched, so a later failed lookup still returns it.
     */
    private static Map<String, UsbDevice> usbDeviceList =  null;

    private Context              context                = null;
    private UsbDeviceConnection  usbDeviceConnection    = null;
    private UsbEndpoint []         inEndpoint           = null;
    private UsbEndpoint []         outEndpoint          = null;
    private UsbInterface         mUsbInterface = null;
    private String               strSerialNumber = "";

    /**
     * These five values are only stored and handed back by getUsbConnectionConfig; no transfer
     * here reads them.
     */
    private int                  nPid                   = 0;
    private int                  nVID                   = 0;
    private int                  nFd                    = 0;
    private int                  nInEndPoint            = 0;
    private int                  nOutEndpoint           = 0;

    public USBMCUHandler(Context context){
        this.context = context;
    }


    public static void reset(){
        // Only the static cache is cleared; open instance connections stay untouched.
        currentDeviceIndex = DEFAULT_DEVICE_INDEX;
        usbDeviceList = null;
        usbManager = null;
    }

    public void setUsbConnectionConfig(int VID, int PID, int fd, int inEndPoint, int outEndpoint) {
        nPid         = PID;
        nVID         = VID;
        nFd          = fd;
        nInEndPoint  = inEndPoint;
        nOutEndpoint = outEndpoint;
    }

    public void getUsbConnectionConfig(int[] VID, int[] PID, int[] fd, int[] inEndPoint, int[] outEndpoint) {
        // If any array is null nothing is written, so callers never get a partial result; each
        // array needs length at least 1.
        if(VID == null || PID == null || fd == null || inEndPoint == null || outEndpoint == null){
            return;
        }
        VID[0]         = nVID;
        PID[0]         = nPid;
        fd[0]          = nFd;
        inEndPoint[0]  = nInEndPoint;
        outEndpoint[0] = nOutEndpoint;
    }


    /**
     * Get current usb device index.
     * @return
     */
    public static int getCurrentDeviceIndex(){
        return  currentDeviceIndex;
    }
    public static void setCurrentDeviceIndex(int index) {
        currentDeviceIndex = index;
    }
    /**
     * get the {@code UsbManager}
     * @param context
     */
    public static UsbManager getUsbManager(Context context){
        if(usbManager == null){
            // Cached after the first call, so the context passed on later calls is not used.
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        }
        return usbManager;
    }

    /**
     * get all USB device List
     * @param context
     */
    public static Map<String, UsbDevice> getUSBDeviceList(Context context){
        UsbManager usbManager = getUsbManager(context);
        if(usbManager!=null) {
            // Refreshed on every call while a manager exists.
            usbDeviceList = usbManager.getDeviceList();
        } else {
            LogHelper.e("Get USBDeviceList failed because of USBManager is null!");
        }

        // With no manager this is the previous map, or null if none was ever fetched or reset ran.
        return usbDeviceList;
    }
    
    public UsbDeviceConnection getUsbDeviceConnection() {
        return usbDeviceConnection;
    }

    public void setUsbDeviceConnection(UsbDeviceConnection UsbDeviceConnection) {
        this.usbDeviceConnection = UsbDeviceConnection;
    }

    public void setUsbInterface(UsbInterface UsbInterface){
        this.mUsbInterface =UsbInterface;
    };

    public UsbEndpoint getInEndpoint(int index) {
        // Fails with an exception if setInEndpoint was never called or the index is out of range.
        return inEndpoint[index];
    }

    public void setInEndpoint(UsbEndpoint[] inEndpoint) {
        this.inEndpoint = inEndpoint;
    }

    public UsbEndpoint getOutEndpoint(int index) {
        return outEndpoint[index];
    }

    public void setOutEndpoint(UsbEndpoint[] outEndpoint) {
        this.outEndpoint = outEndpoint;
    }

    public void setStrSerialNumber(String strSerialNumber) {
        // Null is ignored, so the getter never returns null; the default is the empty string.
        if(null!=strSerialNumber){
            this.strSerialNumber = strSerialNumber;
        }
    }

    /**
     * get current device serial number
     * @return
     */
    public String getStrSerialNumber(){
        return strSerialNumber;
    }


    /**
     * send direct command to mcu
     * @param requestType
     * @param request
     * @param value
     * @param index
     * @param buffer
     * @param length
     * @param timeout
     * @return
     */
    public int control(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout)
    {
        // Without a connection this returns -1; otherwise it returns whatever controlTransfer
        // reports.
        if(usbDeviceConnection == null){
            return -1;
        }

        return usbDeviceConnection.controlTransfer(requestType, request, value, index, buffer, length, timeout);
    }

    /**
     * send direct command to mcu
     * @param buffer
     * @param length
     * @param timeout
     * @return
     */
    public int control(byte[] buffer, int length, int timeout){
        /**
         * requestType = 0x40
         * request = 0xFA
         */
        return control(0x40, 0xFA, 0, 0, buffer, length, timeout);
    }

    /**
     * read data by inEndPoint
     * @param buffer
     * @param length
     * @param timeout
     * @return
     */
    public int read(byte[] buffer, int length, int timeout){
        if(inEndpoint != null && inEndpoint.length > 0 && usbDeviceConnection !=null){
            // Only the first IN endpoint is read from.
            return  usbDeviceConnection.bulkTransfer(inEndpoint[0], buffer, length, timeout);
        }else{
            LogHelper.d("no inEndpoint");
            return -1;
        }
    }

    /**
     * write data
     * @param buffer
     * @param length
     * @param timeout
     * @return
     */
    public int write(byte[] buffer, int length, int timeout){
        int result = -1;
        int result1 = 0;
        if(outEndpoint != null && outEndpoint.length > 0 && usbDeviceConnection !=null){
            // The same buffer goes to the first OUT endpoint and, if a second non-null one exists,
            // again to it.
            result =  usbDeviceConnection.bulkTransfer(outEndpoint[0], buffer, length, timeout);
            if(outEndpoint.length > 1 && outEndpoint[1] != null){
                LogHelper.d("have 2 outEndpoint");
                result1 =  usbDeviceConnection.bulkTransfer(outEndpoint[1], buffer, length, timeout);
            }

            // The first endpoint's count wins when positive; otherwise the second's result is
            // returned, and with no second endpoint that is 0. For example, a first transfer of -1
            // with one endpoint returns 0.
            if(result > 0) {
                return result;
            }else {
                return  result1;
            }
        }else{
            LogHelper.d("no outEndpoint");
            return -1;
        }
    }

    public void close(){
        if (usbDeviceConnection != null) {
            // The interface is released before the connection closes; the field is cleared either
            // way.
            if(mUsbInterface != null)
                usbDeviceConnection.releaseInterface(mUsbInterface);
            mUsbInterface = null;
            usbDeviceConnection.close();
            // Clearing the field makes repeat calls to close do nothing, and makes later transfers
            // return -1.
            usbDeviceConnection = null;
        }
    }
}
