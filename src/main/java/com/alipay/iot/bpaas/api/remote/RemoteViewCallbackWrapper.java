/*
 * Sits between the caller's RemoteViewCallback and the engine, forwarding each callback while it
 * tracks render success and two main-thread timeouts. The constructor builds the engine's
 * launch-status callback and rocket listener, and both feed the same forwarding methods. startApp
 * arms a render timeout that a successful launch cancels; if it fires, or the service disconnects,
 * the render is reported as failed. An AppShow arms a resume timeout that AppHide or a
 * rocketResume message from the page cancels; if it fires, an E70000 error is reported. destroy
 * cancels both timeouts and drops the handler and the caller.
 */
package com.alipay.iot.bpaas.api.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;
import com.alipay.iot.iotiny.cl.ICLViewCallback;
import com.alipay.iot.iotiny.cl.remote.CLRemoteRocket;

import org.json.JSONObject;

public class RemoteViewCallbackWrapper implements RemoteViewCallback{

    private final static String TAG = RemoteViewCallbackWrapper.class.getSimpleName();

    private static final String KEY_JS_EVENT_NAME = "jsEvent";
    private static final String KEY_JS_NAME = "jsName";
    private static final String KEY_JS_PARAMS = "jsParams";
    private static final String JS_SEND_MESSAGE_TO_REMOTE = "sendMessageToRemote";
    private static final String JS_POST_NOTIFICATION = "postNotification";
    private static final String ACTION_ROCKET_RESUME = "rocketResume";

    /**
     * Delay in milliseconds shared by the render and resume timeouts.
     */
    private static final int RENDER_TIME_OUT = 5000; // 5 second
    private static final int MSG_RENDER_TIME_OUT = 1;
    /**
     * The two message codes must differ so each timeout can be cancelled on its own.
     */
    private static final int MSG_RESUME_TIME_OUT = MSG_RENDER_TIME_OUT + 1;

    private RemoteViewCallback wrapper;

    private Handler mHandler = null;
    private CLRemoteRocket.IRemoteRocketListener mRemoteRocketListener;
    /**
     * Written from the launch callback and read by BPaaSRemoteViewDelegate.fireEvent; once set to
     * true it is never reset.
     */
    private volatile boolean isRenderSuccess = false;
    private ICLViewCallback mCLViewCallback;

