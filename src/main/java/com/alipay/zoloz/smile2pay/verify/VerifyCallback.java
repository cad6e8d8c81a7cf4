/*
 * Base for receiving a verification result. Subclasses implement onResponse, and response logs the
 * result and then calls it, catching and logging any Throwable so that a failing handler does not
 * propagate to whoever delivered the response.
 */
package com.alipay.zoloz.smile2pay.verify;

import com.alipay.zoloz.smile2pay.logger.Log;

public abstract class VerifyCallback {

    private static final String TAG = "VerifyCallback";

    public abstract void onResponse(Smile2PayResponse response);

    /**
     * The default does nothing; subclasses override it to handle errors reported with a zimId.
     */
    public void onError(String zimId, Smile2PayResponse response) {

    }

    public final void response(Smile2PayResponse response) {
        Log.i(TAG, getClass().getSimpleName() + ".onResponse(): response=" + response);
        try {
            onResponse(response);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }
}
