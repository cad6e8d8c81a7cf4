/*
 * Runs the cloud-bus API against the installed Xconnect test service in one sequence: initialize,
 * discover a peer, connect, bind, list devices, call the peer's service, register a local service
 * that the peer calls, then unregister it. Every ack callback appends one string to got, and
 * awaitGot blocks on the count, so each index check reads the callback results in arrival order. A
 * second test checks that XpDeviceManager removes by xpId even when another device shares the
 * product key and device name.
 */
package com.alipay.iot.sdk.xconnect;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.xconnect.ack.BindAck;
import com.alipay.iot.sdk.xconnect.ack.ConnectAck;
import com.alipay.iot.sdk.xconnect.ack.DeviceListAck;
import com.alipay.iot.sdk.xconnect.ack.DiscoveryAck;
import com.alipay.iot.sdk.xconnect.ack.RegisterServiceAck;
import com.alipay.iot.sdk.xconnect.ack.RemoteAck;
import com.alipay.iot.service.standin.XconnectService;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

public class CloudBusSDKTest extends SdkTestBase {
    /** Work here is posted with delays, so waiting moves the clock on. */
    private static final Duration STEP = Duration.ofMillis(200);

    /**
     * got only grows, so once it holds n entries, indexes below n stay fixed for the checks that
     * follow.
     */
    private void awaitGot(final int n) throws InterruptedException {
        await(STEP, () -> got.size() >= n);
    }

    @Test
    public void devicesAreFoundConnectedBoundAndServedBothWays() throws Exception {
        final XconnectService bus = XconnectService.install(app);
        // The peer is keyed as productKey/deviceName, and its set names the services it offers,
        // which is why the gate.open list query later contains it.
        bus.peers.put("pk_turnstile/TS01", new HashSet<>(Collections.singletonList("gate.open")));
        final String peer = XconnectService.xpIdOf("pk_turnstile", "TS01");

        final CloudBusApi api = CloudBusSDK.getApi(app);
        // The return code is synchronous, but the init result comes later through the callback,
        // hence the wait for one entry.
        assertEquals(ErrorCodeEnum.DEVICE_SUCCESS, api.initialize(success -> got.add("init:" + success), "cert-001"));
        awaitGot(1);
        assertEquals("init:true", got.get(0));
        assertEquals(bus.gatewayXpId(), api.getGatewayDevice().getXpId());

        api.discovery(new XpDevice("turnstile", "pk_turnstile", "TS01"), 3000, new DiscoveryAck() {
            public void success(String xpId, String pk, String dn) { got.add("found:" + xpId); }
            public void fail(String code, String msg) { got.add("notFound:" + code); }
        });
        awaitGot(2);
        assertEquals("found:" + peer, got.get(1));

        // Connect, bind and list are sent back to back without waiting in between. The check after
        // them expects the three acks in the order the calls were made.
        api.connect(peer, 3000, new ConnectAck() {
            public void success(String xpId) { got.add("connected:" + xpId); }
            public void fail(String code, String msg) { got.add("connectFailed:" + code); }
        });
        api.bind(peer, 3000, new BindAck() {
            public void success(String master, String slaver) { got.add("bound:" + master + ">" + slaver); }
            public void fail(String code, String msg) { got.add("bindFailed:" + code); }
        });
        api.queryDeviceList("gate.open", 3000, new DeviceListAck() {
            public void success(String list) { got.add("list:" + list.contains(peer)); }
            public void fail(String code, String msg) { got.add("listFailed:" + code); }
        });
        awaitGot(5);
        assertEquals("[connected:" + peer + ", bound:" + bus.gatewayXpId() + ">" + peer + ", list:true]",
                got.subList(2, 5).toString());

        // The peer answers a request with method, a colon, and the payload, so "open" with
        // {"door":1} comes back as open:{"door":1}.
        api.reqService(null, peer, new XpService("gate.open", 1), "open", "{\"door\":1}", null, 3000, new RemoteAck() {
            public void success(XpContext ctx, String payload) { got.add("answer:" + payload); }
            public void fail(XpContext ctx, String code, String msg) { got.add("reqFailed:" + code); }
        });
        awaitGot(6);
        assertEquals("answer:open:{\"door\":1}", got.get(5));

        final XpService counter = new XpService("gate.count", 1);
        // The handler replies with method=payload length. The payload "visitors" is 8 characters,
        // which gives the expected today=8.
        api.registerService(null, counter, (ctx, service, method, payload) -> {
            api.thisAckRemote(ctx, method + "=" + payload.length());
            return ErrorCodeEnum.DEVICE_SUCCESS;
        }, 3000, new RegisterServiceAck() {
            public void success(String xpId) { got.add("registered:" + xpId); }
            public void fail(String code, String msg) { got.add("registerFailed:" + code); }
        });
        awaitGot(7);
        assertEquals("registered:" + bus.gatewayXpId(), got.get(6));
        // This makes the peer call gate.count on the gateway. Each reply is stored in answers and
        // ends with ^true^ and the reply text.
        assertTrue(bus.requestThisDevice(peer, bus.gatewayXpId(), "gate.count", 1, "today", "visitors"));
        await(STEP, () -> bus.answers.size() == 1);
        assertTrue(bus.answers.get(0), bus.answers.get(0).endsWith("^true^today=8"));

        api.unRegisterService(null, counter);
        // Unregistering is asynchronous, so the test waits until the gateway's registered set has
        // dropped the service.
        await(STEP, () -> !bus.registered.get(bus.gatewayXpId()).contains("gate.count"));
        bus.requestThisDevice(peer, bus.gatewayXpId(), "gate.count", 1, "today", "visitors");
        await(STEP, () -> bus.answers.size() == 2);
        // With no handler left, the same request is answered with a false flag.
        assertTrue(bus.answers.get(1), bus.answers.get(1).contains("^false^"));
        api.deInitialize();
    }

    @Test
    public void removingByIdTakesThatDeviceNotOneOfAnotherTypeWithTheSameName() {
        XpDeviceManager pool = new XpDeviceManager();
        XpDevice turnstile = new XpDevice("turnstile", "pk_gate", "G01");
        XpDevice camera = new XpDevice("camera", "pk_gate", "G01");
        camera.setXpId("xp-camera");
        // Both adds return 0 although product key and device name are equal, so the device type
        // keeps them apart. Only the camera carries an xpId.
        assertEquals(0, pool.addXpDevice(turnstile));
        assertEquals(0, pool.addXpDevice(camera));
        assertTrue(pool.removeXpDevice("xp-camera"));
        assertEquals(1, pool.getSize());
        assertSame(turnstile, pool.getXpDeviceList().get(0));
    }
}
