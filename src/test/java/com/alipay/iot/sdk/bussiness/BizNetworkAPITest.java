/*
 * Checks that a business-topic subscription is refused before the SDK starts. Once the SDK is
 * running, each cloud push for that topic reaches the listener as command and content. A push to
 * any other topic reaches no listener.
 */
package com.alipay.iot.sdk.bussiness;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;

import org.junit.Test;

public class BizNetworkAPITest extends SdkTestBase {
    @Test
    public void subscribedTopicsReceiveTheCloudsMessages() throws Exception {
        final BizNetworkAPI api = sdk().getBizNetworkAPI();
        // Not started: no network service yet.
        assertFalse(api.subscribe("gate/order", (cmd, content) -> { }));
        startSdk();
        await(() -> api.subscribe("gate/order", (cmd, content) -> got.add(cmd + ":" + content)));
        await(() -> service.network.subscriptions.size() == 1);
        // The returned count is 1 here because one listener holds gate/order. It is 0 for
        // gate/other at the end.
        assertEquals(1, service.network.pushBizMessage("gate/order", 7, "{\"orderId\":\"A1\"}"));
        await(() -> got.size() == 1);
        assertEquals("7:{\"orderId\":\"A1\"}", got.get(0));
        assertEquals(0, service.network.pushBizMessage("gate/other", 7, "x"));
    }
}
