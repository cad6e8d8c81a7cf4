/*
 * Two steps: init with a context and callback, and createRemoteViewDelegate, which binds a
 * RemoteViewCallback to a new delegate.
 */
package com.alipay.iot.bpaas.api.remote;

import android.content.Context;

import com.alipay.iot.bpaas.api.BPaaSInitCallback;

/**
 * Remote views: apps rendered by the host's engine and shown in this app's window.
 */
public interface RemoteViewAPI {
    void init(Context context, BPaaSInitCallback callback);

    BPaaSRemoteViewDelegate createRemoteViewDelegate(RemoteViewCallback remoteViewCallback);
}
