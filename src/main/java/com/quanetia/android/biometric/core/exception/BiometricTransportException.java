/*
 * A checked exception that carries an int code next to its message. The link factories fill the
 * code in.
 */
package com.quanetia.android.biometric.core.exception;

/**
 * A link failure; the error code travels on as the internal code of the reader's exception.
 */
public class BiometricTransportException extends Exception {
    /**
     * The constants are negative, and -9 and -10 have none. Factories that take an int may store
     * any value.
     */
    public static final int INIT_FAILED = -1;
    public static final int OPEN_INVALID_DEVICE = -2;
    public static final int OPEN_FAILED = -3;
    public static final int OPERATE_INVALID_DEVICE = -4;
    public static final int INVALID_BUFFER_LENGTH = -5;
    public static final int CONTROL_FAILED = -6;
    public static final int WRITE_FAILED = -7;
    public static final int INVALID_PARAMS = -8;
    public static final int METHOD_NOT_SUPPORT = -11;
    public static final int NOT_OPENED = -12;

    /**
     * Final, set only in the constructor.
     */
    private final int errorCode;

    public BiometricTransportException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
