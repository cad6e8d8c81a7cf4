/*
 * Client-side implementation of the API that talks to a separate host over an IPC channel. Apps
 * register with init, then send start-service, call, stop and invoke requests as futures; each
 * future's listener turns the IPC result, timeout or event into a callback response. Every request
 * first needs the app's AppInfo in mInitedApps and a channel that exists and is connected or
 * connecting; otherwise the callback gets a failure code at once. Requests are written straight to
 * a connected channel and otherwise parked per appId, where init success releases them and init
 * failure fails them. The shared channel is created by the first init and reconnected through a
 * main-looper Handler with growing delays, and each reconnect re-sends init for every app already
 * marked inited.
 */
package com.alipay.iot.bpaas.api.service.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.IpcChannel;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.ipc.IpcResponse;
import com.alipay.iot.bpaas.api.ipc.impl.BPaaSIpcChannel;
import com.alipay.iot.bpaas.api.ipc.impl.CallIpcFuture;
import com.alipay.iot.bpaas.api.ipc.impl.InitIpcFuture;
import com.alipay.iot.bpaas.api.ipc.impl.InvokeIpcFuture;
import com.alipay.iot.bpaas.api.ipc.impl.IpcCaller;
import com.alipay.iot.bpaas.api.ipc.impl.StartServiceIpcFuture;
import com.alipay.iot.bpaas.api.ipc.impl.StopServiceIpcFuture;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.log.Logger;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;
import com.alipay.iot.bpaas.api.utils.BPaaSUtils;
import com.alipay.iot.bpaas.api.utils.ErrorDelayCounter;
import com.alipay.iot.bpaas.api.utils.largeChannel.LargeChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance owns a single channel shared by all apps: the first init creates it, and every
 * later init and request reuses it.
 */
public class BPaaSApiImpl implements IBPaaSApi {
    public static final String TAG = BPaaSApiImpl.class.getSimpleName();
    private final Context mContext;
    /**
     * What the Handler receives to run a reconnect; each disconnect or failed connect posts one,
     * and a successful connect removes any still pending.
     */
    private static final int MSG_RECONNET = 0x01;
    /**
     * Limit checked against a request's requestCount in both needRetry overloads: a request is
     * retried only while its count is at most 2.
     */
    private static final int MAX_RETRY_COUNT = 2;
    /**
     * Set when a host event with ret "20001" arrives, and nulled only by the stop path for one
     * service code; it holds at most one channel at a time for all requests.
     */
    private LargeChannel largeChannel;

    /**
     * Keeps the application context, so the channel and the network check do not hold on to a
     * shorter-lived Context passed in by the caller.
     */
    public BPaaSApiImpl(Context context) {
        this.mContext = context.getApplicationContext();
    }

    // appId -> AppInfo
    private final Map<String, AppInfo> mInitedApps = new ConcurrentHashMap<>();
    /**
     * Null until the first init and never replaced afterwards; while null, the request methods
     * answer with E69008 and write() returns without doing anything.
     */
    private BPaaSIpcChannel mBPaaSService;

    /**
     * Guarded both by being copy-on-write and by synchronizing on the list itself in add, remove
     * and notify.
     */
    private final List<AppInitListener> mAppInitedListeners = new CopyOnWriteArrayList<>();

    /**
     * Built with the delay steps 200 through 15000; each disconnect or failed connect asks it for
     * the next delay, and onConnected clears it back to the start.
     */
    private final ErrorDelayCounter mReconnectDelayCounter = new ErrorDelayCounter(200, 1000, 2000, 5000, 10000, 15000);

