/*
 * Receives the key and its new value whenever a watched config changes.
 */
package com.alipay.iot.sdk.config;

/**
 * Change of a watched config key.
 */
public interface ConfigValueChangedCallback {
    void onValueChanged(String key, String value);
}
