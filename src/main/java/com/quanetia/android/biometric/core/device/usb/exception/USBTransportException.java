/*
 * Builds the USB link's errors through one static factory per failure. A link throws, for example,
 * USBTransportException.openUSBDeviceFailed() instead of pairing message and code itself.
 */
package com.quanetia.android.biometric.core.device.usb.exception;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

/**
 * Failures of the USB link; the factories that take an int keep it as the error code.
 */
public class USBTransportException extends BiometricTransportException {

    public USBTransportException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * INIT_FAILED (-1).
     */
    public static USBTransportException initUSBDeviceFailed() {
        return new USBTransportException("init usb device failed", INIT_FAILED);
    }

    /**
     * OPEN_INVALID_DEVICE (-2), a different code from openUSBDeviceFailed's -3.
     */
    public static USBTransportException openInvaliedUSBDevice() {
        return new USBTransportException("open invalid usb device", OPEN_INVALID_DEVICE);
    }

    public static USBTransportException openUSBDeviceFailed() {
        return new USBTransportException("open usb device failed", OPEN_FAILED);
    }

    /**
     * OPERATE_INVALID_DEVICE (-4).
     */
    public static USBTransportException operateInvalidUSBDevice() {
        return new USBTransportException("operate invalid usb device", OPERATE_INVALID_DEVICE);
    }

    /**
     * INVALID_BUFFER_LENGTH (-5).
     */
    public static USBTransportException invalidBufferLength() {
        return new USBTransportException("invalid buffer length", INVALID_BUFFER_LENGTH);
    }

    /**
     * ret is stored unchecked and also printed. For example, -9 gives code -9 and "control usb
     * device failed, ret=-9".
     */
    public static USBTransportException controlUSBDeviceFailed(int ret) {
        return new USBTransportException("control usb device failed, ret=" + ret, ret);
    }

    public static USBTransportException writeUSBDeviceFailed(int ret) {
        return new USBTransportException("write usb device failed, ret=" + ret, ret);
    }

    /**
     * Unlike the control and write factories, the code is not put into the message.
     */
    public static USBTransportException closeUSBTransportException(int code) {
        return new USBTransportException("close usb device failed", code);
    }

    public static USBTransportException freeUSBDeviceFailed(int code) {
        return new USBTransportException("free usb device failed", code);
    }
}
