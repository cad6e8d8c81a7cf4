/*
 * Drives the heartbeat through the Gate harness on a simulated clock. The app is launched signed
 * in and its services are started. Once the WebSocket client is up, the test advances time in
 * steps and counts the requests that gate.platform recorded on /device/heartbeat. It also checks
 * the fields of the first report.
 */
package com.zalbero.facegugong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbero.facegugong.hosts.Gate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Heartbeat: the state report goes to the tracking URL of the configuration every 30 s. */
@RunWith(RobolectricTestRunner.class)
public class RegularReportingServiceTest {

    @Test
    public void reportsAppStateEveryThirtySeconds() throws Exception {
        try (Gate gate = new Gate()) {
            gate.launchAuthenticated();
            gate.startServices();
            assertTrue(gate.await(() -> WebSocketService.isSocketClient(), 5000));
            // After 29 s no heartbeat may have been recorded yet, so the period is not shorter
            // than 30 s. The next second must then bring the first one.
            gate.idle(29000);
            assertTrue(gate.platform.records("/device/heartbeat").isEmpty());

            gate.idle(1000);
            assertTrue(gate.await(() -> gate.platform.records("/device/heartbeat").size() == 1, 5000));
            // The body is parsed as JSON. sn must be the harness's device serial, and the app name
            // and version must be the fixed values the report carries.
            JsonObject report = JsonParser.parseString(gate.platform.records("/device/heartbeat").get(0).body).getAsJsonObject();
            assertEquals(Gate.SN, report.get("sn").getAsString());
            assertEquals("com.zalbero.facegugong", report.get("bizAppApkName").getAsString());
            assertEquals("2.0.1.240307", report.get("bizAppVersion").getAsString());

            // Another 30 s must give exactly a second report, so the timer repeats rather than
            // firing once.
            gate.idle(30000);
            assertTrue(gate.await(() -> gate.platform.records("/device/heartbeat").size() == 2, 5000));
        }
    }
}
