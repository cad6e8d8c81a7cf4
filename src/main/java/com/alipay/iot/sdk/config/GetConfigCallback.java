/*
 * Gets the key, its value and a success flag for one getValue request.
 */
package com.alipay.iot.sdk.config;

/**
 * Answer of ConfigAPI.getValue, called on a binder thread.
 */
public interface GetConfigCallback {
    void onGetValue(boolean success, String key, String value);
}
