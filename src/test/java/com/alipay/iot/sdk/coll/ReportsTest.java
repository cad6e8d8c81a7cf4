/*
 * Calls each reporting entry point and checks the text it leaves in its sink. Behaviour, trade and
 * transaction records go to the Collection queue; model reports, V2 reports and inspection answers
 * go to the device's reports list. Records join their parts with ^ and write fields as name=value.
 * The inspection round trip runs twice, with a deinitialize and restart in between, so each start
 * must set the callback path up again.
 */
package com.alipay.iot.sdk.coll;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.inspect.InspectAPI;
import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportsTest extends SdkTestBase {

    /** One inspection report: its declared public fields are sent as name=value pairs. */
    public static class GateHealth {
        /**
         * Read through reflection together with camera, and sent as relay=1^camera=ok in the
         * record counted at the end.
         */
        public int relay = 1;
        public String camera = "ok";
    }

    @Test
    public void behaviourTradeModelAndInspectionReportsReachTheirSinks() throws Exception {
        startSdk();
        // Empties the queue so the joined string checked below starts at this test's first report.
        Collection.drain();

        CollectionAPI coll = sdk().getCollectionAPI();
        Map<String, String> fields = new HashMap<>();
        fields.put("gate", "north");
        coll.report("pass", "face_ok", fields);
        // The enums are written by name (failReason=TIMEOUT, netType=WIFI), and 3000 is written as
        // timeConsuming=3000.
        coll.reportTradeData(false, TradeDataConstants.TradeFailType.TIMEOUT, "no answer", TradeDataConstants.NetworkType.WIFI, 3000);
        // Fields that are not given still keep their keys, so the record ends with empty ftoken=
        // and barCode=.
        assertEquals(0, coll.reportTransactionData("T100", "281234567890"));
        assertEquals("[COMMON^pass^face_ok^gate=north, trade^result=false^failReason=TIMEOUT^failDesc=no answer^netType=WIFI^timeConsuming=3000, "
                + "transaction^tradeId=T100^qrCode=281234567890^ftoken=^barCode=]", Collection.drain().toString());

        DataDriverAPI data = sdk().getDataDriverAPI();
        assertEquals(0, data.dataDriverReportCloudModel("passCount", "M1", "12"));
        DataDriverAPI.ModelEntity entity = new DataDriverAPI.ModelEntity();
        entity.key = "door";
        entity.value = "open";
        // The same entity is accepted with 2 and refused with -1 for 3. The accepted record writes
        // the entity as door=open followed by /0.
        assertEquals(0, data.dataDriverReportCloudModel("gateState", 2, entity));
        assertEquals(-1, data.dataDriverReportCloudModel("gateState", 3, entity));
        // The model records are checked through await, unlike the V2 records below, which are
        // asserted at once.
        await(() -> device.reports.contains("model^passCount^M1^12") && device.reports.contains("model2^gateState^2^door=open/0"));

        assertTrue(sdk().getIoTSDKApiV2().report("gate", "passed", "{\"n\":1}"));
        assertTrue(sdk().getIoTSDKApiV2().reportTransactionData("O1", "qr", "", "{}"));
        // An empty order id makes reportTransactionData return false, and no record is checked for
        // it.
        assertTrue(!sdk().getIoTSDKApiV2().reportTransactionData("", "qr", "", "{}"));
        assertTrue(device.reports.contains("report^gate^passed^{\"n\":1}"));
        assertTrue(device.reports.contains("transaction^O1^qr^^{}"));

        // The native side asks for an inspection; the app answers with a report. This works again
        // after the SDK is restarted.
        for (int round = 0; round < 2; round++) {
            final InspectAPI inspect = sdk().getInspectAPI();
            // Synchronized because the callback adds to it while this thread reads it.
            final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
            // The callback answers inside itself by calling report on the same InspectAPI, so the
            // answer is written before requestInspection returns.
            inspect.registerCallback("gate_health", bizcode -> {
                asked.add(bizcode);
                inspect.report(bizcode, new GateHealth());
            });
            assertTrue(ShadowInspectAPIImpl.requestInspection("gate_health"));
            // Checked right after requestInspection with no wait, so the callback has already run
            // by this point.
            assertEquals("[gate_health]", asked.toString());
            // The restart makes the next round fetch a fresh InspectAPI and register its callback
            // again.
            sdk().deinitialize();
            startSdk();
        }
        // Exactly two identical records: one for each round, and no extra one from the first
        // round's callback.
        assertEquals(2, Collections.frequency(device.reports, "inspect^gate_health^relay=1^camera=ok"));
    }

    /** A report bean with private fields, one of them unset. */
    static class DoorHealth {
        /**
         * Private fields are read as well. The unset alarm is written as alarm=null.
         */
        private int door = 2;
        private String alarm;
    }

    @Test
    public void privateAndUnsetFieldsAreReported() {
        // This test calls no startSdk before reporting.
        sdk().getInspectAPI().report("door_health", new DoorHealth());
        assertTrue(device.reports.contains("inspect^door_health^door=2^alarm=null"));
    }
}
