/*
 * Asks the remote service to stop a named service for an app, passing both a params Bundle and an
 * extra-info Bundle, and completes with the remote BPaaSResponse. send registers a callback stub,
 * dispatches stopBPaaSService and returns. When the reply arrives, the send callback is notified
 * first and the response is then stored as a success. Unlike the start and invoke futures, it
 * keeps no request counter and passes no token.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IServiceCallback;

public class StopServiceIpcFuture extends IpcFuture<BPaaSResponse> {

    /**
     * Used as the log tag, so this class logs under its simple name instead of the shared tag the
     * other futures use.
     */
    private static final String TAG = StopServiceIpcFuture.class.getSimpleName();

    public final String appId;
    public final String serviceCode;

    public final Bundle params;

    public final Bundle extInfo;


    public StopServiceIpcFuture(String appId, String serviceCode, Bundle params, Bundle extInfo,
                                Handler handler, FutureListener<BPaaSResponse> listener) {
        super(null, handler, listener);
        this.appId = appId;
        this.serviceCode = serviceCode;
        this.params = params;
        this.extInfo = extInfo;
    }

    @Override
    public void send(final IInterface inf, final SendCallback callback) throws Throwable {
        if (inf instanceof IBPaaSService2) {
            long start = SystemClock.elapsedRealtime();

            final IServiceCallback.Stub serviceCallback = new IServiceCallback.Stub() {
                @Override
                public void onResponse(BPaaSResponse response) throws RemoteException {
                    Log.d(TAG, "send response, use time:"
                            + (SystemClock.elapsedRealtime() - start));

                    if (null != callback) {
                        callback.onResponse(StopServiceIpcFuture.this);
                    }

                    setResult(createSuccessResponse(response));
                }

                // Events from the remote side are ignored here, so the future listener receives
                // none while a stop is in progress.
                @Override
                public void onEvent(String eventName, String token, Bundle param) throws RemoteException {

                }
            };

            ((IBPaaSService2) inf).stopBPaaSService(appId, serviceCode, params, extInfo, serviceCallback);
        } else {
            Log.w(TAG, "invalid service:" + inf);
            if (null != callback) {
                callback.onResponse(this);
            }
        }
    }
}
