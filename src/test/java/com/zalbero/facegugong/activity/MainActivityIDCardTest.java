/*
 * Runs the gate's main screen inside the Gate harness, with the test reader reached over USB or on
 * serial port /dev/ttyS1. The first test switches on linkage in the platform configuration, aimed
 * at a local LinkageHost. It checks that the holder is shown and sent, that a card is ignored
 * while the gate is busy, the pass and fail pages, and that the permission receiver leaves with
 * the screen. The second test shows a card on the built-in reader and the return to the welcome
 * text after the card is taken away.
 */
package com.zalbero.facegugong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalbero.facegugong.R;
import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.hosts.LinkageHost;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.idreader.CardRecord;
import standin.idreader.ReaderLinks;
import standin.idreader.ShadowReaderUsbConnection;
import standin.idreader.ShadowWLTService;
import standin.idreader.StandInIdReader;

/** An ID card (also a foreign permanent-resident card and a permit) on the reader while the gate screen waits (USB reader through DX_IDCardUtile, built-in reader through IDCardUtile). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowReaderUsbConnection.class, ShadowWLTService.class})
public class MainActivityIDCardTest {
    private static final byte[] SAM_ID = {0x05, 0x00, 0x01, 0x00, 0x25, 0x02, 0x33, 0x01, (byte) 0xD2, 0x02, (byte) 0x96, 0x49, 0x03, 0, 0, 0};
    private static final CardRecord ZHANG = CardRecord.resident("张三", "1", "01", "19900101", "北京市东城区景山前街4号",
            "110101199001011234", "北京市公安局东城分局", "2015010120350101", CardRecord.bytes(1024, 1), null);
    private static final CardRecord WANG = CardRecord.foreign("WANG JOHN", "1", "USA110082019123", "USA", "王约翰",
            "2019010120290101", "19820301", "01", "1100", CardRecord.bytes(1024, 2));
    private static final CardRecord CHAN = CardRecord.permit("陈大文", "1", "19880808", "香港特别行政区", "810000198808080012",
            "公安部出入境管理局", "2020010120300101", "H12345678", "01", true, CardRecord.bytes(1024, 3));
    // Spliced in by replacing the configuration's closing brace, so it opens with a comma and
    // closes with one. The page times of 2 and 3 match the idle(2000) and idle(3000) steps below.
    private static final String RESULT_PAGES = ",\"sucText\":\"请通行\",\"sucVoice\":\"请通行\",\"successPageTime\":2,"
            + "\"failText\":\"未通过\",\"failVoice\":\"未通过\",\"failPageTime\":3}";

    private final StandInIdReader reader = new StandInIdReader(SAM_ID, "V1.0");
    private Gate gate;

    @Before
    public void setUp() throws Exception {
        ReaderLinks.reset();
        gate = new Gate();
    }

    @After
    public void tearDown() throws Exception {
        gate.close();
        ReaderLinks.reset();
    }

    @Test
    public void usbCardIsCheckedAtTheLinkagePlatformAndNotTakenWhileBusy() throws Exception {
        LinkageHost linkage = new LinkageHost();
        String linkageAds = linkage.start();
        try {
            linkage.sellTicket("110101199001011234");
            // Holding the check pending keeps the gate busy until it is released.
            linkage.setHolding(true);
            gate.platform.putConfiguration(Gate.SN, Gate.CONFIGURATION.replace("}",
                    ",\"useLinkage\":true,\"linkageAds\":\"" + linkageAds + "\"" + RESULT_PAGES));
            ReaderLinks.plugInUsb(gate.app, reader, ReaderLinks.UsbKind.BULK, 1024, 50010, true);
            reader.placeCard(ZHANG);
            gate.launchAuthenticated();

            // the holder is shown while the linkage platform checks the cached record
            assertTrue(gate.await(() -> gate.text(R.id.MainActivity_content).equals("张三\n110101199001011234"), 10000));
            assertEquals("张三", Config.getIDCardInfo().getName());
            // Config keeps the record sent to the linkage platform, with the card number as
            // cardid.
            assertEquals("110101199001011234", Config.getSetFederatedPlatformsBean().getData().get(0).getCardid());
            assertTrue(gate.await(() -> linkage.recordCount() == 1, 5000));

            // a card while the gate is busy is not taken
            reader.placeCard(WANG);
            // Real time passes for the reader loop, then pending main-thread work runs. If the
            // card were taken, the record count would have grown.
            Thread.sleep(1500);
            gate.idle(0);
            assertEquals(1, linkage.recordCount());

            // the ticket holder passes; after the pass page the foreign card, presented again, is read and refused
            linkage.setHolding(false);
            assertTrue(gate.await(() -> gate.text(R.id.MainActivity_content).equals("请通行"), 5000));
            // Waits out the 2-second pass page so the gate can take a card again.
            gate.idle(2000);
            reader.placeCard(WANG);
            assertTrue(gate.await(() -> gate.text(R.id.MainActivity_content).equals("未通过"), 10000));
            assertEquals(2, linkage.recordCount());
            // For the foreign card, cardid is the permit number, and the Chinese name also goes
            // into the record.
            assertEquals("USA110082019123", Config.getSetFederatedPlatformsBean().getData().get(0).getCardid());
            assertTrue(linkage.records.get(1).contains("王约翰"));

            // after the fail page a Hong Kong residence permit is read and handed on as well
            gate.idle(3000);
            reader.placeCard(CHAN);
            assertTrue(gate.await(() -> linkage.recordCount() == 3, 10000));
            assertTrue(linkage.records.get(2).contains("\"cardid\":\"810000198808080012\""));

            // the USB reader's permission receiver goes with the screen
            assertEquals(1, usbReceivers());
            // Runs the activity through pause, stop and destroy, where the receiver has to be
            // unregistered.
            gate.main.pause().stop().destroy();
            assertEquals(0, usbReceivers());
        } finally {
            linkage.shutdown();
        }
    }

    @Test
    public void builtInReaderCardIsShownThroughIDCardUtile() throws Exception {
        gate.platform.putConfiguration(Gate.SN, Gate.CONFIGURATION.replace("}", RESULT_PAGES));
        ReaderLinks.attachSerial("/dev/ttyS1", reader);
        gate.launchAuthenticated();
        // The read defaults to true, so false shows that launching with a serial reader stored the
        // value.
        assertFalse((Boolean) SharedPreferencesUtils.getParam(gate.app, "isIDCard", true));

        reader.placeCard(ZHANG);
        assertTrue(gate.await(() -> gate.text(R.id.MainActivity_content).equals("张三\n110101199001011234"), 10000));
        assertEquals("张三", Config.getSetFederatedPlatformsBean().getData().get(0).getName());
        reader.placeCard(null);
        // Two seconds after the card is taken away, the screen is back to the welcome text.
        gate.idle(2000);
        assertEquals("故宫博物院欢迎您", gate.text(R.id.MainActivity_content));
    }

    // Counts the receivers registered for the USB permission action: one while the screen lives,
    // none after destroy.
    private int usbReceivers() {
        return shadowOf(gate.app).getReceiversForIntent(new Intent("com.zalbero.facegugong.USB_PERMISSION")).size();
    }
}
