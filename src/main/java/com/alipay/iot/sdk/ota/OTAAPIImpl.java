/*
 * Client-side OTA API that turns each request into a protobuf message sent over the nano IPC
 * client, and sends a few calls through a FOTA manager binder instead. initialize must run first.
 * It stores the context and this app's package name, and it subscribes two IPC topics. Their
 * callbacks route incoming UpdateInfo to a per-package or global callback and then call back into
 * the service to download or install. register and registerOtaProcessNotification record their
 * arguments in maps, and reconnect replays those maps after the service side comes back. Failures
 * are caught and printed, then surface as -1, -101 or -102 codes, false, or nothing.
 */
package com.alipay.iot.sdk.ota;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.Constants;
import com.alipay.iot.api.fota.FOTAManagerInterface;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.proto.OtaPb;
import com.google.protobuf.GeneratedMessageV3;

import java.util.HashMap;
import java.util.Map;

public class OTAAPIImpl implements OTAAPI {
    private static final String TAG = "OTAUpdate API";

    /**
     * Passed as the timeout argument of every NanoIpcCallWithPb call in this class.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;
    /**
     * Caps the binder polling in reconnect(binder): up to 10 attempts, each failure followed by a
     * 500 ms sleep, so about 5 s of waiting before giving up.
     */
    private static final int MAX_RECONNECT_COUNT = 10;
    private String mPackageName;
    private String mIsvId;
    private String mVersionName;
    private Context mContext;
    private OTAUpdateCallback mCallback;
    private OTAGlobalUpdateCallback mGlobalCallback;
    /**
     * A single flag shared by all packages and sent in every register request. Only
     * setNotifyUpdate changes it, so a replayed registration carries the latest value, not the one
     * used originally.
     */
    private boolean mNotifyUpdate = false;

    /**
     * Stays null until connectFotaBinderInterface succeeds. Every binder-backed method checks it
     * and returns -102, false or nothing while it is null.
     */
    private FOTAManagerInterface mFOTAManagerInterface = null;

    /**
     * Keyed by targetId. Entries are kept even while the binder is missing, so reconnect(binder)
     * can register them once it connects.
     */
    private Map<String, OTAUpdateInfoHandleListener> mOtaUpdateHandleListener = new HashMap<>();
    /**
     * Keyed by targetAppId. An entry is removed only when the binder reports 0 for the unregister
     * call.
     */
    private Map<String, OTAUpdateDownloadListener> mOtaDownloadListener = new HashMap<>();

    /**
     * One entry per package name, and a later register for the same package replaces the earlier
     * entry. Both reconnect methods replay this map, and finallize clears it.
     */
    private Map<String, RegisterInfo> mRegisterInfoMap = new HashMap<>();

    /**
     * Handles "rpcOTAUpdateReady". An update with a download URL is announced to the callback and
     * then handed to the service to perform. One without a URL asks the callback for an install
     * type and installs. Packages with no stored registration or no callback are ignored.
     */
    private IpcSubscribeCallback mUpdateReadyCallback = new IpcSubscribeCallback() {
        @Override
        public void onRecvSubscribeIpcMsg(String topic, GeneratedMessageV3 rspMsg) {
            // The cast holds because initialize subscribed this topic with OtaPb.UpdateInfo as the
            // message class.
            OtaPb.UpdateInfo pbUpdateInfo = (OtaPb.UpdateInfo) rspMsg;
            UpdateInfo updateInfo = new UpdateInfo(pbUpdateInfo);

            Log.d(TAG, " update info package: " + updateInfo.packageName);

            RegisterInfo registerInfo = mRegisterInfoMap.get(updateInfo.packageName);
            if (registerInfo != null && registerInfo.callback != null) {
                if (updateInfo.downloadUrl != null) {
                    registerInfo.callback.handleUpdateBeforeDownload(updateInfo);
                    performUpdate(registerInfo.packageName);
                } else {
                    OTAInstallType installType = registerInfo.callback.handleUpdate(updateInfo);
                    installUpdate(registerInfo.packageName, installType);
                }
            }
        }
    };

