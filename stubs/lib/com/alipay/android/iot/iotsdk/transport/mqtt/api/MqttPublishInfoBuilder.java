// Stand-in for the IoT transport's MQTT API: only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import java.util.UUID;

public class MqttPublishInfoBuilder<T> {
    private final String bizReqId = UUID.randomUUID().toString();
    private T payload;
    private int qos;

    public String getBizReqId() {
        return bizReqId;
    }

    public T getPayload() {
        return payload;
    }

    public MqttPublishInfoBuilder<T> setPayload(T payload) {
        this.payload = payload;
        return this;
    }

    public int getQos() {
        return qos;
    }

    public MqttPublishInfoBuilder<T> setQos(int qos) {
        this.qos = qos;
        return this;
    }

    /** Nothing in the SDK asks for a retained message. */
    public boolean isRetained() {
        return false;
    }
}
