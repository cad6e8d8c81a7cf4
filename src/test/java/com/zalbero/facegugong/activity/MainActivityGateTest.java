/*
 * Checks the gate output a face result drives, on a board whose state files PosBoard installs
 * under a JUnit temporary folder. Each test installs the board, resets BPaaS state and only then
 * launches, so the app applies the stored serial and light modes to that board at start.
 * ShadowPosUtil.state then reports pins such as relay1, power.usbPsam and fillLight as integers.
 * The relay path and the RS-232 path are shown apart: with RS-232 the signal goes to the plugged
 * port and relay1 stays 0.
 */
package com.zalbero.facegugong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.bpaas.api.BPaaSTestSupport;
import com.common.pos.api.util.PosBoard;
import com.common.pos.api.util.ShadowPosUtil;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.hosts.Gate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** Gate output on a face pass: the relay on the board, or with RS-232 the configuration's signal on the serial port. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityGateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void facePassOpensTheRelayForTheSuccessPage() throws Exception {
        // The board goes under this test's temporary folder before the gate launches, so every pin
        // write lands in files that JUnit removes after the test.
        PosBoard.install(tmp.getRoot());
        BPaaSTestSupport.resetSingletons();
        try (Gate gate = new Gate()) {
            gate.withFace();
            gate.launchAuthenticated();
            assertEquals(0, ShadowPosUtil.state("power.usbPsam")); // stored serial mode "default" applied

            // A fail result leaves the relay at 0. The 5000 ms idle then runs out the fail page so
            // that the next result is taken.
            gate.face(1001, "");
            assertEquals(0, ShadowPosUtil.state("relay1"));
            gate.idle(5000);
            // A pass sets relay1 to 1 for the 2 s success page, and the relay drops back to 0 when
            // the page times out.
            gate.face(1000, "2088000000000001");
            assertEquals(1, ShadowPosUtil.state("relay1"));
            gate.idle(2000);
            assertEquals(0, ShadowPosUtil.state("relay1"));
        }
    }

    @Test
    public void settingsOpenedDuringTheSuccessPageStillCloseTheRelay() throws Exception {
        PosBoard.install(tmp.getRoot());
        BPaaSTestSupport.resetSingletons();
        try (Gate gate = new Gate()) {
            gate.withFace();
            gate.launchAuthenticated();
            gate.face(1000, "2088000000000001");
            assertEquals(1, ShadowPosUtil.state("relay1"));
            // Leaving for the settings and destroying the gate screen mid-page does not cancel the
            // relay close: after 2000 ms relay1 is still back at 0.
            gate.main.get().findViewById(R.id.MainActivity_setUp).performClick();
            gate.main.pause().stop().destroy();
            gate.idle(2000);
            assertEquals(0, ShadowPosUtil.state("relay1"));
        }
    }

    @Test
    public void facePassWithRs232SendsTheSignalOnTheSerialPort() throws Exception {
        PosBoard board = PosBoard.install(tmp.getRoot());
        // Creates the serial device node that the RS-232 output writes to. PosBoard.sent later
        // reads back the bytes written there.
        File port = board.plugPort("/dev/ttyHSL2");
        BPaaSTestSupport.resetSingletons();
        try (Gate gate = new Gate()) {
            gate.withFace();
            // Swaps the configuration's default serial mode for RS-232 with signal A1B2 and light
            // mode open. This is done before launch so that the start applies all three.
            gate.platform.putConfiguration(Gate.SN, Gate.FACE_CONFIGURATION.replace("\"default\"", "\"RS232\",\"signalNo\":\"A1B2\",\"lightMode\":\"open\""));
            gate.launchAuthenticated();
            // the stored serial mode and light mode are applied at start
            assertEquals(1, ShadowPosUtil.state("power.usbPsam"));
            assertTrue(ShadowPosUtil.state("fillLight") > 0);
            // Applying RS-232 at start also sets the port speed file to 115200.
            assertEquals("115200", board.read("/dev/ttyHSL2/speed"));

            gate.face(1000, "2088000000000001");
            // The signalNo A1B2 goes out as its two hex bytes, 0xA1 then 0xB2.
            byte[] signal = {(byte) 0xA1, (byte) 0xB2};
            // The write completes off the main thread, so the check polls for up to 3000 ms, and a
            // read error counts as not yet sent.
            assertTrue(gate.await(() -> {
                try {
                    return Arrays.equals(signal, PosBoard.sent(port));
                } catch (Exception e) {
                    return false;
                }
            }, 3000));
            assertEquals(0, ShadowPosUtil.state("relay1"));
        }
    }
}
