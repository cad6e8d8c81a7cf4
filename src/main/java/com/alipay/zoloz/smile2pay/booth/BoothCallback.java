/*
 * Base class for receiving a booth's error and event callbacks, and the holder of the BoothView
 * tied to that booth. Callers report through the final error and event methods, which catch and
 * log anything the subclass hooks throw. error then calls release, which drops the stored view. If
 * the view has a parent, release posts the view's removal onto the view's own thread.
 */
package com.alipay.zoloz.smile2pay.booth;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Map;

public abstract class BoothCallback {
    public static final int ERROR_CODE_BIZ = 3;
    public static final int ERROR_CODE_PARAMS = 1;
    public static final int ERROR_CODE_SECURITY = 2;
    public static final int ERROR_CODE_SERVICE_ERROR = -1;
    public static final String ERROR_MSG_SERVICE_ERROR = "smile服务连接异常";
    public static final int ERROR_CODE_SUCCESS = 0;
    protected String TAG;
    private BoothView mBoothView;

    /**
     * Anonymous subclasses have an empty simple name, so the log tag falls back to the full class
     * name.
     */
    public BoothCallback() {
        this.TAG = getClass().getSimpleName();
        if (TextUtils.isEmpty(this.TAG)) {
            this.TAG = getClass().getName();
        }
    }

    protected abstract void onError(int code, String message);

    protected abstract void onEvent(int code, Map<String, Object> params);

    public final void setBoothView(BoothView boothView) {
        Log.d(this.TAG, "setBoothView() : boothView=" + boothView);
        this.mBoothView = boothView;
    }

    public final void release() {
        Log.d(this.TAG, "release() : mBoothView=" + this.mBoothView);
        if (this.mBoothView != null) {
            // The field is cleared before detaching, so a second release call finds null and does
            // nothing.
            BoothView boothView = this.mBoothView;
            this.mBoothView = null;
            ViewParent parent = boothView.getParent();
            Log.d(this.TAG, "release() : parent=" + parent);
            if (parent != null) {
                // Detach the view on its own UI thread
                boothView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) parent).removeView(boothView);
                        // 4 is View.INVISIBLE, so the view stays hidden even if something re-adds
                        // it.
                        boothView.setVisibility(4);
                        Log.w(BoothCallback.this.TAG, "release() : parent.removeView(boothView)");
                        parent.requestLayout();
                    }
                });
            }
        }
    }

    public final void error(int code, String message) {
        try {
            onError(code, message);
        } catch (Throwable th) {
            Log.e(this.TAG, "error() code=" + code + ", message=" + message, th);
        }
        // Runs even when onError throws, so every error ends with the view released.
        release();
    }

    public final void event(int code, Map<String, Object> params) {
        try {
            onEvent(code, params);
        } catch (Throwable th) {
            // Null params are logged as null instead of having their entries joined.
            Log.e(this.TAG, "event() code=" + code + ", params=[" + (params == null ? null : TextUtils.join(",", params.entrySet())) + "]", th);
        }
    }
}
