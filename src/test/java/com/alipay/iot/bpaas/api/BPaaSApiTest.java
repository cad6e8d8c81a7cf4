/*
 * Checks the BPaaS client against an in-process BPaaSHost under Robolectric: init results, session
 * start and stop, invoke inside a session, topic subscriptions with their host version rule,
 * recovery after the host is killed, multi-frame data and CallIpcFuture wake-ups. Each test resets
 * the singletons, installs a host with a given SDK version and inits the client through initApp.
 * Responses arrive asynchronously, so assertions follow waitFor polls on Recorder contents, while
 * synchronous error paths are asserted at once.
 */
package com.alipay.iot.bpaas.api;

import static com.alipay.iot.bpaas.api.BPaaSTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.iot.bpaas.api.BPaaSTestSupport.Recorder;
import com.alipay.iot.bpaas.api.ipc.IpcChannel;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.ipc.IpcResponse;
import com.alipay.iot.bpaas.api.ipc.impl.CallIpcFuture;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.host.BPaaSHost;
import com.alipay.iot.bpaas.host.BPaaSHostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The BPaaS client against the stand-in host: init, sessions, invoke, subscriptions, reconnects, large data. */
@RunWith(RobolectricTestRunner.class)
public class BPaaSApiTest {

    /**
     * One app id is used throughout so that host state such as isInited and publish can be checked
     * for the same app.
     */
    private static final String APP = "2021004100000001";

    private Application app;
    private BPaaSApi api;

    @Before
    public void setUp() throws Exception {
        // Singleton state is reset first, so sessions, subscriptions and connections from an
        // earlier test cannot affect this one.
        BPaaSTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        api = BPaaSApi.getInstance();
    }

    /**
     * Installs the host with the given SDK version, inits the client, waits for the init callback
     * and requires "success"; the host is returned for direct checks.
     */
    private BPaaSHostService initApp(String sdkVersion) {
        BPaaSHostService host = BPaaSHost.install(app, sdkVersion);
        Recorder init = new Recorder();
        api.init(app, APP, "1.0.0", null, init);
        waitFor(() -> init.init != null);
        assertEquals("success", init.init);
        return host;
    }

    @Test
    public void initReachesTheHostAndAnEmptyAppIdFails() {
        BPaaSHostService host = initApp("3.0.1");
        assertTrue(host.isInited(APP));

        Recorder empty = new Recorder();
        // No waitFor is used, so an empty app id must fail with E69003 before init returns.
        api.init(app, "", null, empty);
        assertEquals("E69003", empty.init);
    }

    @Test
    public void startGivesEventsAndResponseAndStopEndsTheSession() {
        initApp("3.0.1");
        Bundle params = new Bundle();
        params.putString("scene", "gate");
        Recorder start = new Recorder();
        String sessionId = api.startBPaaSService(APP, "faceScan", params, start);
        // count() is the number of final responses; events are recorded separately in events and
        // eventBundles.
        waitFor(() -> start.count() == 1);

        assertEquals("[faceScan:started]", start.events.toString());
        assertEquals(sessionId, start.eventBundles.get(0).getString("bpaasSessionId"));
        BPaaSResponse response = start.last();
        assertEquals(1000, response.getCode());
        assertEquals("gate", response.getResult().getString("scene"));
        assertEquals(sessionId, response.getResult().getString("bpaasSessionId"));

        Recorder stop = new Recorder();
        // The Bundle cast picks the overload that takes parameters as a Bundle.
        api.stopBPaaSService(APP, "faceScan", (Bundle) null, sessionId, stop);
        waitFor(() -> stop.count() == 1);
        assertEquals(1000, stop.last().getCode());

        Recorder again = new Recorder();
        // Stopping the same session twice fails with 1001 and E69016, so a session id is only
        // valid until its first stop.
        api.stopBPaaSService(APP, "faceScan", (Bundle) null, sessionId, again);
        waitFor(() -> again.count() == 1);
        assertEquals(1001, again.last().getCode());
        assertEquals("E69016", again.last().getSubCode());
    }

