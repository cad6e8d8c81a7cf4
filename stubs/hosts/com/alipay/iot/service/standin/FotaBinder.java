// Stand-in for the IoT service's FOTA binder (worker code 1010): OTA registrations per package,
// update checks, auto-download/install flags, download and process listeners.
package com.alipay.iot.service.standin;

import com.alipay.iot.api.fota.FOTAManagerInterface;
import com.alipay.iot.api.fota.IDownloadStateListener;
import com.alipay.iot.api.fota.IOTAUpdateInfoHandleListener;
import com.alipay.iot.api.pojo.DownloadResult;
import com.alipay.iot.api.pojo.FotaUpdateInfo;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FotaBinder extends FOTAManagerInterface.Stub {
    /** packageName -> "appid^version^extra^downloadDir". */
    public final Map<String, String> registrations = new HashMap<>();
    public final Map<String, IOTAUpdateInfoHandleListener> processListeners = new HashMap<>();
    public final Map<String, IDownloadStateListener> downloadListeners = new HashMap<>();
    public final List<String> downloads = new ArrayList<>();
    public int checks;
    public boolean autoDownload;
    public boolean autoInstall;

    @Override
    public synchronized int register(String appid, String packageName, String version, String extra, String downloadDir) {
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(version)) {
            return -1;
        }
        registrations.put(packageName, appid + "^" + version + "^" + extra + "^" + downloadDir);
        return 0;
    }

    @Override
    public synchronized int unregister(String appid, String packageName) {
        String reg = registrations.get(packageName);
        if (reg == null || !reg.startsWith(appid + "^")) {
            return -1;
        }
        registrations.remove(packageName);
        return 0;
    }

    @Override
    public synchronized void checkUpdate() {
        checks++;
    }

    @Override
    public synchronized void registerOtaProcessNotification(String targetId, IOTAUpdateInfoHandleListener listener) {
        processListeners.put(targetId, listener);
    }

    @Override
    public synchronized void unregisterOtaProcessNotification(String targetId) {
        processListeners.remove(targetId);
    }

    @Override
    public synchronized int setOtaAutoDownload(String targetId, boolean autoDownload) {
        this.autoDownload = autoDownload;
        return 0;
    }

    @Override
    public synchronized int setOtaAutoInstall(String targetId, boolean autoInstall) {
        this.autoInstall = autoInstall;
        return 0;
    }

    @Override
    public synchronized boolean getOtaAutoDownload() {
        return autoDownload;
    }

    @Override
    public synchronized boolean getOtaAutoInstall() {
        return autoInstall;
    }

    @Override
    public synchronized int startFotaAppDownload(String installAppId, String installAppPackage) {
        if (TextUtils.isEmpty(installAppId) || TextUtils.isEmpty(installAppPackage)) {
            return -1;
        }
        downloads.add(installAppId + "^" + installAppPackage);
        return 0;
    }

    @Override
    public synchronized int registerOtaDownloadListener(String targetAppId, String callerPackage, IDownloadStateListener listener) {
        if (TextUtils.isEmpty(targetAppId) || listener == null) {
            return -1;
        }
        downloadListeners.put(targetAppId, listener);
        return 0;
    }

    /** The updater finds an update for a target; false without a process listener. */
    public boolean notifyUpdate(String targetId, FotaUpdateInfo info) throws RemoteException {
        IOTAUpdateInfoHandleListener listener;
        synchronized (this) {
            listener = processListeners.get(targetId);
        }
        if (listener == null) {
            return false;
        }
        listener.onUpdateInfo(info);
        return true;
    }

    /** A download of a target app moves on; false without a download listener. */
    public boolean notifyDownload(String targetAppId, DownloadResult result) throws RemoteException {
        IDownloadStateListener listener;
        synchronized (this) {
            listener = downloadListeners.get(targetAppId);
        }
        if (listener == null) {
            return false;
        }
        listener.onDownloadStateChanged(result);
        return true;
    }

    @Override
    public synchronized int unregisterOtaDownloadListener(String targetAppId, String callerPackage) {
        return downloadListeners.remove(targetAppId) != null ? 0 : -1;
    }
}
