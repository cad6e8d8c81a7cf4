/*
 * Wraps a remote app-distribution binder: each call forwards to mAppDistributionInterface and
 * returns -102 when no binder is connected and -101 on RemoteException. Tiny-app, native-app and
 * config-change registrations are saved in local maps before forwarding. reconnect can therefore
 * fetch a fresh binder and replay them. Config reads and change notifications go to the binder
 * only when the SDK version compares above 3.3.0 and otherwise to the config API. Download and
 * install require a native-app callback already registered for the package.
 */
package com.alipay.iot.sdk.appdistribution;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.Constants;
import com.alipay.iot.api.appdistribution.AppDistributionInterface;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.config.ConfigValueChangedCallback;
import com.alipay.iot.sdk.config.GetConfigCallback;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.iot.util.SystemTools;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Distribution Interface Implementation.
 *
 */
public class AppDistributionAPIImpl implements AppDistributionAPI {
    private static final String TAG = AppDistributionAPIImpl.class.getSimpleName();

    /**
     * reconnect tries at most this many times, sleeping 500 ms after each failure.
     */
    private static final int MAX_RECONNECT_COUNT = 10;

    private Context mContext = null;
    /**
     * Null until connectAppDistribution succeeds; every forwarding method checks it first.
     */
    private AppDistributionInterface mAppDistributionInterface = null;
    /**
     * Entries are added even while disconnected so that reconnect can register them with the
     * service.
     */
    private Map<String, TinyAppHandleCallback> mTinyAppHandleMap = new HashMap<>();
    private Map<String, NativeAppHandleCallback> mNativeAppHandleMap = new HashMap<>();

    /**
     * Notifications look up the callback here by key at delivery time, so registering a key again
     * changes which callback receives changes.
     */
    private Map<String, ConfigValueChangedCallback> mDistributionCallback = new HashMap<>();

