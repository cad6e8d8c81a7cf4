/*
 * Receives the outcome of one fetchSoundBank call.
 */
package com.alipay.iot.sdk.sound;

/**
 * Called when a sound bank fetch has ended; soundBank is null when it failed.
 */
public interface FetchSoundBankCallback {
    void Finished(SoundBank soundBank);
}
