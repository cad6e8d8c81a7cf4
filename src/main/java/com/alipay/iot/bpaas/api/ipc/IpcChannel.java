/*
 * Contract of the client side of the host connection. It keeps two kinds of pending requests per
 * app: init-wait requests held until the app's init, and wait requests that are later handled or
 * failed with a sub code. Listeners added here hear about connection changes.
 */
package com.alipay.iot.bpaas.api.ipc;

/**
 * The connection to the BPaaS host: queues requests per app until init, writes them one at a
 * time and tells its listeners about connects and disconnects.
 */
public interface IpcChannel {
    void addRpcListener(IpcListener listener);

    void removeRpcListener(IpcListener listener);

    void addInitWaitRequest(String appid, IpcFuture request);

    void removeInitWaitRequest(String appid);

    boolean removeRequest(String appId, String sessionId);

    void startInitRequest(IpcFuture<?> request);

    void addWaitRequest(String appId, IpcFuture future);

    void removeWaitRequest(String appId);

    void handleWaitRequests(String appId);

    void failWaitRequests(String appId, String subCode);

    void write(IpcFuture<?> request);

    void connect();

    void stop();

    boolean isConnected();

    boolean isConnecting();
}
