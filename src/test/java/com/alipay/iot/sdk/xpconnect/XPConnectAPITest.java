/*
 * Checks XPConnectAPI's activation state, product key, publishing and subscriptions against the
 * test device, with messages pushed in through IoTNativeIpc. Subscriptions are applied on the
 * SDK's worker handler. Each test therefore first pushes a message until a subscriber hears it,
 * clears got, and only then checks exact deliveries. The second test changes the subscriber list
 * in the middle of a delivery.
 */
package com.alipay.iot.sdk.xpconnect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.service.standin.IoTNativeIpc;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class XPConnectAPITest extends SdkTestBase {
    @Test
    public void publishSubscribeActivationAndProductKey() throws Exception {
        startSdk();
        XPConnectAPI api = sdk().getXpConnectAPI();

        assertTrue(api.isActivated());
        // The activation state is polled every 10 s.
        api.setDeviceActivationStateCallback(activated -> got.add("activated:" + activated));
        await(java.time.Duration.ofSeconds(2), () -> got.contains("activated:true"));
        // Cleared so the publish and push checks below start from an empty list.
        got.clear();
        assertEquals(device.productKey, api.getProductKey());
        assertTrue(api.publish("gate.passed", "{\"count\":1}", 1L, "{}"));
        assertTrue(api.publish(new byte[]{1, 2, 3}));
        // Byte payloads are recorded in Base64, so {1, 2, 3} appears as AQID.
        assertEquals("[gate.passed^{\"count\":1}, bytes^AQID]", device.xpPublished.toString());
        // The cast picks which subscribe overload is used, and so which kind of callback is
        // registered.
        api.subscribe("gate.open", (XPConnectAPI.ISubscribeCallbackEx) bytes -> got.add("bytes:" + bytes.length));
        api.subscribe("gate.notice", (XPConnectAPI.ISubscribeCallback) (method, body) -> got.add(method + ":" + body));
        await(() -> {
            try {
                // Subscriptions are taken on the SDK's worker thread.
                return IoTNativeIpc.pushXpMessage("gate.notice", "hello", null) && !got.isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The readiness loop may have delivered "hello" several times, and clearing drops all of
        // those entries.
        got.clear();
        // A byte subscriber alone gets the bytes; a message without bytes reaches string subscribers.
        IoTNativeIpc.pushXpMessage("gate.open", "", new byte[]{9, 8});
        IoTNativeIpc.pushXpMessage("gate.notice", "closing", null);
        assertEquals("[bytes:2, gate.notice:closing]", got.toString());
    }

    @Test
    public void subscriberAddedWhileAMessageIsDelivered() throws Exception {
        startSdk();
        XPConnectAPI api = sdk().getXpConnectAPI();
        XPConnectAPI.ISubscribeCallback second = (method, body) -> got.add("second:" + body);
        api.subscribe("gate.notice", (XPConnectAPI.ISubscribeCallback) (method, body) -> {
            got.add("first:" + body);
            if (body.equals("one")) {
                // The worker thread adds the second subscriber while this delivery goes on.
                api.subscribe("gate.notice", second);
                Handler worker = ReflectionHelpers.getField(api, "mWorkerHandler");
                // Idling the worker's looper runs the queued subscribe now, while "one" is still
                // being delivered.
                shadowOf(worker.getLooper()).idle();
            }
        });
        await(() -> {
            try {
                return IoTNativeIpc.pushXpMessage("gate.notice", "ready", null) && !got.isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        got.clear();
        IoTNativeIpc.pushXpMessage("gate.notice", "one", null);
        IoTNativeIpc.pushXpMessage("gate.notice", "two", null);
        // second misses "one", the message being delivered when it was added, but hears "two". The
        // list change did not disturb the delivery already running.
        assertEquals("[first:one, first:two, second:two]", got.toString());
    }
}
