/*
 * Initializes the shared RemoteRocketEngine against a fixed target package and builds
 * BPaaSRemoteViewDelegate instances, each wired to a new RemoteViewCallbackWrapper. init stores
 * the context that createRemoteViewDelegate later hands to each view, so init must run first. The
 * engine callback destroys every registered delegate's view through RemoteViewManager when the
 * service disconnects, and it routes engine log lines to Log by numeric level. Init state is
 * tracked by the synchronous result code together with a flag set from the asynchronous callback.
 */
package com.alipay.iot.bpaas.api.remote;

import android.content.ComponentName;
import android.content.Context;

import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.base.render.CLRenderMode;
import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.iot.iotiny.cl.remote.CLRemoteRocketView;
import com.alipay.iot.iotiny.cl.remote.RemoteRocketEngine;
import com.alipay.iot.iotiny.cl.remote.RemoteRocketEngineCallbackAbs;

import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteViewAPIImpl implements RemoteViewAPI {

    private static final String TAG = RemoteViewAPIImpl.class.getSimpleName();

    private static final String TARGET_PACKAGE_NAME = "com.alipay.zoloz.smile";

    private Context mContext;

    /**
     * Set from the engine's asynchronous init callback; false until that callback reports true.
     */
    private volatile AtomicBoolean initSuccess = new AtomicBoolean(false);
    /**
     * Synchronous return code of the last engine init; -1 until init has run.
     */
    private volatile int initResult = -1;

    @Override
    public void init(Context context, BPaaSInitCallback callback) {
        // The context is stored before the null check, so init with a null context clears the
        // stored one and returns without calling the engine.
        mContext = context;

        Log.i(TAG, "init initSuccess:" + initSuccess + ",initResult:" + initResult);
        if (mContext == null) {
            return;
        }

        // Skips re-initialising only when the synchronous result was 0 and the callback also
        // reported true; any other state calls engine init again.
        if (initResult == 0 && initSuccess.get()) {
            return;
        }

        initResult = RemoteRocketEngine.getInstance().init(mContext, false, TARGET_PACKAGE_NAME, mRemoteNativeCallback, new ICLCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.i(TAG, "init onSuccess:" + aBoolean);
                // The Boolean is stored as given, so onSuccess(false) still counts init as
                // incomplete even though the caller's onSuccess runs.
                initSuccess.set(aBoolean);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(int code, int subCode, String msg) {
                initSuccess.set(false);
                Log.e(TAG, "init onFailed code:" + code + ",subCode:" + subCode + ",subMsg:" + msg);
                if (callback != null) {
                    // Joins code, sub code and message with commas, so code 3, sub code 7 and
                    // message x become "3,7,x".
                    callback.onFail(String.valueOf(code + "," + subCode + "," + msg));
                }
            }
        }, null);
        Log.i(TAG, "initRemoteRocket result:" + initResult);
        // Only the result -16, when the callback has not yet reported success, triggers a rebind
        // attempt; other failures are left to the callback.
        if (initResult == -16 && !initSuccess.get()) {
            // rebind service
            tryReBindService();
        }
    }

    private void tryReBindService() {
        // Asks the engine to bind only when it is not already bound, avoiding a second bind
        // request.
        boolean isBinding = isBinding();
        Log.i(TAG, "tryReBindService isBinding:" + isBinding);
        if (!isBinding) {
            RemoteRocketEngine.getInstance().tryBindRocketService();
        }
    }

    /*
     * create RemoteView Delegate
     */
    @Override
    public BPaaSRemoteViewDelegate createRemoteViewDelegate(RemoteViewCallback remoteViewCallback) {

        // Only logged; the delegate is created whether or not the service is bound.
        boolean isBinding = isBinding();

        Log.i(TAG, "createRemoteView isBinding:" + isBinding);

        RemoteViewCallbackWrapper remoteViewCallbackWrapper = new RemoteViewCallbackWrapper(remoteViewCallback);

        // The surface mode maps to the engine's surface mode and anything else to texture; the
        // wrapper's view callback receives launch status for render tracking.
        CLRemoteRocketView clRemoteRocketView = new CLRemoteRocketView(mContext, remoteViewCallbackWrapper.getRenderMode() == RenderMode.surface ? CLRenderMode.surface : CLRenderMode.texture, remoteViewCallbackWrapper.getCLViewCallback());
        clRemoteRocketView.setRemoteRocketListener(remoteViewCallbackWrapper.getRemoteRocketListener());

        BPaaSRemoteViewDelegate bPaaSRemoteViewDelegate = new BPaaSRemoteViewDelegate(clRemoteRocketView);
        bPaaSRemoteViewDelegate.setRemoteViewCallbackWrapper(remoteViewCallbackWrapper);

        // Registered so that a service disconnect can destroy this view through clearDelegate.
        RemoteViewManager.getInstance().addDelegate(bPaaSRemoteViewDelegate);

        return bPaaSRemoteViewDelegate;
    }

    private RemoteRocketEngineCallbackAbs mRemoteNativeCallback = new RemoteRocketEngineCallbackAbs() {

        @Override
        public void onServiceConnectChanged(ComponentName componentName, boolean connected) {
            Log.i(TAG, "onServiceConnectChanged name:" + componentName + ",connected:" + connected);
            // On disconnect every registered view is destroyed and the list emptied; a reconnect
            // does nothing here.
            if (!connected) {
                RemoteViewManager.getInstance().clearDelegate();
            }
        }

        @Override
        public void fetchPkg(ICLRocket.StartAppRequest startAppRequest, ICLCallback<ICLNativeCallback.Pkg> iclCallback) {

        }

        @Override
        public void onReport(String message) {
            Log.i(TAG, "onReport:" + message);
        }

        @Override
        public void onLog(int level, String name, String message) {
            // Levels 0 to 5 map to verbose, debug, info, warn, error and error; any other level is
            // dropped.
            if (level == 4 || level == 5) {
                Log.e(name, message);
            } else if (level == 1) {
                Log.d(name, message);
            } else if (level == 2) {
                Log.i(name, message);
            } else if (level == 0) {
                Log.v(name, message);
            } else if (level == 3) {
                Log.w(name, message);
            }
        }
    };

    private boolean isBinding() {
        return RemoteRocketEngine.getInstance().isBound();
    }
}