    @Override
    public int reportTinyAppRunState(String appId, TinyAppInfo state) {
        try {
            if (mAppDistributionInterface == null) {
                return -102;
            }
            int ret = mAppDistributionInterface.reportTinyAppRunState(appId, state);
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public int reportTinyAppRunState(String appId, TinyAppInfoPro state) {
        try {
            if (mAppDistributionInterface == null) {
                return -102;
            }
            int ret = mAppDistributionInterface.reportTinyAppProRunState(appId, state);
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public int registerTinyAppHandleCallback(String appId, TinyAppHandleCallback callback) {
        try {
            // Stored before the connection check, so a registration made while disconnected
            // returns -102 yet is replayed by reconnect.
            mTinyAppHandleMap.put(appId, callback);
            if (mAppDistributionInterface == null) {
                return -102;
            }
            int ret = mAppDistributionInterface.registerTinyAppHandleCallback(appId, callback);
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public int unregisterTinyAppHandle(String appId) {
        try {
            if (mAppDistributionInterface == null) {
                return -102;
            }
            int ret = mAppDistributionInterface.unregisterTinyAppHandle(appId);
            // The local entry is removed only when the service returns 0; the method returns 0
            // whenever the call does not throw.
            if (0 == ret) {
                if (true == mTinyAppHandleMap.containsKey(appId)) {
                    mTinyAppHandleMap.remove(appId);
                }
            }
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public int registerNativeAppHandleCallback(String packageName, NativeAppHandleCallback callback) {
        try {
            // Saved before the connection check for the same replay reason as tiny apps.
            mNativeAppHandleMap.put(packageName, callback);
            if (mAppDistributionInterface == null) {
                return -102;
            }
            int ret = mAppDistributionInterface.registerNativeAppHandleCallback(packageName, callback);
            return ret;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public int unregisterNativeAppHandle(String packageName) {
        try {
            if (mAppDistributionInterface == null) {
                return -102;
            }
            int ret = mAppDistributionInterface.unregisterNativeAppHandle(packageName);
            if (0 == ret) {
                if (true == mNativeAppHandleMap.containsKey(packageName)) {
                    mNativeAppHandleMap.remove(packageName);
                }
            }
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public List<NativeAppInfo> getDeliveryNativeAppList() {
        try {
            if (mAppDistributionInterface == null) {
                return null;
            }
            // Returns null both when disconnected and on RemoteException.
            List<NativeAppInfo> list = mAppDistributionInterface.getDeliveryNativeAppList();
            return list;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean getAppDistributionConfig(String key, final GetConfigCallback callback) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String version = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // Only versions comparing strictly above "3.3.0" use the binder; "3.3.0" itself takes the
        // config API path.
        if (SystemTools.versionCompare(version, "3.3.0") > 0) {
            try {
                if (mAppDistributionInterface == null) {
                    return false;
                }
                // The id is read, incremented and stored under the map's lock, so concurrent calls
                // get distinct ids and each callback keeps its own entry.
                final int id;
                synchronized (mapGetValueCallback) {
                    id = getValueCallbackId + 1;
                    getValueCallbackId = id;
                    mapGetValueCallback.put(id, callback);
                }
                Log.e(TAG, " getAppDistributionConfig");
                // The anonymous stub captures this call's id, so the reply reaches the callback
                // stored under that id.
                mAppDistributionInterface.getAppDistributionConfig(key, new IGetConfigCallback.Stub() {
                    @Override
                    public void onConfigCome(boolean success, String key, String value) throws RemoteException {
                        Log.e(TAG, " getAppDistributionConfig onConfigCome : value:"+value);
                        GetConfigCallback callbackSave = mapGetValueCallback.get(id);
                        if (null != callbackSave) {
                            callbackSave.onGetValue(success, key, value);
                        }
                        // Each id is removed after its first reply; an entry stays in the map if
                        // the service never answers.
                        mapGetValueCallback.remove(id);
                    }
                });
                return true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // Reached only when an exception was caught; the callback stored under the id stays in
            // the map.
            return false;
        } else {
            return APIManager.getInstance().getConfigAPI().getValue(key, callback);
        }
    }

    /**
     * Synchronized because replies arrive through the binder stub, possibly on a thread other than
     * the caller's.
     */
    Map<Integer, GetConfigCallback> mapGetValueCallback = Collections.synchronizedMap(new HashMap<Integer, GetConfigCallback>());
    /**
     * Last id handed out; the first call gets 1.
     */
    volatile Integer getValueCallbackId = 0;


    @Override
    public void registerDistributionConfigChanged(final String key, final ConfigValueChangedCallback callback) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String version = APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
        if (TextUtils.isEmpty(version)) {
            return;
        }
        if (SystemTools.versionCompare(version, "3.3.0") > 0) {
            try {
                // Saved before the connection check so reconnect can register it once a binder
                // exists.
                mDistributionCallback.put(key, callback);
                if (mAppDistributionInterface == null) {
                    return;
                }
                // The listener ignores the callback captured here and reads mDistributionCallback
                // by key, so a later registration for the same key takes over.
                mAppDistributionInterface.registerDistributionConfigChanged(key, new DistributionConfigCallback() {
                    @Override
                    public void onConfigChanged(String key, String value) {
                        AlipayIoTLogger.i(" onConfigChanged key : "+ key + " value: "+value);
                        ConfigValueChangedCallback callback = mDistributionCallback.get(key);
                        if (callback != null) {
                            callback.onValueChanged(key, value);
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            // This path does not store the callback in mDistributionCallback, so reconnect does
            // not replay it.
            APIManager.getInstance().getConfigAPI().registerValueChangedNotification(key, callback);
        }
    }

    @Override
    public int startAppDownload(String packageName, String appId, String uri) {
        int ret;
        try {
            // Check order decides the code. With no native callbacks at all the result is -101,
            // even for an unknown package. With callbacks present but none for this package it is
            // -1, and with no connection it is -102.
            if (mNativeAppHandleMap.isEmpty()) {
                ret = -101;
            } else if (!mNativeAppHandleMap.containsKey(packageName)) {
                ret = -1;
            } else if (mAppDistributionInterface == null) {
                ret = -102;
            } else {
                // packageName only gates the call; only appId and uri are forwarded.
                ret = mAppDistributionInterface.startApplicationDownload(appId, uri);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = -101;
        }
        return ret;
    }

    @Override
    public int installApplication(String packageName, String appId, String uri) {
        int ret;
        try {
            // Same check order and codes as startAppDownload.
            if (mNativeAppHandleMap.isEmpty()) {
                ret = -101;
            } else if (!mNativeAppHandleMap.containsKey(packageName)) {
                ret = -1;
            } else if (mAppDistributionInterface == null) {
                ret = -102;
            } else {
                ret = mAppDistributionInterface.installApplication(appId, uri);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = -101;
        }
        return ret;
    }

    @Override
    public int setAppAutoState(String packageName, boolean enable_auto_download, boolean enable_auto_install) {
        int ret;
        try {
            // An empty or null package name returns -101, the same code used for RemoteException.
            if (TextUtils.isEmpty(packageName)) {
                ret = -101;
            } else if (mAppDistributionInterface == null) {
                ret = -102;
            } else {
                ret = mAppDistributionInterface.setAppAutoState(packageName, enable_auto_download, enable_auto_install);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = -101;
        }
        return ret;
    }

    @Override
    public boolean isAppAutoDownload() {
        try {
            if (mAppDistributionInterface == null) {
                return false;
            }
            return mAppDistributionInterface.getAppAutoDownload();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isAppAutoInstall() {
        try {
            if (mAppDistributionInterface == null) {
                return false;
            }
            return mAppDistributionInterface.getAppAutoInstall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void initialize(Context context, String isvId) {
        this.mContext = context;
    }

    @Override
    public void finallize() {
        this.mContext = null;
    }

    /**
     * Get interface
     *
     * @param service service used to query the app distribution binder
     * @return if get the service return true, else return false.
     */
    private boolean connectAppDistribution(IWorker2ServiceInterface service) {
        try {
            AlipayIoTLogger.i(TAG, "connectAppDistribution");
            // asInterface returns null for a null binder, which makes this method return false.
            IBinder iBinder = service.queryBinder(Constants.ALIPAY_BINDER_APPDISTRIBUTION);
            this.mAppDistributionInterface = AppDistributionInterface.Stub.asInterface(iBinder);
            if (mAppDistributionInterface != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reconnect App Distribution and register the saved callbacks again.
     *
     * @param service service used to query the app distribution binder
     */
    public void reconnect(IWorker2ServiceInterface service) {
        // An exception, including an interrupt during the sleep, lands in the empty catch and
        // skips the remaining replay.
        try {
            // Stops at the first success. After ten failures the replay still runs, and each
            // register call then returns early or reports -102.
            for (int i = 0; i < MAX_RECONNECT_COUNT; i++) {
                boolean flag = connectAppDistribution(service);
                if (flag) {
                    AlipayIoTLogger.i(TAG, "reconnect success ");
                    break;
                }
                Thread.sleep(500);
            }

            // Replay goes through the public register methods, which put the same key back into
            // the map being iterated. Replacing an existing key does not change the map's
            // structure, so iteration continues.
            if (false == mDistributionCallback.isEmpty()) {
                AlipayIoTLogger.d(TAG, "registerReconnect distribution config");
                for (Map.Entry<String, ConfigValueChangedCallback> entry : mDistributionCallback.entrySet()) {
                    registerDistributionConfigChanged(entry.getKey(), entry.getValue());
                }
            }

            if (false == mTinyAppHandleMap.isEmpty()){
                AlipayIoTLogger.d(TAG, "registerReconnect tiny apps");
                for (Map.Entry<String, TinyAppHandleCallback> entry : mTinyAppHandleMap.entrySet()) {
                    registerTinyAppHandleCallback(entry.getKey(), entry.getValue());
                }
            }

            if (false == mNativeAppHandleMap.isEmpty()){
                AlipayIoTLogger.d(TAG, "registerReconnect native apps");
                for (Map.Entry<String, NativeAppHandleCallback> entry : mNativeAppHandleMap.entrySet()) {
                    registerNativeAppHandleCallback(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
        }
    }
}
