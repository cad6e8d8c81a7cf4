/*
 * Android USB host transport for biometric devices: init() lists the attached devices and keeps
 * those whose vendor and product ID match the "param.key.vid" and "param.key.pid" parameters.
 * open() then claims an interface on one of them, wraps its connection and bulk endpoints in a
 * USBHandler and copies the connection details into a ZKUSBHOSTAPIService. Control, read, write,
 * close and free act on the handler at mCurIndex, which stays 0, so they reach the most recently
 * opened device whatever index is passed. Vendor control sequences set baud rate and line format,
 * and destroy() closes every handler and drops context, parameters and service.
 */
package com.quanetia.android.biometric.core.device.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.text.TextUtils;

import com.quanetia.android.biometric.ZKUSBDeviceCtl;
import com.quanetia.android.biometric.core.device.TransportDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.device.usb.exception.USBTransportException;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class USBTransportDevice extends TransportDevice {

    /**
     * Handlers for opened devices, newest first; every I/O method reads the entry at mCurIndex.
     */
    private List<USBHandler> usbHandlerList = new ArrayList<USBHandler>();
    /**
     * Devices kept by the last init(); open(int) indexes into this list, so init() must run first.
     */
    private List<UsbDevice> filterUSBDeviceList = new ArrayList<UsbDevice>();


    private boolean mbConnectExcept = false;
    /**
     * When true, control() and controlEx() repeat a failed transfer until their timeout runs out;
     * when false they try once.
     */
    private boolean mbCtlRetry = false;

    private Context mContext = null;
    /**
     * Holds a copy of the open connection's IDs, file descriptor, bus number, address and
     * endpoints, handed out by getConnectionService() and read back by reset().
     */
    private ZKUSBHOSTAPIService mZKUSBHOSTAPISerivce = new ZKUSBHOSTAPIService();

    public USBTransportDevice(Context context) {

        super(context);
    }

    int getString_descriptor(USBHandler usbHandler, byte desc_index, short langid, byte[] data, int length)
    {
        // GET_DESCRIPTOR (6) request for a string descriptor (type 3)
        return usbHandler.control(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_STANDARD,
                6,
            (3 << 8) | desc_index,
            langid, data, length, 1000);
    }
    /**
     * Reads string descriptor desc_index as ASCII in two GET_DESCRIPTOR calls: first descriptor 0
     * to learn the device's first language ID, then the wanted descriptor in that language. Any
     * failure returns "" rather than throwing.
     */
    private String getUsbdescriptor_ascii(USBHandler usbHandler, byte desc_index)
    {
        byte[] buf = new byte[256];
        int r = getString_descriptor(usbHandler, (byte)0, (short)0, buf, 256);
        // Descriptor 0 needs at least 4 bytes (length, type and one 16-bit language ID) before
        // buf[2] and buf[3] can be read.
        if (r < 4) {
            LogHelper.e("getUsbdescriptor_ascii failed, ret:" + r);
            return "";
        }
        // Language IDs are little-endian, so bytes 0x09, 0x04 give 0x0409.
        int langid = buf[2] | (buf[3] << 8);
        r = getString_descriptor(usbHandler, desc_index, (short)langid, buf, 256);
        if (r < 0) {
            LogHelper.e("getUsbdescriptor_ascii2 failed, ret:" + r);
            return "";
        }

        // Byte 1 of a string descriptor must be type 3; byte 0 is its declared length, which must
        // not exceed what was actually received.
        if (buf[1] != 3) {
            LogHelper.e("getUsbdescriptor_ascii2 failed, no string");
            return "";
        }
        if (buf[0] > r) {
            LogHelper.e("getUsbdescriptor_ascii2 failed, invalid length");
            return "";
        }
        byte[] data = new byte[128];
        int idx = 0;
        // The descriptor body is UTF-16LE from offset 2; each character whose high byte is 0 keeps
        // its low byte and any other becomes '?'. Example: 08 03 41 00 42 00 43 00 yields "ABC".
        // At most 127 characters are kept.
        for (int i = 2; i < buf[0] && idx < 127; i+=2) {
            if (buf[i + 1] != 0) {
                data[idx++] = '?';
            } else {
                data[idx++] = buf[i];
            }
        }
        LogHelper.i("getUsbdescriptor_ascii2 data length:" + idx);
        return new String(data, 0, idx);
    }
    @Override
    public int init() throws USBTransportException {

        // A null context falls back to the application context; only if that is also null does
        // init fail.
        if (context == null) {
            context = ToolUtils.getApplicationContext();
            if (context == null) {
                throw USBTransportException.initUSBDeviceFailed();
            }
        }
        // The service is recreated here because destroy() sets it to null.
        if (mZKUSBHOSTAPISerivce == null) {
            mZKUSBHOSTAPISerivce = new ZKUSBHOSTAPIService();
        }
        // Both lists are emptied so a repeated init() rescans from scratch instead of appending
        // duplicates.
        usbHandlerList.clear();
        filterUSBDeviceList.clear();
        filterUSBDevice();
        int iCount = countValidDevice();
        // No matching device is an error, so a successful init() always returns a count of at
        // least 1.
        if (iCount<=0) {
            throw USBTransportException.initUSBDeviceFailed();
        }
        LogHelper.i("found " + iCount + " devices");
        return iCount;
    }

    @Override
    public void open(Object o) throws BiometricTransportException {

        // The cast throws ClassCastException for a non-UsbDevice argument before the null check is
        // reached; -1 tells startUSBHandler to use this device instead of the filtered list.
        UsbDevice ztsDevice = (UsbDevice)o;
        if (ztsDevice == null) {
            throw USBTransportException.openInvaliedUSBDevice();
        }
        if (!startUSBHandler(-1, ztsDevice)) {
            throw USBTransportException.openUSBDeviceFailed();
        }
    }

    /**
     * VID/PID pair for which open() skips reading the serial number string and stores "" instead.
     */
    private static final int IDRVID   = 0x0400;
    private static final int IDRPID   = 0xc35a;
    /**
     * With USB_CLASS_MASS_STORAGE, these are the SCSI transparent command set subclass and
     * bulk-only transport protocol codes from the USB mass storage class standard.
     */
    private static final int INTERFACE_SUBCLASS = 0x06;
    private static final int INTERFACE_PROTOCOL = 0x50;
    /**
     * Stay -1 until filterUSBDevice() copies them from the parameters; the getters return these
     * filter values, not the opened device's IDs.
     */
    private int mFilterVendorID = -1;
    private int mFilterProductID = -1;
    /**
     * Keeps the attached devices that match the configured vendor and product ID.
     */
    private void filterUSBDevice() {
        Map<String, UsbDevice> deviceList = USBHandler.getUSBDeviceList(context);
        Object value1 = parameters.get("param.key.vid");
        Object value2 =  parameters.get("param.key.pid");
        // Both parameters must be Integer values; unboxing a missing one throws
        // NullPointerException and another type throws ClassCastException.
        mFilterVendorID = (int)value1;
        mFilterProductID =(int)value2;

        for (UsbDevice dev : deviceList.values()) {
            int vendorID = dev.getVendorId();
            int productID = dev.getProductId();
            // Only an exact match on both IDs keeps a device; each device, kept or not, is logged.
            if (vendorID == mFilterVendorID && productID == mFilterProductID)
            {
                filterUSBDeviceList.add(dev);
                LogHelper.w("This usb device confirms with specific [VID="+mFilterVendorID+", PID="+mFilterProductID+"]\nDevice info: " + dev.toString());
            }else {
                LogHelper.w("Those usb device don't confirm with specific [VID="+mFilterVendorID+", PID="+mFilterProductID+"]\nDevice info: " + dev.toString());
            }
        }
    }

    public int countValidDevice() {
        return filterUSBDeviceList.size();
    }
    /**
     * Never reassigned in this class, so every handler is inserted at and read from index 0.
     */
    private int mCurIndex = 0;
    @Override
    public void open(int index) throws USBTransportException {

        // Only the upper bound is checked here; the lower bound is left to the list lookup in
        // startUSBHandler.
        if (index >= countValidDevice()) {
            LogHelper.e("Invalid usb device " + index + " !");
            throw USBTransportException.openInvaliedUSBDevice();
        }
        if (!startUSBHandler(index, null)) {
            throw USBTransportException.openUSBDeviceFailed();
        }
    }
    /**
     * Interface claimed by the latest open, chosen by the loops in startUSBHandler.
     */
    private UsbInterface mUsbInterface = null;
    /**
     * Opens targetDev (dev if given, else filterUSBDeviceList[deviceIndex]), picks an interface
     * and its bulk endpoints, claims it, and registers a new USBHandler. Returns false, without
     * touching usbHandlerList, if the connection cannot be opened or no IN endpoint is found.
     */
    private boolean startUSBHandler(int deviceIndex, UsbDevice dev) {

        UsbDevice targetDev = null;
        if (dev != null) {
            targetDev = dev;
        } else {
            targetDev = filterUSBDeviceList.get(deviceIndex);
        }
        if (targetDev == null) {
            LogHelper.e("invalid device!");
            return false;
        }

        // Cleared first so a failed open leaves no stale name in later log lines.
        mDeviceName = "";
        // A missing permission is only logged; the open attempt still goes ahead.
        if (!USBHandler.getUsbManager(context).hasPermission(targetDev))
        {
            LogHelper.e("device no permission");
        }

        UsbDeviceConnection usbDevConn = USBHandler.getUsbManager(context).openDevice(targetDev);
        if (usbDevConn == null) {
            LogHelper.e("Open usb device " + deviceIndex + " failed because of USBDeviceConnection is null!");
            return false;
        }

        USBHandler usbHandler = new USBHandler(context);
        if (targetDev.getInterfaceCount() > 0) {
            // For sensors that ToolUtils.isNIDFPSensor accepts, every interface is scanned and
            // only mass-storage interfaces with the subclass and protocol above are used. If
            // several match, the last one wins its interface, and any endpoint it lacks keeps the
            // earlier value.
            if (ToolUtils.isNIDFPSensor(mFilterVendorID, mFilterProductID)) {
                int iFaceCnt = targetDev.getInterfaceCount();

                for (int ifaces = 0; ifaces < iFaceCnt; ifaces++){
                    UsbInterface usbIface = targetDev.getInterface(ifaces);
                    LogHelper.i("found usb interface: " + usbIface);
                    if ((usbIface.getInterfaceClass() != UsbConstants.USB_CLASS_MASS_STORAGE) ||
                        (usbIface.getInterfaceSubclass() != INTERFACE_SUBCLASS) ||
                        (usbIface.getInterfaceProtocol() != INTERFACE_PROTOCOL)){
                        LogHelper.w("device interface not suitable!");
                        continue;
                    }
                    int epCnt = usbIface.getEndpointCount();
                    // An endpoint count other than two is only warned about; all endpoints are
                    // still scanned.
                    if (epCnt != 2) {
                        LogHelper.w("inteface endpoint count != 2");
                    }


                    for (int end = 0 ; end < epCnt; end++){
                        // use the bulk endpoints of this interface for input and output
                        UsbEndpoint usbEndPoint = usbIface.getEndpoint(end);

                        // Non-bulk endpoints are ignored, and any bulk endpoint that is not OUT is
                        // taken as IN.
                        if (usbEndPoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            if (usbEndPoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                                usbHandler.setOutEndpoint(usbEndPoint);
                            } else {
                                usbHandler.setInEndpoint(usbEndPoint);
                            }
                        }
                    }
                    mUsbInterface = usbIface;
                }
            }else {
                // Other devices always use interface 0. Bulk is tested by comparing the whole
                // attributes value, and endpoints are assigned only on an explicit IN or OUT
                // direction.
                UsbInterface usbInterface = targetDev.getInterface(0);
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);

                    boolean isBulk = usbEndpoint.getAttributes() == UsbConstants.USB_ENDPOINT_XFER_BULK;
                    if (isBulk) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            usbHandler.setInEndpoint(usbEndpoint);
                        } else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            usbHandler.setOutEndpoint(usbEndpoint);
                        }
                    }

                }
                mUsbInterface = usbInterface;
            }

            LogHelper.i("inEndpoint=" + usbHandler.getInEndpoint());
            LogHelper.i("outEndpoint=" + usbHandler.getOutEndpoint());
            // The IN endpoint is mandatory; a missing OUT endpoint is allowed and is recorded as
            // address 0 below.
            if (usbHandler.getInEndpoint() == null) {
                LogHelper.e("Opening device " + deviceIndex
                        + " failed because of start USBHandler failed!");
                return false;
            }
        } else {
            LogHelper.e("Opening device " + deviceIndex
                    + " failed because of getInterfaceCount <= 0!");
            return false;
        }
        // Claims with force set to true, which lets Android detach a kernel driver bound to the
        // interface.
        usbDevConn.claimInterface(mUsbInterface, true);
        usbHandler.setUsbDeviceConnection(usbDevConn);
        usbHandler.setUsbInterface(mUsbInterface);
        // The no-index overloads read this static value back through
        // USBHandler.getCurrentDeviceIndex().
        USBHandler.setCurrentDeviceIndex(mCurIndex);

        usbHandler.setUsbConnectionConfig( targetDev.getVendorId(), targetDev.getProductId(), usbDevConn.getFileDescriptor(),
                usbHandler.getInEndpoint()==null? 0 :usbHandler.getInEndpoint().getAddress(),
                usbHandler.getOutEndpoint()==null? 0 :usbHandler.getOutEndpoint().getAddress());

        mDeviceName = targetDev.getDeviceName();
        mZKUSBHOSTAPISerivce.setDeviceName(mDeviceName);

        // Android device names look like "/dev/bus/usb/001/002"; the last two parts parse to bus 1
        // and address 2. A shorter name leaves both at 0, and a non-numeric part makes parseInt
        // throw NumberFormatException.
        String dev_name = mDeviceName;
        String splits[] = null;
        int busnum = 0;
        int devaddr = 0;
        if (!TextUtils.isEmpty(dev_name)) {
            splits = dev_name.split("/");
        }
        if (splits != null && splits.length >= 2) {
            busnum = Integer.parseInt(splits[splits.length - 2]);
            devaddr = Integer.parseInt(splits[splits.length - 1]);
        }
        mZKUSBHOSTAPISerivce.setUSBInfo(targetDev.getVendorId(),targetDev.getProductId(),usbDevConn.getFileDescriptor(),busnum,devaddr);

        LogHelper.i("Open usb device " + deviceIndex + " OK");
        mZKUSBHOSTAPISerivce.setInEndpoint(usbHandler.getInEndpoint());
        mZKUSBHOSTAPISerivce.setOutEndpoint(usbHandler.getOutEndpoint());
        mZKUSBHOSTAPISerivce.setUSBDevConn(usbDevConn);
        // Inserting at index 0 pushes earlier handlers back, so the newest open becomes the one
        // every later call uses.
        usbHandlerList.add(mCurIndex,  usbHandler);

        String serialnumber ="";
        // The serial is read from string descriptor index 3 and cached on the handler for
        // getSerialNumber().
        if (!(targetDev.getVendorId() == IDRVID && targetDev.getProductId() == IDRPID)){
            serialnumber = getUsbdescriptor_ascii(usbHandler, (byte) 3);
        }
        usbHandler.setStrSerialNumber(serialnumber);
        return true;
    }

    @Override
    public void control(int deviceIndex, byte[] buffer, int length, int timeout) throws USBTransportException {

        LogHelper.d("Start control USB device " + deviceIndex);

        // deviceIndex is used only in log lines; the transfer goes to the handler at mCurIndex.
        if (usbHandlerList.size() <= 0 || usbHandlerList.get(mCurIndex) == null) {
            throw USBTransportException.operateInvalidUSBDevice();
        }
        // A null buffer passes this check and is handed on as is.
        if (!isValidBufferLength(buffer, length)) {
            throw USBTransportException.invalidBufferLength();
        }
        if (buffer != null && buffer.length > 0) {
            ToolUtils.outputHexString(buffer, 0, length);
        }

        int ret = 0;
        long nTickStart = System.currentTimeMillis();
        // Elapsed time is measured from the first attempt. With a timeout of 0 or less the loop
        // never runs, ret stays 0 and the method returns without any transfer.
        while (Math.abs(System.currentTimeMillis() - nTickStart ) < timeout) {
            ret = usbHandlerList.get(mCurIndex).control(buffer, length, timeout);
            if (ret >= 0) {
                break;
            } else {
                // Without the retry flag, the first negative result ends the loop and is reported
                // as a failure below.
                if (!mbCtlRetry){
                    break;
                }
                LogHelper.e("device name:"+ mDeviceName + ",control fail, ret: " + ret);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (ret < 0) {
            LogHelper.e("Control USB device ， deviceName:" + mDeviceName + ","
                    + deviceIndex + " failed!\nAndroid UsbDeviceConnection return ret is" + ret);
            throw USBTransportException.controlUSBDeviceFailed(ret);
        }
    }

    /**
     * Uses the index stored by the last open.
     */
    public void control(byte[] buffer, int length, int timeout) throws USBTransportException {
        control(USBHandler.getCurrentDeviceIndex(), buffer, length, timeout);
    }

    @Override
    public void controlEx(int deviceIndex,int request_type, int request, int value,int index,byte[] buffer, int length, int timeout) throws USBTransportException {

        LogHelper.d("Start control USB device Extension" + deviceIndex + ", request="+request + ",value=" +value +",addr="+index);
        if (usbHandlerList.size() <= 0 || usbHandlerList.get(mCurIndex) == null) {
            throw USBTransportException.operateInvalidUSBDevice();
        }
        // Same checks and retry rules as control(), but with caller-supplied request fields and a
        // 50 ms pause between tries.
        if (!isValidBufferLength(buffer, length)) {
            throw USBTransportException.invalidBufferLength();
        }
        if (buffer != null && buffer.length > 0) {
            ToolUtils.outputHexString(buffer);
        }

        int ret = 0;
        long nTickStart = System.currentTimeMillis();
        while (Math.abs(System.currentTimeMillis() - nTickStart ) < timeout) {
            ret = usbHandlerList.get(mCurIndex).control(request_type,request , value,index,buffer, length, timeout);
            if (ret >= 0) {
                break;
            } else {
                if (!mbCtlRetry){
                    break;
                }
                LogHelper.e("device name:"+ mDeviceName + ",control fail, ret: " + ret);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (ret < 0) {
            LogHelper.e("Control USB device，" + " deviceName:" + mDeviceName + ","
                    + deviceIndex + " failed!\nAndroid UsbDeviceConnection return ret is" + ret);
            throw USBTransportException.controlUSBDeviceFailed(ret);
        }
    }
    public void controlEx(int request_type, int request, int value,int index,byte[] buffer, int length, int timeout) throws USBTransportException {
        controlEx(USBHandler.getCurrentDeviceIndex(),request_type,request, value, index, buffer, length, timeout);
    }


    private String mDeviceName="";
    /**
     * Rejects only a non-null buffer shorter than length; length itself is not range-checked.
     */
    private boolean isValidBufferLength(byte[] buffer, int length) throws USBTransportException {
        if (buffer != null && buffer.length < length) {
            LogHelper.e("Buffer length is less than specified length!");
            return false;
        }
        return true;
    }

    @Override
    public int read(int deviceIndex, byte[] buffer, int lengh, int timeout) throws USBTransportException {

        LogHelper.d("Start read USB device " + deviceIndex + ",length="+lengh);
        if (usbHandlerList.size() <= 0 || usbHandlerList.get(mCurIndex) == null) {
            throw USBTransportException.operateInvalidUSBDevice();
        }
        if (!isValidBufferLength(buffer, lengh)) {
            throw USBTransportException.invalidBufferLength();
        }

        int ret = 0;
        long tickStart = System.currentTimeMillis();
        // The read runs at least once even with a zero timeout, because it is evaluated before the
        // time check; results of 0 or below are retried every 10 ms until the timeout.
        while ((ret = usbHandlerList.get(mCurIndex).read(buffer, lengh, timeout)) <= 0
                && Math.abs(System.currentTimeMillis() - tickStart) < timeout) {
            ToolUtils.sleep(10);
        }

        // A read failure never throws: -1 is logged as a timeout and every other non-positive
        // result as an error, and both return 0.
        if (ret == -1) {
            LogHelper.w("Read USB device " + deviceIndex + " timout!");
            return 0;
        } else if (ret <= 0) {
            LogHelper.e("Read USB device "
                    + deviceIndex
                    + " failed!Android UsbDeviceConnection return ret is "
                    + ret);
            return 0;
        }
        // Only the ret bytes actually received are logged.
        ToolUtils.outputHexString(buffer, 0, ret);
        return ret;
    }

    public int read(byte[] buffer, int lengh, int timeout)
            throws USBTransportException {
        return read(USBHandler.getCurrentDeviceIndex(), buffer, lengh, timeout);
    }

    @Override
    public void write(int deviceIndex, byte[] buffer, int lengh, int timeout) throws USBTransportException {

        LogHelper.d("Start write USB device " + deviceIndex);
        if (usbHandlerList.size() <= 0 || usbHandlerList.get(mCurIndex) == null) {
            throw USBTransportException.operateInvalidUSBDevice();
        }
        if (!isValidBufferLength(buffer, lengh)) {
            throw USBTransportException.invalidBufferLength();
        }

        ToolUtils.outputHexString(buffer, 0, lengh);
        // A single attempt with no retry; a return of 0 counts as failure just like a negative
        // one.
        int ret = usbHandlerList.get(mCurIndex).write(buffer, lengh, timeout);
        if (ret <= 0) {
            LogHelper.e("DeviceName:" +mDeviceName + ",Write USB device " + deviceIndex
                    + " failed!\nAndroid UsbDeviceConnection return ret is " + ret);
            throw USBTransportException.writeUSBDeviceFailed(ret);
        }
    }

    public void write(byte[] buffer, int lengh, int timeout) throws USBTransportException {
        write(USBHandler.getCurrentDeviceIndex(), buffer, lengh, timeout);
    }

    /**
     * Closes the handler but leaves it in usbHandlerList; free() removes it. The index argument
     * appears only in the log.
     */
    @Override
    public void close(int index) throws USBTransportException {

        if (usbHandlerList.size() > 0) {
            try {
                usbHandlerList.get(mCurIndex).close();
            } catch (IndexOutOfBoundsException e) {
                LogHelper.e("Invalid index to close! Your invalid index is " + index);
                // An index failure is reported with code -9.
                throw USBTransportException.closeUSBTransportException(-9);
            }
        } else {
            LogHelper.w("No any working USB device, don't need to close");
        }
    }

    /**
     * Removes the handler at mCurIndex without closing it, so close() is expected to come first.
     */
    @Override
    public void free(int index) throws USBTransportException {

        if (usbHandlerList.size() > 0) {
            try {
                usbHandlerList.remove(mCurIndex);
            } catch (IndexOutOfBoundsException e) {
                LogHelper.e("Invalid index to free! Your invalid index is " + index);
                throw USBTransportException.freeUSBDeviceFailed(-10);
            }
        } else {
            LogHelper.w("No any working USB device, don't need to free");
        }
    }

    @Override
    public void destroy() {

        if (usbHandlerList.size() > 0) {
            for (USBHandler usbHandler : usbHandlerList) {
                if (usbHandler != null) {
                    usbHandler.close();
                }
            }
            usbHandlerList.clear();
        }

        USBHandler.reset();
        filterUSBDeviceList.clear();
        parameters = null;
        context = null;

        mZKUSBHOSTAPISerivce = null;
    }

    @Override
    public TransportType getType() {
        return TransportType.USB;
    }

    @Override
    public boolean isConnectExcepted() {
        return mbConnectExcept;
    }

    @Override
    public Object getConnectionService() {
        return mZKUSBHOSTAPISerivce;
    }

    @Override
    public void setCtlRetryFlag(boolean bFlag) {
        mbCtlRetry = bFlag;
    }

    /**
     * Returns the serial number read from the current device's string descriptor.
     */
    @Override
    public String getSerialNumber(int index){
        if (usbHandlerList.size() > 0) {
            // The index argument is ignored; an empty string means no open device or a skipped
            // serial read.
            return usbHandlerList.get(mCurIndex).getStrSerialNumber();
        }else {
            return "";
        }
    }

    /**
     * Timeout in milliseconds for all the Uart_* control transfers.
     */
    private int DEFAULT_TIMEOUT = 500;
    /**
     * 0x40 is a host-to-device vendor request to the device, with no data stage.
     */
    private int Uart_Control_Out(UsbDeviceConnection connection, int request, int value, int index)
    {
        return connection.controlTransfer(0x40, request, value, index, null, 0, DEFAULT_TIMEOUT);
    }

    /**
     * 0xc0 is a device-to-host vendor request; up to length bytes are read into buf.
     */
    private int Uart_Control_In(UsbDeviceConnection connection, int request, int value, int index, byte[] buf, int length)
    {
        return connection.controlTransfer(0xc0, request, value, index, buf, length, DEFAULT_TIMEOUT);
    }

    private int Uart_Set_Handshake(UsbDeviceConnection connection, int control){
        // The device receives the bitwise complement of control, so bits set here are sent as
        // cleared.
        return Uart_Control_Out(connection, 0xa4, ~control, 0);
    }

    /**
     * Set bit 4 maps to 0x40 and set bit 2 to 0x20; clears are applied after sets and win.
     * Example: set 6, clear 0 gives control 0x60, sent as ~0x60.
     */
    private int Uart_Tiocmset(UsbDeviceConnection connection, int set, int clear){
        int control = 0;
        if ((set&4) == 4) control = control | 0x40;
        if ((set&2) == 2) control = control | 0x20;
        if ((clear&4) == 4) control = control & ~0x40;
        if ((clear&2) == 2) control = control & ~0x20;
        return Uart_Set_Handshake(connection, control);
    }

    /**
     * Packs line format and baud rate into one vendor request. The result of that transfer is not
     * checked, so the method returns true in every case.
     */
    private boolean SetConfig(UsbDeviceConnection connection, int baud_rate,byte data_bit, byte stop_bit, byte parity,byte flow_control){
        char value, value2;
        value2 = 0x00;
        value = 0;
        // Parity 0 and any unknown value leave the parity bits clear.
        switch(parity){
            case 0:value2 = (char)(value2 & (~(0x08)));break;
            case 1:value2 = (char)(value2 | 0x08);break;
            case 2:value2 = (char)(value2 | 0x18);break;
            case 3:value2 = (char)(value2 | 0x28);break;
            case 4:value2 = (char)(value2 | 0x38);break;
            default:value2 = (char)(value2 & (~(0x08)));break;
        };
        switch(stop_bit){
            case 1:value2 = (char)(value2 & (~(0x04)));break;
            case 2:value2 = (char)(value2 | 0x04);break;
            // Stop-bit values other than 1 or 2 leave the byte unchanged.
            default:value2 = (char)(value2);break;
        };
        switch(data_bit){
            case 5:value2 = (char)(value2 | 0x00);break;
            case 6:value2 = (char)(value2 | 0x01);break;
            case 7:value2 = (char)(value2 | 0x02);break;
            case 8:value2 = (char)(value2 | 0x03);break;
            // Unknown data-bit counts fall back to 8, the same as case 8.
            default:value2 = (char)(value2 | 0x03);break;
        };
        value2 = (char)(value2|0xc0);

        // Format byte in the high half, 0x9c in the low half. For 8 data bits, 1 stop bit and
        // parity 0: 0x03 | 0xc0 = 0xc3, so value = 0xc39c.
        value |= (char)(value2 << 8);
        value |= 0x9c;
        int tap2 = 0x88;
        char index = 0;
        switch(baud_rate){
            case 50:   index = 0;  value2 = 0x16; break;
            case 75:   index = 0;  value2 = 0x64; break;
            case 110:  index = 0;  value2 = 0x96; break;
            case 135:  index = 0;  value2 = 0xa9; break;
            case 150:  index = 0;  value2 = 0xb2; break;
            case 300:  index = 0;  value2 = 0xd9; break;
            case 600:  index = 1;  value2 = 0x64; break;
            case 1200: index = 1;  value2 = 0xb2; break;
            case 1800: index = 1;  value2 = 0xcc; break;
            case 2400: index = 1;  value2 = 0xd9; break;
            case 4800: index = 2;  value2 = 0x64; break;
            case 9600: index = 2;  value2 = 0xb2; break;
            case 19200:index = 2;  value2 = 0xd9; break;
            case 38400:index = 3;  value2 = 0x64; break;
            case 57600:index = 3;  value2 = 0x98; break;
            case 115200:index =3;  value2 = 0xcc; break;
            case 230400:index =3;  value2 = 0xe6; break;
            case 460800:index =3;  value2 = 0xf3; break;
            case 500000:index =3;  value2 = 0xf4; break;
            case 921600:index =7;  value2 = 0xf3; break;
            case 1000000:index=3;  value2 = 0xfa; break;
            case 2000000:index=3;  value2 = 0xfd; break;
            case 3000000:index=3;  value2 = 0xfe; break;
            // An unlisted baud rate gets the same settings as 9600.
            default:index = 2;  value2 = 0xb2; break;
        }
        // index and value2 form the wIndex argument. For 9600: 0x88 | 2 = 0x8a, plus 0xb2 << 8,
        // gives 0xb28a.
        tap2 = tap2 | index;
        tap2 = (char)(tap2|0x80);
        tap2 |=(char)(value2 << 8);
        Uart_Control_Out(connection, 0xa1, value, tap2);

        // Flow control 1 sets bits 4 and 2 through Uart_Tiocmset; any other value sends nothing
        // further.
        if (flow_control == 1){
            Uart_Tiocmset(connection, 6, 0);
        }
        return true;
    }

    @Override
    public boolean SetConfigUsb(int deviceIndex,int baudrate){
        // Only device index 0 is configured; every other index returns false without any transfer.
        if (deviceIndex == 0) {
            UsbDeviceConnection usbDevConn = usbHandlerList.get(mCurIndex).getUsbDeviceConnection();;
            byte[] buf = new byte[8];
            int ret = 0;
            ret = Uart_Control_Out(usbDevConn,0xa1,0x0,0x0);
            // Only the two IN reads are checked; results of the OUT requests are overwritten
            // without being read.
            ret = Uart_Control_In(usbDevConn,0x5f,0x0,0x0,buf,2);
            if (ret < 0)
                return false;
            ret = Uart_Control_Out(usbDevConn,0x9a,0x1312,0xd982);
            ret = Uart_Control_Out(usbDevConn,0x9a,0xf2c,0x4);
            ret = Uart_Control_In(usbDevConn,0x95,0x2518,0x0,buf,2);
            if (ret < 0)
                return false;
            ret = Uart_Control_Out(usbDevConn,0x9a,0x2727,0x0);
            ret = Uart_Control_Out(usbDevConn,0xa4,0xff,0x0);
            // Always applies 8 data bits, 1 stop bit, parity 0 and no flow control at the given
            // baud rate.
            SetConfig(usbDevConn,baudrate,(byte)8,(byte)1,(byte)0,(byte)0);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void getUsbConnectionConfig(int deviceIndex,int[] vid, int[] pid,int[] fd,int[] inPoint,int []outPoint){
        // Fills the caller's arrays from the current handler; with no open handler they are left
        // unchanged and only a warning is logged.
        if (usbHandlerList.size() > 0) {
            try {
                usbHandlerList.get(mCurIndex).getUsbConnectionConfig(vid,pid,fd,inPoint,outPoint);
            } catch (IndexOutOfBoundsException e) {
                LogHelper.e("Invalid index to close! Your invalid index is " + deviceIndex);
            }
        } else {
            LogHelper.w("No any working USB device, don't need to close");
        }

    }

    @Override
    public void reset(int deviceIndex) throws USBTransportException {
        // Resets from the values cached in the service by the last successful open, so an open
        // must come first; after destroy() the service is null.
        ZKUSBDeviceCtl.resetDevice(mZKUSBHOSTAPISerivce.getVendorID(),
                mZKUSBHOSTAPISerivce.getProductID(),
                mZKUSBHOSTAPISerivce.getFD(),
                mZKUSBHOSTAPISerivce.getBusNum(),
                mZKUSBHOSTAPISerivce.getDevAddr(),
                mZKUSBHOSTAPISerivce.getInEndPointAddr(),
                mZKUSBHOSTAPISerivce.getOutEndPointAddr());
    }


    @Override
    public void reset2(int index) throws BiometricTransportException{
    }



    @Override
    public int getUSBProductID()
    {
        // Returns the PID from the parameters read by init(), or -1 before init.
        return mFilterProductID;
    }
    @Override
    public int getUSBVendorID()
    {
        return mFilterVendorID;
    }
}
