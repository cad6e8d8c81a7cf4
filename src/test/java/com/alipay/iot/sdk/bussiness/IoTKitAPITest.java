/*
 * Drives the kit event path: the kit service is installed before the SDK starts, and raw kit
 * actions are sent through it. The listener receives them under IOT_KIT_EVENT_* names and reads
 * trade_id and money_switch from the params. A trade event also leaves a transaction record in the
 * Collection queue. A second start is refused, and after stopIoTKit the unbind event finds no
 * listener.
 */
package com.alipay.iot.sdk.bussiness;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.service.standin.IoTKitService;

import org.junit.Test;

public class IoTKitAPITest extends SdkTestBase {
    @Test
    public void kitEventsReachTheListenerUntilStopped() throws Exception {
        final IoTKitService kit = IoTKitService.install(app);
        startSdk();
        // Drains what startup left in the queue, so the contains check below sees only what the
        // trade event added.
        Collection.drain();
        IoTKitAPI api = sdk().getIoTKitAPI();
        assertTrue(api.startIoTKit((event, params) -> got.add(event + " " + params.get("trade_id") + " " + params.get("money_switch"))));
        await(() -> {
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
        // The bind event carries no Bundle, so both params print as null. The listener never reads
        // amount, so it does not appear in the line.
        assertEquals("[IOT_KIT_EVENT_BIND null null, IOT_KIT_EVENT_TRACE 2024031422001 1]", got.toString());
        assertTrue(Collection.drain().contains("transaction^tradeId=2024031422001^qrCode=^ftoken=^barCode="));

        // Already connected: a second start is refused.
        assertFalse(api.startIoTKit((event, params) -> got.add("second")));
        api.stopIoTKit();
        assertFalse(kit.sendEvent("com.alipay.iot.unbind", null));
        assertEquals(2, got.size());
    }
}
