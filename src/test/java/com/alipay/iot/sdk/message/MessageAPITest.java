package com.alipay.iot.sdk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.APIManagerTest;
import com.alipay.iot.sdk.ShadowAPIManager;
import com.alipay.iot.sdk.coll.Collection;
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
public class MessageAPITest {

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    @Test
    public void pushedMessagesReachTheKeysListenersAndConsumeIsReported() throws Exception {
        IoTDevice.reset();
        IoTNativeIpc.reset();
        final IoTSdkService service = IoTServiceHost.install(RuntimeEnvironment.getApplication());
        assertTrue(APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001"));
        Collection.drain();

        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        MessageAPI api = APIManager.getInstance().getMessageAPI();
        api.registerMessageNotification("gate.notice", (id, key, time, content) -> got.add(id + ":" + key + ":" + content));

        // Registered with the service once the message service is bound.
        final String[] id = new String[1];
        APIManagerTest.await(() -> {
            try {
                return (id[0] = service.message.pushMessage("gate.notice", "closing at 17:00")) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(id[0] + ":gate.notice:closing at 17:00", got.get(0));
        assertTrue(Collection.drain().get(0).contains("messageId=" + id[0]));
        assertNull(service.message.pushMessage("gate.other", "x"));

        assertTrue(api.reportMessageConsume(id[0], "notice", true, "0", "shown"));
        assertEquals(id[0] + "^notice^true^0^shown", service.message.consumed.get(0));
    }
}
