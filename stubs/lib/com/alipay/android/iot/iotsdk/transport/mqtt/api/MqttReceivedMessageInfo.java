// Stand-in for the IoT transport's MQTT API: only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

public class MqttReceivedMessageInfo<T> {
    private final String topic;
    private final T message;

    public MqttReceivedMessageInfo(String topic, T message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public T getMessage() {
        return message;
    }
}
