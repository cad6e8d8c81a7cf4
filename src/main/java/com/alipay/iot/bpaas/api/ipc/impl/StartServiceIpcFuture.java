/*
 * Asks the remote service to start a named service for an app and completes with the remote
 * BPaaSResponse. It differs from the invoke future in two ways: it passes a token to the base
 * future, and it sends a params Bundle through startService. send counts the attempt and registers
 * a callback stub. The stub's onResponse notifies the send callback before storing the success
 * result, and its onEvent relays events to the listener. send then dispatches the request and
 * returns without waiting.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IServiceCallback;

public class StartServiceIpcFuture extends IpcFuture<BPaaSResponse> {

    public final String appId;
    public final String serviceCode;
    public final Bundle params;
    public final AppInfo appInfo;

    /**
     * Counts only sends made to an IBPaaSService2; starting from zero, two such sends leave it at
     * 2.
     */
    public int requestCount;

    public StartServiceIpcFuture(String appId, String serviceCode, AppInfo appInfo, Bundle params, String token,
                                 Handler handler, FutureListener<BPaaSResponse> listener) {
        // The token goes only to the base future, and the startService call itself does not carry
        // it.
        super(token, handler, listener);
        this.appId = appId;
        this.serviceCode = serviceCode;
        this.params = params;
        this.appInfo = appInfo;
    }

    @Override
    public void send(final IInterface inf, final SendCallback callback) throws Throwable {
        if (inf instanceof IBPaaSService2) {
            requestCount++;
            long start = SystemClock.elapsedRealtime();

            final IServiceCallback.Stub serviceCallback = new IServiceCallback.Stub() {
                @Override
                public void onResponse(BPaaSResponse response) throws RemoteException {
                    Log.d("IpcFeature", "send response, use time:"
                            + (SystemClock.elapsedRealtime() - start));

                    if (null != callback) {
                        callback.onResponse(StartServiceIpcFuture.this);
                    }

                    setResult(createSuccessResponse(response));
                }

                @Override
                public void onEvent(String eventName, String token, Bundle param) throws RemoteException {
                    if (null != mListener) {
                        mListener.onEvent(eventName, token, param);
                    }
                }
            };

            ((IBPaaSService2) inf).startService(appId, serviceCode, appInfo, params, serviceCallback);
        } else {
            // No result is set on this path; only the send callback is notified.
            Log.w("IpcFeature", "invalid service:" + inf);
            if (null != callback) {
                callback.onResponse(this);
            }
        }
    }
}
