/*
 * Plain mutable holder filled in by whoever completes the request; toString prints all four fields
 * for logs.
 */
package com.alipay.iot.bpaas.api.ipc;

/**
 * Outcome of an IpcFuture: the host's result, or a failure code and sub code.
 */
public class IpcResponse<T> {
    public boolean success;
    public T result;
    public int errCode;
    public String subCode;

    @Override
    public String toString() {
        return "IpcResponse{success=" + success + ", result=" + result + ", errCode=" + errCode
                + ", subCode=" + subCode + "}";
    }
}
