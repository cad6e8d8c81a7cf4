// Binder interface of an app's LocalService, which the BPaaS host binds and calls.
package com.alipay.iot.bpaas.api;

import com.alipay.iot.bpaas.api.service.LocalServiceCallback;

interface LocalServiceInterface {
    void invokeLocalService(String componentId, in Bundle params, String id);
    void command(String cmd, String componentId, in Bundle params, in Bundle bundle, String id);
    void registerListener(LocalServiceCallback callback);
    void unregisterListener(LocalServiceCallback callback);
}
