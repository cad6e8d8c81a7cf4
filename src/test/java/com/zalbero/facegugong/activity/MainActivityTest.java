/*
 * Checks application start-up and the first gate screen. The first test reads what MyAppliction
 * leaves on creation before any Gate exists: the next day's 03:00 in preferences, the hour-band
 * map, the uncaught-exception handler and the started CheckExitService. It then launches
 * authenticated and follows the settings hot spot. The second test launches with a serial the
 * platform does not know, so authentication fails. It then registers that serial and lets the
 * app's retry succeed.
 */
package com.zalbero.facegugong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import com.zalbero.facegugong.MyAppliction;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.bean.Constants;
import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.service.CheckExitService;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.DateUtil;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;
import com.zalbero.facegugong.utile.UnCeHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Date;
import java.util.Locale;

/** The start: MyAppliction, then the launcher screen authenticated against the platform. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndShowsTheGateScreenWithItsCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyAppliction);
        // Start-up stores the next day's date in DateUtil.getTomorrow's format, followed by
        // 03:00:00, under TomorrowTime.
        assertEquals(DateUtil.getTomorrow(new Date()) + " 03:00:00", SharedPreferencesUtils.getParam(app, "TomorrowTime", ""));
        // The map keys each hour to its two-hour band: hour 3 falls in 02_04 and hour 23 in 22_24.
        assertEquals("02_04", Constants.intervalMap.get(3));
        assertEquals("22_24", Constants.intervalMap.get(23));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UnCeHandler);
        // peekNextStartedService does not consume the queue, so CheckExitService is the next
        // service start-up asked for.
        assertEquals(CheckExitService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());

        try (Gate gate = new Gate()) {
            gate.launchAuthenticated();
            assertEquals(Gate.SN, Config.SN);
            assertEquals("/device/heartbeat", Config.trackingUrl);
            // On a new device both counts in the bar start at 0, followed by the welcome text.
            assertEquals("已/可通行人数: 0/0 | 当日检票次数: 0 | 故宫博物院欢迎您", gate.shown());

            // the device's speech engine has Chinese: the welcome is spoken in Chinese
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // Chinese is registered as available before onInit is fired by hand, so the app's
            // language check at init sees it.
            ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            assertEquals(Locale.CHINESE, shadowOf(tts).getCurrentLanguage());
            assertEquals("故宫博物院欢迎您", shadowOf(tts).getLastSpokenText());

            // The settings hot spot starts PassWordActivity and finishes the gate screen.
            gate.main.get().findViewById(R.id.MainActivity_setUp).performClick();
            assertEquals("com.zalbero.facegugong.activity.PassWordActivity",
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(gate.main.get().isFinishing());
        }
    }

    @Test
    public void unknownDeviceIsRetriedUntilThePlatformKnowsIt() throws Exception {
        try (Gate gate = new Gate()) {
            // The new serial has no configuration on the platform, so launch ends on the
            // unknown-error text and no authentication bean is cached.
            ShadowBuild.setSerial("NEW-GATE-02");
            gate.launch();
            assertTrue(gate.await(() -> gate.text(R.id.MainActivity_content).equals("未知异常"), 10000));
            assertNull(Config.getAuthenticationBean());

            // Once the platform knows the serial, 5000 ms of idle lets the app retry. The bean
            // then arrives and the welcome text is shown.
            gate.platform.putConfiguration("NEW-GATE-02", Gate.CONFIGURATION);
            gate.idle(5000);
            assertTrue(gate.await(() -> Config.getAuthenticationBean() != null, 10000));
            assertEquals("故宫博物院欢迎您", gate.text(R.id.MainActivity_content));
        }
    }
}
