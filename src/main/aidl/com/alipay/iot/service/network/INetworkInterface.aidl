package com.alipay.iot.service.network;

import com.alipay.iot.service.network.IMqttSubscribeCallback;

interface INetworkInterface {
    void subscribe(String topic, int qos, IMqttSubscribeCallback callback);
}
