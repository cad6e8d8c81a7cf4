/*
 * Three connection events on a channel, each passing the channel that raised it.
 */
package com.alipay.iot.bpaas.api.ipc;

/**
 * Connection watch on an IpcChannel; called on the main thread.
 */
public interface IpcListener {
    void onConnected(IpcChannel channel);

    void onDisconnected(IpcChannel channel);

    void onConnectionFailed(IpcChannel channel);
}
