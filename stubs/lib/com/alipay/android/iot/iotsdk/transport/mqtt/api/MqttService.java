// Stand-in for the IoT transport's MQTT API: only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

public interface MqttService {
    boolean activate(MqttActivateInfo info);

    boolean isMqttConnOk();

    MqttPublishResultInfo publish(MqttPublishInfo info);

    boolean subscribe(MqttSubscribeInfo info);
}
