/*
 * Stand-in for the outside rendering engine (com.alipay.iot.iotiny.cl) that remote views run on;
 * only the members the BPaaS remote view code calls.
 */
package com.alipay.iot.iotiny.cl.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.iot.iotiny.cl.callback.ICLCallback;

/**
 * The engine is "bound" when the target package is installed: init returns 0 and reports
 * onSuccess(true); otherwise it returns -16 (not bound) and reports onFailed.
 */
public class RemoteRocketEngine {

    public static final int ERROR_NOT_BOUND = -16;

    private static final RemoteRocketEngine sInstance = new RemoteRocketEngine();

    private Context mContext;
    private String mTargetPackage;
    private RemoteRocketEngineCallbackAbs mEngineCallback;
    private volatile boolean mBound;

    public static RemoteRocketEngine getInstance() {
        return sInstance;
    }

    public int init(Context context, boolean debug, String targetPackage, RemoteRocketEngineCallbackAbs engineCallback,
                    ICLCallback<Boolean> callback, Object extra) {
        mContext = context;
        mTargetPackage = targetPackage;
        mEngineCallback = engineCallback;
        int result = bind();
        if (callback != null) {
            if (result == 0) {
                callback.onSuccess(true);
            } else {
                callback.onFailed(result, 0, "rocket service of " + targetPackage + " not found");
            }
        }
        return result;
    }

    public void tryBindRocketService() {
        bind();
    }

    public boolean isBound() {
        return mBound;
    }

    private int bind() {
        boolean installed = false;
        if (mContext != null && mTargetPackage != null) {
            try {
                mContext.getPackageManager().getPackageInfo(mTargetPackage, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        if (installed != mBound) {
            mBound = installed;
            if (mEngineCallback != null) {
                mEngineCallback.onServiceConnectChanged(new ComponentName(String.valueOf(mTargetPackage), "RemoteRocketService"), installed);
            }
        }
        return mBound ? 0 : ERROR_NOT_BOUND;
    }
}
