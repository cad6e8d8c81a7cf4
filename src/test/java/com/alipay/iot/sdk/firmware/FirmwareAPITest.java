/*
 * Takes one firmware through its whole life. Registration stores an OTA registration keyed by
 * package name, with type=firmware; in its extra and notify turned on. An update queued for that
 * package is found by checkUpdate, installed as MANUAL and announced to firmwareUpdate. A status
 * report is then recorded, and unregistering by app id removes the registration.
 */
package com.alipay.iot.sdk.firmware;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;
import com.alipay.iot.service.proto.OtaPb;

import org.junit.Test;

public class FirmwareAPITest extends SdkTestBase {
    @Test
    public void firmwareIsRegisteredUpdatedReportedAndUnregistered() throws Exception {
        startSdk();
        FirmwareAPI api = sdk().getFirmwareAPI();

        assertEquals(0, api.registerFirmware("fw1", "gate-mcu", "1.0.0", "/data/fw", new FirmwareAPI.FirmwareUpdateCallback() {
            @Override
            public void firmwareUpdate(FirmwareUpdateInfo info) {
                got.add("update " + info.packageName + " " + info.version);
            }

            @Override
            public void handleUpdateBeforeDownload(FirmwareUpdateInfo info) {
                got.add("before download " + info.version);
            }
        }));
        // The registration is keyed by gate-mcu, the second argument, while unregisterFirmware
        // below takes the app id fw1.
        OtaPb.RegisterReq reg = device.otaRegistrations.get("gate-mcu");
        assertEquals("fw1", reg.getAppid());
        assertEquals("type=firmware;", reg.getExtra());
        assertTrue(reg.getNotifyUpdate());

        device.otaUpdates.put("gate-mcu", OtaPb.UpdateInfo.newBuilder().setPackageName("gate-mcu").setVersion("1.1.0").build());
        sdk().getOtaAPI().checkUpdate();
        // The queued update has no download URL. Only firmwareUpdate fires, and got holds a single
        // line.
        await(() -> device.otaActions.contains("install^gate-mcu^MANUAL^1.1.0"));
        assertEquals("[update gate-mcu 1.1.0]", got.toString());

        assertEquals(0, api.reportOtaStatus(new FirmwareReportInfo("T1", "fw1", "1.0.0", "1.1.0", 1700000000000L, 2)));
        // The record joins the app id, the versions as 1.0.0>1.1.0, and the status 2. The T1 and
        // time arguments do not appear in it.
        assertTrue(device.otaActions.contains("firmwareStatus^fw1^1.0.0>1.1.0^2"));

        assertEquals(0, api.unregisterFirmware("fw1"));
        assertFalse(device.otaRegistrations.containsKey("gate-mcu"));
    }
}
