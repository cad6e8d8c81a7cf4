/*
 * Reads the device's ids, token, status and SDK version, one getter each, and drops the MQTT
 * connection on request.
 */
package com.alipay.iot.sdk.device;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Identity and status of the device, read from the IoT service over the native IPC.
 */
public interface DeviceAPI extends IoTAPI {
    String getDeviceId();
    String getDeviceSn();
    String getApdidToken();
    int getDeviceStatus();
    String getProductKey();
    String getSupplierId();
    String getItemId();
    String getIoTSDKVersion();
    String getIotDid();
    void disconnectMqtt();
}
