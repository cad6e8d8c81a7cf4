/*
 * Runs the F10 sensor reader end to end. The test sets the board's temporary filesystem and model,
 * attaches a Modbus responder to the serial port, then initialises and polls the singleton. It
 * checks the temperature and humidity pair, the port speed, the exact request bytes written, and
 * that the RS-485 direction returns to receive. It also checks that later readings follow the
 * responder's current values and that an unanswered request yields null.
 */
package com.common.pos.api.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The F10's temperature and humidity sensor, read over its Modbus port (/dev/ttyHSL3, RS-485) from a
 * stand-in sensor that answers from its own values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPosUtil.class)
public class F10SensorUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ModbusSensor sensor;

    @After
    public void tearDown() {
        // The utility is a process-wide singleton, so its serial state is closed after every test
        // before the responder stops; otherwise it would carry into the next test.
        F10SensorUtil.getInstance().destroySerial();
        if (sensor != null) {
            sensor.finish();
        }
    }

    @Test
    public void readsTemperatureAndHumidity() throws Exception {
        PosBoard board = PosBoard.install(tmp.getRoot());
        // The model is written straight into PosUtil's private static field, and for F10 this test
        // expects the utility to open /dev/ttyHSL3.
        ReflectionHelpers.setStaticField(PosUtil.class, "internalModel", "F10");
        File port = board.plugPort("/dev/ttyHSL3");
        sensor = new ModbusSensor(port, 1, 27.1f, 55.3f);
        sensor.start();

        F10SensorUtil util = F10SensorUtil.getInstance();
        util.initSerial();
        assertArrayEquals(new float[]{27.1f, 55.3f}, util.getSensorData(), 0f);
        assertEquals("9600", board.read("/dev/ttyHSL3/speed"));
        assertArrayEquals(new byte[]{1, 3, 0, 0, 0, 2, (byte) 0xC4, 0x0B}, PosBoard.sent(port));
        // the RS-485 driver is back to receiving after the request
        assertEquals(0, ShadowPosUtil.state("rs485.dir"));

        // Changing the responder's values between calls shows that each getSensorData call sends a
        // fresh request rather than returning a cached pair.
        sensor.temperature = -2.0f;
        sensor.humidity = 81.0f;
        assertArrayEquals(new float[]{-2.0f, 81.0f}, util.getSensorData(), 0f);

        // With the responder stopped nothing answers, and the read gives null instead of the last
        // values.
        sensor.finish();
        assertNull(util.getSensorData());
    }
}
