/*
 * Speaks text aloud through Android's TextToSpeech. The engine calls onInit once it is ready,
 * which selects Chinese, or US English if Chinese is not supported. speak interrupts any speech
 * already playing. stopTTS releases the engine for good, so a new instance is needed to speak
 * again.
 */
package com.zalbero.facegugong.utile;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.util.Locale;

/**
 * TTS语音播报
 */
public class MTTSDemo implements TextToSpeech.OnInitListener {
    private Context mContext;
    private TextToSpeech mTTS;

    public MTTSDemo(Context c) {
        this.mContext = c;
        mTTS = new TextToSpeech(c, this);
    }

    @Override
    public void onInit(int status) {
        if(status == TextToSpeech.SUCCESS){
            int result = mTTS.setLanguage(Locale.CHINESE);

            // Chinese when the engine supports it, otherwise US English.
            if(result == TextToSpeech.LANG_NOT_SUPPORTED){
                AppLogUtils.e(true, " MTTS - onInit", "TTS语音播报 onInit: 不支持这种语言");
                mTTS.setLanguage(Locale.US);
            }
        }
    }

    public void speak(String text) {

        mTTS.setPitch(1.0f);
        mTTS.setSpeechRate(1.0f);
        // QUEUE_FLUSH drops any queued or playing speech, so only the newest text is heard.
        mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void stopTTS() {
        mTTS.stop();
        mTTS.shutdown();
        // After this, speak throws NullPointerException, because mTTS is used without a check.
        mTTS = null;
    }
}
