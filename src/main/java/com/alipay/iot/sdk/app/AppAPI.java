/*
 * Registers an app with the IoT service by package name and app id, optionally with automatic OTA
 * updates reported through the callback; unregister takes the same pair.
 */
package com.alipay.iot.sdk.app;

import android.os.Bundle;
import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.ota.OTAAPI;

/**
 * Registration of an app with the IoT service (and its OTA).
 */
public interface AppAPI extends IoTAPI {
    int register(String packageName, String appId, String version, Bundle param, boolean autoUpdate, String downloadPath, OTAAPI.OTAUpdateCallback updateProcessCallback);
    int unregister(String packageName, String appId);
}
