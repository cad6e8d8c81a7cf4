/*
 * Pairs each cloud-bus outcome with a string code and an English message. DEVICE_SUCCESS is "0"
 * and every failure lies between "1001" and "1009".
 */
package com.alipay.iot.sdk.xconnect;

/**
 * Result codes of the cloud bus; getCode() is the string the xconnect service puts in
 * "errorCode".
 */
public enum ErrorCodeEnum {
    DEVICE_SUCCESS("0", "success"),
    DEVICE_INVALID_PARAM("1001", "invalid param"),
    DEVICE_SYSTEM_ERROR("1002", "system error"),
    DEVICE_NOT_FOUND("1003", "device not found"),
    DEVICE_NOT_FOUND_SERVICE("1004", "service not found"),
    DEVICE_RESP_TIMEOUT("1005", "response timeout"),
    DEVICE_NO_HANDLER("1006", "no handler"),
    DEVICE_TYPE_SDK_NOT_INIT("1007", "sdk not initialized"),
    DEVICE_LOGIN_FAIL("1008", "login failed"),
    DEVICE_INVALID_RESPONSE("1009", "invalid response");

    /**
     * Held as text, not a number, so it must be compared with equals; only "0" means success.
     */
    private final String code;
    private final String msg;

    ErrorCodeEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
