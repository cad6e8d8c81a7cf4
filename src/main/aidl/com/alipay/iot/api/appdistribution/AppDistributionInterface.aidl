package com.alipay.iot.api.appdistribution;

import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.appdistribution.ITinyAppHandleCallback;
import com.alipay.iot.api.appdistribution.INativeAppHandleCallback;
import com.alipay.iot.api.appdistribution.IDistributionConfigCallback;
import com.alipay.iot.service.config.IGetConfigCallback;

interface AppDistributionInterface {
    int reportTinyAppRunState(String appId, in TinyAppInfo state);
    int reportTinyAppProRunState(String appId, in TinyAppInfoPro state);
    int registerTinyAppHandleCallback(String appId, ITinyAppHandleCallback callback);
    int unregisterTinyAppHandle(String appId);
    int registerNativeAppHandleCallback(String packageName, INativeAppHandleCallback callback);
    int unregisterNativeAppHandle(String packageName);
    List<NativeAppInfo> getDeliveryNativeAppList();
    void getAppDistributionConfig(String key, IGetConfigCallback callback);
    void registerDistributionConfigChanged(String key, IDistributionConfigCallback callback);
    int startApplicationDownload(String appId, String uri);
    int installApplication(String appId, String uri);
    int setAppAutoState(String packageName, boolean autoDownload, boolean autoInstall);
    boolean getAppAutoDownload();
    boolean getAppAutoInstall();
}
