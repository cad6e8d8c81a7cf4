package com.alipay.iot.sdk.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.APIManagerTest;
import com.alipay.iot.sdk.ShadowAPIManager;
import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.sdk.log.ShadowLogger;
import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTNativeIpc;
import com.alipay.iot.service.standin.IoTServiceHost;

import org.junit.After;
import org.junit.Before;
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
public class AppConfigAPITest {
    private IoTDevice device;
    private final List<String> got = Collections.synchronizedList(new ArrayList<String>());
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
        device = IoTDevice.reset();
        IoTNativeIpc.reset();
        IoTServiceHost.install(RuntimeEnvironment.getApplication());
        assertTrue(APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001"));
    }

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    @Test
    public void configArrivesOnThePushAndStatusIsReported() throws Exception {
        device.appConfigs.put("gate-app/volume", "{\"volume\":7}");
        AppConfigAPI api = APIManager.getInstance().getAppConfigAPI();

        assertEquals(0, api.getAppConfig("gate-app", "2.0.1", "volume", callback));
        APIManagerTest.await(() -> got.size() == 1);
        assertEquals("gate-app={\"volume\":7}", got.get(0));

        assertEquals(0, api.getAppConfig("gate-app", "2.0.1", "brightness", callback));
        APIManagerTest.await(() -> got.size() == 2);
        assertEquals("failed:CONFIG_NOT_FOUND", got.get(1));

        assertEquals(0, api.reportAppConfigStatus(AppConfigAPI.ConfigEventType.CONFIG_APPLIED,
                "gate-app", "2.0.1", "volume", "{\"volume\":7}", "ok"));
        assertTrue(device.reports.contains("appconfig^CONFIG_APPLIED^gate-app^2.0.1^volume^{\"volume\":7}^ok"));
    }

    @Test
    public void nothingIsAskedWhileTheDeviceIsOffline() {
        device.online = false;
        assertEquals(-1, APIManager.getInstance().getAppConfigAPI().getAppConfig("gate-app", "2.0.1", "volume", callback));
        assertTrue(!IoTNativeIpc.calls().contains("rpcGetAppConfig"));
    }
}