    /**
     * Bound to the main looper and passed to every future, so reconnect messages are handled on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECONNET: {
                    Log.i(TAG, "reconnect MSG_START_INIT");
                    // Reconnect messages are only posted by mIpcListener, which is registered
                    // after the channel is built; the check still skips the connect if the channel
                    // is missing.
                    if (mBPaaSService != null) {
                        mBPaaSService.connect();
                    }
                    break;
                }
            }
        }
    };

    private final IpcListener mIpcListener = new IpcListener() {
        @Override
        public void onConnected(IpcChannel rpcChannel) {
            Log.i(TAG, "onConnected");
            // Drops a reconnect still queued from an earlier failure, so a live channel is not
            // asked to connect again, and resets the delay to its first step.
            mHandler.removeMessages(MSG_RECONNET);
            mReconnectDelayCounter.clearError();

            // Every (re)connection writes the cached init requests, and an init with no caller
            // callback for each app already inited, so the remote side is re-initialised after a
            // disconnect.
            mBPaaSService.startInitRequest(null);
            // Null when no app was ever registered and empty when none has reached inited; apps
            // that registered but never succeeded get no re-init here.
            List<String> appIds = getInitedAppIdList();
            if (appIds == null || appIds.isEmpty()) {
                Log.i(TAG, "getInitedAppIdList empty");
            } else {
                Log.i(TAG, "getInitedAppIdList size:" + appIds.size());
                for (String appId : appIds) {
                    // Each re-init is built from the AppInfo stored for that id, and that app's
                    // parked requests are handed to handleWaitRequests right after it.
                    mBPaaSService.startInitRequest(createReInitRequest(mInitedApps.get(appId)));
                    mBPaaSService.handleWaitRequests(appId);
                }
            }
        }

        @Override
        public void onDisconnected(IpcChannel rpcChannel) {
            // Each disconnect moves the counter one step further, so back-to-back failures wait
            // longer before the next connect attempt.
            int delay = mReconnectDelayCounter.incrementAndGetDelay();
            Log.i(TAG, "onDisconnected, count=" + mReconnectDelayCounter.getErrorCount());
            mHandler.sendEmptyMessageDelayed(MSG_RECONNET, delay);
        }

        @Override
        public void onConnectionFailed(IpcChannel rpcChannel) {
            // Same backoff as a disconnect: a failed connect schedules another try instead of
            // giving up.
            int delay = mReconnectDelayCounter.incrementAndGetDelay();
            Log.i(TAG, "onConnectionFailed, count=" + mReconnectDelayCounter.getErrorCount());
            mHandler.sendEmptyMessageDelayed(MSG_RECONNET, delay);
        }
    };


    /**
     * Source of the id logged with each startService, call and invoke, so the log lines of one
     * request can be matched; the first id is 1.
     */
    private final AtomicInteger mIdCounter = new AtomicInteger();

    /**
     * Init of an already inited app after a reconnect, from its AppInfo's extInfo; a failure
     * fails the app's waiting requests, a success tells the app-init listeners again.
     */
    private InitIpcFuture createReInitRequest(final AppInfo appInfo) {
        // Copies extInfo so the timestamp added next does not land in the Bundle kept in AppInfo,
        // which later startService calls merge into their own extInfo.
        Bundle extInfo = new Bundle(appInfo.extInfo);
        extInfo.putLong("bpaasStartTimestamp", System.currentTimeMillis());
        // No caller callback is given, so a re-init result reaches only this listener.
        InitIpcFuture future = new InitIpcFuture(extInfo, BPaaSApi.INIT_TIMEOUT_DEFAULT, mHandler, null, new IpcFuture.FutureListener<Void>() {
            @Override
            public void onResult(IpcFuture<Void> future) {
                IpcResponse<Void> response = future.getResult();
                Log.i(TAG, "re-init appId=" + appInfo.appId + ",response=" + response);
                // A null response does nothing here: the app's waiting requests stay queued and
                // the listeners are not told.
                if (response != null && !response.success && mBPaaSService != null) {
                    mBPaaSService.failWaitRequests(appInfo.appId, response.subCode);
                } else if (response != null && response.success) {
                    // A restarted host has forgotten what the listeners sent after the first
                    // init (SubscriberManager's subscriptions), so they are told again.
                    notifyAppInited(appInfo);
                }
            }

            @Override
            public void onTimeout(IpcFuture<Void> future) {
                Log.e(TAG, "re-init timeout appId=" + appInfo.appId);
            }

            @Override
            public void onEvent(String event, String ret, Bundle extInfo) {
            }
        });
        // The timer starts as soon as the future is built; a re-init timeout only logs.
        future.startTimeoutTimer();
        return future;
    }