    public RemoteViewCallbackWrapper(RemoteViewCallback remoteViewCallback) {
        this.wrapper = remoteViewCallback;

        this.mCLViewCallback = new ICLViewCallback() {
            @Override
            public void onLaunchStatusChanged(long timeStamp, String appid, int state, int errorCode, String errorMsg) {
                Log.i(TAG, "CubeViewCallback identify:" + timeStamp + ",appId:" + appid + ",code:" + state + ",subCode:" + errorCode + ",msg:" + errorMsg);
                // when launch success
                if (state == 0 && errorCode == 0) {
                    renderSuccess();
                }
            }

            @Override
            public void onStageChanged(int i) {
                Log.i(TAG, "onStageChanged code:" + i);
            }
        };

        this.mRemoteRocketListener = new CLRemoteRocket.IRemoteRocketListener() {

            @Override
            public void onRocketCreated(String id) {
                onRemoteViewCreated(id);
            }

            @Override
            public void onRocketServiceDisconnected() {
                onRocketViewDisconnected();
            }

            @Override
            public void receiveMessage(String event, Bundle args) {
                onReceiveMessage(event, args);
            }
        };

        // Bound to the main looper, so timeout handling and the callbacks it forwards run on the
        // main thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_RENDER_TIME_OUT:
                        Log.i(TAG, "render timeout");
                        renderFail();
                        break;
                    case MSG_RESUME_TIME_OUT:
                        Log.i(TAG, "resume timeout");
                        // Reported with sub code 0, unlike a failed fireEvent, which carries the
                        // engine's nonzero result.
                        onRemoveViewRenderError("E70000", 0, "resume timeout");
                        break;
                }
            }
        };
    }

    @Override
    public void onRemoteViewCreated(String id) {
        Log.i(TAG, "onRemoteViewCreated:" + id);
        if (wrapper != null) {
            wrapper.onRemoteViewCreated(id);
        }
    }

    @Override
    public void onRemoteViewRender(boolean success) {
        Log.i(TAG, "onRemoteViewRender:" + success);
        if (wrapper != null) {
            wrapper.onRemoteViewRender(success);
        }
    }

    @Override
    public void onRemoveViewRenderError(String code, int subCode, String subMsg) {
        Log.i(TAG, "onRemoveViewRenderError code:" + code + ",subCode:" + subCode + ",subMsg:" + subMsg);
        if (wrapper != null) {
            wrapper.onRemoveViewRenderError(code, subCode, subMsg);
        }
    }

    @Override
    public void onRocketViewDisconnected() {
        Log.i(TAG, "onRocketViewDisconnected");
        // A disconnect cancels the render timeout and reports render false before the disconnect
        // itself, even if the render had already succeeded.
        renderFail();
        if (wrapper != null) {
            wrapper.onRocketViewDisconnected();
        }
    }

    /*
     * handle H5 message
     */
    @Override
    public void onReceiveMessage(String eventName, Bundle bundle) {
        Log.i(TAG, "receiveMessage eventName:" + eventName + ",bundle:" + BPaaSUtils.bundle2Map(bundle));

        // Interception runs before forwarding, so the caller still receives every message,
        // including rocketResume.
        interceptMessage(eventName, bundle);

        if (wrapper != null) {
            wrapper.onReceiveMessage(eventName, bundle);
        }
    }

    private void interceptMessage(String eventName, Bundle bundle) {
        // Matches event jsEvent with jsName sendMessageToRemote and JSON jsParams whose action is
        // rocketResume, for example {"action":"rocketResume"}; a parse error or missing key is
        // logged and the message is still forwarded.
        if (TextUtils.equals(eventName, KEY_JS_EVENT_NAME)) {
            String jsName = bundle.getString(KEY_JS_NAME);
            if (TextUtils.equals(jsName, JS_SEND_MESSAGE_TO_REMOTE)) {
                try {
                    String jsParams = bundle.getString(KEY_JS_PARAMS);
                    JSONObject jsonObject = new JSONObject(jsParams);
                    String action = jsonObject.getString("action");

                    if (TextUtils.equals(action, ACTION_ROCKET_RESUME)) {
                        sendRocketResumeToRemote();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
        }
    }

    private void renderSuccess() {
        // Set before forwarding, so the caller's render callback already sees success.
        isRenderSuccess = true;

        // Reads the field into a local because destroy sets it to null.
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeMessages(MSG_RENDER_TIME_OUT);
        }
        onRemoteViewRender(true);
    }

    private void renderFail() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeMessages(MSG_RENDER_TIME_OUT);
        }
        onRemoteViewRender(false);
    }

    public ICLViewCallback getCLViewCallback() {
        return mCLViewCallback;
    }

    public CLRemoteRocket.IRemoteRocketListener getRemoteRocketListener() {
        return mRemoteRocketListener;
    }

    public void startApp() {
        // Arms the render timeout; a successful launch, a disconnect or destroy cancels it.
        mHandler.sendEmptyMessageDelayed(MSG_RENDER_TIME_OUT, RENDER_TIME_OUT);
    }

    public void destroy() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_RENDER_TIME_OUT);
            mHandler.removeMessages(MSG_RESUME_TIME_OUT);
            mHandler = null;
        }
        wrapper = null;
    }

    public void sendAppShowToRocket() {
        // Each call queues its own delayed message; a single removeMessages call cancels all of
        // them.
        mHandler.sendEmptyMessageDelayed(MSG_RESUME_TIME_OUT, RENDER_TIME_OUT);
    }

    public void sendAppHideToRocket() {
        mHandler.removeMessages(MSG_RESUME_TIME_OUT);
    }

    protected void sendRocketResumeToRemote() {
        // The page's rocketResume signal clears the pending resume timeout, just as an AppHide
        // does.
        mHandler.removeMessages(MSG_RESUME_TIME_OUT);
    }

    @Override
    public RenderMode getRenderMode() {
        if (wrapper != null) {
            return wrapper.getRenderMode();
        }
        // Falls back to texture when no caller was given or after destroy has dropped it.
        return RenderMode.texture;
    }

    public boolean isRenderSuccess() {
        return isRenderSuccess;
    }

}
