/*
 * Asks once for a config value through a callback, which can be cancelled, and registers or
 * unregisters per-key callbacks for later changes.
 */
package com.alipay.iot.sdk.config;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Cloud config of the device: get a value, watch changes.
 */
public interface ConfigAPI extends IoTAPI {
    boolean getValue(String key, GetConfigCallback callback);
    void cancelGetValue(GetConfigCallback callback);
    void registerValueChangedNotification(String key, ConfigValueChangedCallback callback);
    void unregisterValueChangedNotification(String key, ConfigValueChangedCallback callback);
}
