package com.alipay.iot.sdk.ota;

import com.alipay.iot.api.fota.IDownloadStateListener;
import com.alipay.iot.api.pojo.DownloadResult;
import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.iot.service.proto.OtaPb;

/**
 * API interface,  which  is responsible for os upgrade
 *
 */

public interface OTAAPI extends IoTAPI {

    /**
     * Status synchornization
     *
     * @param reportInfo  firmware report information
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    void sendFirmwareOtaStatus(FirmwareReportInfo reportInfo);

    /**
     * Passed to installUpdate or returned from the callbacks to choose how the downloaded package
     * is installed.
     */
    enum OTAInstallType {
        /**
         * Call the default installation method of the os and interact with users to complete the installation
         */
        SYSTEM_INTENT,
        /**
         * Call pm to install through order, self start, and background execution
         */
        PM_COMMAND,
        /**
         * Call the specified packagemanager interface to complete the installation, which is applicable to the pre installed system application
         */
        PACKAGE_MANAGER,
        /**
         * Automatic installation, without user's knowledge
         */
        AUTO,
        /**
         * No automatic installation is performed. Users need to manually call installupdate to complete the installation
         */
        MANUAL
    }

    /**
     * handleUpdateBeforeDownload is called before the download starts and handleUpdate after it
     * finishes; handleUpdate returns the install type to use.
     */
    interface OTAUpdateCallback {
        /**
         * Callback when finish downloading
         *
         * @param updateInfo  update information
         * @return OTAInstallType installation type to use
         */
        OTAInstallType handleUpdate(UpdateInfo updateInfo);


        /**
         * Callback before downloading
         *
         * @param updateInfo  update information
         */
        void handleUpdateBeforeDownload(UpdateInfo updateInfo);
    }

    /**
     * A mutable holder with public fields, handed to the update callbacks.
     */
    class UpdateInfo {
        public String packageName;
        public String version;
        public String storePath;
        public String digest;
        public String signature;
        public String decryptKey;
        public boolean reset;
        public int silentType;
        public int performMode;
        public String tipsTitle;
        public String tipsText;
        public String taskId;
        public long startTimestamp;
        public long packageSize;
        public String downloadUrl;
        public int upgradeTiming;
        public String otaInfoType;
        public String runtime;

        /**
         * Copies every field from the service's protobuf message, so a field added to
         * OtaPb.UpdateInfo stays absent here until it is copied explicitly.
         */
        public UpdateInfo(OtaPb.UpdateInfo updateInfo) {
            this.packageName = updateInfo.getPackageName();
            this.version = updateInfo.getVersion();
            this.storePath = updateInfo.getStorePath();
            this.digest = updateInfo.getDigest();
            this.signature = updateInfo.getSignature();
            this.decryptKey = updateInfo.getDecryptKey();
            // The proto carries reset as a number; any non-zero value means true.
            this.reset = updateInfo.getReset() != 0;
            this.silentType = updateInfo.getSilentType();
            this.performMode = updateInfo.getPerformMode();
            this.tipsTitle = updateInfo.getTipsTitle();
            this.tipsText = updateInfo.getTipsText();
            this.taskId = updateInfo.getTaskId();
            this.startTimestamp = updateInfo.getStartTimestamp();
            this.packageSize = updateInfo.getPackageSize();
            this.downloadUrl = updateInfo.getDownloadUrl();
            // An empty URL is stored as null, so callers need to check only for null; a null from
            // the proto is kept as it is.
            if (downloadUrl != null && downloadUrl.length() == 0) {
                downloadUrl = null;
            }
            // The proto getter is named getUpgradingTime, while the field here is upgradeTiming.
            this.upgradeTiming = updateInfo.getUpgradingTime();
            this.otaInfoType = updateInfo.getOtaInfoType();
            this.runtime = updateInfo.getRuntime();
        }

        /**
         * Leaves all fields at their Java defaults: null strings, zero numbers and false.
         */
        public UpdateInfo() {
        }

        /**
         * The string includes signature and decryptKey in full, so anything that logs this object
         * also writes those values.
         */
        @Override
        public String toString() {

            return "UpdateInfo[packageName: " + packageName
                    + ",version: " + version
                    + ",storePath: " + storePath
                    + ",digest: " + digest
                    + ",signature: " + signature
                    + ",decryptKey: " + decryptKey
                    + ",reset: " + reset
                    + ",silentType: " + silentType
                    + ",performMode: " + performMode
                    + ",tipsTitle: " + tipsTitle
                    + ",tipsText: " + tipsText
                    + ",taskId: " + taskId
                    + ",startTimestamp: " + startTimestamp
                    + ",packageSize: " + packageSize
                    + ",downloadUrl: " + downloadUrl
                    + ",upgradeTiming: " + upgradeTiming
                    + ",otaInfoType: " + otaInfoType
                    + ",runtime: " + runtime + "]";
        }
    }


