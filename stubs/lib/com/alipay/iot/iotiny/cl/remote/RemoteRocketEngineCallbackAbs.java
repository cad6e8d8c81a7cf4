/*
 * Stand-in for the outside rendering engine (com.alipay.iot.iotiny.cl) that remote views run on;
 * only the members the BPaaS remote view code calls.
 */
package com.alipay.iot.iotiny.cl.remote;

import android.content.ComponentName;

import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;

public abstract class RemoteRocketEngineCallbackAbs {
    public abstract void onServiceConnectChanged(ComponentName componentName, boolean connected);

    public abstract void fetchPkg(ICLRocket.StartAppRequest startAppRequest, ICLCallback<ICLNativeCallback.Pkg> callback);

    public abstract void onReport(String message);

    public abstract void onLog(int level, String name, String message);
}
