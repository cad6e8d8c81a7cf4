/*
 * Exercises VoiceAPI and SoundAPI after startSdk() has run before each test. Played prompts are
 * recorded in device.played in call order, with a parameter shown in brackets and stop as its own
 * entry. Sound banks arrive asynchronously through the fetch callback. While one fetch is
 * outstanding another is refused, and a bank the device does not hold ends the fetch with null.
 */
package com.alipay.iot.sdk.voice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.sound.SoundAPI;
import com.alipay.iot.sdk.sound.SoundBank;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class VoiceAndSoundTest extends SdkTestBase {
    /** Work here is posted with delays, so waiting moves the clock on. */
    private static final Duration STEP = Duration.ofMillis(100);

    @Before
    public void setUp() throws Exception {
        startSdk();
    }

    @Test
    public void promptsPlayAndPayPromptsAreLeftToTheKit() {
        VoiceAPI voice = sdk().getVoiceAPI();
        assertEquals(device.voiceEvents, voice.getEventList());
        assertTrue(voice.play("welcome"));
        assertTrue(voice.play("ZFBDZ", "12.50"));
        voice.stop();
        assertEquals("[welcome, ZFBDZ(12.50), stop]", device.played.toString());

        PackageInfo kit = new PackageInfo();
        kit.packageName = "com.alipay.iot.kit";
        shadowOf(app.getPackageManager()).installPackage(kit);
        // With the kit package installed, ZFBDZ is declined while "pass" with a parameter still
        // plays, so the refusal turns on the prompt name.
        assertFalse(voice.play("ZFBDZ", "12.50"));
        assertTrue(voice.play("pass", "1"));
    }

    @Test
    public void aFetchedSoundBankPlaysItsEventsAndASecondFetchWaits() throws Exception {
        Map<String, Integer> bank = new HashMap<>();
        bank.put("hello", 0);
        bank.put("amount", 1);
        // Banks are keyed by type and language joined by a slash. Each value is that event's
        // parameter count, as getEventParamNumber shows below.
        device.soundBanks.put("gate/zh", bank);
        SoundAPI sound = sdk().getSoundAPI();
        final List<SoundBank> got = Collections.synchronizedList(new ArrayList<SoundBank>());
        final List<SoundBank> other = Collections.synchronizedList(new ArrayList<SoundBank>());

        assertTrue(sound.fetchSoundBank("gate", "zh", got::add));
        // The zh fetch is still outstanding, so this one is refused and its callback never fires.
        assertFalse(sound.fetchSoundBank("gate", "en", other::add));
        await(STEP, () -> got.size() == 1);
        SoundBank zh = got.get(0);
        assertEquals(new HashSet(Arrays.asList("hello", "amount")), new HashSet(zh.getEventList()));
        assertEquals(1, zh.getEventParamNumber("amount"));
        assertTrue(zh.play("hello"));
        assertTrue(zh.play("amount", "8.00"));
        zh.stop();
        // Bank playback entries carry the bank's language as a prefix.
        assertEquals("[zh:hello, zh:amount(8.00), zh:stop]", device.played.toString());
        assertTrue(other.isEmpty());

        // A bank the cloud does not hold ends the fetch with no bank.
        assertTrue(sound.fetchSoundBank("gate", "en", other::add));
        await(STEP, () -> other.size() == 1);
        assertNull(other.get(0));
    }
}
