/*
 * Wraps a prebuilt IpcCaller as a future whose result is the Bundle returned by the remote
 * service's call method. send makes that call directly and waits for it to return, then notifies
 * the send callback and stores a success or failure response. For any other interface type it only
 * notifies the callback and stores no result.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.SystemClock;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.log.Log;

public class CallIpcFuture extends IpcFuture<Bundle> {

    private final IpcCaller mCaller;

    public CallIpcFuture(IpcCaller caller, Handler handler, FutureListener<Bundle> listener) {
        super(null, handler, listener);
        this.mCaller = caller;
    }

    @Override
    public void send(final IInterface inf, final SendCallback callback) throws Throwable {
        if (inf instanceof IBPaaSService2) {
            final Bundle result;
            long start = SystemClock.elapsedRealtime();

            // When the remote SDK version was never read, or compares below 3.0.1, no call is made
            // and a failure with code 1001 is stored instead.
            if (BPaaSSdkVersion.isSupportCaller()) {
                result = null != mCaller ? mCaller.send((IBPaaSService2) inf) : null;
            } else {
                if (null != callback) {
                    callback.onResponse(this);
                }
                setResult(createFailResponse(1001,
                        "bpaas app not support version"));
                return;
            }

            Log.i("IpcFeature", "call onSuccess, use time:"
                    + (SystemClock.elapsedRealtime() - start));

            if (null != callback) {
                callback.onResponse(this);
            }
            setResult(createSuccessResponse(result));
        } else {
            Log.w("IpcFeature", "invalid service:" + inf);
            if (null != callback) {
                callback.onResponse(this);
            }
        }
    }
}
