/*
 * Reports mini-program run state and registers binder callbacks, per app id or package name, for
 * the native apps and mini-programs the IoT service delivers. Also lists the delivered native
 * apps, reads and watches distribution config keys, starts a download or an install from a uri,
 * and sets per package whether download and install happen automatically.
 */
package com.alipay.iot.sdk.appdistribution;

import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.config.ConfigValueChangedCallback;
import com.alipay.iot.sdk.config.GetConfigCallback;
import java.util.List;

/**
 * Delivery of native apps and mini-programs by the IoT service.
 */
public interface AppDistributionAPI extends IoTAPI {
    /**
     * Takes the pojo TinyAppInfo types of com.alipay.iot.api, not those nested in TinyAppAPI.
     */
    int reportTinyAppRunState(String appId, TinyAppInfo state);
    int reportTinyAppRunState(String appId, TinyAppInfoPro state);
    int registerTinyAppHandleCallback(String appId, TinyAppHandleCallback callback);
    int unregisterTinyAppHandle(String appId);
    int registerNativeAppHandleCallback(String packageName, NativeAppHandleCallback callback);
    int unregisterNativeAppHandle(String packageName);
    List<NativeAppInfo> getDeliveryNativeAppList();
    boolean getAppDistributionConfig(String key, GetConfigCallback callback);
    void registerDistributionConfigChanged(String key, ConfigValueChangedCallback callback);
    int startAppDownload(String packageName, String appId, String uri);
    int installApplication(String packageName, String appId, String uri);
    int setAppAutoState(String packageName, boolean enable_auto_download, boolean enable_auto_install);
    boolean isAppAutoDownload();
    boolean isAppAutoInstall();
}
