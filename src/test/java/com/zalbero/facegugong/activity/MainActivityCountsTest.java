/*
 * Exercises the gate screen's daily counters and what it reports. A stored TomorrowTime in the
 * past makes launch zero the counts and schedule the next reset. Face results raise the
 * ticket-check count and are posted as records to the platform host. An ID card read over a USB
 * reader is refused by the age limit before any linkage request. Each test changes configuration
 * or preferences first, then launches the screen and reads its top bars and stored preferences.
 */
package com.zalbero.facegugong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.bpaas.api.BPaaSTestSupport;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.hosts.LinkageHost;
import com.zalbero.facegugong.hosts.PlatformHost;
import com.zalbero.facegugong.utile.DateUtil;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.idreader.CardRecord;
import standin.idreader.ReaderLinks;
import standin.idreader.ShadowReaderUsbConnection;
import standin.idreader.ShadowWLTService;
import standin.idreader.StandInIdReader;

/** The gate screen's daily counts, the face records it reports and the age limit on ID cards. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowReaderUsbConnection.class, ShadowWLTService.class})
public class MainActivityCountsTest {

    @Test
    public void countsAreZeroedOncePastTomorrowTime() throws Exception {
        try (Gate gate = new Gate()) {
            // A TomorrowTime long past means the daily reset is due at launch, whatever counts are
            // stored.
            SharedPreferencesUtils.setParam(gate.app, "TomorrowTime", "2000-01-01 03:00:00");
            SharedPreferencesUtils.setParam(gate.app, "openTimesNum", 5);
            SharedPreferencesUtils.setParam(gate.app, "PassableOpenTimes", 6);
            SharedPreferencesUtils.setParam(gate.app, "NumberOfTicketChecks", 7);
            gate.launchAuthenticated();
            assertEquals("已/可通行人数: 0/0", gate.text(R.id.MainActivity_leftTopBar));
            assertEquals("当日检票次数: 0", gate.text(R.id.MainActivity_rightTopBar));
            // PassableOpenTimes is zeroed in storage too, not only on screen.
            assertEquals(0, SharedPreferencesUtils.getParam(gate.app, "PassableOpenTimes", -1));
            String next = (String) SharedPreferencesUtils.getParam(gate.app, "TomorrowTime", "");
            // Times in yyyy-MM-dd HH:mm:ss are zero-padded from year down to second, so compareTo
            // orders them like the moments they name. The new value must be later than now and
            // keep the 03:00:00 time.
            assertTrue(next, next.endsWith(" 03:00:00") && next.compareTo(DateUtil.getTime("yyyy-MM-dd HH:mm:ss")) > 0);
        }
    }

    @Test
    public void faceChecksAreCountedAndReportedAsEventRecords() throws Exception {
        // Singletons are reset before Gate is built, so state from an earlier test does not reach
        // this one.
        BPaaSTestSupport.resetSingletons();
        try (Gate gate = new Gate()) {
            gate.withFace();
            // String.replace changes every "}", so this adds transitPushUrl only while the
            // configuration has a single closing brace.
            gate.platform.putConfiguration(Gate.SN, Gate.FACE_CONFIGURATION.replace("}", ",\"transitPushUrl\":\"/device/records\"}"));
            gate.launchAuthenticated();
            // Code 1001 with no id, then after a 5 s idle code 1000 with an id. Both count as
            // ticket checks, but only the second raises the passable number to 1.
            gate.face(1001, "");
            gate.idle(5000);
            gate.face(1000, "2088000000000001");
            assertEquals("已/可通行人数: 0/1", gate.text(R.id.MainActivity_leftTopBar));
            assertEquals("当日检票次数: 2", gate.text(R.id.MainActivity_rightTopBar));
            assertEquals(2, SharedPreferencesUtils.getParam(gate.app, "NumberOfTicketChecks", 0));

            // await polls for up to 5000 ms until both records reach the push path.
            assertTrue(gate.await(() -> gate.platform.records("/device/records").size() == 2, 5000));
            List<PlatformHost.Record> records = gate.platform.records("/device/records");
            // Records keep the order the faces were shown. The first carries 1001 in extend1, the
            // second the id in pin along with the device SN.
            assertTrue(records.get(0).body, records.get(0).body.contains("\"extend1\":\"1001\""));
            assertTrue(records.get(1).body, records.get(1).body.contains("\"pin\":\"2088000000000001\""));
            assertTrue(records.get(1).body.contains("\"SN\":\"" + Gate.SN + "\""));
        }
    }

    @Test
    public void cardHolderInTheAgeLimitIsRefusedBeforeTheLinkageCheck() throws Exception {
        ReaderLinks.reset();
        // The same SAM identity bytes as IDCardReaderTransportsTest.SAM_ID.
        StandInIdReader reader = new StandInIdReader(new byte[]{0x05, 0x00, 0x01, 0x00, 0x25, 0x02, 0x33, 0x01, (byte) 0xD2, 0x02, (byte) 0x96, 0x49, 0x03, 0, 0, 0}, "V1.0");
        LinkageHost linkage = new LinkageHost();
        try (Gate gate = new Gate()) {
            // The linkage host's address goes into linkageAds. The age limit is switched on with a
            // section from 18 to 150, the text to show and a failPageTime of 3.
            gate.platform.putConfiguration(Gate.SN, Gate.CONFIGURATION.replace("}", ",\"useLinkage\":true,\"linkageAds\":\""
                    + linkage.start() + "\",\"isOpenAgeLimit\":true,\"limitSectionStart\":18,\"limitSectionEnd\":150,"
                    + "\"ageForbidText\":\"年龄限制,禁止通行\",\"failPageTime\":3}"));
            // 1024 and 50010 are the decimal forms of the 0x0400 and 0xC35A vendor and product ids
            // used in the other tests.
            ReaderLinks.plugInUsb(gate.app, reader, ReaderLinks.UsbKind.BULK, 1024, 50010, true);
            gate.launchAuthenticated();
            // The birth date puts the holder's age between 18 and 150, inside the section, so the
            // card is refused.
            reader.placeCard(CardRecord.resident("张三", "1", "01", "19900101", "北京市东城区景山前街4号",
                    "110101199001011234", "北京市公安局东城分局", "2015010120350101", CardRecord.bytes(1024, 1), null));
            assertTrue(gate.await(() -> gate.text(R.id.MainActivity_content).equals("年龄限制,禁止通行"), 10000));
            // The refused card still counts as one ticket check.
            assertEquals("当日检票次数: 1", gate.text(R.id.MainActivity_rightTopBar));
            // No request reached the linkage host, which shows the age check ran first.
            assertEquals(0, linkage.recordCount());
        } finally {
            // Runs even if Gate or an assertion fails, so the host is stopped and the next test
            // starts with no reader links.
            linkage.shutdown();
            ReaderLinks.reset();
        }
    }
}
