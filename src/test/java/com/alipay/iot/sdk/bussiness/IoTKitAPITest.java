package com.alipay.iot.sdk.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.APIManagerTest;
import com.alipay.iot.sdk.ShadowAPIManager;
import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.sdk.log.ShadowLogger;
import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTKitService;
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
public class IoTKitAPITest {

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    @Test
    public void kitEventsReachTheListenerUntilStopped() throws Exception {
        IoTDevice.reset();
        IoTNativeIpc.reset();
        IoTServiceHost.install(RuntimeEnvironment.getApplication());
        final IoTKitService kit = IoTKitService.install(RuntimeEnvironment.getApplication());
        assertTrue(APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001"));
        Collection.drain();

        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        IoTKitAPI api = APIManager.getInstance().getIoTKitAPI();
        assertTrue(api.startIoTKit((event, params) -> got.add(event + " " + params.get("trade_id") + " " + params.get("money_switch"))));
        APIManagerTest.await(() -> {
            try {
                return kit.sendEvent("com.alipay.iot.bind", null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Bundle trade = new Bundle();
        trade.putString("trade_id", "2024031422001");
        trade.putString("amount", "12.50");
        trade.putInt("money_switch", 1);
        kit.sendEvent("com.alipay.iot.trade", trade);
        assertEquals("[IOT_KIT_EVENT_BIND null null, IOT_KIT_EVENT_TRACE 2024031422001 1]", got.toString());
        assertTrue(Collection.drain().contains("transaction^tradeId=2024031422001^qrCode=^ftoken=^barCode="));

        // Already connected: a second start is refused.
        assertFalse(api.startIoTKit((event, params) -> got.add("second")));
        api.stopIoTKit();
        assertFalse(kit.sendEvent("com.alipay.iot.unbind", null));
        assertEquals(2, got.size());
    }
}
