/*
 * Starts a booth service through the BPaaS API as a registered transaction. doTransaction
 * registers the task with AsyncTaskExecutor and keeps the returned id, and run() starts the
 * service with an internal callback. That callback unregisters the id and passes the response on
 * to the caller's callback.
 */
package com.alipay.iot.app.booth.module;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.bpaas.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;

import java.util.Map;

public class BoothServiceTransactionTask extends BoothTask {

    private String mTransactionId;

    public BoothServiceTransactionTask(Context context, IBPaaSApi bPaaSApiImpl, String appId, String serviceCodeLocal,
                                       Map<String, Object> params, BPaaSCallback callback) {
        super(context, bPaaSApiImpl, appId, serviceCodeLocal, params, callback);
    }

    public BPaaSCallback mCreateCallBack = new BPaaSCallback() {
        @Override
        public void onResponse(BPaaSResponse response) {
            Log.i(TAG,"[response] this.mTransactionId=" + mTransactionId + "\uFF0Cresponse=" + response +
                    ",bundle=" + bundleToString(response.getResult()));
            AsyncTaskExecutor.getInstance().removeTransaction(mTransactionId);
            // BoothTask.clear() takes the same class lock, so the null check and the forwarded
            // call see a consistent callback.
            synchronized(BoothTask.class) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        }

        @Override
        public void onEvent(String eventId, String eventData, Bundle eventBundle) {
        }
    };

    @Override
    public void run() {
        Log.i(TAG,"this.mTransactionId=" + mTransactionId);
        // With a null API nothing starts, and removeTransaction is called only from the response
        // callback, so this class never removes the id.
        if (bPaaSApiImpl != null) {
            bPaaSApiImpl.startService(appId, serviceCode, BPaaSUtils.map2Bundle(params), mCreateCallBack);
        }
    }

    public void doTransaction () {
        mTransactionId = AsyncTaskExecutor.getInstance().addTransaction (this, this.getClass().getSimpleName());
        Log.i(TAG,"[doTransaction] mTransactionId=" + mTransactionId);
    }

}
