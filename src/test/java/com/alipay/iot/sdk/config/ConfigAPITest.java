package com.alipay.iot.sdk.config;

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
import com.alipay.iot.service.standin.IoTSdkService;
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
public class ConfigAPITest {
    private IoTSdkService service;
    private final List<String> got = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        IoTDevice.reset().config.put("gate.mode", "face");
        IoTNativeIpc.reset();
        service = IoTServiceHost.install(RuntimeEnvironment.getApplication());
        assertTrue(APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001"));
    }

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    private GetConfigCallback answer(final String name) {
        return (success, key, value) -> got.add(name + ":" + success + ":" + key + "=" + value);
    }

    @Test
    public void valuesAreAnsweredAndChangesDelivered() throws Exception {
        final ConfigAPI config = APIManager.getInstance().getConfigAPI();
        // The config service is bound in the background; until then getValue refuses.
        APIManagerTest.await(() -> config.getValue("gate.mode", answer("a")));
        config.getValue("gate.none", answer("b"));
        assertEquals("[a:true:gate.mode=face, b:false:gate.none=null]", got.toString());

        service.config.pause();
        GetConfigCallback cancelled = answer("c");
        config.getValue("gate.mode", cancelled);
        config.cancelGetValue(cancelled);
        service.config.resume();
        assertEquals(2, got.size());

        ConfigValueChangedCallback watcher = (key, value) -> got.add("changed:" + key + "=" + value);
        config.registerValueChangedNotification("gate.mode", watcher);
        service.config.changeConfig("gate.mode", "card");
        assertEquals("changed:gate.mode=card", got.get(2));
        config.unregisterValueChangedNotification("gate.mode", watcher);
        service.config.changeConfig("gate.mode", "pass");
        assertEquals(3, got.size());
    }

    @Test
    public void appDistributionConfigGoesThroughTheDistributionBinder() throws Exception {
        IoTDevice.get().config.put("dist.channel", "stable");
        assertTrue(APIManager.getInstance().getAppDistributionAPI().getAppDistributionConfig("dist.channel", answer("d")));
        assertEquals("[d:true:dist.channel=stable]", got.toString());

        APIManager.getInstance().getAppDistributionAPI().registerDistributionConfigChanged("dist.channel",
                (key, value) -> got.add("changed:" + key + "=" + value));
        service.appDistribution.changeConfig("dist.channel", "beta");
        assertEquals("changed:dist.channel=beta", got.get(1));
    }
}
