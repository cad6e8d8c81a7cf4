/*
 * Runs an ad content service in stages named by the "stage" entry: "start", "pause", "resume" or
 * "destory". Each startService or stopService call wraps its arguments in a
 * ContentServiceTransactionTask and calls doTransaction. A "start" or "destory" stage first clears
 * transactions on the shared AsyncTaskExecutor. The last "targetView" received is kept so the
 * factory can hand it out through getView and clear it through removeView.
 */
package com.alipay.iot.bpaas.api.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.iot.app.booth.content.ContentServiceTransactionTask;
import com.alipay.iot.bpaas.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;

import java.util.HashMap;
import java.util.Map;

public class ContentComponentImpl extends BpaasComponent {

    public static final String KEY_EXT_AD_CONTENT_ROOT_VIEW = "targetView";
    public static final String KEY_EXT_AD_CONTENT_STAGE = "stage";
    public static final String EXT_AD_CONTENT_STAGE_VALUE_START = "start";
    public static final String EXT_AD_CONTENT_STAGE_VALUE_PAUSE = "pause";
    public static final String EXT_AD_CONTENT_STAGE_VALUE_RESUME = "resume";
    /**
     * Matched exactly as spelled, so callers must send "destory".
     */
    public static final String EXT_AD_CONTENT_STAGE_VALUE_DESTORY = "destory";

    /**
     * A new map filled from the constructor's params, so later changes to the caller's map do not
     * show here.
     */
    private Map<String, Object> mParams;
    /**
     * Set by startService and cleared on the main thread by removeView.
     */
    private ViewGroup mTargetView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private IBPaaSApi mBPaaSApiImpl;

    public ContentComponentImpl(IBPaaSApi bPaaSApiImpl, Map<String, Object> params) {
        mParams = new HashMap<String, Object>();
        mBPaaSApiImpl = bPaaSApiImpl;
        if(params != null){
            mParams.putAll(params);
        }
    }

    @Override
    public void startService(String appId, String serviceCode, Map<String, Object> params, BPaaSCallback callback) {
        // A null callback throws. A null params map then fails with NullPointerException on the
        // next read.
        if (callback == null) {
            throw new RuntimeException("缺失参数BoothCallback。");
        }

        // Replaced only when the call carries a "targetView", so a non-start stage without one keeps
        // the stored view.
        ViewGroup targetView = (ViewGroup) params.get(KEY_EXT_AD_CONTENT_ROOT_VIEW);
        if (targetView != null) {
            mTargetView = targetView;
        }
        // The checks run in order: a missing or empty stage is rejected first, then a "start"
        // without a targetView. Example: {"stage":"pause"} without a view passes both and keeps
        // the stored view.
        String stage = (String) params.get(KEY_EXT_AD_CONTENT_STAGE);
        if (TextUtils.isEmpty(stage)) {
            sendErrorResponse(1000,
                    "E69003",
                    "缺失运行阶段参数。(E69003)", callback);
            return;
        }
        if (targetView == null && EXT_AD_CONTENT_STAGE_VALUE_START.equals(stage)) {
            sendErrorResponse(1000,
                    "E69003",
                    "缺失参数bootRootView。(E69003)", callback);
            return;
        }

        // Only a start stage clears the shared executor's transactions, and it does so before the
        // new task is built.
        if (EXT_AD_CONTENT_STAGE_VALUE_START.equals(stage)) {
            AsyncTaskExecutor.getInstance().clearTransactions("");
        }

        // The task receives the whole params map, including stage and view, and the caller's
        // callback.
        final ContentServiceTransactionTask contentServiceTransactionTask = new ContentServiceTransactionTask(
                mBPaaSApiImpl, appId, serviceCode, params, callback);
        contentServiceTransactionTask.doTransaction();
    }

    @Override
    public void stopService(String appId, String serviceCode, Map<String, Object> params) {
        // Null or empty params skip the destroy check, but a task is still built and run.
        if (params != null && params.size() > 0) {
            String stage = (String) params.get(KEY_EXT_AD_CONTENT_STAGE);
            if (EXT_AD_CONTENT_STAGE_VALUE_DESTORY.equals(stage)) {
                AsyncTaskExecutor.getInstance().clearTransactions("");
            }
        }

        // Built with a null callback, so nothing is returned to the caller from a stop.
        final ContentServiceTransactionTask contentServiceTransactionTask = new ContentServiceTransactionTask(
                mBPaaSApiImpl, appId, serviceCode, params, null);
        contentServiceTransactionTask.doTransaction();
    }

    @Override
    public synchronized ViewGroup getView() {
        return mTargetView;
    }

    @Override
    public synchronized void removeView() {
        // The lock covers only the posting. The runnable reads mTargetView when it runs, so a view
        // set in between is the one that gets cleared.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTargetView != null) {
                    mTargetView.removeAllViews();
                    mTargetView = null;
                }
            }
        });
    }

    /**
     * Same reporting as the booth component: the response carries a success code, and the error
     * details go in the bundle.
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
}
