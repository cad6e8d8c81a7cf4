// Stand-in for the IoT transport's MQTT API, which no registry serves: only the members the device SDK calls.
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

/**
 * What activates the MQTT channel: the broker address and the device the topics are filled with.
 */
public class MqttActivateInfo {
    public String hostAndPort;
    public String productKey;
    public String deviceName;

    public MqttActivateInfo() {
    }

    public MqttActivateInfo(String hostAndPort, String productKey, String deviceName) {
        this.hostAndPort = hostAndPort;
        this.productKey = productKey;
        this.deviceName = deviceName;
    }
}
