/*
 * Wraps one CLRemoteRocketView and exposes app start, event firing, message posting and teardown,
 * each returning true only when the view call returns 0. It shares a RemoteViewCallbackWrapper
 * with its creator. startApp arms the wrapper's render timeout, and show or hide events fired
 * after a successful render arm or cancel its resume timeout. destroy unregisters the delegate
 * from RemoteViewManager before it releases the wrapper and the view.
 */
package com.alipay.iot.bpaas.api.remote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.remote.CLRemoteRocketView;

public class BPaaSRemoteViewDelegate {

    public final static String EVENT_APP_SHOW = "AppShow";
    public final static String EVENT_APP_HIDE = "AppHide";

    /**
     * Includes the view's remote id, so log lines from several delegates can be told apart.
     */
    private final String TAG;

    private boolean isStartSuccess = false;

    private CLRemoteRocketView mCLRemoteRocketView;
    private RemoteViewCallbackWrapper mRemoteViewCallbackWrapper;

    public BPaaSRemoteViewDelegate(CLRemoteRocketView services) {
        this.mCLRemoteRocketView = services;

        // Reads the view's id here, so the view passed in must not be null.
        this.TAG = this.getClass().getSimpleName() + "(" + mCLRemoteRocketView.getRemoteRocketId() + ")";
    }

    public void setRemoteViewCallbackWrapper(RemoteViewCallbackWrapper renderCallback) {
        this.mRemoteViewCallbackWrapper = renderCallback;
    }

    public View getView() {
        if (mCLRemoteRocketView != null) {
            return mCLRemoteRocketView;
        }
        return null;
    }

    /*
     * fire event
     */
    public boolean fireEvent(String eventName, String string) {
        Log.i(TAG, "fireEvent eventName:" + eventName + ",paramsJson:" + string);
        boolean fireResult = false;

        if (mCLRemoteRocketView == null || !mCLRemoteRocketView.isLegal()) {
            Log.e(TAG, "RemoteView is wrong");
            return false;
        }

        // Render state is read before the event is sent; the timeout handling below runs only when
        // rendering had already succeeded.
        boolean isRenderSuccess = mRemoteViewCallbackWrapper == null ? false : mRemoteViewCallbackWrapper.isRenderSuccess();

        // A return of 0 counts as success; any other value becomes the sub code of an E70000 error
        // for AppShow or AppHide.
        int result = mCLRemoteRocketView.fireEvent(eventName, string);
        fireResult = result == 0;

        // A delivered AppShow starts the resume timeout, and a failed one is reported at once;
        // events other than AppShow and AppHide only return the result.
        if (isRenderSuccess && TextUtils.equals(EVENT_APP_SHOW, eventName)) {
            if (fireResult) {
                if (mRemoteViewCallbackWrapper != null) {
                    mRemoteViewCallbackWrapper.sendAppShowToRocket();
                }
            } else {
                if (mRemoteViewCallbackWrapper != null) {
                    mRemoteViewCallbackWrapper.onRemoveViewRenderError("E70000", result, "fireEvent fail");
                }
            }
        }

        // A delivered AppHide cancels any pending resume timeout.
        if (isRenderSuccess && TextUtils.equals(EVENT_APP_HIDE, eventName)) {
            if (fireResult) {
                if (mRemoteViewCallbackWrapper != null) {
                    mRemoteViewCallbackWrapper.sendAppHideToRocket();
                }
            } else {
                if (mRemoteViewCallbackWrapper != null) {
                    mRemoteViewCallbackWrapper.onRemoveViewRenderError("E70000", result, "fireEvent fail");
                }
            }
        }
        return fireResult;
    }

    /*
     * start App
     */
    public boolean startApp(BPaaSRemoteViewStartAppRequest request) {
        Log.i(TAG, "startApp request:" + request);

        // Rejects the request only when both appId and schema are empty; either one alone is
        // enough.
        if (TextUtils.isEmpty(request.getAppId()) &&
                TextUtils.isEmpty(request.getSchema())) {
            Log.i(TAG, "no appId or schema set");
            return false;
        }

        if (mCLRemoteRocketView != null) {
            ICLRocket.StartAppRequest appRequest = new ICLRocket.StartAppRequest();
            appRequest.appId = request.getAppId();
            appRequest.scheme = request.getSchema();
            appRequest.startParamsJsonStr = request.getStartParams();
            appRequest.extParamsJsonStr = request.getExtParams();

            int startResult = mCLRemoteRocketView.startApp(appRequest);

            // The render timeout is armed whatever startResult is, so a failed start is later
            // reported as a failed render unless destroy cancels it first.
            if (mRemoteViewCallbackWrapper != null) {
                mRemoteViewCallbackWrapper.startApp();
            }

            isStartSuccess = startResult == 0;
        } else {
            Log.e(TAG, "RemoteView is wrong");
            isStartSuccess = false;
        }

        Log.i(TAG, "startApp end result:" + isStartSuccess);
        return isStartSuccess;
    }

    /*
     * destroy
     */
    public boolean destroy() {
        Log.i(TAG, "destroy");

        // Unregistering first keeps RemoteViewManager.clearDelegate from destroying this view a
        // second time after a disconnect.
        RemoteViewManager.getInstance().removeDelegate(this);

        // Pending timeouts are cancelled and the caller callback is dropped even when the view is
        // no longer legal, so no late callbacks reach the caller.
        if (mRemoteViewCallbackWrapper != null) {
            mRemoteViewCallbackWrapper.destroy();
            mRemoteViewCallbackWrapper = null;
        }
        if (mCLRemoteRocketView == null || !mCLRemoteRocketView.isLegal()) {
            return false;
        }

        int result = mCLRemoteRocketView.destroy();
        return result == 0;
    }

    /*
     * post Message To Rocket
     */
    public boolean postMessageToLocal(String eventName, Bundle bundle) {
        Log.i(TAG, "postMessageToLocal eventName:" + eventName + ",bundle:" + bundle);
        // Returns false without sending when the view is no longer legal.
        if (mCLRemoteRocketView == null || !mCLRemoteRocketView.isLegal()) {
            return false;
        }

        int result = mCLRemoteRocketView.postMessage(eventName, bundle);
        return result == 0;
    }
}
