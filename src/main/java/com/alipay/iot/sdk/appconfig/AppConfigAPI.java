/*
 * Fetches one config value for a target id and version through an asynchronous callback, and
 * reports back whether a config was received, applied or failed.
 */
package com.alipay.iot.sdk.appconfig;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Per-app config delivered by the IoT service.
 */
public interface AppConfigAPI extends IoTAPI {
    /**
     * The int is a status code; the value itself arrives through the callback.
     */
    int getAppConfig(String targetId, String targetVersion, String configKey, AppConfigValueCallback callbackHandler);
    int reportAppConfigStatus(ConfigEventType eventType, String targetId, String targetVersion, String configKey, String configValue, String message);

    /**
     * Exactly one of the two methods carries the outcome: config info for the target, or an error
     * code and message.
     */
    interface AppConfigValueCallback {
        void onValueUpdate(String targetId, String configInfo);

        void onValueFailed(String errorCode, String errorMsg);
    }

    /**
     * Sent as its ordinal: the order matches AppConfigParam.ConfigEventType.
     */
    enum ConfigEventType {
        CONFIG_RECEIVED,
        CONFIG_APPLIED,
        CONFIG_FAILED
    }
}
