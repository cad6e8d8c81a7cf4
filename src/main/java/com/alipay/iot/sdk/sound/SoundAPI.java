/*
 * Fetches a named sound bank for an app and answers through the callback.
 */
package com.alipay.iot.sdk.sound;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Sound banks fetched by the IoT service.
 */
public interface SoundAPI extends IoTAPI {
    boolean fetchSoundBank(String appId, String bankName, FetchSoundBankCallback callback);
}
