/*
 * Exercises the input side of PosUtil across board models, each test switching the model by
 * writing PosUtil's static internalModel field before the call. Wiegand input is checked through
 * both the broadcast path and a reader system service, with delivery before unregistering and
 * silence after. Sensor states are written into the board's files or the native shadow and read
 * back through model-specific indexes. IR calibration runs against a serial module and is judged
 * by the callback sequence recorded in the shared list.
 */
package com.common.pos.api.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.common.face.api.WiegandRdService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The POS board's inputs through PosUtil: Wiegand and card input, sensors and the IR camera
 * calibration, on the board stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPosUtil.class)
public class PosUtilInputTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PosBoard board;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, because the calibration callbacks arrive on another thread while
     * waitFor polls its size.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        board = PosBoard.install(tmp.getRoot());
        ShadowSystemProperties.override("ro.board.platform", "msm8953");
    }

    private static void model(String model) {
        ReflectionHelpers.setStaticField(PosUtil.class, "internalModel", model);
    }

    @Test
    public void wiegandBroadcastReachesTheListener() {
        model("F10");
        PosUtil posUtil = new PosUtil(app);
        posUtil.registerBroadcastWiegandInput();
        posUtil.getWiegandInput(data -> got.add(new String(data)));

        app.sendBroadcast(new Intent("com.android.action.WIEGANDINPUT").putExtra("data", "00123456".getBytes()));
        // Robolectric queues broadcast delivery on the main looper, so it must be idled before the
        // listener's output can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("00123456"), got);

        // After unregistering, a second broadcast must not reach the listener, so the list stays
        // at one entry.
        posUtil.unRegisterBroadcastWiegandInput();
        app.sendBroadcast(new Intent("com.android.action.WIEGANDINPUT").putExtra("data", "1".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void wiegandReaderServiceReachesTheListener() {
        model("TPS970");
        WiegandRdService reader = new WiegandRdService();
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("wiegandrd", reader);
        PosUtil posUtil = new PosUtil(app);
        posUtil.registerBroadcastWiegandInput();
        posUtil.getWiegandInput(data -> got.add("first " + new String(data)));
        // A second getWiegandInput replaces the first listener: after a swipe only the unprefixed
        // entry is expected.
        posUtil.getWiegandInput(data -> got.add(new String(data)));

        // The swipe reaches the listener synchronously, since no looper is idled before the
        // assertion.
        reader.swipe(26, "8912345");
        assertEquals(List.of("8912345"), got);

        posUtil.unRegisterBroadcastWiegandInput();
        reader.swipe(26, "1");
        assertEquals(1, got.size());
    }

    @Test
    public void sensorsReadTheirInputs() throws Exception {
        model("TPS970");
        board.write("/sys/class/switch-gpios/SenProximity/state", "1");
        // On TPS970 the no-argument call and index 1 both give 1 from the proximity state file;
        // index 1 drops to 0 once the hall state file also reads 1.
        assertEquals(1, PosUtil.getPriximitySensorStatus());
        assertEquals(1, PosUtil.getPriximitySensorStatus(1));
        board.write("/sys/class/switch-gpios/SenHall/state", "1");
        assertEquals(0, PosUtil.getPriximitySensorStatus(1));

        // On TPS985 indexes 7 and 1 both follow door_status, index 6 still reads 0, and index 8
        // follows gpio84's value.
        model("TPS985");
        board.write("/sys/class/telpoio/door_status", "1");
        assertEquals(1, PosUtil.getPriximitySensorStatus(7));
        assertEquals(1, PosUtil.getPriximitySensorStatus(1));
        assertEquals(0, PosUtil.getPriximitySensorStatus(6));
        board.write("/sys/class/gpio/gpio84/value", "1");
        assertEquals(1, PosUtil.getPriximitySensorStatus(8));

        // TPS980P reads its sensor and bell from the native shadow rather than sysfs, while
        // microwave power still sets gpio144 as an output and drives it high.
        model("TPS980P");
        ShadowPosUtil.setInput("sensor0", 1);
        ShadowPosUtil.setInput("bell", 1);
        assertEquals(1, PosUtil.getPriximitySensorStatus());
        assertEquals(1, PosUtil.getBellStatus());
        PosUtil.microwavePowerControl(1);
        assertEquals("out", board.read("/sys/class/gpio/gpio144/direction"));
        assertEquals("1", board.read("/sys/class/gpio/gpio144/value"));
    }

    private PosUtil.AdjustIrCallback recorder() {
        return new PosUtil.AdjustIrCallback() {
            public void adjusting() { got.add("adjusting"); }
            public void adjustSuccess() { got.add("success"); }
            public void adjustFail() { got.add("fail"); }
        };
    }

    /**
     * Polls for up to five seconds for the asynchronous callbacks and returns silently on timeout,
     * leaving the list assertion to report a failure.
     */
    private void waitFor(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (got.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void irCalibrationReportsTheModulesAnswer() throws Exception {
        model("TPS980P");
        File port = board.plugPort("/dev/ttyS0");
        IrModule module = new IrModule(port, 3, 5);
        module.start();
        PosUtil posUtil = new PosUtil(app);
        // The overload without a path must pick /dev/ttyS0 on TPS980P, since that is the only port
        // with a module attached.
        posUtil.startAdjustIR(recorder(), 0);
        waitFor(2);
        // Stopped once both callbacks are in, before the second run opens the same port again.
        posUtil.stopAdjustIR();
        assertEquals(List.of("adjusting", "success"), got);
        // The request must match these exact bytes, not just reach the module.
        assertArrayEquals(Utils.toBytes("53353541"), PosBoard.sent(port));

        got.clear();
        // With offset 9 the same flow ends in adjustFail, so the outcome follows the module's
        // reply rather than the call itself.
        module.offset = 9;
        posUtil.startAdjustIR("/dev/ttyS0", recorder(), 0);
        waitFor(2);
        posUtil.stopAdjustIR();
        module.finish();
        assertEquals(List.of("adjusting", "fail"), got);
    }
}
