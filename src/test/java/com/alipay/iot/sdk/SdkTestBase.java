/*
 * Base for the SDK tests. @Before resets the device and the native IPC record and installs the IoT
 * service into the Robolectric application; @After deinitializes the singleton APIManager so the
 * next test starts clean. start wraps initialize with a callback that sets an AtomicReference and
 * waits until initFinished has reported. await loops over idling the main looper, with or without
 * moving the clock, and a 10 ms sleep, and fails after 15 seconds.
 */
package com.alipay.iot.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.sdk.log.ShadowLogger;
import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTNativeIpc;
import com.alipay.iot.service.standin.IoTSdkService;
import com.alipay.iot.service.standin.IoTServiceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A device with the IoT service installed and the natives of libIoTSdkClientJni shadowed; the SDK
 * is a process singleton, so every test ends with deinitialize.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIpcClientAPIImpl.class, ShadowAPIManager.class, ShadowLogger.class, ShadowInspectAPIImpl.class})
public abstract class SdkTestBase {
    protected Application app;
    protected IoTDevice device;
    protected IoTSdkService service;
    // Synchronized because SDK callbacks may add entries from other threads while the test polls
    // its size.
    protected final List<String> got = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUpDevice() {
        // The device and the IPC call record are reset before the service is installed, so nothing
        // from an earlier test remains visible.
        device = IoTDevice.reset();
        IoTNativeIpc.reset();
        app = RuntimeEnvironment.getApplication();
        service = IoTServiceHost.install(app);
    }

    @After
    public void tearDownSdk() throws Exception {
        // Runs after every test, including those that never started the SDK or that expected
        // initialize to throw.
        sdk().deinitialize();
    }

    /** Waits for work of other threads, running the main looper; step moves the clock on as well. */
    public static void await(Duration step, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // A zero step runs only the tasks already due without moving the clock; a positive
            // step advances the paused clock, so with a 1 s step a 3 s delayed post fires on the
            // third pass.
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            // The sleep gives background threads time to progress; the deadline is checked before
            // each pass.
            Thread.sleep(10);
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        await(Duration.ZERO, done);
    }

    /** Starts the SDK as an app does and returns what initFinished reported. */
    public static Boolean start(Application app, String isvId) throws Exception {
        // AtomicReference because initFinished may be called from another thread; null means it
        // has not reported yet.
        final AtomicReference<Boolean> result = new AtomicReference<>();
        APIManager.getInstance().initialize(app, isvId, success -> result.set(success));
        await(() -> result.get() != null);
        // May return false; startSdk turns that into a failed assertion.
        return result.get();
    }

    protected static APIManager sdk() {
        return APIManager.getInstance();
    }

    protected void startSdk() throws Exception {
        assertTrue(start(app, "2088ISV001"));
    }
}
