/*
 * Plays a device voice prompt chosen by event name, optionally with a payload, lists the known
 * events and stops playback.
 */
package com.alipay.iot.sdk.voice;

import com.alipay.iot.sdk.IoTAPI;
import java.util.List;

/**
 * Voice prompts of the device.
 */
public interface VoiceAPI extends IoTAPI {
    List<String> getEventList();
    boolean play(String eventName);
    boolean play(String event, String pay);
    void stop();
}