    @Override
    public void init(String appId, final AppInfo appInfo, Bundle extInfo, long timeout, final BPaaSInitCallback callback) {
        // Carries the old entry's inited flag to the new AppInfo, so re-initing an app that
        // already succeeded does not make handleAppInited notify the listeners a second time.
        AppInfo appInfoOld = mInitedApps.get(appId);
        if(appInfoOld != null){
            appInfo.inited = appInfoOld.inited;
        }
        // The app is stored before the host answers; later requests only check that an entry
        // exists, so they can be sent or parked while this init is still pending.
        mInitedApps.put(appId, appInfo);
        // With a null extInfo no timestamp is added, and the null is passed on to the future as
        // is.
        if(extInfo != null){
            extInfo.putLong("bpaasStartTimestamp", System.currentTimeMillis());
        }
        InitIpcFuture initIpcFuture = new InitIpcFuture(extInfo, timeout, mHandler, callback, new IpcFuture.FutureListener<Void>() {
            @Override
            public void onResult(IpcFuture<Void> future) {
                IpcResponse<Void> response = future.getResult();
                if (response != null) {
                    if (response.success) {
                        if (mBPaaSService != null) {
                            // Success releases the requests parked for this app before the
                            // caller's callback and the app-init listeners hear of it.
                            mBPaaSService.handleWaitRequests(appId);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Marks the app inited and notifies the listeners, but only on the app's
                        // first success.
                        handleAppInited(appInfo);
                    } else {
                        // The host's subCode goes both to the caller and to every request parked
                        // for this app, so they all fail with the same code.
                        int code = response.errCode;
                        String subCode = response.subCode;
                        Log.e(TAG, "init fail, code=" + code + "; msg=" + subCode);
                        if (callback != null) {
                            callback.onFail(subCode);
                        }
                        if (mBPaaSService != null) {
                            mBPaaSService.failWaitRequests(appId, subCode);
                        }
                    }
                } else {
                    // A missing response is treated as a failure with the fixed code E69006, given
                    // to the caller and to the parked requests alike.
                    Log.e(TAG, "init fail response null");
                    if (callback != null) {
                        callback.onFail("E69006");
                    }
                    if (mBPaaSService != null) {
                        mBPaaSService.failWaitRequests(appId, "E69006");
                    }
                }
            }

            @Override
            public void onTimeout(IpcFuture<Void> future) {
                Log.e(TAG, "init fail response timeout, count=" + mReconnectDelayCounter.getErrorCount());
                if (callback != null) {
                    callback.onFail("E69007");
                }
                if (mBPaaSService != null) {
                    // On timeout only the init's own wait entry is removed; failWaitRequests is
                    // not called, so the app's parked requests are left with the channel.
                    mBPaaSService.removeInitWaitRequest(appId);
                }
            }

            @Override
            public void onEvent(String event, String ret, Bundle extInfo) {
            }
        });

        // Started before any of the three branches below, so the timeout also covers the time
        // spent connecting.
        initIpcFuture.startTimeoutTimer();

        // First init: the channel is built and the reconnect listener is registered before
        // connect(), so the first onConnected is caught; the init is parked under appId.
        if (mBPaaSService == null) {
            Log.i(TAG, "init channel:" + this);
            mBPaaSService = new BPaaSIpcChannel(mContext);
            mBPaaSService.addRpcListener(mIpcListener);
            mBPaaSService.connect();
            mBPaaSService.addInitWaitRequest(appId, initIpcFuture);

        } else if (mBPaaSService.isConnected() || mBPaaSService.isConnecting()) {
            Log.i(TAG, "init start:" + this);
            mBPaaSService.startInitRequest(initIpcFuture);
        } else {
            // Channel exists but is neither connected nor connecting: connect again and park the
            // init, as on first use.
            Log.i(TAG, "init reconnect:" + this);
            mBPaaSService.connect();
            mBPaaSService.addInitWaitRequest(appId, initIpcFuture);
        }
    }
    /**
     * Replaces the logger used by Log; it is static, so it can be set before any instance is
     * built.
     */
    public static void setLogger(Logger logger){
        Log.setLogger(logger);
    }

    @Override
    public String startService(final String appId, final String serviceCode, Bundle params, final BPaaSCallback callback) {
        final int id = mIdCounter.incrementAndGet();
        Log.i(TAG, "startService appId=" + appId + ",serviceId=" + serviceCode + ",params=" + params + ",id=" + id + ",callback=" + callback);
        // Checks run in this order, so an unknown app reports E69009 even when appId is empty or
        // the channel is missing; each failure answers the callback once and returns an empty
        // session id.
        final AppInfo appInfo = mInitedApps.get(appId);
        if (appInfo == null) {
            Log.e(TAG, "startService fail, BPaaSService should init first");
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69009", callback);
            return "";
        }
        if (mBPaaSService == null) {
            Log.e(TAG, "startService fail, BPaaSService not init, id=" + id);
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69008", callback);
            return "";
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(serviceCode)) {
            Log.e(TAG, "startService fail, appId and serviceCode can not null!! id=" + id);
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69003", callback);
            return "";
        }
        // Connecting counts as usable: write() then parks the request under appId until the
        // channel is connected.
        if (!mBPaaSService.isConnected() && !mBPaaSService.isConnecting()) {
            Log.e(TAG, "startService fail, BPaaSService not connected, id=" + id);
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69010", callback);
            return "";
        }

        // The session id is both sent inside extInfo and returned, so the caller can later pass it
        // to stopBPaaSService.
        String sessionId = BPaaSUtils.sessionId(appId, serviceCode);
        Bundle extInfo = new Bundle();
        extInfo.putString("bpaasSessionId", sessionId);
        extInfo.putLong("bpaasStartTimestamp", System.currentTimeMillis());
        // appInfo.extInfo is merged last, so any key it shares with the two entries above replaces
        // them.
        extInfo.putAll(appInfo.extInfo);
        // A null params is replaced by a new Bundle; a non-null one is changed in place, so the
        // caller's Bundle holds __bpaas_extInfo afterwards.
        if(params == null) {
            params = new Bundle();
        }
        params.putBundle("__bpaas_extInfo", extInfo);

        final StartServiceIpcFuture startServiceIpcFuture = new StartServiceIpcFuture(appId, serviceCode, appInfo, params, sessionId, mHandler, new IpcFuture.FutureListener<BPaaSResponse>() {
            @Override
            public void onResult(IpcFuture<BPaaSResponse> future) {
                // With no callback the result is dropped, and so are the retry check and the
                // inited flag update below.
                if (callback == null) {
                    return;
                }

                IpcResponse<BPaaSResponse> response = future.getResult();
                if (response != null) {
                    if (response.success) {
                        StartServiceIpcFuture request = (StartServiceIpcFuture) future;
                        BPaaSResponse result= response.result;
                        if (result != null) {
                            Log.i(TAG, "startService response success, result code=" + result.getCode() + "; subCode=" + result.getSubCode() + "; count=" + request.requestCount + "; id=" + id);
                        } else {
                            Log.i(TAG, "startService response success, result null");
                        }
                        // Even a successful IPC result can be retried, because needRetry looks at
                        // the host's own result code and subCode.
                        if(needRetry(request, result)) {
                            Log.d(TAG, "retry");
                            // The same future is reset and written again; write() restarts its
                            // timer and parks it if the channel is no longer connected.
                            request.reset();
                            write(appId, request);
                        } else {
                            callback.onResponse(response.result);
                            // A final start-service answer marks the app inited, which notifies
                            // the listeners on the app's first success.
                            handleAppInited(appInfo);
                        }
                    } else {
                        Log.e(TAG, "startService fail, code=" + response.errCode + "; subCode=" + response.subCode + "; id=" + id);
                        // An IPC-level failure passes the channel's errCode and subCode to the
                        // callback unchanged.
                        handleException(response.errCode, response.subCode, callback);
                    }
                } else {
                    Log.e(TAG, "startService fail response null, id=" + id);
                    handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69001", callback);
                }
            }

            @Override
            public void onEvent(String event, String ret, Bundle extInfo) {
                Log.i(TAG, "onEvent eventId=" + event + ",data=" + ret + "," + "extra");
                if (callback != null) {
                    handleLargeChannelWrap(event, ret, extInfo, callback);
                }
            }

            @Override
            public void onTimeout(IpcFuture<BPaaSResponse> future) {
                Log.e(TAG, "startService fail response timeout, id=" + id);
                if (callback == null) {
                    return;
                }
                // A timeout answers through onResponse with a failure carrying E69001, the same
                // code used for a null response.
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL, "E69001", null,null);
                callback.onResponse(response);
            }
        });
        // The optional __bpaas_ipc_timeout__ value may be a String, Integer or Long: "5000" and
        // 5000 both give 5000, while a Double, a blank or an unparsable string keeps the default
        // 120000.
        if(params != null && params.containsKey("__bpaas_ipc_timeout__")) {
            long timeout = 120000L;
                try {
                    Object obj = params.get("__bpaas_ipc_timeout__");
                    if (obj instanceof String) {
                        timeout = Long.parseLong((String) obj);
                    } else if (obj instanceof Integer) {
                        timeout = (Integer) obj;
                    } else if (obj instanceof Long) {
                        timeout = (Long) obj;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            // Set on the future before write() starts its timer.
            startServiceIpcFuture.setTimeoutDuration(timeout);
            Log.i(TAG, "custom timeout " + timeout);
        }

        // Sent now if the channel is connected, otherwise parked under appId.
        write(appId, startServiceIpcFuture);

        // Returned before any answer arrives; the response comes later through the callback.
        return sessionId;
    }

    @Override
    public void call(String appId, final IpcCaller ipcCaller, Bundle extra, final BPaaSCallback callback){
        final int id = mIdCounter.incrementAndGet();
        Log.i(TAG, "call appId=" + appId +  ",id=" + id + ",callback=" + callback);
        // Same checks in the same order as startService, except that there is no service code to
        // test.
        final AppInfo appInfo = mInitedApps.get(appId);
        if (appInfo == null) {
            Log.e(TAG, "call fail, BPaaSService should init first");
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69009", callback);
            return;
        }
        if (mBPaaSService == null) {
            Log.e(TAG, "call fail, BPaaSService not init, id=" + id);
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69008", callback);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "call fail, appId and serviceCode can not null!! id=" + id);
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69003", callback);
            return;
        }
        if (!mBPaaSService.isConnected() && !mBPaaSService.isConnecting()) {
            Log.e(TAG, "call fail, BPaaSService not connected, id=" + id);
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69010", callback);
            return;
        }

        // The future carries the caller's IpcCaller; unlike the other requests, it is given no
        // appId, service code, session id or extInfo.
        final CallIpcFuture callIpcFuture = new CallIpcFuture(ipcCaller, mHandler, new IpcFuture.FutureListener<Bundle>() {
            @Override
            public void onResult(IpcFuture<Bundle> future) {
                if (callback == null) {
                    return;
                }

                IpcResponse<Bundle> response = future.getResult();
                if (response != null) {
                    // A successful call is never retried: the returned Bundle is wrapped as a
                    // success response with subCode E00000, and the app is marked inited.
                    if (response.success) {
                        Bundle result = response.result;
                        if (result != null) {
                            Log.i(TAG, "call response success, result code=" + result);
                        } else {
                            Log.i(TAG, "call response success, result null");
                        }
                        BPaaSResponse bPaaSResponse = new BPaaSResponse(BPaaSResponse.RESULT_CODE_SUCCESS, "E00000", result,null);
                        callback.onResponse(bPaaSResponse);
                        handleAppInited(appInfo);
                    } else {
                        Log.e(TAG, "call fail, code=" + response.errCode + "; subCode=" + response.subCode + "; id=" + id);
                        handleException(response.errCode, response.subCode, callback);
                    }
                } else {
                    Log.e(TAG, "call fail response null, id=" + id);
                    handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69001", callback);
                }
            }

            @Override
            public void onEvent(String event, String ret, Bundle extInfo) {
                Log.i(TAG, "onEvent eventId=" + event + ",data=" + ret + "," + "extra");
                if (callback != null) {
                    handleLargeChannelWrap(event, ret, extInfo, callback);
                }
            }

            @Override
            public void onTimeout(IpcFuture<Bundle> future) {
                Log.e(TAG, "call fail response timeout, id=" + id);
                if (callback == null) {
                    return;
                }
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL, "E69001", null,null);
                callback.onResponse(response);
            }
        });
        // The timeout key is read from extra, which is not otherwise passed to the future.
        if(extra != null && extra.containsKey("__bpaas_ipc_timeout__")) {
            long timeout = 120000L;
            try {
                Object obj = extra.get("__bpaas_ipc_timeout__");
                if (obj instanceof String) {
                    timeout = Long.parseLong((String) obj);
                } else if (obj instanceof Integer) {
                    timeout = (Integer) obj;
                } else if (obj instanceof Long) {
                    timeout = (Long) obj;
                }
            } catch (Exception e) {
                Log.e(TAG, e);
            }
            callIpcFuture.setTimeoutDuration(timeout);
            Log.i(TAG, "custom timeout " + timeout);
        }

        write(appId, callIpcFuture);
    }

    @Override
    public void stopBPaaSService(String sessionId, String appId, final String serviceCode, Bundle params, final BPaaSCallback callback) {
        Log.i(TAG, "stopBPaaSService appId=" + appId + ",serviceId=" + serviceCode + ",params=" + params + ",callback=" + callback + ",sessionId=" + sessionId);
        // For this one service code the large channel is stopped and dropped before any check, so
        // it is shut down even when the stop request itself then fails.
        if(TextUtils.equals(serviceCode,"BPaaSFaceSmileRegister2D")){
            if(largeChannel != null){
                largeChannel.stop();
                largeChannel = null;
            }
        }

        AppInfo appInfo = mInitedApps.get(appId);
        if (appInfo == null) {
            Log.e(TAG, "stopBPaaSService fail, BPaaSService should init first");
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69009", callback);
            return;
        }
        if (mBPaaSService == null) {
            Log.e(TAG, "stopBPaaSService fail, BPaaSService not init");
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69008", callback);
            return;
        }
        if (!mBPaaSService.isConnected() && !mBPaaSService.isConnecting()) {
            Log.e(TAG, "stopBPaaSService fail, BPaaSService not connected");
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69010", callback);
            return;
        }

        // Asks the channel to drop any request it still holds for this appId and sessionId before
        // the stop is sent; the result is only logged.
        boolean removeRt = mBPaaSService.removeRequest(appId, sessionId);
        Log.e(TAG, "stopBPaaSService removeRt=" + removeRt);

        // The stop request carries only the session id and a timestamp; unlike startService,
        // appInfo.extInfo is not merged in.
        Bundle extInfo = new Bundle();
        extInfo.putString("bpaasSessionId", sessionId);
        extInfo.putLong("bpaasStartTimestamp", System.currentTimeMillis());
        StopServiceIpcFuture stopServiceIpcFuture = new StopServiceIpcFuture(appId, serviceCode, params, extInfo, mHandler, new IpcFuture.FutureListener<BPaaSResponse>() {
            @Override
            public void onResult(IpcFuture<BPaaSResponse> future) {
                if (callback == null) {
                    return;
                }

                IpcResponse<BPaaSResponse> response = future.getResult();
                if (response != null) {
                    if (response.success) {
                        BPaaSResponse result = response.result;
                        if (result != null) {
                            Log.i(TAG, "stopBPaaSService response success, result code=" + result.getCode() + "; subCode=" + result.getSubCode());
                        } else {
                            Log.i(TAG, "stopBPaaSService response success, result null");
                        }
                        // A stop answer is forwarded as is, and the app is marked inited like
                        // after the other successful requests.
                        callback.onResponse(response.result);
                        handleAppInited(appInfo);
                    } else {
                        Log.e(TAG, "stopBPaaSService fail, code=" + response.errCode + "; subCode=" + response.subCode);
                        handleException(response.errCode, response.subCode, callback);
                    }
                } else {
                    Log.e(TAG, "stopBPaaSService fail response null");
                    handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69001", callback);
                }
            }

            @Override
            public void onEvent(String event, String ret, Bundle extInfo) {
                if (callback != null) {
                    handleLargeChannelWrap(event, ret, extInfo, callback);
                }
            }

            @Override
            public void onTimeout(IpcFuture<BPaaSResponse> future) {
                Log.e(TAG, "startService fail response timeout");
                if (callback == null) {
                    return;
                }
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL, "E69001", null,null);
                callback.onResponse(response);
            }
        });

        write(appId, stopServiceIpcFuture);
    }

