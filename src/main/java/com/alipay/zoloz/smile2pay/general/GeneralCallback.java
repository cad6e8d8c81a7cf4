/*
 * Subclasses implement onResponse and may override onEvent; the sender goes through the final
 * response wrapper.
 */
package com.alipay.zoloz.smile2pay.general;

import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Map;

/**
 * 通用调用的回调：结果通过 onResponse 返回一次，过程中的事件通过 onEvent 返回。
 */
public abstract class GeneralCallback {

    private static final String TAG = "GeneralCallback";

    public abstract void onResponse(GeneralResponse response);

    /**
     * Events before the response; ignored unless overridden.
     */
    public void onEvent(Map params) {
    }

    /**
     * Logs the response with the subclass's simple name, then calls onResponse and logs, rather
     * than rethrows, anything it throws.
     */
    public final void response(GeneralResponse response) {
        Log.i(TAG, getClass().getSimpleName() + ".onResponse(): response=" + response);
        try {
            onResponse(response);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }
}
