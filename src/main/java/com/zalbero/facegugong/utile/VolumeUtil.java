/*
 * Sets the music stream volume with no flags, so no volume panel or sound is shown; volume must
 * fall within the stream's range.
 */
package com.zalbero.facegugong.utile;

import android.content.Context;
import android.media.AudioManager;

/**
 * 媒体音量
 */
public class VolumeUtil {

    private AudioManager audioManager;

    public VolumeUtil(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setMediaVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
