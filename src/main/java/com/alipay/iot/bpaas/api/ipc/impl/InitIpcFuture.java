/*
 * Sends one init request with an extra-info Bundle to the remote service and completes when the
 * service answers through an init callback stub. The constructor's timeout is set on the future
 * before any send. Unlike the call path, send returns as soon as init is dispatched. The send
 * callback and the stored result both come later, from onSuccess or onFail, in that order.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.IInitCallback;

public class InitIpcFuture extends IpcFuture<Void> {

    private final Bundle mExtInfo;
    private final BPaaSInitCallback mCallback;

    public InitIpcFuture(Bundle extInfo, long timeout, Handler handler, BPaaSInitCallback callback,
                         FutureListener<Void> listener) {
        super(null, handler, listener);
        this.mExtInfo = extInfo;
        this.mCallback = callback;
        setTimeoutDuration(timeout);
    }

    @Override
    public void send(final IInterface inf, final SendCallback callback) throws Throwable {
        if (inf instanceof IBPaaSService2) {
            // Captured before dispatch and read by both callback methods to log the remote
            // round-trip time.
            long start = SystemClock.elapsedRealtime();

            ((IBPaaSService2) inf).init(mExtInfo, new IInitCallback.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    Log.i("IpcFeature", "init onSuccess, use time:"
                            + (SystemClock.elapsedRealtime() - start));

                    if (null != callback) {
                        callback.onResponse(InitIpcFuture.this);
                    }

                    setResult(createSuccessResponse(null));
                }

                @Override
                public void onFail(String subCode, String message) throws RemoteException {
                    Log.e("IpcFeature", "init onFail subCode=" + subCode
                            + ",message=" + message+", use time="
                            + (SystemClock.elapsedRealtime() - start));

                    if (null != callback) {
                        callback.onResponse(InitIpcFuture.this);
                    }

                    // Only the subCode goes into the failure response, under code 1001; the
                    // message is logged and then dropped.
                    setResult(createFailResponse(1001, subCode));
                }
            });
        } else {
            // No result is set on this path, so only the send callback learns of the mismatch.
            Log.w("IpcFeature", "invalid service:" + inf);
            if (null != callback) {
                callback.onResponse(this);
            }
        }
    }
}
