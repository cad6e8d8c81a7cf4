/*
 * Runs a content service call as a registered transaction. doTransaction registers the task with
 * AsyncTaskExecutor and keeps the returned id. run() reads the "stage" parameter and starts the
 * service with an internal callback. That callback unregisters the id, removes the "AdContent"
 * component view when the stage is "destory", then hands the response to the caller's callback.
 */
package com.alipay.iot.app.booth.content;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.bpaas.api.component.ComponentFactory;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;

import java.util.Map;

public class ContentServiceTransactionTask extends BaseTask {

    private String mTransactionId;

    /**
     * Volatile so the value set in run() is visible to the response callback.
     */
    private volatile String stage;

    public ContentServiceTransactionTask(IBPaaSApi bPaaSApiImpl, String appId, String serviceCodeLocal,
                                         Map<String, Object> params, BPaaSCallback callback) {
        super(bPaaSApiImpl, appId, serviceCodeLocal, params, callback);
    }

    private final BPaaSCallback mCreateCallBack = new BPaaSCallback() {
        @Override
        public void onResponse(BPaaSResponse response) {
            Log.i(TAG,"[response] this.mTransactionId=" + mTransactionId + "\uFF0Cresponse=" + response +
                    ",bundle=" + bundleToString(response.getResult()));
            AsyncTaskExecutor.getInstance().removeTransaction(mTransactionId);
            Log.i(TAG,"stage: "+stage);
            if (!TextUtils.isEmpty(stage)){
                if (stage.equals("destory")) {
                    ComponentFactory.getInstance().removeComponentView("AdContent");
                }
            }
            // Same class lock that BaseTask.clear() takes, so the null check and the call do not
            // interleave with a clear.
            synchronized(BaseTask.class) {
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
        if (bPaaSApiImpl != null) {
            // The "stage" value must be a String or absent, since it is cast; when absent, stage
            // is null and the view removal is skipped.
            stage = (String)params.get("stage");
            Log.i(TAG,"this.mTransactionId=" + mTransactionId + " stage: "+stage);
            bPaaSApiImpl.startService(appId, serviceCode, BPaaSUtils.map2Bundle(params), mCreateCallBack);
        }
    }

    public void doTransaction () {
        mTransactionId = AsyncTaskExecutor.getInstance().addTransaction (this, this.getClass().getSimpleName());
        Log.i(TAG,"[doTransaction] mTransactionId=" + mTransactionId);
    }

}
