/*
 * Binder stub that an app subclasses to receive the list of delivered native apps; register it
 * with AppDistributionAPI.registerNativeAppHandleCallback.
 */
package com.alipay.iot.sdk.appdistribution;

import com.alipay.iot.api.appdistribution.INativeAppHandleCallback;
import com.alipay.iot.api.pojo.NativeAppInfo;

import java.util.List;

/**
 * Native apps delivered to the device, pushed by the app-distribution binder.
 */
public abstract class NativeAppHandleCallback extends INativeAppHandleCallback.Stub {
    @Override
    public abstract void onNativeAppUpdated(List<NativeAppInfo> nativeAppInfos);
}
