/*
 * Receives operation events through the IOperationCallback binder stub and passes each one on to
 * every registered SmileEventCallback. register and unregister return false for null, and also
 * when the set is left unchanged.
 */
package com.alipay.zoloz.smile2pay.event;

import android.os.RemoteException;

import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unused")
public class OperationEventCallbackStub extends IOperationCallback.Stub {
    /**
     * The set is synchronized and a callback registered twice is stored once. onOperationEvent
     * iterates over a snapshot taken under the set's lock.
     */
    private final Set<SmileEventCallback> callbacks = Collections.synchronizedSet(new HashSet<>());

    /**
     * Also returns false when the callback is already registered, because HashSet.add then reports
     * no change.
     */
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
    public void onOperationEvent(SmileEvent event) throws RemoteException {
        Log.d("onOperationEvent() : event=" + event + ", callbacks.size=" + callbacks.size());
        for (SmileEventCallback callback : callbacks.toArray(new SmileEventCallback[0])) {
            // If a callback throws, the loop stops, and the later callbacks in the snapshot do not
            // receive this event.
            callback.smileEvent(event);
        }
    }
}
