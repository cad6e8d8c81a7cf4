/*
 * Subclasses implement onSmileEvent. Senders call the final smileEvent wrapper, which logs any
 * Throwable as a warning instead of passing it on.
 */
package com.alipay.zoloz.smile2pay.event;

import com.alipay.zoloz.smile2pay.logger.Log;

/**
 * 提示语和操作事件的回调。smileEvent shields the sender from a Throwable of onSmileEvent.
 */
public abstract class SmileEventCallback {

    private static final String TAG = "SmileEventCallback";

    protected abstract void onSmileEvent(SmileEvent event);

    public final void smileEvent(SmileEvent event) {
        try {
            onSmileEvent(event);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }
}
