/*
 * Carries two codes for a failed reader call: errorCode names the operation and internalErrorCode
 * holds the cause given by the caller. Each static factory fixes the message and the operation
 * code, so the raising code picks the factory for its operation and passes only the cause. A
 * handler can then switch on getErrorCode without parsing the message.
 */
package com.quanetia.android.biometric.module.idcard.exception;

/**
 * A reader operation failed: the error code says which operation, the internal code why (a
 * link error code, -20001 not opened, -20004 bad frame, -20005 bad checksum, -20011 not
 * supported, -20012 read timeout, -20017 buffer too small, -20018 bad key, -21000 - SW for a
 * reader status).
 */
public class IDCardReaderException extends Exception {
    /**
     * Operation code, always one of the fixed values the factories set, from -20001 to -20024.
     * Some values, such as -20011, also appear in the class comment's list of internal codes, so
     * read both fields to tell them apart.
     */
    private final int errorCode;
    /**
     * Cause as passed to the factory, stored unchanged. By the class comment, a reader status SW
     * maps to -21000 - SW, so SW 0x10 would arrive as -21016.
     */
    private final int internalErrorCode;

    public IDCardReaderException(String message, int errorCode, int internalErrorCode) {
        super(message);
        this.errorCode = errorCode;
        this.internalErrorCode = internalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    public static IDCardReaderException openIDCardReaderFailed(int code) {
        return new IDCardReaderException("open idcard reader failed", -20001, code);
    }

    public static IDCardReaderException closeIDCardReaderFailed(int code) {
        return new IDCardReaderException("close idcard reader failed", -20002, code);
    }

    public static IDCardReaderException controlIDCardDeviceFailed(int code) {
        return new IDCardReaderException("control idcard device failed", -20003, code);
    }

    public static IDCardReaderException resetIDCardDeviceFailed(int code) {
        return new IDCardReaderException("reset idcard device failed", -20006, code);
    }

    public static IDCardReaderException getstatusIDCardDeviceFailed(int code) {
        return new IDCardReaderException("get idcard device status failed", -20007, code);
    }

    public static IDCardReaderException findCardIDCardDeviceFailed(int code) {
        return new IDCardReaderException("find card failed", -20008, code);
    }

    public static IDCardReaderException selectCardIDCardDeviceFailed(int code) {
        return new IDCardReaderException("select card failed", -20009, code);
    }

    public static IDCardReaderException readCardIDCardDeviceFailed(int code) {
        return new IDCardReaderException("read card failed", -20010, code);
    }

    public static IDCardReaderException TransportDeviceNotSupport(int code) {
        return new IDCardReaderException("transport device not support", -20011, code);
    }

    /**
     * The IC-card factories use -20013 to -20016 and then -20019 onward. Their order doesn't
     * follow the declarations: write takes -20013 and read takes -20014.
     */
    public static IDCardReaderException MFWriteICCardDeviceFailed(int code) {
        return new IDCardReaderException("MF write failed", -20013, code);
    }

    public static IDCardReaderException MFReadICCardDeviceFailed(int code) {
        return new IDCardReaderException("MF read failed", -20014, code);
    }

    public static IDCardReaderException Get_VersionNumICCardDeviceFailed(int code) {
        return new IDCardReaderException("get version failed", -20015, code);
    }

    public static IDCardReaderException MF_GET_SNRICCardDeviceFailed(int code) {
        return new IDCardReaderException("get card serial number failed", -20016, code);
    }

    public static IDCardReaderException MF_GET_PhysicalCardNumICCardDeviceFailed(int code) {
        return new IDCardReaderException("get physical card number failed", -20019, code);
    }

    public static IDCardReaderException MF_SET_HaltFailed(int code) {
        return new IDCardReaderException("set halt failed", -20020, code);
    }

    public static IDCardReaderException ISO15693_INVENTORY_Failed(int code) {
        return new IDCardReaderException("ISO15693 inventory failed", -20021, code);
    }

    public static IDCardReaderException GetBankCardNumFail(int code) {
        return new IDCardReaderException("get bank card number failed", -20022, code);
    }

    public static IDCardReaderException GetDNCodeFail(int code) {
        return new IDCardReaderException("get DN code failed", -20023, code);
    }

    /**
     * -20024 is the highest operation code any factory sets.
     */
    public static IDCardReaderException ReadCardManageFaile(int code) {
        return new IDCardReaderException("read card management number failed", -20024, code);
    }
}
