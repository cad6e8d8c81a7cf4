// Stand-in for the IoT transport's MQTT API: only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

public interface MqttMessageCallback<T> {
    void onReceivedessage(MqttReceivedMessageInfo<T> info);
}
