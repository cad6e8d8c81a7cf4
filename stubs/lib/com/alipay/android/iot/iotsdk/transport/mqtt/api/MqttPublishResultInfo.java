// Stand-in for the IoT transport's MQTT API: only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

public class MqttPublishResultInfo {
    public final boolean success;
    public final long messageId;
    public final String topic;

    public MqttPublishResultInfo(boolean success, long messageId, String topic) {
        this.success = success;
        this.messageId = messageId;
        this.topic = topic;
    }

    @Override
    public String toString() {
        return "MqttPublishResultInfo{success=" + success + ", messageId=" + messageId + ", topic=" + topic + "}";
    }
}
