package com.alipay.iot.service.network;

interface IMqttSubscribeCallback {
    void onReceivedessage(String topic, in byte[] message);
}
