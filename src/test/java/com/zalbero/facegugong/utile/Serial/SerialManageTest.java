/*
 * Runs SerialManage and SerialManage2 against PosBoard, which is installed on a JUnit temporary
 * folder and whose port files the test plugs, feeds and reads. Both tests register the same
 * SerialInter, which records each connectMsg as "message isSendOk" and each DoQueue call, so the
 * order of got is the order of the callbacks. A @Before step first clears the SerialManage
 * singleton.
 */
package com.zalbero.facegugong.utile.Serial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.common.pos.api.util.PosBoard;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The gate's serial output (SerialManage, RS-232) and the second serial manager (SerialManage2,
 * 9600 baud) on serial port stand-ins under a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialManageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Callbacks may arrive off the test thread while waitFor reads the list. A copy-on-write list
     * keeps those concurrent reads and adds consistent.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();

    private final SerialInter inter = new SerialInter() {
        @Override
        public void connectMsg(String msg, boolean isSendOk) {
            got.add(msg + " " + isSendOk);
        }

        @Override
        public void DoQueue() {
            got.add("DoQueue");
        }
    };

    /** a fresh gate serial manager: an earlier gate screen (RS-232 output) leaves the singleton's port open and its send loop running */
    @Before
    public void dropEarlierManager() throws Exception {
        // The instance field is private, so reflection reads it and then clears it. getInstance
        // below then builds a new manager.
        Field instance = SerialManage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        SerialManage earlier = (SerialManage) instance.get(null);
        if (earlier != null) {
            earlier.colse();
            // After colse, the executor from getScheduledExecutor is shut down too. This way no
            // task of the old manager still runs during this test.
            earlier.getScheduledExecutor().shutdownNow();
            instance.set(null, null);
        }
    }

    /**
     * Polls every 10 ms until done holds or deadlineMs has passed. It never fails on timeout, so
     * the asserts that follow report whatever arrived.
     */
    private static void waitFor(long deadlineMs, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + deadlineMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void queuedMessagesGoOutInOrderOnTheGatePort() throws Exception {
        PosBoard board = PosBoard.install(tmp.getRoot());
        File port = board.plugPort("/dev/ttyHSL2");
        SerialManage manage = SerialManage.getInstance();
        manage.init(inter);
        // A1B2 is queued before open. The expectations below show that it is written first once
        // the port is open, so the port gets bytes A1 B2 followed by 01 02.
        manage.send("A1B2");
        manage.open(Robolectric.buildActivity(Activity.class).get());
        // The empty string is expected to add neither bytes nor a callback. got ends with four
        // entries, two for each non-empty message.
        manage.send("");
        manage.send("0102");
        waitFor(3000, () -> got.size() >= 4);
        manage.colse();

        // The speed file kept for /dev/ttyHSL2 must read 115200 after open.
        assertEquals("115200", board.read("/dev/ttyHSL2/speed"));
        assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xB2, 0x01, 0x02}, PosBoard.sent(port));
        // Each message gives a connectMsg with its hex text and true, followed by DoQueue before
        // the next message.
        assertEquals(List.of("A1B2 true", "DoQueue", "0102 true", "DoQueue"), got);
    }

    @Test
    public void secondManagerOpensTheAcmPortAt9600AndDeliversWhatArrives() throws Exception {
        PosBoard board = PosBoard.install(tmp.getRoot());
        // /dev/ttyS1 is plugged as well, but the asserts look only at /dev/ttyACM0.
        board.plugPort("/dev/ttyS1");
        File port = board.plugPort("/dev/ttyACM0");
        SerialManage2 manage = SerialManage2.getInstance();
        manage.init(inter);
        manage.open();
        assertEquals("9600", board.read("/dev/ttyACM0/speed"));

        // feed puts bytes 55 AA 01 on the port as if they came from the device. SerialManage2 is
        // expected to report them through connectMsg as the uppercase hex text 55AA01.
        PosBoard.feed(port, new byte[]{0x55, (byte) 0xAA, 0x01});
        waitFor(3000, () -> !got.isEmpty());
        manage.send("0D0A");
        // Gives up to 3 s for at least three entries in got before the port is closed. The asserts
        // then check only the first entry and the bytes written.
        waitFor(3000, () -> got.size() >= 3);
        manage.colse();

        assertTrue(got.toString(), got.get(0).equals("55AA01 true"));
        // sent must hold only the 0D 0A of the send, not the bytes that were fed in.
        assertArrayEquals(new byte[]{0x0D, 0x0A}, PosBoard.sent(port));
    }
}
