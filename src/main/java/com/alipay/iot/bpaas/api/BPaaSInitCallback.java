/*
 * Two-way outcome of an init: success carries no data, and failure carries only a sub code string.
 */
package com.alipay.iot.bpaas.api;

/**
 * Result of BPaaSApi.init and RemoteViewAPI.init; onFail carries the sub code (E69003, E69006,
 * E69007, a connection code or the host's own).
 */
public interface BPaaSInitCallback {
    void onSuccess();

    void onFail(String subCode);
}
