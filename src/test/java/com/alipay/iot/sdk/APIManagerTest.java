package com.alipay.iot.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIpcClientAPIImpl.class, ShadowAPIManager.class, ShadowLogger.class, ShadowInspectAPIImpl.class})
public class APIManagerTest {
    private Application app;

    @Before
    public void setUp() {
        IoTDevice.reset();
        IoTNativeIpc.reset();
        app = RuntimeEnvironment.getApplication();
        IoTServiceHost.install(app);
    }

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the SDK as an app does and waits for initFinished. */
    public static Boolean start(Application app, String isvId) throws Exception {
        final AtomicReference<Boolean> result = new AtomicReference<>();
        APIManager.getInstance().initialize(app, isvId, new InitFinishCallback() {
            @Override
            public void initFinished(boolean success) {
                result.set(success);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void initializeBindsTheServiceAndReportsActivation() throws Exception {
        assertTrue(start(app, "2088ISV001"));

        APIManager manager = APIManager.getInstance();
        assertTrue(manager.getIsActivated());
        assertNotNull(manager.getGeneralInterface());
        assertEquals("2088ISV001", IoTDevice.get().isvId);
        assertTrue(IoTDevice.get().clientInfo.startsWith("ClientName=" + app.getPackageName()));
        assertTrue(IoTNativeIpc.calls().contains("xdevice_manager_get_biztid"));

        manager.deinitialize();
        assertNull(IoTDevice.get().isvId);
        assertFalse(manager.getIsActivated());
        assertTrue(start(app, "2088ISV002"));
        assertEquals("2088ISV002", IoTDevice.get().isvId);
    }

    @Test(expected = APIManager.APIInitException.class)
    public void initializeRefusesAnEmptyIsvId() throws Exception {
        APIManager.getInstance().initialize(app, "", null);
    }
}
