/*
 * Holds activation settings: a flag for the lightweight activation flow, plus optional Bifrost and
 * MQTT activation info, each settable by constructor or setter.
 */
package com.alipay.iot.sdk.lite;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;

public class LiteActivateInfo {

    protected boolean liteActiveEnabled; // 是否使用轻量级激活流程
    protected BifrostActivateInfo bifrostActivateInfo;
    protected MqttActivateInfo mqttActivateInfo;

    /**
     * All fields keep their defaults: false and null.
     */
    public LiteActivateInfo() {
    }

    /**
     * Sets only the flag; both activation infos stay null.
     */
    public LiteActivateInfo(boolean hasEnabled) {
        liteActiveEnabled = hasEnabled;
    }

    /**
     * Leaves liteActiveEnabled at its default of false.
     */
    public LiteActivateInfo(BifrostActivateInfo bifrostActivateInfo, MqttActivateInfo mqttActivateInfo) {
        this.bifrostActivateInfo = bifrostActivateInfo;
        this.mqttActivateInfo = mqttActivateInfo;
    }

    public boolean isLiteActiveEnabled() {
        return liteActiveEnabled;
    }

    public void setLiteActiveEnabled(boolean liteActiveEnabled) {
        this.liteActiveEnabled = liteActiveEnabled;
    }

    public BifrostActivateInfo getBifrostActivateInfo() {
        return bifrostActivateInfo;
    }

    public void setBifrostActivateInfo(BifrostActivateInfo bifrostActivateInfo) {
        this.bifrostActivateInfo = bifrostActivateInfo;
    }

    public MqttActivateInfo getMqttActivateInfo() {
        return mqttActivateInfo;
    }

    public void setMqttActivateInfo(MqttActivateInfo mqttActivateInfo) {
        this.mqttActivateInfo = mqttActivateInfo;
    }
}
