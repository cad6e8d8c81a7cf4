/*
 * An example of the device SDK, run by README's command (not a test): an app starts the SDK with
 * APIManager.initialize against the stand-in IoT service (IoTServiceHost) and the natives of
 * libIoTSdkClientJni (the shadows beside this file), reads the device's identity and gets one cloud
 * message pushed to the callback it registered, and prints what comes back.
 */
package com.alipay.iot.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alipay.iot.sdk.device.DeviceAPI;
import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.sdk.log.ShadowLogger;
import com.alipay.iot.service.standin.IoTSdkService;
import com.alipay.iot.service.standin.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIpcClientAPIImpl.class, ShadowAPIManager.class, ShadowLogger.class, ShadowInspectAPIImpl.class})
public class DeviceSdkExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IoTSdkService service = IoTServiceHost.install(app);
        APIManager sdk = APIManager.getInstance();
        AtomicReference<Boolean> started = new AtomicReference<>();
        sdk.initialize(app, "2088ISV001", started::set);
        for (int i = 0; i < 1000 && started.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("[sdk] initialize: " + started.get() + " (SDK " + sdk.getVersion() + ")");

        DeviceAPI device = sdk.getDeviceAPI();
        System.out.println("[device] id " + device.getDeviceId() + ", SN " + device.getDeviceSn()
                + ", product " + device.getProductKey() + ", IoT did " + device.getIotDid()
                + ", status " + device.getDeviceStatus() + ", service " + device.getIoTSDKVersion());

        sdk.getMessageAPI().registerMessageNotification("gate.notice", (id, key, time, content) ->
                System.out.println("[message] " + id + " " + key + ": " + content));
        // The message service is bound in the background: the cloud's push finds the key once it is registered there.
        String pushed = null;
        for (int i = 0; i < 1000 && pushed == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            pushed = service.message.pushMessage("gate.notice", "closing at 17:00");
        }
        System.out.println("[cloud] pushed " + pushed);
        sdk.deinitialize();
    }
}
