/*
 * Static factories build Bluetooth link errors, each pairing a fixed message prefix with a code.
 */
package com.quanetia.android.biometric.core.device.bluetooth.exception;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

/**
 * Failures of the Bluetooth (RFCOMM) link.
 */
public class BHTTransportException extends BiometricTransportException {

    public BHTTransportException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * The code is whatever the caller passes, not a base constant. For example, code 5 gives
     * getErrorCode() == 5 and the message "open bluetooth device failed: " plus msg.
     */
    public static BHTTransportException openBHTDeviceFailed(String msg, int code) {
        return new BHTTransportException("open bluetooth device failed: " + msg, code);
    }

    public static BHTTransportException invalidBHTDeviceParams() {
        return new BHTTransportException("invalid bluetooth device params", INVALID_PARAMS);
    }

    /**
     * NOT_OPENED (-12).
     */
    public static BHTTransportException deviceNotOpened() {
        return new BHTTransportException("device not opened", NOT_OPENED);
    }

    /**
     * WRITE_FAILED (-7), with the caller's text after the colon.
     */
    public static BHTTransportException writeFailed(String msg) {
        return new BHTTransportException("write failed: " + msg, WRITE_FAILED);
    }
}
