package com.alipay.iot.iotkit;

interface IIoTKitCallback {
    void onIoTKitEvent(String event, in Bundle params);
}
