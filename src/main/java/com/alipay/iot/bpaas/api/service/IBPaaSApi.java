/*
 * Interface behind the client. It covers per-app init with a timeout, starting and stopping
 * services keyed by session id, direct IpcCaller calls and component invokes, each answering
 * through a BPaaSCallback. It also exposes connection state, IPC listeners and app-init listeners,
 * which SubscriberManager uses to resend subscriptions.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.ipc.impl.IpcCaller;

import java.util.Map;

/**
 * What BPaaSApi, the components and the booth tasks ask of the BPaaS client.
 */
public interface IBPaaSApi {

    void init(String appId, AppInfo appInfo, Bundle extInfo, long timeout, BPaaSInitCallback callback);

    String startService(String appId, String serviceCode, Bundle params, BPaaSCallback callback);

    void call(String appId, IpcCaller ipcCaller, Bundle extra, BPaaSCallback callback);

    void stopBPaaSService(String sessionId, String appId, String serviceCode, Bundle params, BPaaSCallback callback);

    void invoke(String appId, String componentId, Map<String, Object> params, String sessionId, BPaaSCallback callback, boolean isInner);

    void addIpcListener(IpcListener listener);

    void removeIpcListener(IpcListener listener);

    boolean isConnected();

    String getInitedAppId();

    void addAppInitedListener(AppInitListener listener);

    void removeAppInitedListener(AppInitListener listener);

    /**
     * Told per app when its first init (or start, call, stop) has succeeded, and again after each
     * successful re-init that follows a reconnect.
     */
    interface AppInitListener {
        void onInited(AppInfo appInfo);
    }
}
