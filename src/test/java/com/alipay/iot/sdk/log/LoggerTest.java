package com.alipay.iot.sdk.log;

import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.APIManagerTest;
import com.alipay.iot.sdk.ShadowAPIManager;
import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTNativeIpc;
import com.alipay.iot.service.standin.IoTServiceHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIpcClientAPIImpl.class, ShadowAPIManager.class, ShadowLogger.class, ShadowInspectAPIImpl.class})
public class LoggerTest {

    @After
    public void tearDown() throws Exception {
        Logger.setICLogger(null);
        APIManager.getInstance().deinitialize();
    }

    @Test
    public void anInstalledLoggerReceivesTheSdkLines() throws Exception {
        final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        Logger.setICLogger(new ICLogger() {
            public void v(String tag, String msg) { lines.add("V/" + tag + ": " + msg); }
            public void d(String tag, String msg) { lines.add("D/" + tag + ": " + msg); }
            public void i(String tag, String msg) { lines.add("I/" + tag + ": " + msg); }
            public void w(String tag, String msg) { lines.add("W/" + tag + ": " + msg); }
            public void e(String tag, String msg) { lines.add("E/" + tag + ": " + msg); }
        });
        IoTDevice.reset();
        IoTNativeIpc.reset();
        IoTServiceHost.install(RuntimeEnvironment.getApplication());

        APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001");

        assertTrue(lines.toString(), lines.contains("I/AlipayIoTLogger_Client_APIManager: IoT SDK Service connected."));
        assertTrue(lines.toString(), lines.contains("I/AlipayIoTLogger_Client_APIManager: sdk init finished, result = true"));
        Logger.f("Gate", "fatal");
        assertTrue(lines.contains("E/Gate: fatal"));
    }
}