    @Test
    public void eachStartCarriesItsOwnSessionIdAndStartTime() throws Exception {
        initApp("3.0.1");
        Recorder first = new Recorder();
        String id1 = api.startBPaaSService(APP, "faceScan", new Bundle(), first);
        waitFor(() -> first.count() == 1);
        // The 20 ms pause makes the two start timestamps differ by at least 20, which is asserted
        // below.
        Thread.sleep(20);
        Recorder second = new Recorder();
        String id2 = api.startBPaaSService(APP, "faceScan", new Bundle(), second);
        waitFor(() -> second.count() == 1);

        assertNotEquals(id1, id2);
        assertEquals(id2, second.last().getResult().getString("bpaasSessionId"));
        long started1 = first.last().getResult().getLong("bpaasStartTimestamp");
        long started2 = second.last().getResult().getLong("bpaasStartTimestamp");
        assertTrue(started2 - started1 >= 20);
    }

    @Test
    public void invokeInsideASessionAndAnEmptySessionIdFails() {
        initApp("3.0.1");
        Recorder start = new Recorder();
        String sessionId = api.startBPaaSService(APP, "faceScan", new Bundle(), start);
        waitFor(() -> start.count() == 1);

        Map<String, Object> params = new HashMap<>();
        params.put("action", "verify");
        Recorder invoke = new Recorder();
        api.invoke(APP, "faceComponent", params, sessionId, invoke);
        waitFor(() -> invoke.count() == 1);
        assertEquals(1000, invoke.last().getCode());
        assertEquals("verify", invoke.last().getResult().getString("action"));
        assertEquals("faceComponent", invoke.last().getResult().getString("code"));

        Recorder empty = new Recorder();
        // An empty session id fails with no wait, so it is rejected before the call reaches the
        // host; an unknown id is rejected by the host and needs a wait.
        api.invoke(APP, "faceComponent", params, "", empty);
        assertEquals("E69016", empty.last().getSubCode());

        Recorder unknown = new Recorder();
        api.invoke(APP, "faceComponent", params, "no-such-session", unknown);
        waitFor(() -> unknown.count() == 1);
        assertEquals("E69016", unknown.last().getSubCode());
    }

    @Test
    public void subscribedTopicEventsReachTheCallbackUntilUnsubscribed() throws Exception {
        List<String> received = new ArrayList<>();
        // Subscribing before init must still work: the subscription is sent to the host during
        // init.
        api.subscribe(APP, "gateStatus", null, (appId, topic, data) -> received.add(appId + "/" + topic + "=" + data.getString("state")));
        BPaaSHostService host = initApp("3.0.1");

        Bundle data = new Bundle();
        data.putString("state", "open");
        // publish returns false until the host has the subscription, so the poll repeats it until
        // delivery succeeds; exactly one delivery is then expected.
        waitFor(() -> publish(host, data));
        assertEquals("[" + APP + "/gateStatus=open]", received.toString());

        api.unsubscribe(APP, "gateStatus");
        // After unsubscribing, the poll waits until the host refuses to publish, and the list must
        // still hold the single earlier event.
        waitFor(() -> !publish(host, data));
        assertEquals(1, received.size());
    }

