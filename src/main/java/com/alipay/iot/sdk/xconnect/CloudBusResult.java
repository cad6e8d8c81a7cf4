/*
 * Pairs an error code with the request id it belongs to, and both can be changed through setters.
 * When only a code is given, the request id is -1.
 */
package com.alipay.iot.sdk.xconnect;

public class CloudBusResult {
    private ErrorCodeEnum mErrorCodeEnum;
    private long requestId;

    public CloudBusResult(ErrorCodeEnum errorCodeEnum, long requestId) {
        mErrorCodeEnum = errorCodeEnum;
        this.requestId = requestId;
    }

    public CloudBusResult(ErrorCodeEnum errorCodeEnum) {
        mErrorCodeEnum = errorCodeEnum;
        requestId = -1;
    }

    public ErrorCodeEnum getErrorCodeEnum() {
        return mErrorCodeEnum;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setErrorCodeEnum(ErrorCodeEnum errorCodeEnum) {
        mErrorCodeEnum = errorCodeEnum;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "CloudBusResult{" +
                "mErrorCodeEnum=" + mErrorCodeEnum +
                ", requestId=" + requestId +
                '}';
    }
}
