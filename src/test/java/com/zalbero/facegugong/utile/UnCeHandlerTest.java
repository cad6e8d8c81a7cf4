/*
 * Under Robolectric, MyAppliction is created before the test, and the default uncaught-exception
 * handler must then be its UnCeHandler. The outcome is read from three places: the ErrorLog rows
 * of the app's DbDao, the next alarm recorded by the shadow AlarmManager, and ShadowProcess's
 * record of killed processes.
 */
package com.zalbero.facegugong.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalbero.facegugong.MyAppliction;
import com.zalbero.facegugong.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

/** Crash recovery: the handler MyAppliction installs stores the stack trace and schedules the restart. */
@RunWith(RobolectricTestRunner.class)
public class UnCeHandlerTest {

    @Test
    public void crashIsStoredAndMainActivityRestartScheduled() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof UnCeHandler);

        // The handler is called directly rather than by throwing, so the test thread keeps
        // running. The process kill is only recorded by ShadowProcess, which the last assert
        // reads.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("gate jammed"));

        assertTrue(MyAppliction.getmDbDao().queryData1("ErrorLog").stream().anyMatch(row -> row.contains("IllegalStateException: gate jammed")));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm's PendingIntent holds the restart Intent. It must target MainActivity and
        // carry FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from a
        // non-activity context.
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Android 12 and later reject a PendingIntent that states neither FLAG_IMMUTABLE nor
        // FLAG_MUTABLE.
        assertTrue((shadowOf(alarm.operation).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        MyAppliction.getmDbDao().delete("ErrorLog"); // the store outlives the test (static helper)
    }
}
