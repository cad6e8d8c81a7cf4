/*
 * Interface to the IoT message bus. Callers can query or watch the activation state and read the
 * product key. Messages are published either as method, body, sid and header, or as raw protocol
 * bytes. Subscriptions are made per method with a text callback or a byte callback, and each
 * unsubscribe takes the same callback instance that was subscribed.
 */
package com.alipay.iot.sdk.xpconnect;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Publish/subscribe on the IoT service's message bus.
 */
public interface XPConnectAPI extends IoTAPI {
    void setDeviceActivationStateCallback(IDeviceActivationStateCallback callback);
    boolean isActivated();
    String getProductKey();
    boolean publish(String method, String body, long sid, String header);
    void subscribe(String method, ISubscribeCallback callback);
    void unsubscribe(String method, ISubscribeCallback callback);
    boolean publish(byte[] protoBytes);
    void subscribe(String method, ISubscribeCallbackEx callback);
    void unsubscribe(String method, ISubscribeCallbackEx callback);

    interface IDeviceActivationStateCallback {
        void onDeviceActivationState(boolean activated);
    }

    interface ISubscribeCallback {
        void onMessage(String method, String body);
    }

    interface ISubscribeCallbackEx {
        void onMessage(byte[] protoBytes);
    }

    class DownMessage {
        public String method;
        public String body;
        public String evertything;
    }
}
