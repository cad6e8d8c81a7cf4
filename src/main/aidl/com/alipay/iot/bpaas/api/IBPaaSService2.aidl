// Binder interface of the BPaaS host service (action com.alipay.iot.bpaas.api.BPaaSService2),
// as BPaaSIpcChannel, IpcCaller and the *IpcFuture classes call it. IInitCallback is the
// hand-written binder, declared in preprocessed.aidl.
package com.alipay.iot.bpaas.api;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.service.IInitCallback;
import com.alipay.iot.bpaas.api.service.IServiceCallback;

interface IBPaaSService2 {
    void init(in Bundle extInfo, IInitCallback callback);
    void startService(String appId, String serviceCode, in AppInfo appInfo, in Bundle params, IServiceCallback callback);
    void invoke(String appId, String componentId, in AppInfo appInfo, in Bundle params, IServiceCallback callback);
    void stopBPaaSService(String appId, String serviceCode, in Bundle params, in Bundle extInfo, IServiceCallback callback);
    Bundle call(in Bundle request);
}
