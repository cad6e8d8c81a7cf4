/*
 * Static entry points that give in-package callers the singleton's protected members: component
 * invoke without a session id, and adding or removing IPC listeners, which are ignored before
 * init.
 */
package com.alipay.iot.bpaas.api;

import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;

import java.util.Map;

// 内部使用的api
public class InnerApi {

    /* 内部调用组件，不需要sessionId */
    public static void invoke(String appId, String componentId, Map<String, Object> params, BPaaSCallback callback) {
        BPaaSApi.getInstance().invokeInner(appId, componentId, params, callback);
    }

    /**
     * 添加ipcs调用监听器
     */
    public static void addIpcListener(IpcListener listener){
        BPaaSApi.getInstance().addIpcListener(listener);
    }

    /**
     * 移除ipcs调用监听器
     */
    public static void removeIpcListener(IpcListener listener){
        BPaaSApi.getInstance().removeIpcListener(listener);
    }
}
