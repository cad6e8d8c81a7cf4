/*
 * Checks PosUtil's output calls model by model, reading each effect back from where the board
 * keeps it. Effects appear as on/off or numeric text in sysfs files under the temporary root, as
 * state recorded by the native shadow for TPS980P, and as property files. Each test sets the
 * platform property and, through the static internalModel field, the model before calling, and
 * also checks the error codes for out-of-range arguments. The last test covers a vendor storage
 * round trip and the barcode scanner, including its timeout when nothing is scanned.
 */
package com.common.pos.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/**
 * The POS board's outputs through PosUtil: relay, LEDs and backlight, Wiegand out, power switches,
 * vendor storage and the barcode reader, on the board stand-in (libposutil shadow, sysfs and shell
 * under a temporary folder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPosUtil.class)
public class PosUtilOutputTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PosBoard board;

    @Before
    public void setUp() throws Exception {
        board = PosBoard.install(tmp.getRoot());
        ShadowSystemProperties.override("ro.board.platform", "msm8953");
    }

    private static void model(String model) {
        ReflectionHelpers.setStaticField(PosUtil.class, "internalModel", model);
    }

    @Test
    public void relayOpensOnEachModelsOutput() throws Exception {
        model("TPS970");
        // On TPS970 the relays are written as on/off words, the second relay through
        // setRelayPower1 into relay2.
        assertEquals(0, PosUtil.setRelayPower(1));
        assertEquals("on", board.read("/sys/class/gpio-ctrl/relay/ctrl"));
        PosUtil.setRelayPower1(0);
        assertEquals("off", board.read("/sys/class/gpio-ctrl/relay2/ctrl"));

        model("TPS980P");
        PosUtil.setRelayPower(1);
        PosUtil.setRelayPower(2, 1);
        assertEquals(1, ShadowPosUtil.state("relay1"));
        assertEquals(1, ShadowPosUtil.state("relay2"));
        // TPS980P accepts relay numbers 1 and 2 only; 3 is rejected with -1.
        assertEquals(-1, PosUtil.setRelayPower(3, 1));
    }

    @Test
    public void fillLightLevelSetIsTheLevelReadBack() throws Exception {
        // Only this test switches the platform to rk3288, where TPS967 drives rk28_bl_sub; a
        // request of 300 is stored as 255 and read back as 255.
        ShadowSystemProperties.override("ro.board.platform", "rk3288");
        model("TPS967");
        assertEquals(0, PosUtil.setLedLight(300));
        assertEquals("255", board.read("/sys/class/backlight/rk28_bl_sub/brightness"));
        assertEquals(255, PosUtil.getLedLight());

        model("F8");
        // On F8 the fill light is set through setLedPower but read through getLedLight, and on F10
        // through setLedLight; each reads back the value set.
        assertEquals(0, PosUtil.setLedPower(120));
        assertEquals(120, PosUtil.getLedLight());

        model("F10");
        PosUtil.setLedLight(80);
        assertEquals(80, PosUtil.getLedLight());
    }

    @Test
    public void colorLedsIrLedAndBacklight() throws Exception {
        model("TPS970");
        // On TPS970 colour 1 maps to white_led_en and colour 4 to blue_led_en, while 5 is outside
        // the colours and gives -1.
        assertEquals(0, PosUtil.setColorLed(1, 1));
        assertEquals(0, PosUtil.setColorLed(4, 1));
        assertEquals("on", board.read("/sys/class/gpio-ctrl/white_led_en/ctrl"));
        assertEquals("on", board.read("/sys/class/gpio-ctrl/blue_led_en/ctrl"));
        assertEquals(-1, PosUtil.setColorLed(5, 1));

        model("TPS980P");
        // On TPS980P colour 2 is recorded under the shadow key colorLed61.
        PosUtil.setColorLed(2, 1);
        assertEquals(1, ShadowPosUtil.state("colorLed61"));
        PosUtil.setIRLed(1);
        assertEquals(1, ShadowPosUtil.state("irLed"));
        assertEquals(0, PosUtil.setBackLight(180));
        assertEquals(180, PosUtil.getBackLight());
        // 256 is refused with -1 and leaves 180 in place, so the accepted backlight range ends at
        // 255.
        assertEquals(-1, PosUtil.setBackLight(256));
        assertEquals(180, PosUtil.getBackLight());
        PosUtil.controlLedBright(5, 40L);
        assertEquals(40, ShadowPosUtil.state("bright5"));
    }

    @Test
    public void wiegandFramesGoOut() throws Exception {
        model("TPS970");
        // Sends the number as a 34-bit frame by writing the bit length and the value to separate
        // sysfs files.
        PosUtil.getWg34Status(123456789L);
        assertEquals("34", board.read("/sys/class/wiegand/wiegand-send/bit_length"));
        assertEquals("123456789", board.read("/sys/class/wiegand/wiegand-send/send"));
        // spliceSpecialWG32(5) yields a value sent as a 32-bit frame whose send file reads 5.
        PosUtil.sendSpecialWG(Utils.spliceSpecialWG32(5));
        assertEquals("32", board.read("/sys/class/wiegand/wiegand-send/bit_length"));
        assertEquals("5", board.read("/sys/class/wiegand/wiegand-send/send"));

        model("TPS980P");
        PosUtil.getWg26Status(0x00FF0001L);
        // On TPS980P the 26-bit frame goes out as a bit string: the low 24 bits of 0x00FF0001,
        // which are eight ones, fifteen zeros and a one, with a 0 bit at each end.
        assertEquals("0" + "111111110000000000000001" + "0", ShadowPosUtil.wiegandOut.get(0));
        PosUtil.sendSpecialWG("101", 48);
        String frame = ShadowPosUtil.wiegandOut.get(1);
        assertEquals(Utils.spliceSpecialWG48("101"), frame);
        assertEquals(48, frame.length());
        // A string holding a digit other than 0 or 1 gives -2 and sends nothing, so only the two
        // earlier frames are recorded.
        assertEquals(-2, PosUtil.sendSpecialWG("10201"));
        assertEquals(2, ShadowPosUtil.wiegandOut.size());
    }

    @Test
    public void powerSwitchesVendorStorageAndBarcode() throws Exception {
        model("TPS980P");
        PosUtil.setIdcardPower(1);
        PosUtil.setCameraPower(1, 1);
        PosUtil.selectRS485_RS232(1);
        PosUtil.setMsrPower(1);
        // The shadow records setCameraPower(1, 1) as power.irCamera and selectRS485_RS232(1) as
        // power.usbPsam.
        assertEquals(1, ShadowPosUtil.state("power.idcard"));
        assertEquals(1, ShadowPosUtil.state("power.irCamera"));
        assertEquals(1, ShadowPosUtil.state("power.usbPsam"));
        assertEquals(1, PosUtil.getMsrPower2());

        PosUtil.controlLedBrightRUN();
        // System properties are kept as files under /props in the board root, so the run switch is
        // checked by reading this file.
        assertEquals("1", board.read("/props/persist.start.aw200036"));

        // Writing with a length of 16 and reading back with the same length returns the whole
        // text, non-ASCII characters included.
        assertEquals(0, PosUtil.write_VendorStorage("闸机 A-01", 16));
        assertEquals("闸机 A-01", PosUtil.read_VendorStorage(16));

        ShadowPosUtil.scan("6901234567892");
        assertEquals("6901234567892", PosUtil.barcode_scaner(1));
        // With no code queued, barcode_scaner(0) must throw with Timeout in its message;
        // AssertionError is an Error, so this catch never swallows it when the call returns
        // normally.
        try {
            PosUtil.barcode_scaner(0);
            throw new AssertionError("no code was scanned");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Timeout"));
        }
    }
}
