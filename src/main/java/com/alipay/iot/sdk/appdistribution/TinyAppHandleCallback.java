/*
 * Binder stub that an app subclasses to receive delivered mini-programs as pojo TinyAppInfo
 * records, unlike the app package's interface of the same name.
 */
package com.alipay.iot.sdk.appdistribution;

import com.alipay.iot.api.appdistribution.ITinyAppHandleCallback;
import com.alipay.iot.api.pojo.TinyAppInfo;

import java.util.List;

/**
 * Mini-programs delivered to the device, pushed by the app-distribution binder.
 */
public abstract class TinyAppHandleCallback extends ITinyAppHandleCallback.Stub {
    @Override
    public abstract void onTinyAppUpdated(List<TinyAppInfo> tinyAppInfos);
}
