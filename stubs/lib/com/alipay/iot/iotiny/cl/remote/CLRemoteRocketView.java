/*
 * Stand-in for the outside rendering engine (com.alipay.iot.iotiny.cl) that remote views run on;
 * only the members the BPaaS remote view code calls.
 */
package com.alipay.iot.iotiny.cl.remote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.ICLViewCallback;
import com.alipay.iot.iotiny.cl.base.render.CLRenderMode;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A view whose app runs in the engine. Results are 0 for success. startApp launches when an appId
 * or scheme is given and the engine is bound; the launched app answers "AppShow" with its
 * "rocketResume" message. Callbacks come on the main thread, as from the engine's service.
 */
public class CLRemoteRocketView extends View {

    private static final AtomicInteger sIds = new AtomicInteger();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mId = "rocket-" + sIds.incrementAndGet();
    private final ICLViewCallback mViewCallback;
    private CLRemoteRocket.IRemoteRocketListener mListener;
    private volatile boolean mLegal = true;
    private volatile String mRunningAppId;

    public CLRemoteRocketView(Context context, CLRenderMode renderMode, ICLViewCallback viewCallback) {
        super(context);
        mViewCallback = viewCallback;
    }

    public void setRemoteRocketListener(CLRemoteRocket.IRemoteRocketListener listener) {
        mListener = listener;
    }

    public String getRemoteRocketId() {
        return mId;
    }

    public boolean isLegal() {
        return mLegal;
    }

    public int startApp(final ICLRocket.StartAppRequest request) {
        if (!mLegal || request == null) {
            return -1;
        }
        final String appId = TextUtils.isEmpty(request.appId) ? request.scheme : request.appId;
        final boolean launch = !TextUtils.isEmpty(appId) && RemoteRocketEngine.getInstance().isBound();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (launch) {
                    mRunningAppId = appId;
                    if (mListener != null) {
                        mListener.onRocketCreated(mId);
                    }
                }
                if (mViewCallback != null) {
                    mViewCallback.onLaunchStatusChanged(System.currentTimeMillis(), appId, launch ? 0 : -1,
                            launch ? 0 : RemoteRocketEngine.ERROR_NOT_BOUND, launch ? "" : "launch fail");
                }
            }
        });
        return launch ? 0 : -1;
    }

    public int fireEvent(String eventName, String json) {
        if (!mLegal || mRunningAppId == null) {
            return -1;
        }
        if ("AppShow".equals(eventName)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && mLegal) {
                        Bundle message = new Bundle();
                        message.putString("jsName", "sendMessageToRemote");
                        message.putString("jsParams", "{\"action\":\"rocketResume\",\"appId\":\"" + mRunningAppId + "\"}");
                        mListener.receiveMessage("jsEvent", message);
                    }
                }
            });
        }
        return 0;
    }

    public int postMessage(String eventName, Bundle bundle) {
        return mLegal && mRunningAppId != null ? 0 : -1;
    }

    public int destroy() {
        if (!mLegal) {
            return -1;
        }
        mLegal = false;
        mRunningAppId = null;
        return 0;
    }
}