    @Test
    public void aHostBelowCallerVersionGetsNoSubscription() throws Exception {
        api.subscribe(APP, "gateStatus", null, (appId, topic, data) -> { });
        // A host installed with 3.0.0 rather than 3.0.1 receives no subscription; idling the main
        // looper first lets any queued send happen before the check.
        BPaaSHostService host = initApp("3.0.0");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.publish(APP, "gateStatus", new Bundle()));
    }

    /**
     * Wraps the checked exception from publish so the call can be used inside a waitFor lambda.
     */
    private static boolean publish(BPaaSHostService host, Bundle data) {
        try {
            return host.publish(APP, "gateStatus", data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lostHostFailsPendingRequestsAndTheClientReconnectsAndReinits() {
        List<String> received = new ArrayList<>();
        api.subscribe(APP, "gateStatus", null, (appId, topic, data) -> received.add(topic + "=" + data.getString("state")));
        BPaaSHostService host = initApp("3.0.1");
        List<String> seen = new ArrayList<>();
        // The listener is added after the first connect, so the recorded sequence starts with the
        // disconnect.
        InnerApi.addIpcListener(new IpcListener() {
            @Override
            public void onConnected(IpcChannel channel) {
                seen.add("connected");
            }

            @Override
            public void onDisconnected(IpcChannel channel) {
                seen.add("disconnected");
            }

            @Override
            public void onConnectionFailed(IpcChannel channel) {
                seen.add("failed");
            }
        });
        // While holding, the host leaves requests unanswered, so the start stays pending after its
        // first event until the host is killed.
        host.setHolding(true);
        Recorder pending = new Recorder();
        api.startBPaaSService(APP, "faceScan", new Bundle(), pending);
        waitFor(() -> pending.events.size() == 1);

        BPaaSHost.kill(app, host);
        host.setHolding(false);
        waitFor(() -> pending.count() == 1);
        // Killing the host fails the pending request with E69013 instead of leaving it waiting.
        assertEquals("E69013", pending.last().getSubCode());

        // Advancing the main looper by 250 ms lets the scheduled reconnect run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> seen.contains("connected") && host.isInited(APP));
        assertEquals("[disconnected, connected]", seen.toString());

        Recorder after = new Recorder();
        api.startBPaaSService(APP, "faceScan", new Bundle(), after);
        waitFor(() -> after.count() == 1);
        // A new session after reconnect succeeds, which shows the client re-ran init on the
        // restarted host.
        assertEquals(1000, after.last().getCode());

        // The re-init sends the subscription again to the restarted host.
        Bundle data = new Bundle();
        data.putString("state", "open");
        waitFor(() -> publish(host, data));
        assertEquals("[gateStatus=open]", received.toString());
    }

    @Test
    public void largeDataFramesReachTheCallback() {
        initApp("3.0.1");
        Bundle params = new Bundle();
        // Three 8-byte frames are requested; each arrives as a 10002 event, a 10004 event follows,
        // and then the final response.
        params.putInt("frameSize", 8);
        params.putInt("frameCount", 3);
        Recorder register = new Recorder();
        api.startBPaaSService(APP, "BPaaSFaceSmileRegister2D", params, register);
        waitFor(() -> register.count() == 1);

        assertEquals("[BPaaSFaceSmileRegister2D:10002, BPaaSFaceSmileRegister2D:10002, "
                + "BPaaSFaceSmileRegister2D:10002, BPaaSFaceSmileRegister2D:10004]", register.events.toString());
        for (int i = 0; i < 3; i++) {
            byte[] expected = new byte[8];
            for (int j = 0; j < 8; j++) {
                // Frame i holds bytes i to i+7, e.g. frame 1 holds 1 to 8, so frames cannot be
                // mixed up or reordered without the check failing.
                expected[j] = (byte) (i + j);
            }
            assertArrayEquals(expected, register.eventBundles.get(i).getByteArray("data"));
        }
        assertEquals(1000, register.last().getCode());
    }

    @Test
    public void aResultOrATimeoutWakesEveryWaiterAndATimedOutFutureAnswersAtOnce() throws Exception {
        for (boolean timesOut : new boolean[]{false, true}) {
            // Null arguments are enough here, since only setResult, timeout and get are exercised.
            final CallIpcFuture future = new CallIpcFuture(null, null, null);
            final List<Thread> waiters = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Thread waiter = new Thread(() -> {
                    try {
                        future.get();
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
                waiter.setDaemon(true);
                waiter.start();
                waiters.add(waiter);
            }
            // Both waiters must be parked inside get() first; TIMED_WAITING shows that get()
            // without arguments still waits with a time limit.
            waitFor(() -> waiters.stream().allMatch(w -> w.getState() == Thread.State.TIMED_WAITING));
            if (timesOut) {
                future.timeout();
            } else {
                future.setResult(new IpcResponse<Bundle>());
            }
            for (Thread waiter : waiters) {
                // Each waiter gets 5 seconds; a thread still alive means one result or timeout did
                // not wake every waiter.
                waiter.join(5000);
                assertFalse(waiter.isAlive());
            }
        }

        CallIpcFuture timedOut = new CallIpcFuture(null, null, null);
        // A future timed out before get is called must return null at once instead of waiting the
        // 10 seconds allowed.
        timedOut.timeout();
        long start = System.currentTimeMillis();
        assertNull(timedOut.get(10, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start < 5000);
    }
}
