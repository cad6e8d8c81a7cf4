// Stand-in for the IoT transport's MQTT API: only the members the device SDK calls. The in-memory
// broker has no QoS, so that setting is dropped.
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

public class MqttSubscribeInfo {
    private String topic;
    private boolean patternTopic;
    private MqttMessageCallback<?> mqttMessageCallback;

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

    public void setQos(int qos) {
    }

    public MqttMessageCallback<?> getMqttMessageCallback() {
        return mqttMessageCallback;
    }

    public void setMqttMessageCallback(MqttMessageCallback<?> mqttMessageCallback) {
        this.mqttMessageCallback = mqttMessageCallback;
    }
}