    /**
     * Handles "rpcOTAUpdateNotify" for any package. It does nothing until
     * registerOtaGlobalNotification has stored a callback. The chosen install type still goes
     * through installUpdate, so the package gate applies.
     */
    private IpcSubscribeCallback mGlobalUpdateCallback = new IpcSubscribeCallback() {
        @Override
        public void onRecvSubscribeIpcMsg(String topic, GeneratedMessageV3 rspMsg) {
            OtaPb.UpdateInfo pbUpdateInfo = (OtaPb.UpdateInfo) rspMsg;
            UpdateInfo updateInfo = new UpdateInfo(pbUpdateInfo);
            Log.d(TAG, "global update info package: " + updateInfo.packageName);
            if (mGlobalCallback != null) {
                OTAInstallType installType = mGlobalCallback.onOtaUpdateChanged(updateInfo);
                installUpdate(updateInfo.packageName, installType);
            }
        }
    };

    @Override
    public void installUpdate(String packageName, OTAInstallType installType) {
        if (!registerInLegal(packageName)) {
            return;
        }

        try {
            // A null type falls back to AUTO. The Java enum ordinal is used as the proto number,
            // so the two enums must list their constants in the same order. If an ordinal has no
            // proto value, forNumber returns null and the builder setter throws, which the catch
            // below swallows.
            OtaPb.OTAInstallType pbInstallType = OtaPb.OTAInstallType.forNumber(installType != null ? installType.ordinal() : OTAInstallType.AUTO.ordinal());
            // The BaseResp is discarded, so a rejected install is not reported to the caller.
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTAInstallUpdate",
                    OtaPb.InstallUpdateReq.newBuilder().setPackageName(packageName).setInstallType(pbInstallType).build(),
                    OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the service to carry out the pending update for a package. It skips the package gate
     * and is reached only from the update-ready callback.
     */
    private void performUpdate(String packageName) {
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTAPerformUpdate",
                    OtaPb.BaseReq.newBuilder().setPackageName(packageName).build(),
                    OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-sends every stored registration. Each register call puts to an existing key, which is not
     * a structural change to the HashMap, so iterating values() while it runs does not fail.
     */
    public void reconnect() {
        if (mRegisterInfoMap != null && !mRegisterInfoMap.isEmpty()) {
            for (RegisterInfo registerInfo : mRegisterInfoMap.values()) {
                register(registerInfo.packageName,
                        registerInfo.appid,
                        registerInfo.version,
                        registerInfo.extra,
                        registerInfo.autoUpdate,
                        registerInfo.downloadDir,
                        registerInfo.callback);
            }
        }
    }

    /**
     * Runs in a fixed order: re-register over IPC, then poll for the binder, then replay the
     * process listeners. The replay must come after the poll, because
     * registerOtaProcessNotification skips the binder call while the interface is null. If all
     * attempts fail, the listeners are only re-stored. An interrupted sleep ends the method
     * silently through the catch.
     */
    public void reconnect(IWorker2ServiceInterface binderInterface) {
        try {
            // reconnect for ipc
            if (mRegisterInfoMap != null && !mRegisterInfoMap.isEmpty()) {
                for (RegisterInfo registerInfo : mRegisterInfoMap.values()) {
                    register(registerInfo.packageName,
                            registerInfo.appid,
                            registerInfo.version,
                            registerInfo.extra,
                            registerInfo.autoUpdate,
                            registerInfo.downloadDir,
                            registerInfo.callback);
                }
            }

            int count = 0;
            while (count < MAX_RECONNECT_COUNT) {
                final boolean isSuccess = connectFotaBinderInterface(binderInterface);
                if (isSuccess) {
                    Log.i(TAG, "reconnect success ");
                    break;
                }
                Thread.sleep(500);
                count++;
            }
            if (!mOtaUpdateHandleListener.isEmpty()) {
                for (Map.Entry<String, OTAUpdateInfoHandleListener> otaUpdateInfoHandleListenerEntry : mOtaUpdateHandleListener.entrySet()) {
                    registerOtaProcessNotification(otaUpdateInfoHandleListenerEntry.getKey(), otaUpdateInfoHandleListenerEntry.getValue());
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    public FOTAManagerInterface getFOTAInterface() {
        return mFOTAManagerInterface;
    }

    /**
     * Returns true only when asInterface yields a non-null interface. The field is overwritten
     * even on failure, so a failed attempt leaves it null.
     */
    private boolean connectFotaBinderInterface(IWorker2ServiceInterface binderInterface) {
        try {
            Log.i(TAG, "connectOtaUpdater");
            IBinder iBinder = binderInterface.queryBinder(Constants.ALIPAY_BINDER_FOTA_MANAGER);
            mFOTAManagerInterface = FOTAManagerInterface.Stub.asInterface(iBinder);
            if (mFOTAManagerInterface != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service result, or -1 when the gate rejects the package or any step throws.
     * extra and downloadDir default to "", but appid and version do not. A null in either makes
     * the protobuf setter throw, so the call returns -1 and nothing is stored.
     */
    @Override
    public int register(String packageName, String appid, String version, String extra, boolean autoUpdate,
                        String downloadDir, OTAUpdateCallback callback) {
        if (!registerInLegal(packageName)) {
            return -1;
        }
        try {
            OtaPb.RegisterReq req = OtaPb.RegisterReq.newBuilder()
                    .setAppid(appid)
                    .setPackageName(packageName)
                    .setExtra(extra == null ? "" : extra)
                    .setDownloadDir(downloadDir == null ? "" : downloadDir)
                    .setAutoUpdate(autoUpdate)
                    .setNotifyUpdate(mNotifyUpdate)
                    .setHandleUpdate(callback != null ? true : false)
                    .setVersion(version)
                    .build();
            final OtaPb.BaseResp resp;
            // Uses the package name saved by initialize, and falls back to the context only when
            // that is empty.
            String callPackageName = !TextUtils.isEmpty(mPackageName) ? mPackageName : mContext.getPackageName();
            // A caller on the two-name whitelist uses the forced register RPC, and every other
            // caller uses the plain one.
            if (isInWhiteListProcess(callPackageName)) {
                resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTAForceRegister", req,
                        OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
            } else {
                resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTARegister", req,
                        OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
            }
            // Stored whenever the call returns without throwing, even when resp.getResult()
            // signals failure. reconnect therefore also replays registrations the service
            // declined.
            mRegisterInfoMap.put(packageName,
                    new RegisterInfo(packageName, appid, version, extra, autoUpdate, downloadDir, callback));
            return resp.getResult();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the service result, or -1 on gate rejection or failure. The local entry is dropped
     * after any completed call, whatever the result.
     */
    @Override
    public int unregister(String packageName, String appid) {
        if (!registerInLegal(packageName)) {
            return -1;
        }
        try {
            OtaPb.BaseResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTAUnregister",
                    OtaPb.UnregisterReq.newBuilder().setAppid(appid).setPackageName(packageName).build(),
                    OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
            String delRegister = null;
            // Map keys equal each entry's packageName, so this scan finds the same entry as a
            // direct key lookup would.
            for (RegisterInfo registerInfo : mRegisterInfoMap.values()) {
                if (registerInfo.packageName.equals(packageName)) {
                    delRegister = registerInfo.packageName;
                    break;
                }
            }
            if (delRegister != null) {
                mRegisterInfoMap.remove(delRegister);
            }
            return resp.getResult();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void setAutoUpdate(String packageName, boolean autoUpdate) {
        if (!registerInLegal(packageName)) {
            return;
        }
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTASetAutoUpdate",
                    OtaPb.SetAutoUpdateReq.newBuilder()
                            .setAutoUpdate(autoUpdate)
                            .setPackageName(packageName)
                            .build(), OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNotifyUpdate(String packageName, boolean notifyUpdate) {
        if (!registerInLegal(packageName)) {
            return;
        }
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTASetNotifyUpdate",
                    OtaPb.SetNotifyUpdateReq.newBuilder()
                            .setNotifyUpdate(mNotifyUpdate = notifyUpdate)
                            .setPackageName(packageName)
                            .build(), OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDownloadDir(String packageName, String downloadDir) {
        if (!registerInLegal(packageName)) {
            return;
        }
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTASetDownloadDir",
                    OtaPb.SetDownloadDirReq.newBuilder()
                            .setDownloadDir(downloadDir)
                            .setPackageName(packageName)
                            .build(), OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendFirmwareOtaStatus(FirmwareReportInfo firmwareReportInfo) {
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTASendFirmwareStatus",
                    OtaPb.SendFirmwareStatusReq.newBuilder()
                            .setTaskId(firmwareReportInfo.getTaskId())
                            .setFirmwareId(firmwareReportInfo.getFirmwareId())
                            .setFromVersion(firmwareReportInfo.getFromVersion())
                            .setToVersion(firmwareReportInfo.getToVersion())
                            .setStartTimestamp(firmwareReportInfo.getStartTimestamp())
                            .setStatus(firmwareReportInfo.getStatus())
                            .build(), OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int checkOtaExecuteUpdate() {
        try {
            OtaPb.BaseResp resp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcCheckExecuteUpdate",
                    OtaPb.BaseReq.newBuilder().setPackageName(mPackageName).build(),
                    OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
            if (resp != null) {
                return resp.getResult();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void installUpdate() {
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcInstallUpdate",
                    OtaPb.BaseReq.newBuilder().setPackageName(mPackageName).build(),
                    OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkUpdate() {
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTACheckUpdate",
                    OtaPb.BaseReq.newBuilder().setPackageName(mPackageName).build(),
                    OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerOtaGlobalNotification(OTAGlobalUpdateCallback otaGlobalUpdateCallback) {
        // The callback is set before the service is told to send global notifications. Passing
        // null still turns notifications on, but the global IPC callback then ignores them.
        mGlobalCallback = otaGlobalUpdateCallback;
        Log.i(TAG, "registerOtaGlobalNotification ");
        setGlobalUpdateNotify();
    }

    private void setGlobalUpdateNotify() {
        try {
            Log.i(TAG, "setGlobalUpdateNotify ");
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcOTASetGlobalNotify",
                    OtaPb.SetGlobalNotify.newBuilder()
                            .setGlobalNotify(true)
                            .build(), OtaPb.BaseReq.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(Context context, String isvId) {
        mContext = context;
        mIsvId = isvId;
        // The gate and all calls that take no package argument rely on this name.
        mPackageName = context.getPackageName();
        // Both subscriptions are made before the version lookup, so a failed lookup only leaves
        // mVersionName null.
        APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg("rpcOTAUpdateReady", mUpdateReadyCallback, OtaPb.UpdateInfo.class);
        APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg("rpcOTAUpdateNotify", mGlobalUpdateCallback, OtaPb.UpdateInfo.class);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(mPackageName, 0);
            mVersionName = pInfo.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Gate used by every per-package call: null is always rejected, and a name equal to this app's
     * package is always accepted, and so is a name that is no installed package (a firmware
     * registered through FirmwareAPI), since it acts on no other app.
     */
    private boolean registerInLegal(String packageName) {
        if (packageName == null) {
            return false;
        }
        if (packageName.equals(mPackageName)) {
            return true;
        }
        // Only an installed package that is not this app's own gets past this lookup to the
        // whitelist check below.
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return true;
        }
        // This checks this app's own package, not the target. A whitelisted app may therefore act
        // on any installed package.
        if (isInWhiteListProcess(mPackageName)) {
            return true;
        }
        return false;
    }

    private boolean isInWhiteListProcess(String callPackageName) {
        // Matches only these two exact names. A null argument throws a NullPointerException here.
        return callPackageName.equals("com.alipay.iot.osupdate") || callPackageName.equals("com.alipay.iot.appcenter");
    }

    @Override
    public void finallize() {
        // Only registrations are cleared. Process listeners, download listeners and the global
        // callback stay in place after this.
        mRegisterInfoMap.clear();
        APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("rpcOTAUpdateReady");
        APIManager.getInstance().getIpcClientAPI().UnsubscribeIpcMsg("rpcOTAUpdateNotify");
    }

    @Override
    public void registerOtaProcessNotification(String targetId, OTAUpdateInfoHandleListener otaUpdateInfoHandleListener) {
        try {
            if (isInWhiteListProcess(targetId)) {
                Log.e(TAG, "registerOtaProcessNotification binder start");
                mOtaUpdateHandleListener.put(targetId, otaUpdateInfoHandleListener);
                if (mFOTAManagerInterface == null) {
                    return;
                }
                mFOTAManagerInterface.registerOtaProcessNotification(targetId, otaUpdateInfoHandleListener);
                Log.e(TAG, "registerOtaProcessNotification binder end");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterOtaProcessNotification(String targetId) {
        // With no binder, the method returns before removing the local entry. That entry would
        // then be registered again by reconnect(binder).
        if (mFOTAManagerInterface == null) {
            return;
        }
        try {
            Log.e(TAG, "unregisterOtaProcessNotification binder start");
            mFOTAManagerInterface.unregisterOtaProcessNotification(targetId);
            if (mOtaUpdateHandleListener.containsKey(targetId)) {
                mOtaUpdateHandleListener.remove(targetId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setOtaAutoDownload(String targetId, boolean autoDownload) {
        try {
            if (isInWhiteListProcess(targetId)) {
                Log.i(TAG, "setOtaAutoDownload autoDownload= " + autoDownload);
                if (mFOTAManagerInterface == null) {
                    return -102;
                }
                Log.e(TAG, "setOtaAutoDownload binder end");
                return mFOTAManagerInterface.setOtaAutoDownload(targetId, autoDownload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public int setOtaAutoInstall(String targetId, boolean autoInstall) {
        try {
            if (isInWhiteListProcess(targetId)) {
                Log.i(TAG, "setOtaAutoInstall autoInstall= " + autoInstall);
                if (mFOTAManagerInterface == null) {
                    return -102;
                }
                Log.e(TAG, "setOtaAutoInstall binder end");
                return mFOTAManagerInterface.setOtaAutoInstall(targetId, autoInstall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public boolean isOtaAutoDownload() {
        try {
            if (mFOTAManagerInterface == null) {
                return false;
            }
            return mFOTAManagerInterface.getOtaAutoDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isOtaAutoInstall() {
        try {
            if (mFOTAManagerInterface == null) {
                return false;
            }
            return mFOTAManagerInterface.getOtaAutoInstall();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int startFotaAppDownload(String installerPackage, String installAppId, String installAppPackage) {
        try {
            if (mOtaUpdateHandleListener.isEmpty()) {
                return -101;
            }
            if (!mOtaUpdateHandleListener.containsKey(installerPackage)) {
                return -1;
            }
            if (mFOTAManagerInterface == null) {
                return -102;
            }
            return mFOTAManagerInterface.startFotaAppDownload(installAppId, installAppPackage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public int registerOtaDownloadListener(String targetAppId, OTAUpdateDownloadListener downloadListener) {
        try {
            mOtaDownloadListener.put(targetAppId, downloadListener);
            if (mFOTAManagerInterface == null) {
                return -102;
            }
            return mFOTAManagerInterface.registerOtaDownloadListener(targetAppId, mPackageName, downloadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -101;
    }

    @Override
    public int unregisterOtaDownloadListener(String targetAppId) {
        try {
            if (mFOTAManagerInterface == null) {
                return -102;
            }
            int result = mFOTAManagerInterface.unregisterOtaDownloadListener(targetAppId, mPackageName);
            // The local entry is kept unless the binder reports 0, so a failed unregister leaves
            // the listener recorded here.
            if (result == 0) {
                if (mOtaDownloadListener.containsKey(targetAppId)) {
                    mOtaDownloadListener.remove(targetAppId);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -101;
    }
}
