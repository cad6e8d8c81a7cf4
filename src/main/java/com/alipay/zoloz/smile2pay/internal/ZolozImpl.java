/*
 * Binds to a remote face-verification service in another package and passes on its detect, verify,
 * command, feature-database, query, general-call, booth and meta-info requests through the
 * service's binder interface. Asynchronous requests are posted to one worker thread. When no
 * binder is held, the worker binds first and blocks for up to TIMEOUT seconds, then posts the real
 * do-step, which either finds the binder or reports an error to the caller's callback. Connection
 * setup is posted at the front of the worker queue, so it runs before those steps. Pending
 * callbacks are held in maps keyed by zim id, or in single slots, and handleException fails them
 * when a call or the connection breaks.
 */
package com.alipay.zoloz.smile2pay.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.zoloz.scan2pay.ScanCallback;
import com.alipay.zoloz.scan2pay.ZolozScan;
import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.InstallCallback;
import com.alipay.zoloz.smile2pay.MetaInfoCallback;
import com.alipay.zoloz.smile2pay.QueryCallback;
import com.alipay.zoloz.smile2pay.ZolozConnectCallback;
import com.alipay.zoloz.smile2pay.booth.BoothCallback;
import com.alipay.zoloz.smile2pay.booth.BoothMetaInfoCallback;
import com.alipay.zoloz.smile2pay.booth.BoothView;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.smile2pay.camera.CameraPreviewCallback;
import com.alipay.zoloz.smile2pay.camera.ZolozCamera;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;
import com.alipay.zoloz.smile2pay.detect.FaceAttr;
import com.alipay.zoloz.smile2pay.detect.IDetectCallback;
import com.alipay.zoloz.smile2pay.event.OperationEventCallbackStub;
import com.alipay.zoloz.smile2pay.event.SmileEventCallback;
import com.alipay.zoloz.smile2pay.event.SmileEventCallbackStub;
import com.alipay.zoloz.smile2pay.feature.FeatureCallback;
import com.alipay.zoloz.smile2pay.feature.FeatureListInfo;
import com.alipay.zoloz.smile2pay.feature.ZolozFeature;
import com.alipay.zoloz.smile2pay.general.GeneralCallback;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.logger.Logger;
import com.alipay.zoloz.smile2pay.query.IQueryCallback;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZolozImpl {

    // <begin, Zoloz Service>
    private static final String SMILE2PAY_PACKAGE = "com.alipay.zoloz.smile";
    /**
     * The bind intent names both this action and a fixed target package, so it is explicit, which
     * Android requires for bindService; querySync also reads that package's manifest metadata.
     */
    private static final String SMILE2PAY_ACTION = "com.alipay.zoloz.smile2pay.Smile2PayService";
    /**
     * Non-null only between onServiceConnected and the next unbindService or disconnect. Every
     * do-step checks it first and reports an error instead of calling through when it is null.
     */
    private ISmile2PayService mSmileToPayService;
    /**
     * A new connection object, with its own one-shot latch, is created for each bind attempt.
     * Setting this field to null does not unbind by itself; unbindService does that.
     */
    private ZolozServiceConnection mServiceConnection;
    // <end, Zoloz Service>
    
    // <begin, Zoloz Callback>
    private ZolozConnectCallback mConnectCallback;
    /**
     * Pending verify and feature callbacks, keyed by zim id or by one of the fixed ZIM_ID_* keys.
     * It is concurrent because binder result callbacks remove entries from outside the worker
     * thread. Feature callbacks are stored here too, which compiles only because FeatureCallback
     * is assignable to VerifyCallback.
     */
    private Map<String, VerifyCallback> mVerifyCallbacks = new ConcurrentHashMap<>();
    /**
     * Pending detect callbacks keyed by zim id. Starting a verify or feature request clears this
     * map without notifying the callbacks in it.
     */
    private Map<String, DetectCallback> mDetectCallbacks = new ConcurrentHashMap<>();
    /**
     * Single slot for the one outstanding query. A later query replaces it, and the first answer
     * that arrives is delivered to whichever callback is stored at that moment.
     */
    private QueryCallback mQueryCallback;
    // <end, Zoloz Callback>

    private GeneralCallback mGeneralCallback;
    /**
     * The callback of the most recent boothCreate. Booth events and errors go to it, and
     * boothDestroy releases it and sets the field to null.
     */
    private BoothCallback mBoothCallback;
    /**
     * Together with mFailedResponse, holds a verify callback whose answer was deferred by
     * processResponseForXpaas, plus the response that caused the deferral, until a later response
     * settles them.
     */
    private VerifyCallback mLastVerifyCallback;
    private Smile2PayResponse mFailedResponse;
    /**
     * Cached booth meta info JSON. It is kept only when it has both "sn" and "bizTid" keys, and
     * getBoothMetaInfo serves it without calling the service.
     */
    private String boothMetaInfo;

    // <begin, Smile Event Callback>
    private final SmileEventCallbackStub mSmileEventCallback = new SmileEventCallbackStub();
    /**
     * Local listener lists that are registered with the service on every connect, so the listeners
     * added through register and registerOperationEvent survive reconnects.
     */
    private final OperationEventCallbackStub mOperationEventCallback = new OperationEventCallbackStub();
    // <end, Smile Event Callback>

    // <begin, Object Property>
    private final Context mContext;
    /**
     * Single worker thread that serialises all asynchronous requests. Because bindService blocks
     * this thread for up to TIMEOUT seconds, requests queued behind a bind wait until it ends.
     */
    private final Handler mHandler;
    /**
     * Used only to create and attach the booth view, since Android views must be created and added
     * on the main thread.
     */
    private final Handler mMainHandler;
    /**
     * Merchant info sent to the service by install(). setMerchantInfo replaces its whole content,
     * and the connection setup sends it again on every connect.
     */
    private Map<String, Object> mExtInfo = new HashMap<>();
    /**
     * Created lazily by the first scan-callback registration and kept for the life of this
     * instance.
     */
    private ZolozScan mZolozScan;
    // <end, Object Property>

    // <begin, zim_id_prefix>
    private static final String ZIM_ID_LOCAL_DETECT = "zim_id_local_detect";
    /**
     * Fixed map keys for requests that carry no caller zim id. handleException and the do-steps
     * use them to find and remove the matching pending callback.
     */
    private static final String ZIM_ID_LOCAL_VERIFY = "zim_id_local_verify";
    private static final String ZIM_ID_SPEEDY_VERIFY = "zim_id_speedy_verify";
    private static final String ZIM_ID_PREPARE_VERIFY = "zim_id_prepare_verify";
    private static final String ZIM_ID_LOAD_FEATURE = "zim_id_load_feature";
    private static final String ZIM_ID_RELEASE_FEATURE = "zim_id_release_feature";
    private static final String ZIM_ID_INSERT_FEATURE = "zim_id_insert_feature";
    private static final String ZIM_ID_REMOVE_FEATURE = "zim_id_remove_feature";
    private static final String ZIM_ID_SET_FEATURE_ORDER = "zim_id_set_feature_order";
    // <end, zim_id_prefix>
    
    private static final String TAG = "Zoloz";
    /**
     * Upper bound, in seconds, for how long bindService blocks the worker thread waiting for
     * onServiceConnected or onServiceDisconnected.
     */
    private static final int TIMEOUT = 15; // seconds
    
    /**
     * Static, so the logger is shared by every instance in the process, not set per instance.
     */
    public static void setLogger(Logger logger) {
        Log.setLogger(logger);
    }

    /**
     * @param context the context must NOT be null
     */
    public ZolozImpl(Context context) {
        // The application context is used so that the service binding and the worker thread are
        // not tied to the lifetime of an Activity passed in by the caller.
        mContext = context.getApplicationContext();
        // Daemon so that the thread does not keep the process alive. It is never quit here, so
        // each instance keeps its own thread for the life of the process.
        HandlerThread instanceThread = new HandlerThread("zoloz_instance");
        instanceThread.setDaemon(true);
        instanceThread.setPriority(Thread.MAX_PRIORITY);
        instanceThread.start();
        mHandler = new Handler(instanceThread.getLooper());
        Log.w(TAG, "new ZolozImpl() : HandlerThread(zoloz_instance).start()");
        // Handler bound to the main looper, independent of the thread the constructor runs on.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores extInfo as merchant info on the worker thread. When not bound, it only binds, because
     * the connection setup calls install with the stored info; when already bound, it calls
     * install directly.
     */
    public void install(final Map<String, Object> extInfo) {

        Log.d(TAG, "Zoloz.install() : extInfo=" + extInfo);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                setMerchantInfo(extInfo);
                // Exceptions from the direct install call are only logged; nothing is unbound
                // here, unlike the do-steps.
                if (mSmileToPayService == null) {
                    bindService();
                } else {
                    try {
                        mSmileToPayService.install(mExtInfo);
                    } catch (Throwable t) {
                        Log.e(TAG, t);
                    }
                }
            }
        });
    }

    /**
     * Replaces the merchant info wholesale. For example, mExtInfo {a=1} and info {b=2} give {b=2},
     * not {a=1, b=2}.
     */
    private void setMerchantInfo(Map<String, Object> info) {
        String infoStr = info == null ? "null" : TextUtils.join(",", info.entrySet());
        String mExtInfoStr = mExtInfo == null ? "null" : TextUtils.join(",", mExtInfo.entrySet());
        Log.d(TAG, "setMerchantInfo() info=[" + infoStr + "], mExtInfo=[" + mExtInfoStr + "]");
        // A null map leaves the previous merchant info in place, so getMetaInfo(null, ...) keeps
        // whatever an earlier install or getMetaInfo stored.
        if (info != null) {
            mExtInfo.clear();
            mExtInfo.putAll(info);
        }
    }

    /**
     * Connection callbacks, which Android delivers on the main thread. They set and clear the
     * binder field, release the worker blocked in bindService through the latch, and decide
     * whether to rebind after a disconnect.
     */
    private class ZolozServiceConnection implements ServiceConnection {
        /**
         * Count of one: whichever of connect or disconnect happens first releases the waiting
         * bindService, and later countDown calls have no effect.
         */
        CountDownLatch countDownLatch = new CountDownLatch(1);

        /**
         * Stores the binder, queues the setup steps for the worker, releases the blocked
         * bindService, then tells the connect callback. The binder is assigned before countDown so
         * the worker sees it as soon as it wakes.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.w(TAG, getClass().getSimpleName() + ".onServiceConnected() : name=" + name + ", service=" + service);
            // service is the handler will be put into client's hand
            mSmileToPayService = ISmile2PayService.Stub.asInterface(service);

            // The worker is still blocked in bindService when this is posted. Putting it at the
            // front means it runs before the do-step that the waiting request posts after waking.
            // For example, getMetaInfo binds, this setup is queued, then doGetMetaInfo is queued
            // behind it.
            mHandler.postAtFrontOfQueue(new Runnable() {

                @Override
                public void run() {

                    try {
                        Log.d(TAG, "mSmileToPayService.install(mExtInfo) : mExtInfo=" + mExtInfo);
                        mSmileToPayService.install(mExtInfo);
                    } catch (Throwable e) {
                        Log.e(TAG, "Failed to call Smile2PayService.install()", e);
                        // Only a dead binder or an oversized transaction aborts the rest of the
                        // setup and drops the binding. Any other failure is logged, and the next
                        // setup step still runs.
                        if (e instanceof DeadObjectException || e instanceof TransactionTooLargeException) {
                            unbindService();
                            return;
                        }
                    }

                    // Registers the local event listener list, so listeners added before or during
                    // a disconnect start receiving events again.
                    try {
                        mSmileToPayService.register(mSmileEventCallback);
                    } catch (Throwable e) {
                        Log.e(TAG, "Failed to call Smile2PayService.register(ISmileEventCallback)", e);
                        if (e instanceof DeadObjectException || e instanceof TransactionTooLargeException) {
                            unbindService();
                            return;
                        }
                    }

                    // The operation listeners are registered together with this app's package
                    // name, sent as the only entry of a fresh map.
                    try {
                        Map<String, String> extInfo = new HashMap<>();
                        extInfo.put("packageName", mContext.getPackageName());
                        mSmileToPayService.registerOperation(extInfo, mOperationEventCallback);
                        Log.i(TAG, "registerOperation success");
                    } catch (Throwable e) {
                        Log.e(TAG, "Failed to call Smile2PayService.registerOperation(ISmileEventCallback)", e);
                        if (e instanceof DeadObjectException || e instanceof TransactionTooLargeException) {
                            unbindService();
                            return;
                        }
                    }

                    // Replays the last detect that was marked only_detect_entry, so that after a
                    // reconnect detection resumes without a new call from the caller.
                    if (lastDetectEntity != null) {
                        Log.d(TAG, "doDetect() : lastDetectEntity=" + lastDetectEntity);

                        doDetect(lastDetectEntity.zimId, lastDetectEntity.params, lastDetectEntity.detectCallback);
                    }
                }
            });

            Log.d(TAG, "countDownLatch.countDown() 1");
            // Wakes the worker blocked in bindService. The setup runnable posted above is already
            // queued by this point.
            countDownLatch.countDown();

            // Runs on the main thread, after the binder field is set, so the callback can issue
            // new requests right away.
            if (mConnectCallback != null) {
                mConnectCallback.onConnect(true, name);
            }
        }

        /**
         * Drops the binding, releases any waiting bindService, fails every pending detect and
         * verify callback, and rebinds only if something still depends on the service.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, getClass().getSimpleName() + ".onServiceDisconnected() : name=" + name);
            Log.e(TAG, "mContext.unbindService(this)");
            try {
                // Unbinds explicitly. Without it, Android would keep the binding and reconnect the
                // old connection object on its own, alongside the rebind this method may start.
                mContext.unbindService(this);
            } catch (Throwable t) {
                Log.w(TAG, "", t);
            } finally {
                Log.d(TAG, "countDownLatch.countDown() 2");
                // Counting down in finally releases a worker still waiting in bindService even if
                // unbinding throws. That worker then finds the binder null and reports an error.
                countDownLatch.countDown();

                mServiceConnection = null;
                mSmileToPayService = null;
            }

            // With both callbacks null, every entry in both pending maps gets DISCONNECT_ERROR and
            // both maps are emptied.
            handleException(ZCodeConstants.DISCONNECT_ERROR, null, null);

            // A rebind is requested if a connect callback is set, a smile event listener is
            // registered, or a detect is remembered for replay. Operation-event listeners are not
            // counted here.
            boolean keepAlive = false;
            if (mConnectCallback != null) {
                mConnectCallback.onConnect(false, name);
                keepAlive = true;
            }

            if (!mSmileEventCallback.isEmpty()) {
                keepAlive = true;
            }

            if (lastDetectEntity != null) {
                keepAlive = true;
            }

            Log.d(TAG, "keepAlive=" + keepAlive);

            if (keepAlive) {
                // Posted at the front so the rebind runs before any request already queued, and
                // those requests then find the new binder.
                mHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        bindService();
                    }
                });
            }
        }

        /**
         * Only logged; the binding state is left as it is here.
         */
        @Override
        public void onBindingDied(ComponentName name) {
            Log.w(TAG, getClass().getSimpleName() + ".onBindingDied() : name=" + name);
        }
    }

    /**
     * Runs on the worker thread and blocks it until the connection reports back or TIMEOUT
     * expires. Callers then post their do-step, which checks the binder again.
     */
    private void bindService() {
        // Already bound, so nothing is done. No new connection object is made, and the existing
        // latch is not waited on.
        if (mSmileToPayService != null) {
            Log.i(TAG, "bindService : already bind");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(SMILE2PAY_ACTION);
        intent.setPackage(SMILE2PAY_PACKAGE);
        // A fresh connection object is needed each time, because its latch can only be counted
        // down once.
        mServiceConnection = new ZolozServiceConnection();

        boolean ret = false;
        try {
            Log.i(TAG, "bindService : begin");
            // BIND_AUTO_CREATE starts the service if it is not running. A false return means the
            // service could not be found or bound.
            ret = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            Log.i(TAG, "bindService : ret = " + ret);

            if (ret) {
                Log.d(TAG, "serviceConnection.countDownLatch.await(5, TimeUnit.SECONDS) begin.");
                // The boolean result of await is ignored, so after a timeout this returns with the
                // binder still null, and the following do-step reports the error to its callback.
                mServiceConnection.countDownLatch.await(TIMEOUT, TimeUnit.SECONDS);
                Log.d(TAG, "serviceConnection.countDownLatch.await(5, TimeUnit.SECONDS) end." + " mSmileToPayService=" + mSmileToPayService);
            }
        } catch (Throwable t) {
            Log.w(TAG, t);
        }

        // On a failed bind the fields are reset, so the next request tries a fresh bind instead of
        // finding a stale connection.
        if (!ret) {
            unbindService();
        }
    }

    /**
     * Unbinds the current connection if there is one. Both fields are set to null in finally, so
     * later requests bind again even when unbinding throws.
     */
    private void unbindService() {
        Log.e(TAG, "mContext.unbindService() serviceConnection=" + mServiceConnection);
        try {
            if (mServiceConnection != null) {
                mContext.unbindService(mServiceConnection);
            }
        } catch (Throwable t) {
            Log.w(TAG, "", t);
        } finally {
            mServiceConnection = null;
            mSmileToPayService = null;
        }
    }

    /**
     * Stores params as merchant info, then asks the service for meta info on the worker thread.
     * The callback gets either a non-empty string or a null string plus a map with subCode and
     * subMsg.
     */
    public void getMetaInfo(final Map<String, Object> params, final MetaInfoCallback metaInfoCallback) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.entrySet());
        Log.i(TAG, "getMetaInfo() begin, params=" + params_);
        final String paramsLog = params_;

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // The request params double as merchant info, so they replace mExtInfo before any
                // bind, and install during the connection setup sends them.
                setMerchantInfo(params);

                Log.i(TAG, "getMetaInfo() in worker thread begin, params=" + paramsLog + ", mSmileToPayService=" + mSmileToPayService);

                try {

                    if (mSmileToPayService == null) {

                        // bindService blocks here. The do-step is then posted to the end of the
                        // queue, behind the setup runnable that onServiceConnected put at the
                        // front.
                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doGetMetaInfo(params, metaInfoCallback);
                            }
                        });
                    } else {
                        doGetMetaInfo(params, metaInfoCallback);
                    }
                } catch (Throwable t) {

                    Log.w(TAG, t);
                    // GET_METAINFO_ERROR2 marks a failure in this outer bind-and-dispatch step, as
                    // distinct from the codes doGetMetaInfo reports.
                    Map<String, Object> extInfo = new HashMap<>(2);
                    extInfo.put("subCode", ZCodeConstants.GET_METAINFO_ERROR2);
                    extInfo.put("subMsg", ZCodeConstants.getMessage(ZCodeConstants.GET_METAINFO_ERROR2));

                    try {
                        metaInfoCallback.onMetaInfo(null, extInfo);
                    } catch (Throwable t2) {
                        Log.w(TAG, t2);
                    }
                }
            }
        });
    }

    /**
     * Reports exactly one of three outcomes: SMILE_SERVICE_ERROR when there is no binder,
     * GET_METAINFO_ERROR when the call fails or returns null or empty, otherwise the meta info
     * string with a null error map.
     */
    private void doGetMetaInfo(Map<String, Object> params, MetaInfoCallback metaInfoCallback) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.entrySet());
        Log.i(TAG, "doGetMetaInfo() begin, params=" + params_ + ", mSmileToPayService=" + mSmileToPayService);

        // Reached when the bind timed out or failed, or the connection dropped before this step
        // ran.
        if (mSmileToPayService == null) {
            Map<String, Object> extInfo = new HashMap<>(2);
            extInfo.put("subCode", ZCodeConstants.SMILE_SERVICE_ERROR);
            extInfo.put("subMsg", ZCodeConstants.getMessage(ZCodeConstants.SMILE_SERVICE_ERROR));

            try {
                metaInfoCallback.onMetaInfo(null, extInfo);
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
            return;
        }

        long begin = System.currentTimeMillis();
        String metaInfo = null;
        try {

            metaInfo = mSmileToPayService.getMetaInfo(params);
        } catch (Throwable t) {

            Log.w(TAG, t);
            // Only binder-level failures drop the binding. Either way, metaInfo stays null and the
            // empty-result branch below reports GET_METAINFO_ERROR.
            if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                unbindService();
            }
        } finally {
            Log.i(TAG, "doGetMetaInfo() end, cost " + (System.currentTimeMillis() - begin) + " ms. metaInfo=" + metaInfo);
        }

        // An empty string counts as failure, the same as null.
        if (TextUtils.isEmpty(metaInfo)) {

            Map<String, Object> extInfo = new HashMap<>(2);
            extInfo.put("subCode", ZCodeConstants.GET_METAINFO_ERROR);
            extInfo.put("subMsg", ZCodeConstants.getMessage(ZCodeConstants.GET_METAINFO_ERROR));

            try {
                metaInfoCallback.onMetaInfo(null, extInfo);
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        } else {

            try {
                metaInfoCallback.onMetaInfo(metaInfo, null);
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        }
    }

    /**
     * Local detect: it sends verifyMode 1 under the fixed key ZIM_ID_LOCAL_DETECT instead of a
     * caller zim id.
     */
    public void detect(final Map<String, Object> params, final DetectCallback detectCallback) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.keySet());
        Log.i(TAG, "detect(Local) begin, params=" + params_);
        final String paramsLog = params_;

        // A non-null params is the caller's own map, so verifyMode is written into it before
        // posting. A null params becomes a new empty map.
        final Map<String, Object> paramsCopy = params == null ? new HashMap<>() : params;
        paramsCopy.put("verifyMode", 1);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "detect(Local) in worker thread begin, params=" + paramsLog + ", mSmileToPayService=" + mSmileToPayService);

                // Starting a detect drops every pending verify callback without notifying it; only
                // the detect map is kept.
                mVerifyCallbacks.clear();
                mDetectCallbacks.put(ZIM_ID_LOCAL_DETECT, detectCallback);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doDetect(ZIM_ID_LOCAL_DETECT, paramsCopy, detectCallback);
                            }
                        });
                    } else {
                        doDetect(ZIM_ID_LOCAL_DETECT, paramsCopy, detectCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.SMILE_APP_ERROR, detectCallback, null);
                }
            }
        });

    }

    /**
     * Detect for a caller zim id, with verifyMode 0. An empty or null zimId does not detect at all
     * and sends a reset command instead.
     */
    public void detect(final String zimId, final Map<String, Object> params, final DetectCallback detectCallback) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.keySet());
        Log.i(TAG, "detect() begin, zimId=" + zimId + ", params=" + params_);
        final String paramsLog = params_;

        // For example, detect("", null, cb) sends command {commandCode=0}. doCommand treats that
        // as a reset and forgets the remembered detect, and cb is never registered or called.
        if (TextUtils.isEmpty(zimId)) {

            Map<String, Object> commandParams = params == null ? new HashMap<>() : params;
            commandParams.put("commandCode", 0);
            command(commandParams);
            return;
        }

        final Map<String, Object> extInfo = params == null ? new HashMap<>() : params;
        // A non-null params is the caller's own map and receives verifyMode 0 directly.
        extInfo.put("verifyMode", 0);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "detect() in worker thread begin, zimId=" + zimId + ", params=" + paramsLog + ", mSmileToPayService=" + mSmileToPayService);

                mVerifyCallbacks.clear();
                // A second detect with the same zimId replaces the earlier callback in the map.
                mDetectCallbacks.put(zimId, detectCallback);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doDetect(zimId, extInfo, detectCallback);
                            }
                        });
                    } else {
                        doDetect(zimId, extInfo, detectCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.SMILE_APP_ERROR, detectCallback, null);
                }
            }
        });
    }

    /**
     * The last detect made with only_detect_entry true. The connection setup replays it, it makes
     * a disconnect rebind, and command code 0 clears it.
     */
    private LastDetectEntity lastDetectEntity;

    /**
     * Starts a detect on the service with a binder stub that forwards each event to the caller's
     * callback. It then remembers the request for replay when params ask for only_detect_entry.
     */
    private void doDetect(final String zimId, final Map<String, Object> params, final DetectCallback detectCallback) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.keySet());
        Log.i(TAG, "doDetect() begin, zimId=" + zimId + ", params=" + params_ + ", mSmileToPayService=" + mSmileToPayService);

        // A missing binder fails only this callback with SMILE_APP_ERROR and removes its entry
        // from the detect map.
        if (mSmileToPayService == null) {
            Log.w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(ZCodeConstants.SMILE_APP_ERROR, detectCallback, null);
            return;
        }

        long begin = System.currentTimeMillis();
        try {
            // The stub's methods run when the service calls back, from a binder thread and not the
            // worker thread, so the detect callback must handle that.
            mSmileToPayService.detect(zimId, params, new IDetectCallback.Stub() {

                @Override
                public void onFaceDetect(boolean isFaceDetected, boolean isNewFace, Bundle extInfo) {
                    detectCallback.faceDetect(isFaceDetected, isNewFace, extInfo);
                }

                @Override
                public void onFaceTrack(List<FaceAttr> faceAttrs, Bundle extInfo) throws RemoteException {
                    detectCallback.faceTrack(faceAttrs, extInfo);
                }

                @Override
                public void onTriggerEvent(int triggerEvent, boolean trigger, Bundle extInfo) throws RemoteException {
                    detectCallback.triggerEvent(triggerEvent, trigger, extInfo);
                }

                // Only subCode and subMsg reach the callback; the service's extInfo bundle is
                // dropped here.
                @Override
                public void onError(String subCode, String subMsg, Bundle extInfo) throws RemoteException {
                    detectCallback.error(subCode, subMsg);
                }

                @Override
                public void onFaceVerify(Smile2PayResponse smile2PayResponse) throws RemoteException {
                    detectCallback.faceVerify(smile2PayResponse);
                }
            });

            // Only a Boolean true enables the replay; a string "true" or any other type leaves it
            // off.
            boolean onlyDetectEntry = false;
            if (params != null) {
                Object value = params.get("only_detect_entry");
                if (value instanceof Boolean) {
                    onlyDetectEntry = (Boolean) value;
                }
            }

            if (onlyDetectEntry) {

                // The entity object is reused and overwritten, so only the latest such detect is
                // replayed. The params are copied, so later changes to the caller's map do not
                // affect the replay.
                if (lastDetectEntity == null) {
                    lastDetectEntity = new LastDetectEntity();
                }
                lastDetectEntity.zimId = zimId;
                lastDetectEntity.params = new HashMap<>(params.size());
                lastDetectEntity.params.putAll(params);
                lastDetectEntity.detectCallback = detectCallback;
            }
        } catch (Throwable t) {
            Log.w(TAG, t);
            // A dead binder or an oversized transaction drops the binding. Every failure here is
            // reported to this callback as SMILE_SERVICE_ERROR, and the request is not remembered
            // for replay.
            if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                unbindService();
            }
            handleException(ZCodeConstants.SMILE_SERVICE_ERROR, detectCallback, null);
        } finally {
            Log.i(TAG, "doDetect() end, zimId=" + zimId + ", cost " + (System.currentTimeMillis() - begin) + " ms.");
        }
    }

    /**
     * Local verify: it sends verifyMode 1 under the fixed key ZIM_ID_LOCAL_VERIFY, and a non-null
     * params is modified in place.
     */
    public void verify(final Map<String, Object> params, final VerifyCallback verifyCallback) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.keySet());
        Log.i(TAG, "verify(Local) begin, params=" + params_);

        final Map<String, Object> paramsCopy = params == null ? new HashMap<>() : params;
        paramsCopy.put("verifyMode", 1);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "verify(Local) in worker thread begin: " + " mSmileToPayService=" + mSmileToPayService);

                // Starting a verify drops every pending detect callback without notifying it.
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_LOCAL_VERIFY, verifyCallback);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doVerify(ZIM_ID_LOCAL_VERIFY, paramsCopy, verifyCallback);
                            }
                        });
                    } else {
                        doVerify(ZIM_ID_LOCAL_VERIFY, paramsCopy, verifyCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.SMILE_APP_ERROR, null, verifyCallback);
                }
            }
        });
    }

    /**
     * Speedy verify: it adds zimMode "lite" to the caller's map and uses the fixed key
     * ZIM_ID_SPEEDY_VERIFY. Unlike the other verify entry points, it sets no verifyMode.
     */
    public void speedyVerify(final Map<String, Object> params, final VerifyCallback verifyCallback) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.entrySet());
        Log.i(TAG, "speedyVerify() begin, params=" + params_);

        final Map<String, Object> paramsCopy = params == null ? new HashMap<>() : params;
        paramsCopy.put("zimMode", "lite");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "speedyVerify() in worker thread begin: " + " mSmileToPayService=" + mSmileToPayService);

                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_SPEEDY_VERIFY, verifyCallback);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doVerify(ZIM_ID_SPEEDY_VERIFY, paramsCopy, verifyCallback);
                            }
                        });
                    } else {
                        doVerify(ZIM_ID_SPEEDY_VERIFY, paramsCopy, verifyCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.SMILE_APP_ERROR, null, verifyCallback);
                }
            }
        });
    }

    /**
     * Verify for a caller zim id with verifyMode 0. The zim id used can be replaced by
     * parseInitParams before the request is registered and sent.
     */
    public void verify(final String zimId, final Map<String, Object> params, final VerifyCallback verifyCallback) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.keySet());
        Log.i(TAG, "verify() begin, zimId=" + zimId + ", params=" + params_);
        final String paramsLog = params_;

        final Map<String, Object> extInfo = params == null ? new HashMap<>() : params;
        extInfo.put("verifyMode", 0);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "verify() in worker thread begin, zimId=" + zimId + ", params=" + paramsLog + ", mSmileToPayService=" + mSmileToPayService);

                // Runs on the worker thread, because it may replace the merchant info and that
                // must not race with install or getMetaInfo.
                final String newZimId = parseInitParams(zimId, extInfo);

                mDetectCallbacks.clear();
                // Registered under the possibly replaced id, so the removal in doVerify's response
                // handler and handleException both find it under the same key.
                mVerifyCallbacks.put(newZimId, verifyCallback);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doVerify(newZimId, extInfo, verifyCallback);// not use extInfo's copy.
                            }
                        });
                    } else {
                        doVerify(newZimId, extInfo, verifyCallback);// not use extInfo's copy.
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.SMILE_APP_ERROR, null, verifyCallback);
                }
            }
        });
    }

    /**
     * Sends a verify to the service. Each response goes either straight to the callback, clearing
     * its entry, or through processResponseForXpaas when params set ignoreManyCall.
     */
    private void doVerify(
            final String zimId,
            final Map<String, Object> params,
            final VerifyCallback verifyCallback) {

        String params_ = params == null ? "null" : TextUtils.join(",", params.keySet());
        Log.i(TAG, "doVerify() begin, zimId=" + zimId + ", params=" + params_ + ", mSmileToPayService=" + mSmileToPayService);

        if (mSmileToPayService == null) {
            Log.w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(ZCodeConstants.SMILE_APP_ERROR, null, verifyCallback);
            return;
        }

        long begin = System.currentTimeMillis();
        try {
            boolean ignoreMany = false;
            // The value is cast directly. A non-Boolean value throws ClassCastException and a null
            // value throws on unboxing, and the catch below turns either into a VERIFY_ERROR
            // response.
            if (params != null && params.containsKey("ignoreManyCall")) {
                ignoreMany = (Boolean) params.get("ignoreManyCall");
            }

            final boolean finalIgnoreMany = ignoreMany;
            mSmileToPayService.verify(zimId, params, new IVerifyCallback.Stub() {
                @Override
                public void onResponse(Smile2PayResponse smile2PayResponse) {

                    // When ignoreManyCall is set, the response handling may defer or redirect
                    // answers across pending verify calls; otherwise each response completes its
                    // own call.
                    if (finalIgnoreMany) {

                        processResponseForXpaas(zimId, verifyCallback, smile2PayResponse);
                    } else {

                        // The callback is removed only after it has been called, and this clears
                        // any deferred callback left from an ignoreManyCall flow.
                        verifyCallback.response(smile2PayResponse);
                        mVerifyCallbacks.remove(zimId);
                        mLastVerifyCallback = null;
                    }
                }
            });
        } catch (Throwable t) {
            Log.w(TAG, t);
            if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                unbindService();
            }
            handleException(ZCodeConstants.VERIFY_ERROR, null, verifyCallback);
            // Any deferred verify callback is forgotten on failure, but mFailedResponse is left as
            // it is.
            mLastVerifyCallback = null;
        } finally {
            Log.i(TAG, "doVerify() end, cost " + (System.currentTimeMillis() - begin) + " ms.");
        }
    }

    /**
     * Sends a raw command map to the service on the worker thread. It has no callback, so failures
     * are reported to all pending detect and verify callbacks.
     */
    public void command(final Map<String, Object> params) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.entrySet());
        Log.i(TAG, "command() begin, params=" + params_ + ", mSmileToPayService=" + mSmileToPayService);
        final String paramsLog = params_;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "command() in worker thread begin, params=" + paramsLog + ", mSmileToPayService=" + mSmileToPayService);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCommand(params);
                            }
                        });
                    } else {
                        doCommand(params);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.SMILE_APP_ERROR, null, null);
                }
            }
        });
    }

    /**
     * Clears the remembered detect when commandCode is 0, then forwards params to the service.
     */
    private void doCommand(Map<String, Object> params) {
        String params_ = params == null ? "null" : TextUtils.join(",", params.entrySet());
        Log.i(TAG, "doCommand() begin, params=" + params_ + ", mSmileToPayService=" + mSmileToPayService);

        boolean needReset = false;
        if (params != null) {
            Object commandCode = params.get("commandCode");
            if (commandCode != null) {
                try {
                    // The value is parsed from its string form, so Integer 0 and the string "0"
                    // both reset, while "abc" throws NumberFormatException, which is logged and
                    // ignored.
                    if (Integer.parseInt(commandCode.toString()) == 0) {
                        needReset = true;
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                }
            }
        }

        // The reset happens before the binder check, so a code 0 command still clears the replay
        // even when the service is unreachable.
        if (needReset) {

            lastDetectEntity = null;
        }

        if (mSmileToPayService == null) {
            Log.w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(ZCodeConstants.SMILE_APP_ERROR, null, null);
            return;
        }

        long begin = System.currentTimeMillis();
        try {

            mSmileToPayService.command(params);
        } catch (Throwable t) {
            Log.w(TAG, t);
            if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                unbindService();
            }
            handleException(ZCodeConstants.SMILE_SERVICE_ERROR, null, null);
        } finally {
            Log.i(TAG, "doCommand() end, cost " + (System.currentTimeMillis() - begin) + " ms.");
        }
    }

    /**
     * Reports subCode to pending callbacks. A null argument means every entry in that map is
     * notified and the map is emptied; a non-null argument notifies only that callback and removes
     * its first matching entry.
     */
    private void handleException(String subCode, DetectCallback detectCallback, VerifyCallback verifyCallback) {
        String subMsg = ZCodeConstants.getMessage(subCode);

        // A failure in one callback is logged, and its entry is still removed in finally, so one
        // faulty callback does not stop the others.
        if (detectCallback == null) {

            if (!mDetectCallbacks.isEmpty()) {
                Iterator<Entry<String, DetectCallback>> iterator = mDetectCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, DetectCallback> entry = iterator.next();
                    String zimId = entry.getKey();
                    DetectCallback detectCallback_ = entry.getValue();
                    try {
                        detectCallback_.error(subCode, subMsg);
                    } catch (Throwable t) {
                        Log.w(TAG, "zimId=" + zimId + ", DetectCallback=" + detectCallback_, t);
                    } finally {
                        iterator.remove();
                    }
                }
                mDetectCallbacks.clear();
            }
        } else {

            // Entries are matched by identity. Only the first entry holding this callback is
            // removed, so a callback registered under two zim ids leaves one entry behind.
            if (!mDetectCallbacks.isEmpty()) {
                Iterator<Entry<String, DetectCallback>> iterator = mDetectCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, DetectCallback> entry = iterator.next();
                    if (entry.getValue() == detectCallback) {
                        iterator.remove();
                        break; // remove 1 DetectCallback only
                    }
                }
            }

            detectCallback.error(subCode, subMsg);
        }

        if (verifyCallback == null) {

            if (!mVerifyCallbacks.isEmpty()) {
                // One shared response object with CODE_INTERNAL_ERROR and the sub code and message
                // is sent to every pending verify callback.
                Smile2PayResponse smile2PayResponse = new Smile2PayResponse(Smile2PayResponse.CODE_INTERNAL_ERROR, null, subCode, subMsg, null, null);
                Iterator<Entry<String, VerifyCallback>> iterator = mVerifyCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, VerifyCallback> entry = iterator.next();
                    String zimId = entry.getKey();
                    VerifyCallback verifyCallback_ = entry.getValue();
                    try {
                        verifyCallback_.response(smile2PayResponse);
                    } catch (Throwable t) {
                        Log.w(TAG, "zimId=" + zimId + ", DetectCallback=" + verifyCallback_, t);
                    } finally {
                        iterator.remove();
                    }
                }
                mVerifyCallbacks.clear();
            }
        } else {
            Smile2PayResponse smile2PayResponse = new Smile2PayResponse(Smile2PayResponse.CODE_INTERNAL_ERROR, null, subCode, subMsg, null, null);

            if (!mVerifyCallbacks.isEmpty()) {
                Iterator<Entry<String, VerifyCallback>> iterator = mVerifyCallbacks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, VerifyCallback> entry = iterator.next();
                    if (entry.getValue() == verifyCallback) {
                        iterator.remove();
                        break; // remove 1 VerifyCallback only
                    }
                }
            }

            verifyCallback.response(smile2PayResponse);
        }
    }

    /**
     * Registers an install callback by loading an empty feature list into the database named by an
     * empty string. A non-empty extInfo travels inside the FeatureListInfo; an empty or null
     * extInfo sends a null feature list.
     */
    public void register(Map<String, Object> extInfo, InstallCallback installCallback) {

        // facedb = "", no features.
        FeatureListInfo featureListInfo = null;
        if (extInfo != null && !extInfo.isEmpty()) {
            featureListInfo = new FeatureListInfo(null, null, extInfo);
        }

        // Passing installCallback as a FeatureCallback compiles only because InstallCallback is
        // assignable to it, so the install result follows the feature flow.
        loadFeature("", featureListInfo, installCallback);
    }

    /**
     * NOT support
     * please checks {@link #register(int, Map, CameraPreviewCallback)}
     */
    @Deprecated
    public void register(int frameType, CameraPreviewCallback cameraPreviewCallback) {
        // Always throws, so callers must use the overload that takes a params map.
        throw new RuntimeException("Please call register(int, Map<String, Object>, CameraPreviewCallback) instead.");
    }

    /**
     * Registers a camera preview callback on the worker thread. Errors from binding or dispatch
     * reach the callback as error code -2 with the exception message.
     */
    public void register(final int frameType, final Map<String, Object> params, final CameraPreviewCallback cameraPreviewCallback) {
        Log.i(TAG, "register() begin, frameType=" + frameType);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "register() in worker thread begin, frameType=" + frameType);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doRegister(frameType, params, cameraPreviewCallback);
                            }
                        });
                    } else {
                        doRegister(frameType, params, cameraPreviewCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    cameraPreviewCallback.error(-2, t.getMessage(), null);
                }
            }
        });
    }

    /**
     * Hands the live binder to the camera singleton. Because the binder object is passed, a later
     * rebind does not update the one the camera holds.
     */
    private void doRegister(int frameType, Map<String, Object> params, CameraPreviewCallback cameraPreviewCallback) {
        Log.i(TAG, "doRegister() begin, frameType=" + frameType);

        if (mSmileToPayService == null) {
            Log.w(TAG, new IllegalStateException("null == mSmileToPayService"));
            cameraPreviewCallback.error(-2, "null == mSmileToPayService", null);
        } else {
            long begin = System.currentTimeMillis();
            // The singleton is initialised with the application context on each registration
            // before the callback is added.
            ZolozCamera zolozCamera = ZolozCamera.getInstance();
            zolozCamera.initZolozCamera(mContext);
            zolozCamera.register(frameType, params, mSmileToPayService, cameraPreviewCallback);

            Log.i(TAG, "doRegister() end, cost " + (System.currentTimeMillis() - begin) + " ms.");
        }
    }

    /**
     * Runs on the caller's thread and needs no binder, since the camera singleton keeps the
     * registrations.
     */
    public void unregister(CameraPreviewCallback cameraPreviewCallback) {
        ZolozCamera.getInstance().unregister(cameraPreviewCallback);
    }

    /**
     * Returns null when there is no binder or the call fails. A dead binder or an oversized
     * transaction also drops the binding.
     */
    private Bitmap getAvatarByFaceId(int faceId) {

        Bitmap avatar = null;
        if (mSmileToPayService == null) {
            Log.e(TAG, "getAvatarByFaceId() : null == mSmileToPayService");
        } else {
            try {
                avatar = mSmileToPayService.getAvatarByFaceId(faceId);
            } catch (Throwable t) {
                Log.w(TAG, t);
                if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                    unbindService();
                }
            }
        }

        Log.d(TAG, "getAvatarByFaceId() faceId=" + faceId + ", avatar=" + avatar);
        return avatar;
    }

    /**
     * The callback is called on the main thread with true on connect and false on disconnect.
     * While one is set, any disconnect triggers a rebind.
     */
    public void setConnectCallback(ZolozConnectCallback connectCallback) {

        Log.i(TAG, "setConnectCallback: connectCallback=" + connectCallback);
        mConnectCallback = connectCallback;
    }

    /*
     * for facedb
     */

    public void loadFeature(final String databaseName, final FeatureListInfo featureList, final FeatureCallback featureCallback) {

        // Loads a feature list into the named database through the feature singleton. The callback
        // stays in the verify map only while the dispatch runs, so handleException can reach it
        // during that time.
        Log.i(TAG, "loadFeature() begin, databaseName=" + databaseName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadFeature() in worker thread begin, databaseName=" + databaseName + ", mSmileToPayService=" + mSmileToPayService);

                mDetectCallbacks.clear();
                // The fixed key means a second load before the first one is dispatched replaces
                // the first callback in the map.
                mVerifyCallbacks.put(ZIM_ID_LOAD_FEATURE, featureCallback);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doLoadFeature(databaseName, featureList, featureCallback);
                            }
                        });
                    } else {
                        doLoadFeature(databaseName, featureList, featureCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    /**
     * Dispatches the load through the feature singleton. The result itself reaches featureCallback
     * through that singleton, not through the verify map.
     */
    private void doLoadFeature(
            final String databaseName, final FeatureListInfo featureList, final FeatureCallback featureCallback) {

        Log.i(TAG, "doLoadFeature() begin, databaseName=" + databaseName + ", mSmileToPayService=" + mSmileToPayService);

        if (mSmileToPayService == null) {
            Log.w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
            return;
        }

        long begin = System.currentTimeMillis();
        try {

            ZolozFeature.getInstance().loadFeature(mSmileToPayService, databaseName, featureList, featureCallback);
        } catch (Throwable t) {
            Log.w(TAG, t);
            if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                unbindService();
            }
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
        } finally {
            // Removed in finally whatever the outcome, so the map entry never outlives the
            // dispatch. On failure, handleException has already removed it.
            mVerifyCallbacks.remove(ZIM_ID_LOAD_FEATURE);
            Log.i(TAG, "doLoadFeature() end, cost " + (System.currentTimeMillis() - begin) + " ms.");
        }
    }

    /**
     * Same bind-and-dispatch flow as loadFeature, keyed by ZIM_ID_RELEASE_FEATURE, and it asks the
     * singleton to release the named database.
     */
    public void releaseFeature(final String databaseName, final FeatureCallback featureCallback) {
        Log.i(TAG, "releaseFeature() begin, databaseName=" + databaseName);

        mHandler.post(new Runnable() {

            @Override
            public void run() {

                Log.i(TAG, "releaseFeature() in worker thread begin, " + "databaseName=" + databaseName + ", mSmileToPayService=" + mSmileToPayService);
                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_RELEASE_FEATURE, featureCallback);
                try {
                    if (mSmileToPayService == null) {
                        bindService();
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                doReleaseFeature(databaseName, featureCallback);
                            }
                        });
                    } else {
                        doReleaseFeature(databaseName, featureCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    /**
     * A missing binder or a failed dispatch reports FEATURE_ERROR to this callback only.
     */
    private void doReleaseFeature(final String databaseName, final FeatureCallback featureCallback) {
        Log.i(TAG, "doReleaseFeature() begin, databaseName=" + databaseName + ", mSmileToPayService=" + mSmileToPayService);

        if (mSmileToPayService == null) {
            Log.w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
            return;
        }

        long begin = System.currentTimeMillis();
        try {
            ZolozFeature.getInstance().releaseFeature(mSmileToPayService, databaseName, featureCallback);
        } catch (Throwable t) {
            Log.w(TAG, t);
            if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                unbindService();
            }
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
        } finally {
            mVerifyCallbacks.remove(ZIM_ID_RELEASE_FEATURE);
            Log.i(TAG, "doReleaseFeature() end, cost " + (System.currentTimeMillis() - begin) + " ms.");
        }
    }

    /**
     * Same flow as loadFeature, keyed by ZIM_ID_INSERT_FEATURE, and it adds the given features to
     * the named database.
     */
    public void insertFeature(final String databaseName, final FeatureListInfo featureList, final FeatureCallback featureCallback) {

        Log.i(TAG, "insertFeature() begin, databaseName=" + databaseName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "insertFeature() in worker thread begin, databaseName=" + databaseName + ", mSmileToPayService=" + mSmileToPayService);

                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_INSERT_FEATURE, featureCallback);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doInsertFeature(databaseName, featureList, featureCallback);
                            }
                        });
                    } else {
                        doInsertFeature(databaseName, featureList, featureCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    private void doInsertFeature(
            final String databaseName, final FeatureListInfo featureList, final FeatureCallback featureCallback) {

        Log.i(TAG, "doInsertFeature() begin, databaseName=" + databaseName + ", mSmileToPayService=" + mSmileToPayService);

        if (mSmileToPayService == null) {
            Log.w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
            return;
        }

        long begin = System.currentTimeMillis();
        try {

            ZolozFeature.getInstance().insertFeature(mSmileToPayService, databaseName, featureList, featureCallback);
        } catch (Throwable t) {
            Log.w(TAG, t);
            if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                unbindService();
            }
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
        } finally {
            mVerifyCallbacks.remove(ZIM_ID_INSERT_FEATURE);
            Log.i(TAG, "doInsertFeature() end, cost " + (System.currentTimeMillis() - begin) + " ms.");
        }
    }

    /**
     * Same flow as loadFeature, keyed by ZIM_ID_REMOVE_FEATURE. The face ids go to the singleton
     * unchanged, including a null or empty list.
     */
    public void removeFeature(final String databaseName, final List<String> faceIDs, final FeatureCallback featureCallback) {

        Log.i(TAG, "insertFeature() begin, databaseName=" + databaseName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "insertFeature() in worker thread begin, databaseName=" + databaseName + ", mSmileToPayService=" + mSmileToPayService);

                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_REMOVE_FEATURE, featureCallback);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doRemoveFeature(databaseName, faceIDs, featureCallback);
                            }
                        });
                    } else {
                        doRemoveFeature(databaseName, faceIDs, featureCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    private void doRemoveFeature(
            final String databaseName, final List<String> faceIDs, final FeatureCallback featureCallback) {

        Log.i(TAG, "doRemoveFeature() begin, databaseName=" + databaseName + ", mSmileToPayService=" + mSmileToPayService);

        if (mSmileToPayService == null) {
            Log.w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
            return;
        }

        long begin = System.currentTimeMillis();
        try {

            ZolozFeature.getInstance().removeFeature(mSmileToPayService, databaseName, faceIDs, featureCallback);
        } catch (Throwable t) {
            Log.w(TAG, t);
            if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                unbindService();
            }
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
        } finally {
            mVerifyCallbacks.remove(ZIM_ID_REMOVE_FEATURE);
            Log.i(TAG, "doRemoveFeature() end, cost " + (System.currentTimeMillis() - begin) + " ms.");
        }
    }

    /**
     * @param facedbOrder the order of feature list to be set.
     * @param featureCallback feature callback
     */
    public void setFeatureOrder(final List<String> facedbOrder, final FeatureCallback featureCallback) {

        // Same flow as loadFeature, keyed by ZIM_ID_SET_FEATURE_ORDER. The list order is passed to
        // the singleton as given.
        Log.i(TAG, "insertFeature() begin");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "insertFeature() in worker thread begin, mSmileToPayService=" + mSmileToPayService);

                mDetectCallbacks.clear();
                mVerifyCallbacks.put(ZIM_ID_SET_FEATURE_ORDER, featureCallback);

                try {

                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doSetFeatureOrder(facedbOrder, featureCallback);
                            }
                        });
                    } else {
                        doSetFeatureOrder(facedbOrder, featureCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
                }
            }
        });
    }

    /**
     * @param facedbOrder the order of feature list to be set.
     * @param featureCallback feature callback
     */
    private void doSetFeatureOrder(final List<String> facedbOrder, final FeatureCallback featureCallback) {

        // Unlike the other feature steps, no database name is sent; only the order list and the
        // callback go to the singleton.
        Log.i(TAG, "doSetFeatureOrder() begin, mSmileToPayService=" + mSmileToPayService);

        if (mSmileToPayService == null) {
            Log.w(TAG, new IllegalStateException("null == mSmileToPayService"));
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
            return;
        }

        long begin = System.currentTimeMillis();
        try {

            ZolozFeature.getInstance().setFeatureOrder(mSmileToPayService, facedbOrder, featureCallback);
        } catch (Throwable t) {
            Log.w(TAG, t);
            if (t instanceof DeadObjectException || t instanceof TransactionTooLargeException) {
                unbindService();
            }
            handleException(ZCodeConstants.FEATURE_ERROR, null, featureCallback);
        } finally {
            mVerifyCallbacks.remove(ZIM_ID_SET_FEATURE_ORDER);
            Log.i(TAG, "doSetFeatureOrder() end, cost " + (System.currentTimeMillis() - begin) + " ms.");
        }
    }

    /**
     * Adds a listener to the local list, which the connection setup registers with the service.
     * The boolean result comes from the local list, whatever the binding state.
     */
    public boolean register(SmileEventCallback smileEventCallback) {

        boolean ret = mSmileEventCallback.register(smileEventCallback);
        // A registered event listener makes the instance bind. The bind is posted to the worker
        // thread like every other request, because bindService waits on its latch, which the
        // main thread would otherwise block for up to 15 seconds.
        if (mSmileToPayService == null) {
            mHandler.post(this::bindService);
        }
        return ret;
    }

    /**
     * Removes a listener. A bind is requested only while other listeners remain, so removing the
     * last one does not start a bind.
     */
    public boolean unregister(SmileEventCallback smileEventCallback) {

        boolean ret = mSmileEventCallback.unregister(smileEventCallback);
        if (!mSmileEventCallback.isEmpty() && mSmileToPayService == null) {
            mHandler.post(this::bindService);
        }
        return ret;
    }

    /**
     * Adds a listener for operation events, which the setup registers together with this app's
     * package name. A bind is posted when no binder is held.
     */
    public boolean registerOperationEvent(SmileEventCallback smileEventCallback) {

        boolean ret = mOperationEventCallback.register(smileEventCallback);
        if (mSmileToPayService == null) {
            mHandler.post(this::bindService);
        }
        return ret;
    }

    /**
     * Removes an operation listener, binding again only while others remain and the binder is
     * missing.
     */
    public boolean unregisterOperationEvent(SmileEventCallback smileEventCallback) {

        boolean ret = mOperationEventCallback.unregister(smileEventCallback);
        if (!mOperationEventCallback.isEmpty() && mSmileToPayService == null) {
            mHandler.post(this::bindService);
        }
        return ret;
    }

    /**
     * Scan registration needs no service binding. The scan helper is created on first use with the
     * application context and reused afterwards.
     */
    public void register(Map<String, Object> params, ScanCallback scanCallback) {
        
        if (null == mZolozScan) {
            mZolozScan = new ZolozScan(mContext);
        }
        mZolozScan.register(params, scanCallback);
    }

    /**
     * A no-op if no scan callback was ever registered.
     */
    public void unregister(ScanCallback scanCallback) {
        if (null != mZolozScan) {
            mZolozScan.unregister(scanCallback);
        }
    }

    /**
     * Runs a query on the service by action code. An exception in the outer bind step is reported
     * to queryCallback as code -1, if it is non-null.
     */
    public void query(final int action, final Map<String, Object> params, final QueryCallback queryCallback) {
        Log.i(TAG, "query() begin, action=" + action + " params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "query() in worker thread begin");

                try {
                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doQuery(action, params, queryCallback);
                            }
                        });
                    } else {
                        doQuery(action, params, queryCallback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    if (null != queryCallback) {
                        queryCallback.onError(-1, "smile服务连接异常");
                    }
                }
            }
        });
    }

    /**
     * Stores the callback in the single slot before calling the service, so the stub's answer can
     * find it. A dispatch exception is reported through that slot as code -1.
     */
    private void doQuery(final int action, final Map<String, Object> params, final QueryCallback queryCallback) {
        Log.i(TAG, "doQuery() begin");
        if (mSmileToPayService == null && null != queryCallback) {
            queryCallback.onError(-1, "smile服务连接异常");
        } else {
            try {
                mQueryCallback = queryCallback;

                mSmileToPayService.query(action, params, new IQueryCallback.Stub() {

                    @Override
                    public void onQuery(Map map) {
                        handleSuccessQuery(map);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        handleFailedQuery(code, desc);
                    }
                });
            } catch (Exception e) {
                Log.w(TAG, e);
                handleFailedQuery(-1, "smile服务连接异常");
            }
        }
    }

    /**
     * Delivers to whichever callback is stored at delivery time and then empties the slot, so a
     * second answer for the same query is dropped.
     */
    private void handleSuccessQuery(Map map) {
        Log.i(TAG, "handleSuccessQuery()..." + "result:" + (map != null ? map.size() : -1));
        if (null != mQueryCallback) {
            mQueryCallback.onQuery(map);
            mQueryCallback = null;
        }
    }

    /**
     * Same single-slot rule as a success: the first answer, success or error, consumes the stored
     * callback.
     */
    private void handleFailedQuery(int code, String desc) {
        Log.i(TAG, "handleFailedQuery()..." + "code:" + code + " message:" + desc);
        if (null != mQueryCallback) {
            mQueryCallback.onError(code, desc);
            mQueryCallback = null;
        }
    }

    /**
     * Sends a general call identified by an int type. The String overload below uses callV2
     * instead.
     */
    public void call(final int type, final Map<String, Object> params, final GeneralCallback callback) {
        Log.i(TAG, "call() begin, type=" + type + " params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "call() in worker thread begin");

                try {
                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCall(type, params, callback);
                            }
                        });
                    } else {
                        doCall(type, params, callback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleFailedCall(ZCodeConstants.SMILE_APP_ERROR, callback);
                }
            }
        });
    }

    /**
     * Stores the callback in the single general slot, then calls the service. Events are forwarded
     * without emptying the slot, and the response empties it.
     */
    private void doCall(int type, Map<String, Object> params, GeneralCallback generalCallback) {
        Log.i(TAG, "doCall() begin");
        if (mSmileToPayService == null && null != generalCallback) {
            handleFailedCall(ZCodeConstants.SMILE_APP_ERROR, generalCallback);
        } else {
            try {
                mGeneralCallback = generalCallback;

                mSmileToPayService.call(type, params, new IGeneralCallback.Stub() {

                    @Override
                    public void onResponse(GeneralResponse response) {
                        handleSuccessCall(response);
                    }

                    // Events go to the slot's current callback, which a later call or cancel may
                    // have replaced, not necessarily the callback passed to this call.
                    @Override
                    public void onEvent(Map params) {
                        if (null != mGeneralCallback) {
                            mGeneralCallback.onEvent(params);
                        }
                    }
                });
            } catch (Exception e) {
                Log.w(TAG, e);
                handleFailedCall(ZCodeConstants.VERIFY_ERROR, generalCallback);
            }
        }
    }

    /**
     * Cancels a general operation identified by an int type. It shares the single general slot
     * with call(), so a cancel replaces the callback of a pending call.
     */
    public void cancel(final int type, final Map<String, Object> params, final GeneralCallback callback) {
        Log.i(TAG, "cancel() begin, type=" + type + " params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "cancel() in worker thread begin");

                try {
                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCancel(type, params, callback);
                            }
                        });
                    } else {
                        doCancel(type, params, callback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleFailedCall(ZCodeConstants.SMILE_APP_ERROR, callback);
                }
            }
        });
    }

    /**
     * Same slot handling as doCall, sent through the service's cancel method. A dispatch failure
     * answers the passed callback directly with VERIFY_ERROR.
     */
    private void doCancel(int type, Map<String, Object> params, GeneralCallback generalCallback) {
        Log.i(TAG, "doCall() begin");
        if (mSmileToPayService == null && null != generalCallback) {
            handleFailedCall(ZCodeConstants.SMILE_APP_ERROR, generalCallback);
        } else {
            try {
                mGeneralCallback = generalCallback;

                mSmileToPayService.cancel(type, params, new IGeneralCallback.Stub() {

                    @Override
                    public void onResponse(GeneralResponse response) {
                        handleSuccessCall(response);
                    }

                    @Override
                    public void onEvent(Map params) {
                        if (null != mGeneralCallback) {
                            mGeneralCallback.onEvent(params);
                        }
                    }
                });
            } catch (Exception e) {
                Log.w(TAG, e);
                handleFailedCall(ZCodeConstants.VERIFY_ERROR, generalCallback);
            }
        }
    }


    /**
     * String-typed general call. It follows the same flow as the int overload, and doCall with a
     * String type sends it through callV2.
     */
    public void call(final String type, final Map<String, Object> params, final GeneralCallback callback) {
        Log.i(TAG, "call() begin, type=" + type + " params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "call() in worker thread begin");

                try {
                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCall(type, params, callback);
                            }
                        });
                    } else {
                        doCall(type, params, callback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleFailedCall(ZCodeConstants.SMILE_APP_ERROR, callback);
                }
            }
        });
    }

    /**
     * Same as the int doCall except that the service's callV2 method is used.
     */
    private void doCall(String type, Map<String, Object> params, GeneralCallback generalCallback) {
        Log.i(TAG, "doCall() begin");
        if (mSmileToPayService == null && null != generalCallback) {
            handleFailedCall(ZCodeConstants.SMILE_APP_ERROR, generalCallback);
        } else {
            try {
                mGeneralCallback = generalCallback;

                mSmileToPayService.callV2(type, params, new IGeneralCallback.Stub() {

                    @Override
                    public void onResponse(GeneralResponse response) {
                        handleSuccessCall(response);
                    }

                    @Override
                    public void onEvent(Map params) {
                        if (null != mGeneralCallback) {
                            mGeneralCallback.onEvent(params);
                        }
                    }
                });
            } catch (Exception e) {
                Log.w(TAG, e);
                handleFailedCall(ZCodeConstants.VERIFY_ERROR, generalCallback);
            }
        }
    }

    /**
     * String-typed cancel, sent through the service's cancelV2 method by the String doCancel.
     */
    public void cancel(final String type, final Map<String, Object> params, final GeneralCallback callback) {
        Log.i(TAG, "cancel() begin, type=" + type + " params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "cancel() in worker thread begin");

                try {
                    if (mSmileToPayService == null) {

                        bindService();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doCancel(type, params, callback);
                            }
                        });
                    } else {
                        doCancel(type, params, callback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    handleFailedCall(ZCodeConstants.SMILE_APP_ERROR, callback);
                }
            }
        });
    }

    private void doCancel(String type, Map<String, Object> params, GeneralCallback generalCallback) {
        Log.i(TAG, "doCall() begin");
        if (mSmileToPayService == null && null != generalCallback) {
            handleFailedCall(ZCodeConstants.SMILE_APP_ERROR, generalCallback);
        } else {
            try {
                mGeneralCallback = generalCallback;

                mSmileToPayService.cancelV2(type, params, new IGeneralCallback.Stub() {

                    @Override
                    public void onResponse(GeneralResponse response) {
                        handleSuccessCall(response);
                    }

                    @Override
                    public void onEvent(Map params) {
                        if (null != mGeneralCallback) {
                            mGeneralCallback.onEvent(params);
                        }
                    }
                });
            } catch (Exception e) {
                Log.w(TAG, e);
                handleFailedCall(ZCodeConstants.VERIFY_ERROR, generalCallback);
            }
        }
    }


    /**
     * Builds a failed response from subCode and its message and answers the given callback
     * directly, bypassing the single slot. A null callback is skipped.
     */
    private void handleFailedCall(String subCode, GeneralCallback callback) {
        if (null != callback) {
            GeneralResponse response = new GeneralResponse(false, subCode, ZCodeConstants.getMessage(subCode), null);
            callback.response(response);
        }
    }

    /**
     * Answers the slot's callback and empties the slot, so events arriving after the response are
     * no longer forwarded.
     */
    private void handleSuccessCall(GeneralResponse response) {
        if (null != mGeneralCallback) {
            mGeneralCallback.response(response);
            mGeneralCallback = null;
        }
    }

    /**
     * Returns the cached booth meta info when it parses as JSON with both "sn" and "bizTid";
     * otherwise it clears the cache and asks the service again.
     */
    public void getBoothMetaInfo(final Map<String, Object> params, final BoothMetaInfoCallback callback) {
        Log.i(TAG, "getBoothMetaInfo() begin, params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "getBoothMetaInfo() in worker thread begin");

                // A cached value that is not valid JSON only logs the parse error and falls
                // through to a fresh fetch.
                if (!TextUtils.isEmpty(boothMetaInfo)) {

                    try {
                        JSONObject jsonObject = new JSONObject(boothMetaInfo);
                        if (jsonObject.has("sn") && jsonObject.has("bizTid")) {
                            callback.metaInfo(boothMetaInfo, null);
                            return;
                        }
                    } catch (JSONException t) {
                        Log.w(TAG, t);
                    }
                }

                // The cache is cleared before fetching, so a failed fetch leaves nothing cached.
                boothMetaInfo = null;

                try {

                    if (mSmileToPayService == null) {
                        bindService();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doGetBoothMetaInfo(params, callback);
                            }
                        });
                    } else {
                        doGetBoothMetaInfo(params, callback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    if (null != callback) {
                        callback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(t));
                    }
                }
            }
        });
    }

    /**
     * Fetches meta info with params converted to a Bundle, adds this app's package name and
     * version code as "appName" and "appVersion", and answers the callback. The enriched string is
     * cached only when it has both "sn" and "bizTid".
     */
    private void doGetBoothMetaInfo(Map<String, Object> params, BoothMetaInfoCallback callback) {
        Log.i(TAG, "doGetBoothMetaInfo() begin");
        if (mSmileToPayService == null && null != callback) {
            callback.error(-1, "smile服务连接异常");
        } else {
            String boothMetaInfo;
            try {
                boothMetaInfo = mSmileToPayService.getBoothMetaInfo(Converter.mapToBundle(params));
                Log.i(TAG, "doGetBoothMetaInfo() end: boothMetaInfo=" + boothMetaInfo);
            } catch (Exception e) {
                Log.w(TAG, e);
                if (null != callback) {
                    callback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(e));
                }
                return;
            }

            // Code 3 is reported both for a null result and for a result that is not valid JSON;
            // binder failures use -1.
            SdkInfo sdkInfo = SdkInfo.getInstance(mContext);
            JSONObject jsonObject;
            try {
                if (boothMetaInfo == null) {
                    if (null != callback) {
                        callback.error(3, "null == boothMetaInfo");
                    }
                    return;
                }

                // For example, {"sn":"x","bizTid":"y"} becomes that object plus appName and
                // appVersion, is sent to the callback, and is then cached because both keys are
                // present.
                jsonObject = new JSONObject(boothMetaInfo);
                jsonObject.put("appName", sdkInfo.getAppPackageName());
                jsonObject.put("appVersion", sdkInfo.getAppVersionCode());
            } catch (Throwable t) {
                Log.w(TAG, t);
                if (null != callback) {
                    callback.error(3, android.util.Log.getStackTraceString(t));
                }
                return;
            }

            if (null != callback) {
                callback.metaInfo(jsonObject.toString(), null);
            }

            // The cache is written after the callback has been answered, and only on this success
            // path.
            if (jsonObject.has("sn") && jsonObject.has("bizTid")) {
                this.boothMetaInfo = jsonObject.toString();
            }
        }
    }

    /**
     * Checks its arguments on the caller's thread, then binds if needed and creates the booth on
     * the worker thread. A null callback throws; every other invalid argument is reported as error
     * 1 and the method returns without posting.
     */
    public void boothCreate(final ViewGroup rootView,
                            final ViewGroup.LayoutParams layoutParams,
                            final Map<String, Object> params,
                            final BoothCallback callback) {

        Log.i(TAG, "boothCreate() begin, layoutParams=" + layoutParams + " params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        if (null == callback) {
            throw new RuntimeException("BoothCallback is essential, can't be null.");
        } else if (null == rootView) {
            callback.error(1, "ViewGroup rootView is essential, can't be null.");
            return;
        } else if (null == layoutParams) {
            callback.error(1, "ViewGroup.LayoutParams layoutParams is essential, can't be null.");
            return;
        } else if (null == params || params.isEmpty()) {
            callback.error(1, "contentData is essential, can't be empty: params=" + (params == null ? null : "[]"));
            return;
        } else {
            // contentData must be a non-empty String. For example, an Integer 5 passes the empty
            // check through toString but fails the type check.
            Object value = params.get("contentData");
            if (null == value || TextUtils.isEmpty(value.toString())) {
                callback.error(1, "contentData is essential, can't be empty.");
                return;
            } else if (!(value instanceof String)) {
                callback.error(1, "contentData should be 'java.lang.String' Type.");
                return;
            }
        }

        // Written into the caller's own params map, so the package name of the root view's context
        // is sent with the create command.
        params.put("packageName", rootView.getContext().getPackageName());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "boothCreate() in worker thread begin");

                try {

                    if (mSmileToPayService == null) {

                        // Queued at the front before bindService blocks. onServiceConnected then
                        // puts its setup runnable in front of this one, so install and listener
                        // registration run before the booth is created.
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                doBoothCreate(rootView, layoutParams, params, callback);
                            }
                        });
                        bindService();

                    } else {
                        doBoothCreate(rootView, layoutParams, params, callback);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    callback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(t));
                }
            }
        });
    }

    /**
     * Stores the callback, sends command code 0 with a stub that forwards booth events and errors
     * to it, then adds a new booth view to rootView on the main thread.
     */
    private void doBoothCreate(final ViewGroup rootView,
                               final ViewGroup.LayoutParams layoutParams,
                               final Map<String, Object> params,
                               final BoothCallback callback) {
        Log.i(TAG, "doBoothCreate() begin");

        // Set before the invoke, so boothInvoke can report a missing binder or a failed call to
        // this callback.
        mBoothCallback = callback;

        // The stub reads mBoothCallback on each event, so after boothDestroy sets it to null,
        // later events and errors are dropped.
        boothInvoke(0, params, new IBoothCallback.Stub() {

            @Override
            public void onEvent(int eventCode, Bundle extInfo) throws RemoteException {
                if (null != mBoothCallback) {
                    mBoothCallback.event(eventCode, Converter.bundleToMap(extInfo));
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc, Bundle extInfo) throws RemoteException {
                if (null != mBoothCallback) {
                    mBoothCallback.error(errorCode, errorDesc);
                }
            }
        });

        // create and attach the BoothView on the main thread
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // The view receives this instance, and boothView is handed to the callback before
                // it is attached to the root view.
                BoothView boothView = new BoothView(rootView.getContext(), ZolozImpl.this);
                callback.setBoothView(boothView);
                rootView.addView(boothView, layoutParams);
            }
        });
    }

    /**
     * Sends booth command 1 with params on the worker thread. Errors go to the callback of the
     * last boothCreate, if one is still set.
     */
    public void boothResume(final Map<String, Object> params) {
        Log.i(TAG, "boothResume() begin, params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "boothResume() in worker thread begin");

                try {

                    if (mSmileToPayService == null) {
                        bindService();
                        // Posted at the front after the bind has returned, so this runs ahead of
                        // any setup runnable the connection queued while bindService was waiting.
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                boothInvoke(1, params, null);
                            }
                        });
                    } else {
                        boothInvoke(1, params, null);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    if (null != mBoothCallback) {
                        mBoothCallback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(t));
                    }
                }
            }
        });
    }

    /**
     * Sends booth command 2 through the same flow as boothResume.
     */
    public void boothPause(final Map<String, Object> params) {
        Log.i(TAG, "boothPause() begin, params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "boothPause() in worker thread begin");

                try {

                    if (mSmileToPayService == null) {
                        bindService();
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                boothInvoke(2, params, null);
                            }
                        });
                    } else {
                        boothInvoke(2, params, null);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    if (null != mBoothCallback) {
                        mBoothCallback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(t));
                    }
                }
            }
        });
    }

    /**
     * Sends booth command 3, then releases the booth callback and sets it to null, so later booth
     * events and errors have no receiver.
     */
    public void boothDestroy(final Map<String, Object> params) {
        Log.i(TAG, "boothDestroy() begin, params:" + (params == null ? null : TextUtils.join(",", params.entrySet())));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "boothDestroy() in worker thread begin");

                try {

                    if (mSmileToPayService == null) {
                        bindService();
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                boothInvoke(3, params, null);

                                // Release happens even if the invoke reported an error, because
                                // boothInvoke catches its own exceptions.
                                if (null == mBoothCallback) {
                                    Log.w(TAG, "null == mBoothCallback  1.");
                                } else {
                                    mBoothCallback.release();
                                    mBoothCallback = null;// clear
                                }
                            }
                        });
                    } else {
                        boothInvoke(3, params, null);
                        if (null == mBoothCallback) {
                            Log.w(TAG, "null == mBoothCallback  2.");
                        } else {
                            mBoothCallback.release();
                            mBoothCallback = null;
                        }
                    }
                } catch (Throwable t) {
                    Log.w(TAG, t);
                    if (null == mBoothCallback) {
                        Log.w(TAG, "null == mBoothCallback  3.");
                    } else {
                        mBoothCallback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(t));
                        mBoothCallback = null;// clear
                    }
                }
            }
        });
    }

    /**
     * Sends one booth command to the service on the caller's thread. The code goes in the Bundle
     * under "commandCode", followed by the converted params.
     */
    public void boothInvoke(int boothCommandCode, Map<String, Object> params, IBoothCallback.Stub boothCallback) {

        if (mSmileToPayService == null) {
            if (null != mBoothCallback) {
                mBoothCallback.error(-1, "smile服务连接异常");
            }
        } else {
            Bundle bundle = new Bundle();
            // Set before the params are merged, so a "commandCode" key in params overwrites it.
            // For example, code 1 with params {commandCode=3} sends 3.
            bundle.putInt("commandCode", boothCommandCode);
            if (params != null && !params.isEmpty()) {
                // A null or empty params map sends a bundle that holds only the command code.
                bundle.putAll(Converter.mapToBundle(params));
            }

            Log.i(TAG, "mSmileToPayService.boothInvoke() begin : boothCommandCode=" + BoothView.commandCode(boothCommandCode) + ", bundle=" + bundle);

            try {

                mSmileToPayService.boothInvoke(bundle, boothCallback);
            } catch (Exception e) {
                Log.w(TAG, e);
                if (null != mBoothCallback) {
                    mBoothCallback.error(-1, "smile服务连接异常: " + android.util.Log.getStackTraceString(e));
                }
            }
        }
    }


    /**
     * Handles responses when ignoreManyCall is set. A response whose subCode contains "Z1063" is
     * held back together with its callback, and the next other response settles all pending verify
     * calls.
     */
    private void processResponseForXpaas(final String zimId, final VerifyCallback verifyCallback, final Smile2PayResponse smile2PayResponse) {
        // A null response leaves subCode empty, so it cannot match and is passed on like any other
        // response.
        String subCode = "";
        if (smile2PayResponse != null) {
            subCode = smile2PayResponse.getSubCode();
        }

        // The deferred callback and response are overwritten by each later matching response; only
        // the latest pair is kept.
        if (subCode.contains("Z1063")) {
            mLastVerifyCallback = verifyCallback;
            mFailedResponse = smile2PayResponse;
        } else {
            // With nothing deferred, the response goes to its own call, which is removed from the
            // map.
            if (mLastVerifyCallback == null) {
                verifyCallback.response(smile2PayResponse);
                mVerifyCallbacks.remove(zimId);
            } else {
                mLastVerifyCallback.response(smile2PayResponse);

                // With a callback deferred, for example A deferred and then B answering, A
                // receives B's response, B gets onError with its key and A's stored response, and
                // the map is emptied.
                for (Entry<String, VerifyCallback> entry : mVerifyCallbacks.entrySet()) {
                    VerifyCallback callback = entry.getValue();
                    if (mLastVerifyCallback != callback && null != callback) {
                        callback.onError(entry.getKey(), mFailedResponse);
                    }
                }
                mVerifyCallbacks.clear();
            }
            mLastVerifyCallback = null;// clear
            mFailedResponse = null;// clear
        }
    }

    /**
     * Runs on the caller's thread. "querySmileFeature" is answered locally from the target
     * package's manifest metadata; any other query goes to the service and returns null when
     * unbound or on failure.
     */
    public Map querySync(Map params) {
        String printParams = params == null ? null : TextUtils.join(",", params.entrySet());
        Log.i(TAG, "querySync(), params:" + printParams);

        if (params != null && params.containsKey("querySyncType")) {
            Object querySyncType = params.get("querySyncType");
            // The result map gets "smileFeature" only when the package and its metadata are found.
            // A missing package is logged, and an empty map is returned.
            if ("querySmileFeature".equals(querySyncType)) {
                Map<String, Object> result = new HashMap<>();
                try {
                    ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(SMILE2PAY_PACKAGE,
                            PackageManager.GET_META_DATA);
                    if (null != applicationInfo && applicationInfo.metaData != null) {
                        String features = applicationInfo.metaData.getString("supportedFeatures", "");
                        // Split on commas, so "a,b" gives [a, b], and a missing or empty
                        // "supportedFeatures" value gives a one-element list holding an empty
                        // string.
                        String[] featureStringArr = features.split(",");
                        List<String> featureList = Arrays.asList(featureStringArr);
                        result.put("smileFeature", featureList);
                    }
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                Log.i(TAG, "querySync(), result:" + TextUtils.join(",", result.entrySet()));
                return result;
            }
        }

        // No bind is attempted here, so a caller on an unbound instance gets null at once.
        if (mSmileToPayService == null) {
            return null;
        } else {
            try {
                return mSmileToPayService.querySync(params);
            } catch (Throwable t) {
                // Only a failure whose message names that content class is retried once through
                // querySyncV2; any other failure is logged and returns null.
                if (t.getMessage() != null && t.getMessage().contains("com.alipay.dragonfly.payresult.module.view.bean.ContentData")) {
                    try {
                        return mSmileToPayService.querySyncV2(params);
                    } catch (Throwable ignore) {
                        Log.e(TAG, ignore);
                        return null;
                    }
                } else {
                    Log.e(TAG, t);
                    return null;
                }
            }
        }
    }

    /**
     * When prepareZimIdEnabled is Boolean.TRUE and verifyInitConfig holds a non-empty JSON object
     * string, its top-level keys replace the merchant info, and an empty zimId becomes
     * ZIM_ID_PREPARE_VERIFY.
     */
    private String parseInitParams(String zimId, Map<String, Object> initParams) {
        String prepareZimId = zimId;
        Object prepareZimIdEnabledObj = initParams != null ? initParams.get("prepareZimIdEnabled") : null;
        // Only a Boolean true enables this. The string "true" or a missing key leaves zimId and
        // merchant info as they are.
        Boolean prepareZimIdEnabled = prepareZimIdEnabledObj != null ? Boolean.TRUE.equals(prepareZimIdEnabledObj) : false;
        if (prepareZimIdEnabled && initParams.containsKey("verifyInitConfig")) {
            Object verifyInitConfigObj = initParams.get("verifyInitConfig");
            try {
                // A non-String value throws ClassCastException and invalid JSON throws
                // JSONException; both are logged, and the zimId passed in is returned unchanged.
                JSONObject verifyInitConfigJsonObj = new JSONObject((String) verifyInitConfigObj);
                if (verifyInitConfigJsonObj.length() > 0) {
                    HashMap<String, Object> verifyInitConfigMap = new HashMap<>(verifyInitConfigJsonObj.length());
                    Iterator<String> keys = verifyInitConfigJsonObj.keys();
                    String key;
                    while (keys.hasNext()) {
                        key = String.valueOf(keys.next());
                        verifyInitConfigMap.put(key, verifyInitConfigJsonObj.opt(key));
                    }
                    setMerchantInfo(verifyInitConfigMap);
                    // For example, zimId "" with verifyInitConfig {"k":1} stores {k=1} as merchant
                    // info and returns ZIM_ID_PREPARE_VERIFY, while "{}" changes nothing and
                    // returns "".
                    if (TextUtils.isEmpty(prepareZimId)) {
                        prepareZimId = ZIM_ID_PREPARE_VERIFY;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e);
            }
        }
        return prepareZimId;
    }

}
