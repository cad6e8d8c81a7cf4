/*
 * Lists event names, tells how many params an event takes, plays an event with or without a param,
 * and stops playback.
 */
package com.alipay.iot.sdk.sound;

import java.util.List;

/**
 * A fetched sound bank: its events and their playback.
 */
public interface SoundBank {
    List<String> getEventList();

    int getEventParamNumber(String eventname);

    boolean play(String eventname);

    boolean play(String eventname, String param);

    void stop();
}
