/*
 * Subscribes a callback to an MQTT topic through the shared MQTT service, always with QoS 0 and
 * with the topic flagged as a pattern whatever its text. ResDeliverNotifyCallback gives callers a
 * base type already bound to the resource delivery notification message.
 */
package com.alipay.iot.sdk.biorost.mqtt;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverNotify;

public class MqttSubscribeService {

    private static MqttSubscribeService sMqttSubscribeService = null;

    public static MqttSubscribeService getInstance() {
        if (sMqttSubscribeService == null) {
            sMqttSubscribeService = new MqttSubscribeService();
        }
        return sMqttSubscribeService;
    }

    public void subscribeTopic(String topic, MqttMessageCallback<?> callback) {
        // QoS is fixed at 0 for every subscription made through this class.
        MqttSubscribeInfo mqttSubscribeInfo = buildSubscribeInfo(topic, 0, callback);
        MqttServiceFactory.getInstance().subscribe(mqttSubscribeInfo);
    }

    private MqttSubscribeInfo buildSubscribeInfo(String topic, int qos, MqttMessageCallback<?> callback) {

        MqttSubscribeInfo mqttSubscribeInfo = new MqttSubscribeInfo();
        mqttSubscribeInfo.setTopic(topic);
        // Set to true for every topic, unlike publishing, which checks the topic for "%s".
        mqttSubscribeInfo.setPatternTopic(true);
        mqttSubscribeInfo.setQos(qos);
        mqttSubscribeInfo.setMqttMessageCallback(callback);
        return mqttSubscribeInfo;
    }

    /**
     * Empty base type that fixes the callback's message type to ResDeliverNotification, so
     * subclasses implement only the callback methods.
     */
    public static abstract class ResDeliverNotifyCallback implements MqttMessageCallback<ResDeliverNotify.ResDeliverNotification> {

    }
}
