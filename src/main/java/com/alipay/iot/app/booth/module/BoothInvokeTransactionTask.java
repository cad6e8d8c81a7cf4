/*
 * Sends one booth command through InnerApi.invoke as a registered transaction. doTransaction
 * registers the task and keeps the returned id, and run() passes the raw params map with an
 * internal callback. On response the id is unregistered and the task's fields are cleared.
 */
package com.alipay.iot.app.booth.module;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.bpaas.api.InnerApi;
import com.alipay.iot.bpaas.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;

import java.util.Map;

public class BoothInvokeTransactionTask extends BoothTask {

    private String mTransactionId;

    public BoothInvokeTransactionTask(Context context, IBPaaSApi bPaaSApiImpl, String appId, String serviceCodeLocal,
                                      Map<String, Object> params, BPaaSCallback callback) {
        super(context, bPaaSApiImpl, appId, serviceCodeLocal, params, callback);
    }

    public BPaaSCallback mCreateCallBack = new BPaaSCallback() {
        @Override
        public void onResponse(BPaaSResponse response) {
            Log.i(TAG,"[response] this.mTransactionId=" + mTransactionId + "\uFF0Cresponse=" + response +
                    ",bundle=" + bundleToString(response.getResult()));
            AsyncTaskExecutor.getInstance().removeTransaction(mTransactionId);
            // The response is not forwarded to the caller's callback; clear() nulls that callback
            // along with the app id, service code and API, and empties the params.
            clear();
        }

        @Override
        public void onEvent(String eventId, String eventData, Bundle eventBundle) {
        }
    };

    @Override
    public void run() {
        Log.i(TAG,"this.mTransactionId=" + mTransactionId);
        // The API field is not used here, and the params map goes to InnerApi without conversion.
        InnerApi.invoke(appId, serviceCode, params, mCreateCallBack);
    }

    public void doTransaction () {
        mTransactionId = AsyncTaskExecutor.getInstance().addTransaction (this, this.getClass().getSimpleName());
        Log.i(TAG,"[doTransaction] mTransactionId=" + mTransactionId);
    }

}
