package com.alipay.iot.api.appdistribution;

import com.alipay.iot.api.pojo.NativeAppInfo;

interface INativeAppHandleCallback {
    void onNativeAppUpdated(in List<NativeAppInfo> nativeAppInfos);
}
