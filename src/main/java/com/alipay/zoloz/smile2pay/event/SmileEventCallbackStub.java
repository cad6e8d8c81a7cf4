/*
 * Implements the ISmileEventCallback binder stub and forwards each incoming SmileEvent to all
 * registered SmileEventCallback objects, using the same registration rules as
 * OperationEventCallbackStub.
 */
package com.alipay.zoloz.smile2pay.event;

import android.os.RemoteException;

import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 收集提示语的回调方法
 */
@SuppressWarnings("unused")
public class SmileEventCallbackStub extends ISmileEventCallback.Stub {
    /**
     * This is a synchronized set, so a callback registered twice is stored only once. register and
     * unregister return false for null, or when nothing changes.
     */
    private final Set<SmileEventCallback> callbacks = Collections.synchronizedSet(new HashSet<>());

    public boolean register(SmileEventCallback smileEventCallback) {
        if (smileEventCallback == null) {
            return false;
        }
        return callbacks.add(smileEventCallback);
    }

    public boolean unregister(SmileEventCallback smileEventCallback) {
        if (smileEventCallback == null) {
            return false;
        }
        return callbacks.remove(smileEventCallback);
    }

    public boolean isEmpty() {
        return callbacks.isEmpty();
    }

    @Override
    public void onSmileEvent(SmileEvent event) throws RemoteException {
        Log.d("onSmileEvent() : event=" + event + ", callbacks.size=" + callbacks.size());
        // Iterates over an array copy, so callbacks can register or unregister during dispatch
        // without disturbing this loop.
        for (SmileEventCallback callback : callbacks.toArray(new SmileEventCallback[0])) {
            callback.smileEvent(event);
        }
    }
}
