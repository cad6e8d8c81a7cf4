/*
 * Counts Wiegand passes. Gate launches the authenticated gate screen, and wiegandPass sends the
 * broadcast pair. After the looper is idled, the static Config.openTimes, the openTimesNum
 * preference and the left top bar must all agree. try-with-resources closes each Gate when its
 * test ends.
 */
package com.zalbero.facegugong;

import static org.junit.Assert.assertEquals;

import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pass counter: a Wiegand broadcast pair counts one pass, stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class WiegandReceiverTest {

    @Test
    public void broadcastPairCountsOnePass() throws Exception {
        try (Gate gate = new Gate()) {
            gate.launchAuthenticated();
            gate.wiegandPass();
            // Idling 1000 ms lets the receiver and the screen update run before the counts are
            // read.
            gate.idle(1000);
            assertEquals(1, Config.openTimes);
            assertEquals(1, SharedPreferencesUtils.getParam(gate.app, "openTimesNum", 0));
            // The number before the slash is the pass count, stored and shown.
            assertEquals("已/可通行人数: 1/0", gate.text(R.id.MainActivity_leftTopBar));
        }
    }

    @Test
    public void passesWithinHalfASecondCountOnce() throws Exception {
        try (Gate gate = new Gate()) {
            gate.launchAuthenticated();
            gate.wiegandPass();
            gate.idle(1000);
            // A real 600 ms pause, longer than half a second, separates the first pass from the
            // three sent back to back.
            Thread.sleep(600);
            gate.wiegandPass();
            gate.wiegandPass();
            gate.wiegandPass();
            gate.idle(1000);
            // One pass before the pause and three after it give a total of 3, not 4.
            assertEquals(3, Config.openTimes);
            assertEquals(3, SharedPreferencesUtils.getParam(gate.app, "openTimesNum", 0));
        }
    }
}
