/*
 * Binds to a scan-to-pay service in another app package and forwards its scan results and errors
 * to a single registered ScanCallback. register and unregister post their work to a private daemon
 * HandlerThread, so bindService can block there for up to TIMEOUT seconds while the main thread
 * delivers onServiceConnected. register stores the ext info and binds if no service proxy is held.
 * It then registers one shared Binder callback, whose methods pass each event to whatever
 * mScanCallback holds when the event arrives. When the service disconnects, the binding is
 * dropped, the callback gets a disconnect event, and a rebind one second later registers the
 * stored callback again.
 */
package com.alipay.zoloz.scan2pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scan2pay.service.IScan2PayService;
import com.alipay.zoloz.smile2pay.internal.ZCodeConstants;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ZolozScan {
    private static final String TAG = "Zoloz_Scan";
    private static final String SMILE2PAY_PACKAGE = "com.alipay.zoloz.smile";
    private static final String SCAN2PAY_ACTION = "com.alipay.zoloz.scan2pay.service.Scan2PayService";
    //  重连延迟时间
    private static final int DELAYED_CONNNECT_TIME = 1000; //1s
    /**
     * Seconds the worker thread waits for onServiceConnected in bindService. Once it passes, the
     * caller carries on with mScanToPayService still null, which doRegister reports as
     * SMILE_SERVICE_ERROR.
     */
    private static final int TIMEOUT = 15;//绑定服务等待超时时间15秒
    private final Handler mHandler;
    private final Context mContext;
    private ScanServiceConnection mServiceConnection;
    /**
     * Ext info from the last non-null register call plus the two V2 flags; doReconnect reuses it
     * so a rebound service gets the same parameters.
     */
    private Map<String, Object> mExtInfo = new HashMap<>();
    /**
     * Set in onServiceConnected and cleared only by unbindService; null is the signal for register
     * and doReconnect to bind.
     */
    private IScan2PayService mScanToPayService;
    /**
     * Created once in the constructor, so every registration and every unregister pass the same
     * Binder object to the service.
     */
    private IScan2PayCallback mIScanToCallback;
    private ScanCallback mScanCallback;

    /**
     * 创建ZolozScan实例
     *
     * @param context context, 内部使用其Application context
     */
    public ZolozScan(Context context) {
        // Using the application context means the binding is not tied to the lifetime of the
        // Activity or other context passed in.
        mContext = context.getApplicationContext();
        //  开启独立线程以避免阻塞主线程
        HandlerThread thread = new HandlerThread("zoloz_scan_instance");
        thread.setDaemon(true);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        mHandler = new Handler(thread.getLooper());
        initCallback();
        Log.w(TAG, "HandlerThread(zoloz_scan_instance).start()");
    }

    /**
     * 注册监听
     *
     * @param params   ext info
     * @param callback {@link ScanCallback}
     */
    public void register(Map<String, Object> params, final ScanCallback callback) {
        Log.i(TAG, "register() begin, params:" + (params != null ? TextUtils.join(",", params.entrySet()) : "null"));
        setExtInfo(params);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "register() in worker thread begin");
                try {
                    // bindService blocks this worker thread until the connection arrives, the
                    // disconnect releases the latch, or the timeout passes.
                    if (mScanToPayService == null) {
                        bindService();
                        // onServiceConnected reported the connection to the callback stored
                        // before this one, so this one hears of it here.
                        if (mScanToPayService != null && mScanCallback != callback) {
                            handleConnected(callback);
                        }
                    }
                    // Runs even when binding failed; doRegister then tells this callback
                    // SMILE_SERVICE_ERROR instead of throwing.
                    doRegister(mExtInfo, callback);
                } catch (Throwable e) {
                    Log.w(TAG, e);
                    handleException(ZCodeConstants.SMILE_APP_ERROR, callback);
                }
            }
        });
    }

    /**
     * 解除监听
     */
    public void unregister(ScanCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "register() in worker thread begin");
                try {
                    if (mScanToPayService != null) {
                        mScanToPayService.unregisterScanPay(mIScanToCallback);
                    }
                } catch (Throwable e) {
                    Log.w(TAG, e);
                } finally {
                    // Cleared even if the remote call fails, so later events reaching the Binder
                    // callback are dropped by its null checks.
                    mScanCallback = null;
                }
            }
        });
    }

    /**
     * 执行注册工作
     */
    private void doRegister(Map<String, Object> params, ScanCallback callback) throws RemoteException {
        Log.i(TAG, "doRegister() begin");
        if (null == mScanToPayService) {
            Log.w(TAG, new IllegalStateException("null == mScanToPayService"));
            handleException(ZCodeConstants.SMILE_SERVICE_ERROR, callback);
        } else {
            long start = System.currentTimeMillis();

            mScanToPayService.regisiterScanPay(params, mIScanToCallback);

            // Stored only after the remote call returns; if regisiterScanPay throws, the previous
            // callback stays and register reports SMILE_APP_ERROR.
            mScanCallback = callback;

            Log.i(TAG, "doRegister() end, cost " + (System.currentTimeMillis() - start) + " ms.");
        }
    }

    private void initCallback() {
        // Each method reads mScanCallback when the event arrives, so events before the first
        // register or after unregister are dropped. V1 results pass a null check code and V1
        // errors an empty ext info string.
        mIScanToCallback = new IScan2PayCallback.Stub() {
            @Override
            public void onResult(String zcode) throws RemoteException {
                Log.d(TAG, "onResult()...");
                if (mScanCallback != null) {
                    mScanCallback.onResult(zcode, null);
                }
            }

            @Override
            public void onResultV2(String zcode, String checkCode) throws RemoteException {
                Log.d(TAG, "onResultV2()...");
                if (mScanCallback != null) {
                    mScanCallback.onResult(zcode, checkCode);
                }
            }

            @Override
            public void onError(String zcode) throws RemoteException {
                Log.d(TAG, "onError()...error:" + zcode);
                if (mScanCallback != null) {
                    mScanCallback.onEvent(zcode, "");
                }
            }

            @Override
            public void onErrorV2(String zcode, String extInfo) throws RemoteException {
                Log.d(TAG, "onErrorV2()...zcode:" + zcode);
                if (mScanCallback != null) {
                    mScanCallback.onEvent(zcode, extInfo);
                }
            }

            @Override
            public boolean onSyncResult(String zcode) throws RemoteException {
                Log.d(TAG, "onSyncResult()...");
                if (mScanCallback != null) {
                    mScanCallback.onResult(zcode, null);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSyncResultV2(String zcode, String extInfo) throws RemoteException {
                Log.d(TAG, "onSyncResultV2()...");
                if (mScanCallback != null) {
                    mScanCallback.onResult(zcode, extInfo);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 绑定服务
     */
    private void bindService() {
        Intent in = new Intent();
        in.setAction(SCAN2PAY_ACTION);
        in.setPackage(SMILE2PAY_PACKAGE);
        // Each attempt gets a new connection with a fresh one-shot latch, so a countDown from an
        // earlier connection cannot release this wait.
        mServiceConnection = new ScanServiceConnection();
        boolean ret = false;
        try {
            Log.i(TAG, "bindService : begin");
            ret = mContext.bindService(in, mServiceConnection, Context.BIND_AUTO_CREATE);
            Log.i(TAG, "bindService : ret = " + ret);
            if (ret) {
                Log.d(TAG, "serviceConnection.countDownLatch.await(" + TIMEOUT + ", TimeUnit.SECONDS) begin.");
                // Needs onServiceConnected to run on another thread. The await result is not
                // checked, so after a timeout mScanToPayService is simply still null.
                mServiceConnection.countDownLatch.await(TIMEOUT, TimeUnit.SECONDS);
                Log.d(TAG, "serviceConnection.countDownLatch end. ScanToPayService=" + mScanToPayService);
            }
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
        //绑定失败时解绑处理
        if (!ret) {
            unbindService();
        }
    }

    /**
     * 解绑服务
     */
    private void unbindService() {
        Log.e(TAG, "unbindService() serviceConnection=" + mServiceConnection);
        try {
            if (mServiceConnection != null) {
                mContext.unbindService(mServiceConnection);
            }
        } catch (Throwable e) {
            Log.w(TAG, "", e);
        } finally {
            // Both fields are cleared even if unbinding throws, so the next register or reconnect
            // starts a fresh bind.
            mServiceConnection = null;
            mScanToPayService = null;
        }
    }

    /**
     * service断开后处理重连情况
     */
    private void handleReconnect() {
        Log.i(TAG, "handleReconnect()");
        // Runs on the worker thread one second later; doReconnect binds only if no proxy has
        // appeared by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doReconnect();
            }
        }, DELAYED_CONNNECT_TIME);
    }

    /**
     * 执行重新绑定
     */
    private void doReconnect() {
        Log.i(TAG, "doReconnect()...mScanToPayService:" + mScanToPayService);
        if (mScanToPayService == null) {
            try {
                bindService();
                // A restarted service has no registration left, so the stored callback is
                // registered again with the stored ext info.
                if (mScanCallback != null) {
                    doRegister(mExtInfo, mScanCallback);
                }
            } catch (Throwable e) {
                Log.w(TAG, e);
                // mScanCallback may be null here, in which case handleException only logs.
                handleException(ZCodeConstants.SMILE_APP_ERROR, mScanCallback);
            }
        }
    }

    private void setExtInfo(Map<String, Object> info) {
        Log.d(TAG, "setExtInfo() info=[" + (info == null ? "null" : TextUtils.join(",", info.entrySet()))
                + "], mExtInfo=[" + (mExtInfo == null ? "null" : TextUtils.join(",", mExtInfo.entrySet())) + "]");
        // A null map keeps the previous ext info, while a non-null one replaces it entirely. Both
        // V2 flags are then set again, so the map always carries them after this call.
        if (null != info) {
            mExtInfo.clear();
            mExtInfo.putAll(info);
        }
        //  请求错误回调V2
        mExtInfo.put("scanErrorCallbackV2", true);
        //  请求结果回调V2
        mExtInfo.put("scanResultCallbackV2", true);
    }

    private void handleException(String zcode, ScanCallback callback) {
        Log.i(TAG, "handleException() subCode:" + zcode);
        String message = ZCodeConstants.getMessage(zcode);
        if (callback != null) {
            callback.onEvent(zcode, message);
        }
    }

    private void handleConnected(ScanCallback callback) {
        Log.i(TAG, "handleConnected()");
        //状态变更回调用户
        if (callback != null) {
            callback.onEvent("0", "");
        }
    }

    /**
     * One instance per bind attempt. Its latch is released by either connect or disconnect, so the
     * waiting worker thread cannot hang past either event.
     */
    private class ScanServiceConnection implements ServiceConnection {

        CountDownLatch countDownLatch = new CountDownLatch(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.w(TAG, getClass().getSimpleName() + ".onServiceConnected() : name=" + name + ", service=" + service);
            mScanToPayService = IScan2PayService.Stub.asInterface(service);
            //  通知连接成功
            handleConnected(mScanCallback);
            Log.d(TAG, "countDownLatch.countDown()");
            countDownLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, getClass().getSimpleName() + ".onServiceDisconnected() : name=" + name);
            //  直接反初始化
            unbindService();
            //  防挂起
            countDownLatch.countDown();
            // mScanCallback is left in place so the scheduled doReconnect can register it again on
            // the new connection.
            handleException(ZCodeConstants.DISCONNECT_ERROR, mScanCallback);
            //  尝试重连
            handleReconnect();
        }
    }

}