    /**
     * Translates host event codes before they reach the callback: 20001 opens a LargeChannel that
     * reads from extra into the callback, 20002 and 20003 are forwarded as 10003 and 10004, and
     * any other code is passed on unchanged.
     */
    private void handleLargeChannelWrap(String event, String ret, Bundle extra, BPaaSCallback callback){
        Log.i(TAG,"start handleLargeChannelWrap" + event + ",data=" + ret + "," + "extra");
        switch (ret){
            case "20001":
                Log.i(TAG,"handleLargeChannelWrap init");
                if(extra == null || callback == null){
                    if (extra == null){
                        Log.i(TAG,"extra == null");
                    }
                    if (callback == null){
                        Log.i(TAG,"callback == null");
                    }
                }else {
                    Log.i(TAG,"extra!=null && callback != null");
                    // Each 20001 event builds a new channel named by the event string and stores
                    // it in the field, replacing whatever channel was held before.
                    largeChannel = new LargeChannel(event);
                    largeChannel.read(extra,callback);
                }
                break;
            case "20002":
                Log.i(TAG,"handleLargeChannelWrap SMILE_CAMERA_ERROR_MSG");
                if(callback != null){
                    callback.onEvent(event, "10003", extra);
                }
                break;
            case "20003":
                Log.i(TAG,"handleLargeChannelWrap SMILE_CAMERA_RELEASE");
                if(callback != null) {
                    // Stops the channel but leaves the field set; only the stop path for the one
                    // service code nulls it.
                    if(largeChannel != null){
                        largeChannel.stop();
                    }
                    callback.onEvent(event, "10004", extra);
                }
                break;
            default:
                Log.i(TAG,"handleLargeChannelWrap default");
                Log.i(TAG, "onEvent eventId=" + event + ",data=" + ret + "," + "extra");
                if(callback != null) {
                    callback.onEvent(event, ret, extra);
                }
        }
    }

