/*
 * Wraps one BPaaS service call as a Runnable. The constructor snapshots the app id, service code,
 * parameters and callback, and run() starts the service with them. clear() drops them all under a
 * lock on the BaseTask class object. bundleToString turns a response Bundle into a readable string
 * for logs.
 */
package com.alipay.iot.app.booth.content;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BaseTask implements Runnable {

    /**
     * Instance field, so a subclass logs under its own simple class name.
     */
    protected  String TAG = this.getClass().getSimpleName();

    protected Map<String, Object> params;

    protected IBPaaSApi bPaaSApiImpl;

    protected String appId;

    protected String serviceCode;

    protected BPaaSCallback callback;

    public BaseTask(IBPaaSApi bPaaSApiImpl, String appId, String serviceCodeLocal,
                    Map<String, Object> params, BPaaSCallback callback) {
        // Params are copied into a new map, so later changes to the caller's map do not reach this
        // task; a null map leaves it empty.
        this.params = new HashMap<>();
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
        // Nothing is started once clear() has nulled the API.
        if (bPaaSApiImpl != null) {
            bPaaSApiImpl.startService(appId, serviceCode, BPaaSUtils.map2Bundle(params), callback);
        }
    }

    protected void clear() {
        synchronized (BaseTask.class) {
            this.bPaaSApiImpl = null;
            this.appId = null;
            this.serviceCode = null;
            this.params.clear();
            this.callback = null;
        }
    }

    /**
     * An empty bundle gives "{}"; keys a="x" and b=String[]{"p","q"} give "{a=x,b=[p, q]}", in
     * keySet order.
     */
    protected static String bundleToString(Bundle bundle) {
        if (null == bundle) {
            return null;
        }
        final StringBuilder resultStr = new StringBuilder(123);
        resultStr.append('{');
        for (String key : bundle.keySet()) {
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