    /**
     * Register ota package, remark: downloading will start automatically after registration
     *
     * @param digest      sha256(binary) + length-value(code1)+...+length-value(codeN)
     * @param storePath   packageStorePath
     * @param handler     OTAUpdateCallback
     * @return error code
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    int register(String packageName, String version, String storePath, String digest, boolean reset, String taskId, OTAUpdateCallback handler);

    /**
     * Unregister an ota package
     *
     * @return Error code
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    int unregister(String packageName, String version);

    /**
     * Check for updates immediately
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    void checkUpdate();

    /**
     * set the path of the specified package download
     *
     * @param downloadDir download path
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    void setDownloadDir(String packageName, String downloadDir);

    /**
     * manually trigger the update / installation to be completed after registering the package with the service
     *
     * @param packageName
     *            The package name
     * @param installType
     *            Installation Type
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    void installUpdate(String packageName, OTAInstallType installType);

    /**
     * Specifies whether the download task of the package starts automatically after registering it to the service
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    void setAutoUpdate(String packageName, boolean auto);

    /**
     * After registering the package to the service, specify whether to actively report the download progress
     *
     * @param packageName
     *            The package name
     * @param notifyUpdate
     *            true  Report
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    void setNotifyUpdate(String packageName, boolean notifyUpdate);

    /**
     * Register Ota processing task staging notification, which will carry out the callback when download complete or upgradation complete
     *
     * @param packageName Application name
     * @param listener    OTAUpdateInfoHandleListener Listener object
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    void registerOtaProcessNotification(String packageName, OTAUpdateInfoHandleListener listener);

    /**
     * Unregister OTA task stage callback
     *
     * @param packageName Application name
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    void unregisterOtaProcessNotification(String packageName);

    /**
     * Extends the AIDL stub so the listener can be passed to the service across processes;
     * subclasses implement only onDownloadStateChanged.
     */
    abstract class OTAUpdateDownloadListener extends IDownloadStateListener.Stub {
        /**
         * Callback In download task
         * @param downloadResult
         *              Download results returned
         */
        @Override
        public abstract void onDownloadStateChanged(DownloadResult downloadResult);
    }

    /**
     * Binds a download listener to a task id, the same taskId given to register and reported in
     * UpdateInfo; pair it with unregisterOtaDownloadListener for that id.
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    int registerOtaDownloadListener(String taskId, OTAUpdateDownloadListener listener);
    /**
     * unregister OTAUpdateDownloadListener
     *
     * @param taskId
     *            task id
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    int unregisterOtaDownloadListener(String taskId);

    /**
     * Calls Alipush to download incremental FOTA package
     *
     * @return Whether to call alipush to download successfully
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    int startFotaAppDownload(String packageName, String version, String downloadUrl);

    /**
     * Query whether the application needs to perform automatic installation
     *
     * @return boolean
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    boolean isOtaAutoInstall();

    /**
     * Call during pre download
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    int setOtaAutoInstall(String packageName, boolean auto);

    /**
     * Query whether Ota enables automatic download
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    boolean isOtaAutoDownload();

    /**
     * Set up ota's auto download function
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    int setOtaAutoDownload(String packageName, boolean auto);

    /**
     * Determine whether there is an active scheduled upgrade action
     */
    @IoTTargetApi(minServiceVersion = "2.9.0")
    int checkOtaExecuteUpdate();

    /**
     * Actively complete the ota installation action
     */
    @IoTTargetApi(minServiceVersion = "2.9.0")
    void installUpdate();


    /**
     * define a global update notification to tell the iot side that ota has been started
     *
     * @param globalUpdateCallback
     *          global notification callback
     */
    @IoTTargetApi(minServiceVersion = "2.9.0")
    void registerOtaGlobalNotification(OTAGlobalUpdateCallback globalUpdateCallback);

    /**
     * The returned install type decides how the started update is installed.
     */
    interface OTAGlobalUpdateCallback {
        /**
         * global notification callback
         *
         * @param update update information
         * @return OTAInstallType installation type to use
         */
        OTAInstallType onOtaUpdateChanged(UpdateInfo update);
    }


}
