/*
 * Wraps one BPaaS service call for the booth view as a Runnable. The constructor snapshots the
 * context, API, app id, service code, parameters and callback, and run() starts the service with
 * them. clear() drops them all under the BoothTask class lock, which subclasses also take when
 * reading the callback. bundleToString formats a response Bundle for logs.
 */
package com.alipay.iot.app.booth.module;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BoothTask implements Runnable {

    protected  String TAG = this.getClass().getSimpleName();

    protected Context context;

    protected Map<String, Object> params;

    protected IBPaaSApi bPaaSApiImpl;

    protected String appId;

    protected String serviceCode;

    protected BPaaSCallback callback;

    public BoothTask(Context context, IBPaaSApi bPaaSApiImpl, String appId, String serviceCodeLocal,
                     Map<String, Object> params, BPaaSCallback callback) {
        // Copying into a fresh map gives each task the parameter values present at construction,
        // even if the caller keeps changing its own map.
        this.params = new HashMap<>();
        this.context = context;
        this.bPaaSApiImpl = bPaaSApiImpl;
        this.appId = appId;
        this.serviceCode = serviceCodeLocal;
        if (params != null) {
            this.params.putAll(params);
        }
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.i(TAG,"[run] bPaaSApiImpl=" + bPaaSApiImpl + ",params=" + params);
        if (bPaaSApiImpl != null) {
            bPaaSApiImpl.startService(appId, serviceCode, BPaaSUtils.map2Bundle(params), callback);
        }
    }

    protected void clear() {
        // Class-wide lock shared by every BoothTask instance, not just this one.
        synchronized (BoothTask.class) {
            this.context = null;
            this.bPaaSApiImpl = null;
            this.appId = null;
            this.serviceCode = null;
            this.params.clear();
            this.callback = null;
        }
    }

    protected static String bundleToString(Bundle bundle) {
        if (null == bundle) {
            return null;
        }
        final StringBuilder resultStr = new StringBuilder(123);
        resultStr.append('{');
        for (String key : bundle.keySet()) {
            // A length above 1 means an entry already follows the opening brace, so a comma goes
            // first; an empty bundle yields "{}" and a null one yields null.
            if (resultStr.length() > 1) {
                resultStr.append(',');
            }

            Object val = bundle.get(key);
            if (val instanceof String[]) {
                val = Arrays.asList((String[]) val);
            }
            resultStr.append(key).append('=').append(val);
        }
        resultStr.append('}');
        return resultStr.toString();
    }

}
