/*
 * Builds the USB SCSI link's errors through static factories, each with a fixed text and either a
 * base constant or the caller's value as the code.
 */
package com.quanetia.android.biometric.core.device.usbscsi.exception;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

/**
 * Failures of the USBSCSI link; the factories that take an int keep it as the error code.
 */
public class USBSCSITransportException extends BiometricTransportException {

    public USBSCSITransportException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * INIT_FAILED (-1).
     */
    public static USBSCSITransportException initUSBDeviceFailed() {
        return new USBSCSITransportException("init usb device failed", INIT_FAILED);
    }

    /**
     * OPEN_INVALID_DEVICE (-2), as opposed to OPEN_FAILED (-3) from openUSBDeviceFailed.
     */
    public static USBSCSITransportException openInvaliedUSBDevice() {
        return new USBSCSITransportException("open invalid usb device", OPEN_INVALID_DEVICE);
    }

    public static USBSCSITransportException openUSBDeviceFailed() {
        return new USBSCSITransportException("open usb device failed", OPEN_FAILED);
    }

    /**
     * OPERATE_INVALID_DEVICE (-4).
     */
    public static USBSCSITransportException operateInvalidUSBDevice() {
        return new USBSCSITransportException("operate invalid usb device", OPERATE_INVALID_DEVICE);
    }

    /**
     * INVALID_BUFFER_LENGTH (-5).
     */
    public static USBSCSITransportException invalidBufferLength() {
        return new USBSCSITransportException("invalid buffer length", INVALID_BUFFER_LENGTH);
    }

    /**
     * ret is kept unchecked as the code and printed. For example, ret=-3 gives "control usb device
     * failed, ret=-3", whose code equals OPEN_FAILED.
     */
    public static USBSCSITransportException controlUSBDeviceFailed(int ret) {
        return new USBSCSITransportException("control usb device failed, ret=" + ret, ret);
    }

    /**
     * Same as control: any given ret becomes the code.
     */
    public static USBSCSITransportException writeUSBDeviceFailed(int ret) {
        return new USBSCSITransportException("write usb device failed, ret=" + ret, ret);
    }

    /**
     * The code is stored but left out of the message.
     */
    public static USBSCSITransportException closeUSBTransportException(int code) {
        return new USBSCSITransportException("close usb device failed", code);
    }

    public static USBSCSITransportException freeUSBDeviceFailed(int code) {
        return new USBSCSITransportException("free usb device failed", code);
    }
}
