// Stand-in for the IoT transport's MQTT API: only the members the device SDK calls. The in-memory
// broker has no request ids, QoS, headers or retained messages, so those settings are dropped.
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import java.util.HashMap;

public class MqttPublishInfo {
    private String topic;
    private boolean patternTopic;
    private byte[] payload;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isPatternTopic() {
        return patternTopic;
    }

    public void setPatternTopic(boolean patternTopic) {
        this.patternTopic = patternTopic;
    }

    public void setBizReqId(String bizReqId) {
    }

    public void setQos(int qos) {
    }

    public void setHeaders(HashMap<String, String> headers) {
    }

    public void setRetained(boolean retained) {
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
