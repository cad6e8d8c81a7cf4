package com.alipay.iot.sdk.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.APIManagerTest;
import com.alipay.iot.sdk.ShadowAPIManager;
import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.sdk.log.ShadowLogger;
import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTNativeIpc;
import com.alipay.iot.service.standin.IoTSdkService;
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
public class BizNetworkAPITest {

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    @Test
    public void subscribedTopicsReceiveTheCloudsMessages() throws Exception {
        IoTDevice.reset();
        IoTNativeIpc.reset();
        final IoTSdkService service = IoTServiceHost.install(RuntimeEnvironment.getApplication());
        final BizNetworkAPI api = APIManager.getInstance().getBizNetworkAPI();
        // Not started: no network service yet.
        assertFalse(api.subscribe("gate/order", (cmd, content) -> { }));
        assertTrue(APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001"));

        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        APIManagerTest.await(() -> api.subscribe("gate/order", (cmd, content) -> got.add(cmd + ":" + content)));
        APIManagerTest.await(() -> service.network.subscriptions.size() == 1);
        assertEquals(1, service.network.pushBizMessage("gate/order", 7, "{\"orderId\":\"A1\"}"));
        APIManagerTest.await(() -> got.size() == 1);
        assertEquals("7:{\"orderId\":\"A1\"}", got.get(0));
        assertEquals(0, service.network.pushBizMessage("gate/other", 7, "x"));
    }
}
