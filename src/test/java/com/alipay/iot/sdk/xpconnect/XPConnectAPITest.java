package com.alipay.iot.sdk.xpconnect;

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
public class XPConnectAPITest {

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    @Test
    public void publishSubscribeActivationAndProductKey() throws Exception {
        IoTDevice device = IoTDevice.reset();
        IoTNativeIpc.reset();
        IoTServiceHost.install(RuntimeEnvironment.getApplication());
        assertTrue(APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001"));
        XPConnectAPI api = APIManager.getInstance().getXpConnectAPI();

        assertTrue(api.isActivated());
        assertEquals(device.productKey, api.getProductKey());
        assertTrue(api.publish("gate.passed", "{\"count\":1}", 1L, "{}"));
        assertTrue(api.publish(new byte[]{1, 2, 3}));
        assertEquals("[gate.passed^{\"count\":1}, bytes^AQID]", device.xpPublished.toString());

        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        api.subscribe("gate.open", (XPConnectAPI.ISubscribeCallbackEx) bytes -> got.add("bytes:" + bytes.length));
        api.subscribe("gate.notice", (XPConnectAPI.ISubscribeCallback) (method, body) -> got.add(method + ":" + body));
        APIManagerTest.await(() -> {
            try {
                // Subscriptions are taken on the SDK's worker thread.
                return IoTNativeIpc.pushXpMessage("gate.notice", "hello", null) && !got.isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        got.clear();
        // A byte subscriber alone gets the bytes; a message without bytes reaches string subscribers.
        IoTNativeIpc.pushXpMessage("gate.open", "", new byte[]{9, 8});
        IoTNativeIpc.pushXpMessage("gate.notice", "closing", null);
        assertEquals("[bytes:2, gate.notice:closing]", got.toString());

        device.online = false;
        assertFalse(api.publish("gate.passed", "{}", 2L, "{}"));
    }
}
