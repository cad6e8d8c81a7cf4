package com.quanetia.android.biometric.core.device.usbscsi;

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
import com.quanetia.android.biometric.core.device.usb.ZKUSBHOSTAPIService;
import com.quanetia.android.biometric.core.device.usb.exception.USBTransportException;
import com.quanetia.android.biometric.core.device.usbhid.exception.USBHIDTransportException;
import com.quanetia.android.biometric.core.device.usbscsi.exception.USBSCSITransportException;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class USBSCSITransportDevice extends TransportDevice {

    /**
     * Handlers for each context
     */
    private List<USBSCSIHandler> usbHandlerList = new ArrayList<>();

    /**
     * Filtered usb device list
     */
    private List<UsbDevice> filterUSBDeviceList = new ArrayList<>();

    /**
     * If connection is being excepted
     */
    private boolean mbConnectExcept = false;
    /**
     * Mass-storage subclass 6 is the transparent SCSI command set.
     */
    private final static int INTERFACE_SUBCLASS = 6;
    /**
     * Protocol 0x50 is bulk-only transport.
     */
    private final static int INTERFACE_PROTOCOL = 0x50;

    /**
     * Constructor
     * 
     * @param context Handle of Context
     */
    public USBSCSITransportDevice(Context context) {
        super(context);
    }

    /*******************************************************************
     * Constants and variables
     ******************************************************************/

    /**
     * the interface to the target device
     */
    private UsbInterface mUsbInterface = null;

    private ZKUSBHOSTAPIService mZKUSBHOSTAPIService = new ZKUSBHOSTAPIService();

    /**
     * the index of the usb device
     */
    private int mCurIndex = 0;

    /**
     * the vid of the usb device
     */
    private int mFilterVendorID = -1;

    /**
     * the pid of the usb device
     */
    private int mFilterProductID = -1;

    private String mDeviceName = "";

    /**
     * Issues a standard GET_DESCRIPTOR for a string with a 1000 ms timeout. Returns the handler's
     * control result, which is negative on failure.
     */
    int getString_descriptor(USBSCSIHandler usbHandler, byte desc_index, short langid, byte[] data, int length) {
        final int USB_REQ_GET_DESCRIPTOR = 0x06;
        final int USB_DT_STRING = 0x03;
        int rc = 0;
        //Request type : Direction (IN) | Type (STANDARD) | Recipient (DEVICE)
        rc = usbHandler.control((0x01 << 7) | (0x00 << 5) | (0x00), USB_REQ_GET_DESCRIPTOR, (USB_DT_STRING << 8)
                | desc_index, langid, data, length, 1000);
        return rc;
    }

    /**
     * Reads string descriptor desc_index as ASCII. Returns "" on any failure, so callers never get
     * null.
     */
    private String getUsbdescriptor_ascii(USBSCSIHandler usbHandler, byte desc_index) {
        byte[] tmp_buffer = new byte[256];
        // String index 0 returns the device's language table rather than text. Its first LANGID
        // sits at bytes 2 and 3, so fewer than 4 bytes means there is no language to ask for.
        int rc = getString_descriptor(usbHandler, (byte) 0, (short) 0, tmp_buffer, 256);
        int langid = 0;
        int i;
        if (rc < 4) {
            LogHelper.e("getUsbdescriptor_ascii failed, ret:" + rc);
            return "";
        } else {
            // The first LANGID is stored low byte first, so bytes 0x09, 0x04 give language ID
            // 0x0409, which the second request uses.
            langid = tmp_buffer[2] | (tmp_buffer[3] << 8);
        }
        int length = getString_descriptor(usbHandler, desc_index, (short) langid, tmp_buffer, 256);
        if (length < 0) {
            LogHelper.e("getUsbdescriptor_ascii2 failed, ret:" + length);
            return "";
        } else {
            // Byte 1 is bDescriptorType. 0x03 marks a string descriptor.
            if (tmp_buffer[1] != 0x03) {
                LogHelper.e("getUsbdescriptor_ascii2 failed, no string");
                return "";
            } else {
                // bLength must not claim more bytes than the transfer returned, or the loop would
                // read stale buffer contents.
                if (((int) tmp_buffer[0]) > length) {
                    LogHelper.e("getUsbdescriptor_ascii2 failed, invalid length");
                    return "";
                }
            }
            byte[] socket_info_data = new byte[128];
            int k = 0;
            // String descriptors hold UTF-16LE text after a 2-byte header. A bLength of 10 gives 4
            // characters, at bytes 2, 4, 6 and 8. Any character whose high byte is non-zero
            // becomes '?', and output stops at 127 characters.
            for (i = 2; i < ((int) tmp_buffer[0]); i += 2) {
                if (k >= 127) {
                    break;
                }
                if (tmp_buffer[i + 1] != 0) {
                    socket_info_data[k++] = '?';
                    continue;
                }
                socket_info_data[k++] = tmp_buffer[i];
            }
            LogHelper.i("getUsbdescriptor_ascii2 data length:" + k);
            return new String(socket_info_data, 0, k);
        }
    }

    /********************************************************************
     * public methods
     ******************************************************************/

    @Override
    public int init() throws USBSCSITransportException {

        // Falls back to the application context when none was supplied, for example after
        // destroy() cleared it.
        if (null == this.context) {
            this.context = ToolUtils.getApplicationContext();

            if (null == this.context) {
                throw USBSCSITransportException.initUSBDeviceFailed();
            }
        }

        this.usbHandlerList.clear();
        this.filterUSBDeviceList.clear();
        this.filterUSBDevice();

        int count = this.countValidDevice();
        if (count <= 0) {
            throw USBSCSITransportException.initUSBDeviceFailed();
        } else {
            LogHelper.i("found " + count + " devices");
            return count;
        }
    }

    @Override
    public void open(Object obj) throws BiometricTransportException {

        UsbDevice usbDevice = (UsbDevice) obj;
        if (usbDevice == null) {
            throw USBTransportException.openInvaliedUSBDevice();
        }

        if (!this.startUSBHandler(-1, usbDevice)) {
            throw USBTransportException.openUSBDeviceFailed();
        }
    }

    /**
     * find all supported devices
     */
    private void filterUSBDevice() {

        Map<String, UsbDevice> map = USBSCSIHandler.getUSBDeviceList(this.context);
        // Both parameters must be present Integers. A missing key makes the unboxing throw
        // NullPointerException.
        this.mFilterVendorID = (Integer) this.parameters.get("param.key.vid");
        this.mFilterProductID = (Integer) this.parameters.get("param.key.pid");

        for (UsbDevice usbDevice : map.values()) {
            int vid = usbDevice.getVendorId();
            int pid = usbDevice.getProductId();

            // Only devices matching both the VID and PID are kept. Their order follows the map's
            // iteration order, which defines device indexes.
            if (vid == this.mFilterVendorID && pid == this.mFilterProductID) {
                this.filterUSBDeviceList.add(usbDevice);
                LogHelper.w("This usb device confirms with specific [VID=" + this.mFilterVendorID + ", PID="
                        + this.mFilterProductID + "]" + "\nDevice info: " + usbDevice.toString());
            } else {
                LogHelper.w("Those usb device don't confirm with specific [VID=" + this.mFilterVendorID + ", PID="
                        + this.mFilterProductID + "]" + "\nDevice info: " + usbDevice.toString());
            }
        }
    }

    /**
     * Count devices, return the count
     */
    public int countValidDevice() {
        return this.filterUSBDeviceList.size();
    }

    /**
     * open a device
     * 
     * @param index Device Index
     */
    @Override
    public void open(int index) throws USBSCSITransportException {

        // Only the upper bound is checked. A negative index reaches the list lookup in
        // startUSBHandler and throws IndexOutOfBoundsException there.
        if (index >= this.countValidDevice()) {
            LogHelper.e("Invalid usb device " + index + " !");
            throw USBSCSITransportException.openInvaliedUSBDevice();
        }

        if (!this.startUSBHandler(index, null)) {
            throw USBSCSITransportException.openUSBDeviceFailed();
        }
    }

    /**
     * @param index Device Index
     *
     */
    private boolean startUSBHandler(int index, UsbDevice usbDevice) {
        // A non-null usbDevice takes priority. Otherwise index selects from the filtered list, so
        // index -1 is only valid together with a device.
        final UsbDevice mDevice = usbDevice != null ? usbDevice : this.filterUSBDeviceList.get(index);
        if (mDevice == null) {
            LogHelper.e("invalid device!");
            return false;
        }
        mDeviceName = "";

        // check permission for accessing the device
        if (!USBSCSIHandler.getUsbManager(context).hasPermission(mDevice)) {
            LogHelper.e("device no permission");
        }

        // open device
        UsbDeviceConnection connection = USBSCSIHandler.getUsbManager(context).openDevice(mDevice);
        if (connection == null) {
            LogHelper.e("Open usb device " + index + " failed because of USBDeviceConnection is null!");
            return false;
        }

        // create a new handler for this context
        USBSCSIHandler usbHandler = new USBSCSIHandler(this.context);

        // get interface
        int interfaceCount = 0;
        interfaceCount = mDevice.getInterfaceCount();
        UsbEndpoint inEndpoint = null;
        UsbEndpoint outEndpoint = null;

        if (mDevice.getInterfaceCount() <= 0) {
            LogHelper.e("Opening device " + index + " failed because of getInterfaceCount <= 0!");
            return false;
        }


        // All interfaces are scanned. If more than one matches, the later one overwrites the
        // handler's endpoints, the stored interface and the service settings.
        for (int i = 0; i < interfaceCount; i++) {
            UsbInterface usbInterface = mDevice.getInterface(i);
            LogHelper.i("found usb interface: " + usbInterface);
            // mass storage class (8) with the expected subclass and protocol
            if (usbInterface.getInterfaceClass() != 8 || usbInterface.getInterfaceSubclass() != INTERFACE_SUBCLASS
                || usbInterface.getInterfaceProtocol() != INTERFACE_PROTOCOL) {

                LogHelper.w("device interface not suitable!");
                continue;
            }

            int endpointCount = usbInterface.getEndpointCount();
            // A count other than 2 is only logged. The interface is still used if it has both an
            // IN and an OUT bulk endpoint.
            if (endpointCount != 2) {
                LogHelper.w("inteface endpoint count != 2");
            }

            // Endpoints are reset for each interface so a partial match from an earlier interface
            // is not reused. Only bulk endpoints count, and the last one found in each direction
            // wins.
            inEndpoint = null;
            outEndpoint = null;
            for (int k = 0; k < endpointCount; k++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(k);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {

                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        outEndpoint = endpoint;
                    } else {
                        inEndpoint = endpoint;
                    }
                }
            }

            LogHelper.w("inteface inEndpoint:" + inEndpoint + ",outEndpoint:" + outEndpoint);

            if (outEndpoint == null || inEndpoint == null) {
                continue;
            }


            mDeviceName = mDevice.getDeviceName();
            // the last two path segments of the device name are the bus and device numbers
            String[] nameArr = null;
            if (!TextUtils.isEmpty(mDeviceName))
                nameArr = mDeviceName.split("/");
            int busnum = 0;
            int devnum = 0;
            if (nameArr != null && nameArr.length >= 2) {
                // Android device names end in bus and device numbers, so "/dev/bus/usb/001/004"
                // gives bus 1 and device 4. A non-numeric segment makes parseInt throw
                // NumberFormatException.
                busnum = Integer.parseInt(nameArr[nameArr.length - 2]);
                devnum = Integer.parseInt(nameArr[nameArr.length - 1]);
            }

            mZKUSBHOSTAPIService.setDeviceName(this.mDeviceName);
            mZKUSBHOSTAPIService.setUSBInfo(mDevice.getVendorId(), mDevice.getProductId(),
                connection.getFileDescriptor(), busnum, devnum);
            usbHandler.setInEndpoint(inEndpoint);
            usbHandler.setOutEndpoint(outEndpoint);
            usbHandler.setUsbInterface(usbInterface);
            mZKUSBHOSTAPIService.setInEndpoint(usbHandler.getInEndpoint());
            mZKUSBHOSTAPIService.setOutEndpoint(usbHandler.getOutEndpoint());
            mZKUSBHOSTAPIService.setUSBDevConn(connection);

            this.mUsbInterface = usbInterface;

            usbHandler.setUsbConnectionConfig(mDevice.getVendorId(), mDevice.getProductId(),
                connection.getFileDescriptor(),
                    usbHandler.getInEndpoint() == null ? 0 : usbHandler.getInEndpoint().getAddress(),
                    usbHandler.getOutEndpoint() == null ? 0 : usbHandler.getOutEndpoint().getAddress());
        }

        // Fails when no interface gave a bulk IN/OUT pair. The connection opened above is left
        // open on this path.
        if (usbHandler.getInEndpoint() == null || usbHandler.getOutEndpoint() == null) {
            LogHelper.e("Opening device " + index + " failed because of start USBHandler failed!");
            return false;
        }

        // force=true makes Android detach any kernel driver bound to the interface before claiming
        // it. The result is not checked.
        connection.claimInterface(this.mUsbInterface, true);
        usbHandler.setUsbDeviceConnection(connection);
        USBSCSIHandler.setCurrentDeviceIndex(this.mCurIndex);
        // The handler is inserted at position mCurIndex, which shifts any handler already there
        // toward the end. The current index is published first so that the index-less overloads
        // resolve to the same slot.
        this.usbHandlerList.add(this.mCurIndex, usbHandler);
        // The serial number is read only after the connection is attached to the handler, because
        // the descriptor requests go through it. Index 3 is passed as the string index.
        String strSerialNumber = getUsbdescriptor_ascii(usbHandler, (byte) 3);
        usbHandler.setStrSerialNumber(strSerialNumber);

        LogHelper.i("Open usb device " + index + " OK");

        return true;
    }

    /**
     * send cmd by control endpoint, through the index handler
     * 
     * @param index the index of handler
     * @param buffer cmd data
     * @param length cmd data length
     * @param timeout specific timeout, in milliseconds
     */
    @Override
    public void control(int index, byte[] buffer, int length, int timeout) throws USBSCSITransportException {
        LogHelper.d("Start control USB device " + index);

        // Every data operation uses the handler at mCurIndex. The index argument is only used in
        // log messages.
        if (this.usbHandlerList.size() <= 0 || this.usbHandlerList.get(this.mCurIndex) == null) {
            throw USBSCSITransportException.operateInvalidUSBDevice();
        } else if (!this.isValidBufferLength(buffer, length)) {
            throw USBSCSITransportException.invalidBufferLength();
        }

        if (buffer != null && buffer.length > 0) {
            ToolUtils.outputHexString(buffer);
        }

        int ret = this.usbHandlerList.get(this.mCurIndex).control(buffer, length, timeout);
        // Only negative results fail. A control transfer returning 0 bytes is accepted.
        if (ret < 0) {
            LogHelper.e("DeviceName:" + mDeviceName + ",Control USB device " + index
                    + " failed!\nAndroid UsbDeviceConnection return ret is" + ret);
            throw USBSCSITransportException.controlUSBDeviceFailed(ret);
        }
    }

    /**
     * use current handler to send cmd by control endpoint
     * 
     * @param buffer cmd data
     * @param length cmd data length
     * @param timeout specific timeout, in milliseconds
     */
    public void control(byte[] buffer, int length, int timeout) throws USBSCSITransportException {
        int index = USBSCSIHandler.getCurrentDeviceIndex();
        this.control(index, buffer, length, timeout);
    }

    /**
     * send cmd by control endpoint, through the index handler
     * 
     * @param index the index of handler
     * @param requestType Data transfer direction: request type | data transfer direction | receiver, the details you
     *        could see USBSCSIHandler.control
     * @param request Request ID
     * @param value wValue field of the control endpoint
     * @param addr device address or port number
     * @param buffer cmd data
     * @param length cmd data length
     * @param timeout specific timeout, in milliseconds
     */
    @Override
    public void controlEx(int index, int requestType, int request, int value, int addr, byte[] buffer, int length,
            int timeout) throws USBSCSITransportException {
        LogHelper.d("Start control USB device Extension" + index);

        if ((this.usbHandlerList.size() <= 0) || (this.usbHandlerList.get(this.mCurIndex) == null)) {
            throw USBSCSITransportException.operateInvalidUSBDevice();
        } else if (!this.isValidBufferLength(buffer, length)) {
            throw USBSCSITransportException.invalidBufferLength();
        }

        if (buffer != null && buffer.length > 0) {
            ToolUtils.outputHexString(buffer);
        }

        int ret = this.usbHandlerList.get(this.mCurIndex).control(requestType, request, value, addr, buffer, length,
            timeout);

        if (ret < 0) {
            LogHelper.e("DeviceName:" + mDeviceName + ",Control USB device " + index
                    + " failed!\nAndroid UsbDeviceConnection return ret is" + ret);

            throw USBSCSITransportException.controlUSBDeviceFailed(ret);
        }
    }

    /**
     * use current handler to send cmd by control endpoint
     * 
     * @param requestType Data transfer direction: request type | data transfer direction | receiver, the details you
     *        could see USBSCSIHandler.control
     * @param request Request ID
     * @param value wValue field of the control endpoint
     * @param addr device address or port number
     * @param buffer cmd data
     * @param length cmd data length
     * @param timeout specific timeout, in milliseconds
     */
    public void controlEx(int requestType, int request, int value, int addr, byte[] buffer, int length, int timeout)
            throws USBSCSITransportException {
        int index = USBSCSIHandler.getCurrentDeviceIndex();
        this.controlEx(index, requestType, request, value, addr, buffer, length, timeout);
    }

    /**
     * check valid cmd data
     * 
     * @param buffer driver data
     * @param length driver data length
     */
    private boolean isValidBufferLength(byte[] buffer, int length) throws USBSCSITransportException {

        // A null buffer always passes, whatever the length. Only a non-null buffer shorter than
        // length is rejected.
        if (buffer != null && buffer.length < length) {
            LogHelper.e("Buffer length is less than specified length!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * read data frm usb device, through the index handler
     * 
     * @param index the index of the usb device
     * @param buffer driver data
     * @param length driver data length
     * @param timeout specific timeout, in milliseconds
     */
    @Override
    public int read(int index, byte[] buffer, int length, int timeout) throws USBSCSITransportException {
        LogHelper.d("Start read USB device " + index + ",length=" + length);

        if ((this.usbHandlerList.size() <= 0) || (this.usbHandlerList.get(this.mCurIndex) == null)) {
            throw USBSCSITransportException.operateInvalidUSBDevice();
        } else if (!this.isValidBufferLength(buffer, length)) {
            throw USBSCSITransportException.invalidBufferLength();
        }

        int ret = 0;
        long tickStart = System.currentTimeMillis();
        // Retries every 10 ms until a read returns data or the elapsed time reaches timeout. Each
        // attempt may block for the full timeout itself, so the total wait can approach twice that
        // value.
        while ((ret = this.usbHandlerList.get(this.mCurIndex).read(buffer, length, timeout)) <= 0
                && Math.abs(System.currentTimeMillis() - tickStart) < timeout) {
            // try to read the data again
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The last result is -1 when time ran out without data. Both timeouts and failures return
        // 0 rather than throwing, so callers must treat 0 as "no data".
        if (ret == -1) {
            LogHelper.w("Read USB device " + index + " timout!");
            return 0;
        } else if (ret <= 0) {
            LogHelper.e("Read USB device " + index + " failed!" + "Android UsbDeviceConnection return ret is " + ret);
            return 0;
        } else {
            ToolUtils.outputHexString(buffer, 0, ret);
        }

        return ret;
    }

    /**
     * use current handler to read data
     * 
     * @param buffer driver data
     * @param length driver data length
     * @param timeout specific timeout, in milliseconds
     */
    public int read(byte[] buffer, int length, int timeout) throws USBSCSITransportException {
        int index = USBSCSIHandler.getCurrentDeviceIndex();
        return this.read(index, buffer, length, timeout);
    }

    /**
     * write cmd to the usb device, through the index handler
     * 
     * @param index the index of the usb device
     * @param buffer cmd data
     * @param length the length of the cmd data
     * @param timeout specific timeout, in milliseconds
     */
    @Override
    public void write(int index, byte[] buffer, int length, int timeout) throws USBSCSITransportException {
        LogHelper.d("Start write USB device " + index);

        if ((this.usbHandlerList.size() <= 0) || (this.usbHandlerList.get(this.mCurIndex) == null)) {
            throw USBSCSITransportException.operateInvalidUSBDevice();
        } else if (!this.isValidBufferLength(buffer, length)) {
            throw USBSCSITransportException.invalidBufferLength();
        }

        ToolUtils.outputHexString(buffer, 0, length);
        int ret = this.usbHandlerList.get(this.mCurIndex).write(buffer, length, timeout);
        // A write that transfers 0 bytes counts as a failure, the same as a negative result.
        if (ret <= 0) {
            LogHelper.e("DeviceName:" + mDeviceName + ",Write USB device " + index + " failed!"
                    + "\nAndroid UsbDeviceConnection return ret is " + ret);
            throw USBSCSITransportException.writeUSBDeviceFailed(ret);
        }
    }

    /**
     * use current handler to write cmd
     * 
     * @param buffer command buffer
     * @param length driver data length
     * @param timeout specific timeout, in milliseconds
     */
    public void write(byte[] buffer, int length, int timeout) throws USBSCSITransportException {
        int index = USBSCSIHandler.getCurrentDeviceIndex();
        this.write(index, buffer, length, timeout);
    }

    /**
     * close the index context handler and release resource
     * 
     * @param index context handler index
     */
    @Override
    public void close(int index) throws USBSCSITransportException {

        // Closes the handler at mCurIndex but keeps it in the list. free() removes it.
        if (this.usbHandlerList.size() > 0) {
            try {
                this.usbHandlerList.get(this.mCurIndex).close();
            } catch (IndexOutOfBoundsException e) {
                LogHelper.e("Invalid index to close! Your invalid index is " + index);
                throw USBSCSITransportException.closeUSBTransportException(-9);
            }
        } else {
            LogHelper.w("No any working USB device, don't need to close");
        }
    }

    /**
     * release the index context handler resource
     * 
     * @param index context handler index
     */
    @Override
    public void free(int index) throws USBSCSITransportException {

        if (this.usbHandlerList.size() > 0) {
            try {
                // Removes the entry at mCurIndex, which shifts later handlers down one slot.
                this.usbHandlerList.remove(this.mCurIndex);
            } catch (IndexOutOfBoundsException e) {
                LogHelper.e("Invalid index to free! Your invalid index is " + index);
                throw USBSCSITransportException.freeUSBDeviceFailed(-10);
            }
        } else {
            LogHelper.w("No any working USB device, don't need to free");
        }
    }

    /**
     * close all open devices and release all resources
     */
    @Override
    public void destroy() {
        // Closes every handler before clearing the list. The filter list and context are cleared
        // too, and parameters becomes null, so parameters must be set again before the next
        // init().
        if (this.usbHandlerList.size() > 0) {
            Iterator<USBSCSIHandler> iterator = this.usbHandlerList.iterator();
            while (iterator.hasNext()) {
                iterator.next().close();
            }

            this.usbHandlerList.clear();
        }

        USBSCSIHandler.reset();
        this.filterUSBDeviceList.clear();
        this.parameters = null;
        this.context = null;
    }

    @Override
    public TransportType getType() {
        return TransportType.USBSCSI;
    }

    @Override
    public Object getConnectionService() {
        return this.mZKUSBHOSTAPIService;
    }

    @Override
    public void setCtlRetryFlag(boolean bFlag) {

    }

    @Override
    public String getSerialNumber(int index) {
        if ((this.usbHandlerList.size() > 0)) {
            // Returns the serial number read at open time. It is "" when the descriptor could not
            // be read.
            return this.usbHandlerList.get(this.mCurIndex).getStrSerialNumber();
        } else {
            return "";
        }
    }

    @Override
    public boolean isConnectExcepted() {
        return this.mbConnectExcept;
    }

    @Override
    public void reset(int index) throws USBSCSITransportException {
        // Uses the vendor ID, product ID, file descriptor, bus and device numbers and endpoint
        // addresses recorded on the service by the last successful open.
        ZKUSBDeviceCtl.resetDevice(mZKUSBHOSTAPIService.getVendorID(), mZKUSBHOSTAPIService.getProductID(),
            mZKUSBHOSTAPIService.getFD(), mZKUSBHOSTAPIService.getBusNum(), mZKUSBHOSTAPIService.getDevAddr(),
            mZKUSBHOSTAPIService.getInEndPointAddr(), mZKUSBHOSTAPIService.getOutEndPointAddr());
    }

    @Override
    public void reset2(int index) throws BiometricTransportException {
        if ((this.usbHandlerList.size() <= 0) || (this.usbHandlerList.get(this.mCurIndex) == null)) {
            throw USBHIDTransportException.operateInvalidUSBDevice();
        }

        // Request type 0x40: host-to-device, vendor request, device recipient. The request is
        // 0xF0, wValue 0, wIndex 0x30, and there is no data stage. The handler check above makes a
        // missing device throw the HID exception type.
        controlEx(index, (0x01 << 6) | (0x00 << 5) | (0x00), 0x00F0, 0x0000, 0x0030, null, 0, 1000);
    }

    @Override
    public void getUsbConnectionConfig(int index, int[] vid, int[] pid, int[] nfd, int[] ninpoint, int[] noutpoint) {
        if ((this.usbHandlerList.size() > 0)) {
            try {
                // Fills the caller's single-element arrays with the configuration stored at open
                // time. An empty list leaves them untouched.
                this.usbHandlerList.get(this.mCurIndex).getUsbConnectionConfig(vid, pid, nfd, ninpoint, noutpoint);
            } catch (IndexOutOfBoundsException e) {
                LogHelper.e("Invalid index to close! Your invalid index is " + index);
            }
        } else {
            LogHelper.w("No any working USB device, don't need to close");
        }
    }

    @Override
    public int getUSBProductID() {
        // Returns the filter value: -1 until init() has read the parameters.
        return mFilterProductID;
    }

    @Override
    public int getUSBVendorID() {
        return mFilterVendorID;
    }
}
