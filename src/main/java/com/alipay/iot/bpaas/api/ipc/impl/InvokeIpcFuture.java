/*
 * Carries one invoke request (app id, service code, app info and extra Bundle) to the remote
 * service and turns the remote reply into the future's result. send registers a service callback
 * stub and then dispatches the request without waiting. The stub's onResponse notifies the send
 * callback and then stores the response as a success. Its onEvent forwards each event to the
 * future listener. The request fields are public and final so other code can read them, while
 * requestCount is mutable.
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

public class InvokeIpcFuture extends IpcFuture<BPaaSResponse> {

    public final String appId;
    public final String serviceCode;
    public final Bundle extInfo;
    public final AppInfo appInfo;

    /**
     * Raised once per send that reaches an IBPaaSService2, so sending the same future twice leaves
     * it at 2; non-matching interfaces do not count.
     */
    public int requestCount;

    public InvokeIpcFuture(String appId, String serviceCode, AppInfo appInfo, Bundle extInfo,
                           Handler handler, FutureListener<BPaaSResponse> listener) {
        super(null, handler, listener);
        this.appId = appId;
        this.serviceCode = serviceCode;
        this.extInfo = extInfo;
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
                        callback.onResponse(InvokeIpcFuture.this);
                    }

                    setResult(createSuccessResponse(response));
                }

                @Override
                public void onEvent(String eventName, String token, Bundle param) throws RemoteException {
                    // Events are forwarded as they come and do not complete the future; with no
                    // listener they are dropped.
                    if (null != mListener) {
                        mListener.onEvent(eventName, token, param);
                    }
                }
            };

            ((IBPaaSService2) inf).invoke(appId, serviceCode, appInfo, extInfo, serviceCallback);
        } else {
            Log.w("IpcFeature", "invalid service:" + inf);
            if (null != callback) {
                callback.onResponse(this);
            }
        }
    }
}
