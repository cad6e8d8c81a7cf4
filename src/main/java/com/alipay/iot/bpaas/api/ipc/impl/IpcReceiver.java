/*
 * Binder stub the host calls into. It reads the method, app id and topic from the request Bundle
 * and, for "publish", hands the "data" Bundle to SubscriberManager.dispatch. The reply's "success"
 * is true only when a subscriber took the event, and any other method gets false.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.manager.SubscriberManager;

/**
 * The client's end of the host-to-client channel, handed to the host in the "connect" call. The
 * host pushes {__method__: "publish", __appId__, topic, data} for each subscribed topic.
 */
class IpcReceiver extends IIpcReceiver.Stub {

    private static final String TAG = "IpcReceiver";

    @Override
    public Bundle call(Bundle request) {
        Bundle result = new Bundle();
        // A null request is answered with success false instead of failing the binder call.
        if (request == null) {
            result.putBoolean("success", false);
            return result;
        }
        // Set before any read so Parcelables inside "data" unmarshal with this library's classes.
        request.setClassLoader(IpcReceiver.class.getClassLoader());
        String method = request.getString("__method__");
        String appId = request.getString("__appId__");
        String topic = request.getString("topic");
        Log.i(TAG, "call method=" + method + ",appId=" + appId + ",topic=" + topic);
        boolean handled = false;
        if ("publish".equals(method)) {
            handled = SubscriberManager.getInstance().dispatch(appId, topic, request.getBundle("data"));
        }
        result.putBoolean("success", handled);
        return result;
    }
}
