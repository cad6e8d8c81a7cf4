/*
 * Checks config fetches and status reports through AppConfigAPI, with the SDK started in @Before.
 * getAppConfig returns 0 at once, and its result comes later through the callback into got, so the
 * test awaits on got's size. An offline device refuses the call.
 */
package com.alipay.iot.sdk.appconfig;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.service.standin.IoTNativeIpc;

import org.junit.Before;
import org.junit.Test;

public class AppConfigAPITest extends SdkTestBase {
    /**
     * Records "targetId=config" on success and "failed:code" on failure.
     */
    private final AppConfigAPI.AppConfigValueCallback callback = new AppConfigAPI.AppConfigValueCallback() {
        @Override
        public void onValueUpdate(String targetId, String configInfo) {
            got.add(targetId + "=" + configInfo);
        }

        @Override
        public void onValueFailed(String errorCode, String errorMsg) {
            got.add("failed:" + errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        startSdk();
    }

    @Test
    public void configArrivesOnThePushAndStatusIsReported() throws Exception {
        // Configs are seeded under "appId/configName"; only volume exists, so asking for
        // brightness ends in CONFIG_NOT_FOUND.
        device.appConfigs.put("gate-app/volume", "{\"volume\":7}");
        AppConfigAPI api = sdk().getAppConfigAPI();

        assertEquals(0, api.getAppConfig("gate-app", "2.0.1", "volume", callback));
        await(() -> got.size() == 1);
        assertEquals("gate-app={\"volume\":7}", got.get(0));

        assertEquals(0, api.getAppConfig("gate-app", "2.0.1", "brightness", callback));
        await(() -> got.size() == 2);
        assertEquals("failed:CONFIG_NOT_FOUND", got.get(1));

        assertEquals(0, api.reportAppConfigStatus(AppConfigAPI.ConfigEventType.CONFIG_APPLIED,
                "gate-app", "2.0.1", "volume", "{\"volume\":7}", "ok"));
        // The report fields are joined with '^' in the order event type, app, version, config
        // name, value and message.
        assertTrue(device.reports.contains("appconfig^CONFIG_APPLIED^gate-app^2.0.1^volume^{\"volume\":7}^ok"));
    }

    @Test
    public void nothingIsAskedWhileTheDeviceIsOffline() {
        // With the device offline, getAppConfig returns -1 and no rpcGetAppConfig call is made, so
        // the online check comes before the native IPC.
        device.online = false;
        assertEquals(-1, sdk().getAppConfigAPI().getAppConfig("gate-app", "2.0.1", "volume", callback));
        assertTrue(!IoTNativeIpc.calls().contains("rpcGetAppConfig"));
    }
}
