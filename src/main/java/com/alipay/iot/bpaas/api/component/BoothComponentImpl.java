/*
 * Runs a booth view inside a root ViewGroup that the caller supplies, and allows only one run at a
 * time. startService checks the callback, the "bootRootView" entry and the isRunning flag. It then
 * posts to the front of the main thread's queue a task that builds a BpaasBoothView and puts it in
 * place of the root's children. The view's response or its disconnect clears isRunning and, when
 * the run failed, empties the root through a posted removal. stopService clears the flag and
 * empties the root on the main thread.
 */
package com.alipay.iot.bpaas.api.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alipay.iot.app.booth.module.BpaasBoothView;
import com.alipay.iot.app.booth.module.BpaasBoothViewListener;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;

import java.util.Map;

public class BoothComponentImpl extends BpaasComponent {

    /**
     * Main-looper handler, so that creating and removing views always happens on the UI thread
     * whatever thread calls in.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set on the calling thread before the view is posted. Cleared by the view's response
     * callback, by the disconnect listener or by stopService.
     */
    private boolean isRunning = false;
    private IBPaaSApi mBPaaSApiImpl;

    /**
     * The params argument is not kept. Each call to startService brings its own map.
     */
    public BoothComponentImpl(IBPaaSApi bPaaSApiImpl, Map<String, Object> params) {
        mBPaaSApiImpl = bPaaSApiImpl;
    }

    @Override
    public void startService(final String appId, final String serviceCode, final Map<String, Object> params, final BPaaSCallback callback) {
        // A null callback is the only input that throws. Every other problem is reported through
        // the callback.
        if (callback == null) {
            throw new RuntimeException("缺失参数BoothCallback。");
        }

        // params must be non-null: a null map throws NullPointerException here, and a value that
        // is not a ViewGroup throws ClassCastException.
        final ViewGroup rootView = (ViewGroup)params.get("bootRootView");
        if (rootView == null) {
            sendErrorResponse(1000,
                    "E69003",
                    "缺失参数bootRootView。(E69003)", callback);
            return;
        }

        if (isRunning) {
            sendErrorResponse(1000,
                    "E69004",
                    "组件调用异常，禁止重复调用(E69004)", callback);
            return;
        }

        // A root that already has children counts as a run in progress even when isRunning is
        // false, for example on a fresh instance sharing the same root.
        if (rootView.getChildCount() > 0) {
            sendErrorResponse(1000,
                    "E69004",
                    "组件运行中，禁止重复调用(E69004)", callback);
            return;           
        }

        // Set before posting, so a second call made before the posted task runs is already
        // rejected by the isRunning check.
        isRunning = true;
        // post to main thread
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                final BpaasBoothView bpaasBoothView = new BpaasBoothView(rootView.getContext(), mBPaaSApiImpl, appId, serviceCode, params,
                        new BPaaSCallback() {
                            @Override
                            public void onEvent(String name, String data, Bundle bundle) {
                            }

                            @Override
                            public void onResponse(BPaaSResponse bPaaSResponse) {
                                isRunning = false;
                                // A success code with "success" false in the result bundle is
                                // still treated as a failure and empties the root, just as a
                                // non-success code does.
                                if (BPaaSResponse.RESULT_CODE_SUCCESS == bPaaSResponse.getCode()) {
                                    boolean result = bPaaSResponse.getResult().getBoolean("success");
                                    if (!result) {
                                        removeChildView(rootView);
                                    }
                                } else {
                                    removeChildView(rootView);
                                }
                                if (callback != null) {
                                    callback.onResponse(bPaaSResponse);
                                }
                            }
                        });
                // rootView was checked non-null at entry. The new view therefore always replaces
                // any children and takes the root's own layout params.
                if (rootView != null) {
                    rootView.removeAllViews();
                    rootView.addView(bpaasBoothView, rootView.getLayoutParams());
                    bpaasBoothView.requestLayout();
                }
                bpaasBoothView.setBpaasBoothViewListener(new BpaasBoothViewListener() {
                    @Override
                    public void onDisconnected() {
                        // A disconnect tears down the view and ends the run, but does not notify
                        // the callback.
                        isRunning = false;
                        removeChildView(rootView);
                    }
                });
            }
        });
    }

    /**
     * The removal is posted rather than run directly, so it is safe to call from the response
     * callback on any thread. On the main thread it still runs later, after the current message.
     */
    private void removeChildView(final ViewGroup rootView) {
        if (mMainHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    rootView.removeAllViews();
                }
            });
        }
    }

    /**
     * A validation failure reaches the caller as a response carrying RESULT_CODE_SUCCESS and
     * "E00000". The specific subCode and subMsg travel in the bundle under "subCode" and "subMsg".
     */
    private void sendErrorResponse(int resultStatus, String subCode, String subMsg, BPaaSCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("subCode", subCode);
        bundle.putString("subMsg", subMsg);

        BPaaSResponse sucResponse = new BPaaSResponse(BPaaSResponse.RESULT_CODE_SUCCESS, "E00000",
                "成功(E00000)", bundle, null);
        if (callback != null) {
            callback.onResponse(sucResponse);
        }
    }

    /**
     * The root is read again from params, not from stored state, so the caller must pass the same
     * "bootRootView". Null params only clears the flag.
     */
    @Override
    public void stopService(final String appId, final String serviceCode, final Map<String, Object> params) {
        // post to main thread
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                isRunning = false;
                if (params != null) {
                    ViewGroup rootView = (ViewGroup)params.get("bootRootView");
                    if (rootView != null) {
                        rootView.removeAllViews();
                    }
                }
            }
        });
    }

    /**
     * The booth keeps no view of its own: it returns null here, and removeView does nothing.
     */
    @Override
    public ViewGroup getView() {
        return null;
    }

    @Override
    public void removeView() {
    }
}