    /**
     * True only while the request is within MAX_RETRY_COUNT and the host gave either no result or
     * a failure with subCode E69002 or E60002 on a connected network. Example: requestCount 1,
     * RESULT_CODE_FAIL, E69002 and network up gives true; the same with requestCount 3 gives
     * false.
     */
    private boolean needRetry(StartServiceIpcFuture request, BPaaSResponse result) {
        if (request == null) {
            return false;
        }
        if (request.requestCount > MAX_RETRY_COUNT) {
            return false;
        }
        if (result == null) {
            return true;
        }
        // Any code other than failure, including success, ends the retry path here.
        if (result.getCode() != BPaaSResponse.RESULT_CODE_FAIL) {
            return false;
        }
        String subCode = result.getSubCode();
        if (("E69002".equals(subCode)
                || "E60002".equals(subCode))
                && isNetWorkAvailable(mContext)) {
            return true;
        }
        return false;
    }

    /**
     * Same rules as the StartServiceIpcFuture overload, applied to invoke requests.
     */
    private boolean needRetry(InvokeIpcFuture request, BPaaSResponse result) {
        if (request == null) {
            return false;
        }
        if (request.requestCount > MAX_RETRY_COUNT) {
            return false;
        }
        if (result == null) {
            return true;
        }
        if (result.getCode() != BPaaSResponse.RESULT_CODE_FAIL) {
            return false;
        }
        String subCode = result.getSubCode();
        if (("E69002".equals(subCode)
                || "E60002".equals(subCode))
                && isNetWorkAvailable(mContext)) {
            return true;
        }
        return false;
    }

