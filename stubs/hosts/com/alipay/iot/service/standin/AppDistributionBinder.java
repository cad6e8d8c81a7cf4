// Stand-in for the IoT service's app-distribution binder (worker code 1000): run-state reports,
// handler registrations, the native apps delivered to the device, distribution config and
// download/install/auto-state requests, kept per app.
package com.alipay.iot.service.standin;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.api.appdistribution.AppDistributionInterface;
import com.alipay.iot.api.appdistribution.IDistributionConfigCallback;
import com.alipay.iot.api.appdistribution.INativeAppHandleCallback;
import com.alipay.iot.api.appdistribution.ITinyAppHandleCallback;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.service.config.IGetConfigCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDistributionBinder extends AppDistributionInterface.Stub {
    public final Map<String, Object> runStates = new HashMap<>();
    public final Map<String, ITinyAppHandleCallback> tinyAppHandlers = new HashMap<>();
    public final Map<String, INativeAppHandleCallback> nativeAppHandlers = new HashMap<>();
    public final Map<String, IDistributionConfigCallback> configWatchers = new HashMap<>();
    public final List<NativeAppInfo> nativeApps = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();
    public boolean autoDownload;
    public boolean autoInstall;

    @Override
    public synchronized int reportTinyAppRunState(String appId, TinyAppInfo state) {
        if (TextUtils.isEmpty(appId) || state == null) {
            return -1;
        }
        runStates.put(appId, state);
        return 0;
    }

    @Override
    public synchronized int reportTinyAppProRunState(String appId, TinyAppInfoPro state) {
        if (TextUtils.isEmpty(appId) || state == null) {
            return -1;
        }
        runStates.put(appId, state);
        return 0;
    }

    @Override
    public synchronized int registerTinyAppHandleCallback(String appId, ITinyAppHandleCallback callback) {
        if (TextUtils.isEmpty(appId) || callback == null) {
            return -1;
        }
        tinyAppHandlers.put(appId, callback);
        return 0;
    }

    @Override
    public synchronized int unregisterTinyAppHandle(String appId) {
        return tinyAppHandlers.remove(appId) != null ? 0 : -1;
    }

    @Override
    public synchronized int registerNativeAppHandleCallback(String packageName, INativeAppHandleCallback callback) {
        if (TextUtils.isEmpty(packageName) || callback == null) {
            return -1;
        }
        nativeAppHandlers.put(packageName, callback);
        return 0;
    }

    @Override
    public synchronized int unregisterNativeAppHandle(String packageName) {
        return nativeAppHandlers.remove(packageName) != null ? 0 : -1;
    }

    @Override
    public synchronized List<NativeAppInfo> getDeliveryNativeAppList() {
        return new ArrayList<>(nativeApps);
    }

    @Override
    public void getAppDistributionConfig(String key, IGetConfigCallback callback) throws RemoteException {
        String value = IoTDevice.get().config.get(key);
        callback.onConfigCome(value != null, key, value);
    }

    @Override
    public synchronized void registerDistributionConfigChanged(String key, IDistributionConfigCallback callback) {
        configWatchers.put(key, callback);
    }

    /** The cloud changes a distribution config key: stored, then pushed to its watcher. */
    public void changeConfig(String key, String value) throws RemoteException {
        IoTDevice.get().config.put(key, value);
        IDistributionConfigCallback watcher;
        synchronized (this) {
            watcher = configWatchers.get(key);
        }
        if (watcher != null) {
            watcher.onConfigChanged(key, value);
        }
    }

    /** The cloud delivers a native app to the device: listed, then pushed to every native handler. */
    public void deliverNativeApp(NativeAppInfo app) throws RemoteException {
        List<NativeAppInfo> list;
        List<INativeAppHandleCallback> targets;
        synchronized (this) {
            nativeApps.add(app);
            list = new ArrayList<>(nativeApps);
            targets = new ArrayList<>(nativeAppHandlers.values());
        }
        for (INativeAppHandleCallback callback : targets) {
            callback.onNativeAppUpdated(list);
        }
    }

    /** The cloud delivers mini-programs for a target: pushed to its handler; false without one. */
    public boolean deliverTinyApps(String appId, List<TinyAppInfo> apps) throws RemoteException {
        ITinyAppHandleCallback callback;
        synchronized (this) {
            callback = tinyAppHandlers.get(appId);
        }
        if (callback == null) {
            return false;
        }
        callback.onTinyAppUpdated(apps);
        return true;
    }

    @Override
    public synchronized int startApplicationDownload(String appId, String uri) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(uri)) {
            return -1;
        }
        requests.add("download^" + appId + "^" + uri);
        return 0;
    }

    @Override
    public synchronized int installApplication(String appId, String uri) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(uri)) {
            return -1;
        }
        requests.add("install^" + appId + "^" + uri);
        return 0;
    }

    @Override
    public synchronized int setAppAutoState(String packageName, boolean autoDownload, boolean autoInstall) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        this.autoDownload = autoDownload;
        this.autoInstall = autoInstall;
        return 0;
    }

    @Override
    public synchronized boolean getAppAutoDownload() {
        return autoDownload;
    }

    @Override
    public synchronized boolean getAppAutoInstall() {
        return autoInstall;
    }
}
