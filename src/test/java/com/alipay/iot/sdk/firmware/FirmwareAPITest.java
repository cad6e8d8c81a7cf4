package com.alipay.iot.sdk.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.APIManagerTest;
import com.alipay.iot.sdk.ShadowAPIManager;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;
import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.sdk.log.ShadowLogger;
import com.alipay.iot.service.proto.OtaPb;
import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTNativeIpc;
import com.alipay.iot.service.standin.IoTServiceHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIpcClientAPIImpl.class, ShadowAPIManager.class, ShadowLogger.class, ShadowInspectAPIImpl.class})
public class FirmwareAPITest {

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    @Test
    public void firmwareIsRegisteredUpdatedReportedAndUnregistered() throws Exception {
        final IoTDevice device = IoTDevice.reset();
        IoTNativeIpc.reset();
        IoTServiceHost.install(RuntimeEnvironment.getApplication());
        assertTrue(APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001"));
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        FirmwareAPI api = APIManager.getInstance().getFirmwareAPI();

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
        OtaPb.RegisterReq reg = device.otaRegistrations.get("gate-mcu");
        assertEquals("fw1", reg.getAppid());
        assertEquals("type=firmware;", reg.getExtra());
        assertTrue(reg.getNotifyUpdate());

        device.otaUpdates.put("gate-mcu", OtaPb.UpdateInfo.newBuilder().setPackageName("gate-mcu").setVersion("1.1.0").build());
        APIManager.getInstance().getOtaAPI().checkUpdate();
        APIManagerTest.await(() -> device.otaActions.contains("install^gate-mcu^MANUAL^1.1.0"));
        assertEquals("[update gate-mcu 1.1.0]", got.toString());

        assertEquals(0, api.reportOtaStatus(new FirmwareReportInfo("T1", "fw1", "1.0.0", "1.1.0", 1700000000000L, 2)));
        assertTrue(device.otaActions.contains("firmwareStatus^fw1^1.0.0>1.1.0^2"));

        assertEquals(0, api.unregisterFirmware("fw1"));
        assertFalse(device.otaRegistrations.containsKey("gate-mcu"));
    }
}
