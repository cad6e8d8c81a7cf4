/*
 * Builds the USB HID link's errors through static factories, so each failure always gets the same
 * text and code.
 */
package com.quanetia.android.biometric.core.device.usbhid.exception;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

/**
 * Failures of the USBHID link; the factories that take an int keep it as the error code.
 */
public class USBHIDTransportException extends BiometricTransportException {

    public USBHIDTransportException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * INIT_FAILED (-1).
     */
    public static USBHIDTransportException initUSBDeviceFailed() {
        return new USBHIDTransportException("init usb device failed", INIT_FAILED);
    }

    /**
     * OPEN_INVALID_DEVICE (-2). openUSBDeviceFailed below uses -3.
     */
    public static USBHIDTransportException openInvaliedUSBDevice() {
        return new USBHIDTransportException("open invalid usb device", OPEN_INVALID_DEVICE);
    }

    public static USBHIDTransportException openUSBDeviceFailed() {
        return new USBHIDTransportException("open usb device failed", OPEN_FAILED);
    }

    /**
     * OPERATE_INVALID_DEVICE (-4).
     */
    public static USBHIDTransportException operateInvalidUSBDevice() {
        return new USBHIDTransportException("operate invalid usb device", OPERATE_INVALID_DEVICE);
    }

    /**
     * INVALID_BUFFER_LENGTH (-5).
     */
    public static USBHIDTransportException invalidBufferLength() {
        return new USBHIDTransportException("invalid buffer length", INVALID_BUFFER_LENGTH);
    }

    /**
     * ret is kept as the code and printed in the message. For example, -7 gives "control usb
     * device failed, ret=-7" with code -7, which equals WRITE_FAILED.
     */
    public static USBHIDTransportException controlUSBDeviceFailed(int ret) {
        return new USBHIDTransportException("control usb device failed, ret=" + ret, ret);
    }

    /**
     * Same as control: the given ret becomes the code, with no check against the base constants.
     */
    public static USBHIDTransportException writeUSBDeviceFailed(int ret) {
        return new USBHIDTransportException("write usb device failed, ret=" + ret, ret);
    }

    /**
     * The code is kept but not printed, so the message alone doesn't show it.
     */
    public static USBHIDTransportException closeUSBTransportException(int code) {
        return new USBHIDTransportException("close usb device failed", code);
    }

    public static USBHIDTransportException freeUSBDeviceFailed(int code) {
        return new USBHIDTransportException("free usb device failed", code);
    }
}
