/*
 * Sends the HOME-key broadcast and advances the main looper, showing that MainActivity is started
 * only once 60 seconds have passed. It then takes the service started alongside, runs
 * CheckExitService, and shows that removing its task starts MainActivity at once.
 */
package com.zalbero.facegugong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalbero.facegugong.activity.MainActivity;
import com.zalbero.facegugong.service.CheckExitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Watchdogs: HOME brings MainActivity back after 60 s, a swiped-away task at once. */
@RunWith(RobolectricTestRunner.class)
public class RecentAppsReceiverTest {

    @Test
    public void homeKeyAndTaskRemovalBringMainActivityBack() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // 59 s is just short of the delay, so peek must still find no started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The one extra second reaches 60 s and lets the delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The start comes from a non-activity context, which Android requires to carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The service is built from the intent the app actually started, so it sees the same
        // extras it would get on a device.
        Intent started = shadowOf(app).getNextStartedService();
        CheckExitService service = Robolectric.buildService(CheckExitService.class, started).create().startCommand(0, 1).get();
        // onTaskRemoved starts MainActivity with no looper idling in between.
        service.onTaskRemoved(new Intent());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