    /**
     * Looks only at the active network; any exception is printed and counted as no network, which
     * turns off the subCode-based retries.
     */
    private static boolean isNetWorkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return (info != null && info.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null channel or future is dropped without any callback. The timer is started in both
     * branches below, so a parked request's timeout is already running while it waits.
     */
    private void write(String appId, IpcFuture ipcFuture) {
        if (mBPaaSService == null) {
            return;
        }
        if (ipcFuture == null) {
            return;
        }

        ipcFuture.startTimeoutTimer();

        // Only a fully connected channel takes the write; otherwise the request waits under appId
        // until handleWaitRequests runs for it, after init success or a reconnect of an inited
        // app.
        if (mBPaaSService.isConnected()) {
            mBPaaSService.write(ipcFuture);
        } else {
            mBPaaSService.addWaitRequest(appId, ipcFuture);
        }
    }


    /**
     * Reports a failure as a BPaaSResponse with no result or extra; with a null callback it only
     * logs.
     */
    private void handleException(final int code, final String subCode, BPaaSCallback callback) {
        Log.i(TAG, "handleException code=" + code + ",subCode=" + subCode + ",callback=" + callback);
        if (callback != null) {
            BPaaSResponse response = new BPaaSResponse(code, subCode, null,null);
            callback.onResponse(response);
        }
    }

    /**
     * Invokes a component instead of a service: it has the same checks and retry rules as
     * startService, but a success never marks the app inited.
     */
    @Override
    public void invoke(final String appId, final String componentId, Map<String, Object> params, String sessionId, final BPaaSCallback callback, boolean isInner) {
        final int id = mIdCounter.incrementAndGet();
        Log.i(TAG, "invoke appId=" + appId + ",componentId=" + componentId + ",params=" + params + ",sessionId=" + sessionId + ",id=" + id + ",callback=" + callback + ",isInner=" + isInner);
        final AppInfo appInfo = mInitedApps.get(appId);
        if (appInfo == null) {
            Log.e(TAG, "startService fail, BPaaSService should init success first");
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69009", callback);
            return;
        }
        if (mBPaaSService == null) {
            Log.e(TAG, "startService fail, BPaaSService not init, id=" + id);
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69008", callback);
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(componentId)) {
            Log.e(TAG, "startService fail, appId and serviceCode can not null!! id=" + id);
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69003", callback);
            return;
        }
        if (!mBPaaSService.isConnected() && !mBPaaSService.isConnecting()) {
            Log.e(TAG, "startService fail, BPaaSService not connected, id=" + id);
            handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69010", callback);
            return;
        }

        // The extInfo here carries the given session id, which may be null, and the isInner flag,
        // but not appInfo.extInfo.
        Bundle inParams = BPaaSUtils.map2Bundle(params);
        Bundle extInfo = new Bundle();
        extInfo.putString("bpaasSessionId", sessionId);
        extInfo.putBoolean("bpaasInnerInvoke", isInner);
        extInfo.putLong("bpaasStartTimestamp", System.currentTimeMillis());
        inParams.putBundle("__bpaas_extInfo", extInfo);
        InvokeIpcFuture invokeIpcFuture = new InvokeIpcFuture(appId, componentId, appInfo, inParams, mHandler, new IpcFuture.FutureListener<BPaaSResponse>() {
            @Override
            public void onResult(IpcFuture<BPaaSResponse> future) {
                if (callback == null) {
                    return;
                }

                IpcResponse<BPaaSResponse> response = future.getResult();
                if (response != null) {
                    if (response.success) {
                        InvokeIpcFuture request = (InvokeIpcFuture) future;
                        BPaaSResponse result= response.result;
                        if (result != null) {
                            Log.i(TAG, "startService response success, result code=" + result.getCode() + "; subCode=" + result.getSubCode() + "; count=" + request.requestCount + "; id=" + id);
                        } else {
                            Log.i(TAG, "startService response success, result null");
                        }
                        if(needRetry(request, result)) {
                            Log.d(TAG, "retry");
                            request.reset();
                            write(appId, request);
                        } else {
                            // The final result goes to the callback without calling
                            // handleAppInited, unlike the other request types.
                            callback.onResponse(response.result);
                        }
                    } else {
                        Log.e(TAG, "startService fail, code=" + response.errCode + "; subCode=" + response.subCode + "; id=" + id);
                        handleException(response.errCode, response.subCode, callback);
                    }
                } else {
                    Log.e(TAG, "startService fail response null, id=" + id);
                    handleException(BPaaSResponse.RESULT_CODE_FAIL, "E69001", callback);
                }
            }

            @Override
            public void onEvent(String event, String ret, Bundle extInfo) {
                Log.i(TAG, "onEvent eventId=" + event + ",data=" + ret + "," + "extra");
                if (callback != null) {
                    handleLargeChannelWrap(event, ret, extInfo, callback);
                }
            }

            @Override
            public void onTimeout(IpcFuture<BPaaSResponse> future) {
                Log.e(TAG, "startService fail response timeout, id=" + id);
                if (callback == null) {
                    return;
                }
                BPaaSResponse response = new BPaaSResponse(BPaaSResponse.RESULT_CODE_FAIL, "E69001", null,null);
                callback.onResponse(response);
            }
        });
        // The timeout key is read from the original map, not from the converted Bundle.
        if(params != null && params.containsKey("__bpaas_ipc_timeout__")) {
            long timeout = 120000L;
            try {
                Object obj = params.get("__bpaas_ipc_timeout__");
                if (obj instanceof String) {
                    timeout = Long.parseLong((String) obj);
                } else if (obj instanceof Integer) {
                    timeout = (Integer) obj;
                } else if (obj instanceof Long) {
                    timeout = (Long) obj;
                }
            } catch (Exception e) {
                Log.e(TAG, e);
            }
            invokeIpcFuture.setTimeoutDuration(timeout);
            Log.i(TAG, "custom timeout " + timeout);
        }
        write(appId, invokeIpcFuture);
    }

    @Override
    public void addIpcListener(IpcListener listener) {
        // A listener added before the first init is ignored, since there is no channel yet to hold
        // it.
        if (mBPaaSService != null) {
            mBPaaSService.addRpcListener(listener);
        }
    }

    @Override
    public void removeIpcListener(IpcListener listener) {
        if (mBPaaSService != null) {
            mBPaaSService.removeRpcListener(listener);
        }
    }

    @Override
    public boolean isConnected() {
        // False before the first init as well as while the channel is disconnected or still
        // connecting.
        return mBPaaSService != null && mBPaaSService.isConnected();
    }

    @Override
    public String getInitedAppId() {
        // Returns the first inited appId in the map's iteration order, which ConcurrentHashMap
        // does not fix, so with several inited apps any one may come back; null if none is inited.
        if (mInitedApps.isEmpty()) {
            return null;
        }
        for (String appId : mInitedApps.keySet()) {
            AppInfo appInfo = mInitedApps.get(appId);
            if (appInfo != null && appInfo.inited) {
                return appId;
            }
        }
        return null;
    }

    /**
     * Works on a snapshot of the values and collects each AppInfo's own appId, not the map key.
     */
    private List<String> getInitedAppIdList() {
        if (mInitedApps.isEmpty()) {
            return null;
        }
        List<String> appIds = new ArrayList<>();
        List<AppInfo> appInfos = new ArrayList<>(mInitedApps.values());
        for (AppInfo appInfo : appInfos) {
            if (appInfo != null && appInfo.inited) {
                appIds.add(appInfo.appId);
            }
        }

        return appIds;
    }

    @Override
    public void addAppInitedListener(AppInitListener listener) {
        if (listener == null) {
            return;
        }

        // Takes the same lock as notifyAppInited, so a listener cannot be added in the middle of a
        // notify on another thread.
        synchronized (mAppInitedListeners) {
            mAppInitedListeners.add(listener);
        }
    }

    @Override
    public void removeAppInitedListener(AppInitListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mAppInitedListeners) {
            mAppInitedListeners.remove(listener);
        }
    }

    /**
     * Sets the flag before notifying, so only the first success for an AppInfo reaches the
     * listeners; init copies the flag to any new AppInfo given for the same appId.
     */
    private void handleAppInited(AppInfo appInfo) {
        if (appInfo != null && !appInfo.inited) {
            appInfo.inited = true;
            notifyAppInited(appInfo);
        }
    }

    /**
     * Calls every listener while holding the list's lock, so a slow listener delays other threads
     * adding or removing listeners; re-init calls this directly to notify again whatever the flag
     * says.
     */
    private void notifyAppInited(AppInfo appInfo) {
        synchronized (mAppInitedListeners) {
            for (AppInitListener listener : mAppInitedListeners) {
                listener.onInited(appInfo);
            }
        }
    }
}
