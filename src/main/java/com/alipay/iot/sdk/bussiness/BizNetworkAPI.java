/*
 * Subscribes to topics, publishes messages and sends RPCs over the business MQTT channel; every
 * message is tagged with an int cmd.
 */
package com.alipay.iot.sdk.bussiness;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Business MQTT channel.
 */
public interface BizNetworkAPI extends IoTAPI {
    boolean subscribe(String topic, IBizNetworkSubscribeCallback callback);
    boolean publish(String topic, int cmd, String message);
    String sendRpc(String operatiion, int cmd, String message);

    interface IBizNetworkSubscribeCallback {
        void onReceivedMessage(int cmd, String content);
    }
}
