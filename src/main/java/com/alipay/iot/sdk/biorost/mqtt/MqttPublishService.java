/*
 * Turns a caller's builder into an MqttPublishInfo and hands it to the shared MQTT service, either
 * dropping or returning the publish result. buildPublishInfo copies the request id, QoS and
 * retained flag from the builder. It marks the topic as a pattern when it contains "%s", adds a
 * sofa-group-name header only when a group name is given, and serialises the payload as a protobuf
 * message.
 */
package com.alipay.iot.sdk.biorost.mqtt;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfoBuilder;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishResultInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.google.protobuf.MessageLite;

import java.util.HashMap;

public class MqttPublishService {

    private static MqttPublishService sMqttPublishService = null;
    /**
     * Lazy singleton without locking, created on the first call.
     */
    public static MqttPublishService getInstance() {
        if (sMqttPublishService == null) {
            sMqttPublishService = new MqttPublishService();
        }
        return sMqttPublishService;
    }

    /**
     * Publishes and ignores the result that publish returns.
     */
    public void publicMessage(String topic, String sofaGroupName, MqttPublishInfoBuilder<?> mqttPublishInfoBuilder) {
        MqttPublishInfo mqttPublishInfo = buildPublishInfo(topic, sofaGroupName, mqttPublishInfoBuilder);
        MqttServiceFactory.getInstance().publish(mqttPublishInfo);
    }

    public MqttPublishResultInfo publicMessageWithResult(String topic, String sofaGroupName, MqttPublishInfoBuilder<?> mqttPublishInfoBuilder) {
        MqttPublishInfo mqttPublishInfo = buildPublishInfo(topic, sofaGroupName, mqttPublishInfoBuilder);
        MqttPublishResultInfo result = MqttServiceFactory.getInstance().publish(mqttPublishInfo);
        return result;
    }

    private MqttPublishInfo buildPublishInfo(String topic, String sofaGroupName, MqttPublishInfoBuilder<?> mqttPublishInfoBuilder) {
        MqttPublishInfo mqttPublishInfo = new MqttPublishInfo();
        mqttPublishInfo.setTopic(topic);
        // Example: "device/%s/up" is flagged as a pattern and "device/up" is not; a null topic
        // throws NullPointerException here.
        mqttPublishInfo.setPatternTopic(topic.contains("%s"));
        mqttPublishInfo.setBizReqId(mqttPublishInfoBuilder.getBizReqId());
        mqttPublishInfo.setQos(mqttPublishInfoBuilder.getQos());
        if (!TextUtils.isEmpty(sofaGroupName)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("sofa-group-name", sofaGroupName);
            mqttPublishInfo.setHeaders(headers);
        }
        mqttPublishInfo.setRetained(mqttPublishInfoBuilder.isRetained());
        // The payload has to be a protobuf MessageLite; any other type throws ClassCastException,
        // and a null payload throws on toByteArray.
        MessageLite messageLite = (MessageLite)mqttPublishInfoBuilder.getPayload();
        mqttPublishInfo.setPayload(messageLite.toByteArray());
        return mqttPublishInfo;
    }
}
