/*
 * Static factories build serial link errors, each pairing a fixed message with one of the base
 * class's negative codes.
 */
package com.quanetia.android.biometric.core.device.serialport.exception;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

/**
 * Failures of the serial port links (tty path and PDA port index).
 */
public class SerialPortTransportException extends BiometricTransportException {

    public SerialPortTransportException(String message, int errorCode) {
        super(message, errorCode);
    }

    /**
     * Both overloads give OPEN_FAILED (-3). This one's message has no detail.
     */
    public static SerialPortTransportException openSerialDeviceFailed() {
        return new SerialPortTransportException("open serial device failed", OPEN_FAILED);
    }

    /**
     * Appends msg after a colon. For example, "busy" gives "open serial device failed: busy".
     */
    public static SerialPortTransportException openSerialDeviceFailed(String msg) {
        return new SerialPortTransportException("open serial device failed: " + msg, OPEN_FAILED);
    }

    /**
     * INVALID_PARAMS (-8).
     */
    public static SerialPortTransportException invalidSerialDeviceParams() {
        return new SerialPortTransportException("invalid serial device params", INVALID_PARAMS);
    }

    /**
     * -11 is the same code that TransportDevice.controlEx throws, so both read alike to a caller.
     */
    public static SerialPortTransportException methodNotSupport() {
        return new SerialPortTransportException("method not support", METHOD_NOT_SUPPORT);
    }

    /**
     * NOT_OPENED (-12).
     */
    public static SerialPortTransportException deviceNotOpened() {
        return new SerialPortTransportException("device not opened", NOT_OPENED);
    }

    /**
     * WRITE_FAILED (-7), with the caller's text after the colon.
     */
    public static SerialPortTransportException writeFailed(String msg) {
        return new SerialPortTransportException("write failed: " + msg, WRITE_FAILED);
    }
}
