/*
 * Abstract link to a reader, with devices addressed by an int index. Concrete links implement the
 * open, read, write, control, close and free cycle over their medium and report failures as
 * BiometricTransportException. The base keeps the context and the parameter map, which
 * BiometricDevice sets right after construction. The non-abstract methods are defaults that a link
 * overrides only where its medium has the feature, such as USB ids, port reset or baud rate.
 */
package com.quanetia.android.biometric.core.device;

import android.content.Context;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

import java.util.Map;

/**
 * One link to a reader (USB, USB HID, USB MCU, USB SCSI, serial port, PDA serial port or
 * Bluetooth). The parameters map carries the link's settings under the "param.key.*" keys
 * (vid, pid, baudrate, serialname, BHT.mac, BHT.uuid).
 */
public abstract class TransportDevice {
    protected Context context;
    /**
     * Null until setParameters runs, so it is still null inside a link's constructor.
     */
    protected Map<String, Object> parameters;

    public TransportDevice(Context context) {
        this.context = context;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    public abstract int init() throws BiometricTransportException;

    public abstract void open(Object o) throws BiometricTransportException;

    public abstract void open(int index) throws BiometricTransportException;

    public abstract void control(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException;

    public abstract int read(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException;

    public abstract void write(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException;

    public abstract void close(int index) throws BiometricTransportException;

    public abstract void free(int index) throws BiometricTransportException;

    public abstract void destroy();

    public abstract TransportType getType();

    public abstract Object getConnectionService();

    public abstract void setCtlRetryFlag(boolean flag);

    public abstract String getSerialNumber(int index);

    public abstract void reset2(int index) throws BiometricTransportException;

    /* Only the USB links have vendor control requests. */
    public void controlEx(int index, int requestType, int request, int value, int wIndex, byte[] buffer,
                          int length, int timeout) throws BiometricTransportException {
        // Always throws with code METHOD_NOT_SUPPORT (-11), so every non-USB link fails here
        // unless it overrides.
        throw new BiometricTransportException("Method not support!", BiometricTransportException.METHOD_NOT_SUPPORT);
    }

    /**
     * Does nothing by default. Unlike reset2, a link does not have to implement it.
     */
    public void reset(int index) throws BiometricTransportException {
    }

    public boolean isConnectExcepted() {
        return false;
    }

    /**
     * -1 means no USB id. Real USB ids are 0 to 65535, so it can't clash with one.
     */
    public int getUSBProductID() {
        return -1;
    }

    public int getUSBVendorID() {
        return -1;
    }

    /**
     * false tells the caller the baud rate was not applied.
     */
    public boolean SetConfigUsb(int deviceIndex, int baudrate) {
        return false;
    }

    /**
     * The default writes nothing, so callers read back whatever they preset in the arrays.
     */
    public void getUsbConnectionConfig(int index, int[] vid, int[] pid, int[] fd, int[] inEp, int[] outEp) {
    }
}
