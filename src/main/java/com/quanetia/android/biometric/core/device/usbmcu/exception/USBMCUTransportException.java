/*
 * Builds the USB MCU link's errors through static factories. Each one fixes the text and either a
 * base constant or the caller's value as the code.
 */
package com.quanetia.android.biometric.core.device.usbmcu.exception;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

/**
 * Failures of the USBMCU link; the factories that take an int keep it as the error code.
 */
public class USBMCUTransportException extends BiometricTransportException {

    public USBMCUTransportException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * INIT_FAILED (-1).
     */
    public static USBMCUTransportException initUSBDeviceFailed() {
        return new USBMCUTransportException("init usb device failed", INIT_FAILED);
    }

    /**
     * OPEN_INVALID_DEVICE (-2). openUSBDeviceFailed below uses OPEN_FAILED (-3).
     */
    public static USBMCUTransportException openInvaliedUSBDevice() {
        return new USBMCUTransportException("open invalid usb device", OPEN_INVALID_DEVICE);
    }

    public static USBMCUTransportException openUSBDeviceFailed() {
        return new USBMCUTransportException("open usb device failed", OPEN_FAILED);
    }

    /**
     * OPERATE_INVALID_DEVICE (-4).
     */
    public static USBMCUTransportException operateInvalidUSBDevice() {
        return new USBMCUTransportException("operate invalid usb device", OPERATE_INVALID_DEVICE);
    }

    /**
     * INVALID_BUFFER_LENGTH (-5).
     */
    public static USBMCUTransportException invalidBufferLength() {
        return new USBMCUTransportException("invalid buffer length", INVALID_BUFFER_LENGTH);
    }

    /**
     * ret becomes the code and appears in the text. For example, ret=-12 gives code -12, the same
     * value as NOT_OPENED.
     */
    public static USBMCUTransportException controlUSBDeviceFailed(int ret) {
        return new USBMCUTransportException("control usb device failed, ret=" + ret, ret);
    }

    /**
     * The given ret is stored as is, even a zero or positive one.
     */
    public static USBMCUTransportException writeUSBDeviceFailed(int ret) {
        return new USBMCUTransportException("write usb device failed, ret=" + ret, ret);
    }

    /**
     * code is stored but, unlike ret above, not printed.
     */
    public static USBMCUTransportException closeUSBTransportException(int code) {
        return new USBMCUTransportException("close usb device failed", code);
    }

    public static USBMCUTransportException freeUSBDeviceFailed(int code) {
        return new USBMCUTransportException("free usb device failed", code);
    }
}
