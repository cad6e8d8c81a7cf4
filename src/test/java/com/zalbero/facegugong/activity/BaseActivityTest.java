/*
 * Sends CLOSE_APP through gate.omc twice. A message for another package must leave MainActivity
 * running. A message for this package must finish the activity, clear the session id and kill the
 * process. A temporary SecurityManager turns System.exit into a SecurityException, so the JVM
 * keeps running and the test can check what happened before the exit.
 */
package com.zalbero.facegugong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.utile.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

/** OMC close: CLOSE_APP for this package ends the screen and the process; for another package nothing. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void closeAppFromOmcEndsTheScreen() throws Exception {
        try (Gate gate = new Gate()) {
            MainActivity activity = gate.launchAuthenticated();
            // Launching registers exactly one callback with omc, and closeApp goes through it.
            assertEquals(1, gate.omc.callBacks.size());
            // A non-empty session id, so clearing it to "" can be seen.
            Config.mSessionId = "session-1";

            gate.omc.closeApp("com.example.other");
            assertFalse(activity.isFinishing());

            // the test JVM stays: System.exit is refused while the message is handled
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            try {
                gate.omc.closeApp(gate.app.getPackageName());
                fail("System.exit expected");
            } catch (SecurityException expected) {
            } finally {
                // Removed in finally, so later tests and the runner are not blocked from exiting.
                System.setSecurityManager(null);
            }
            // The exception was raised at System.exit, so these steps ran before that call on the
            // close path.
            assertTrue(activity.isFinishing());
            assertEquals("", Config.mSessionId);
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        }
    }
}
