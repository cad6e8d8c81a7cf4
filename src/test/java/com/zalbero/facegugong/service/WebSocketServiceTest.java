/*
 * Uses gate.gatePc as the far end of the WebSocket link and checks traffic both ways, then a
 * reconnect after a close, then a shutdown. gatePc.connections counts the connections that
 * endpoint has accepted, and the reconnect and destroy steps rely on that count.
 */
package com.zalbero.facegugong.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbero.facegugong.R;
import com.zalbero.facegugong.hosts.Gate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebSocket link: texts of the gate PC reach the screen, sendMsg reaches the gate PC, a close is reconnected, a destroyed service stays closed. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    @Test
    public void linksTheGatePcAndReconnectsAfterAClose() throws Exception {
        try (Gate gate = new Gate()) {
            gate.launchAuthenticated();
            gate.startServices();
            assertTrue(gate.await(() -> WebSocketService.isSocketClient(), 5000));

            gate.gatePc.send("请刷身份证");
            // A text pushed from gatePc must appear unchanged in MainActivity's content view.
            assertTrue(gate.await(() -> gate.text(R.id.MainActivity_content).equals("请刷身份证"), 5000));
            WebSocketService.sendMsg("{\"state\":\"wait\"}");
            assertTrue(gate.await(() -> gate.gatePc.received.contains("{\"state\":\"wait\"}"), 5000));

            // dropAll closes the link from the gatePc side. The count reaching 2 shows that
            // exactly one new connection was made, and isSocketClient must be true again, all
            // within 10 s.
            gate.gatePc.dropAll();
            assertTrue(gate.await(() -> gate.gatePc.connections.get() == 2 && WebSocketService.isSocketClient(), 10000));
            gate.gatePc.send("检票中");
            assertTrue(gate.await(() -> gate.text(R.id.MainActivity_content).equals("检票中"), 5000));

            // the service destroyed: the link it closes is not built again
            gate.service(WebSocketService.class).onDestroy();
            // A third connection within 3 s would mean the destroyed service connected again, so
            // this await is expected to time out and give false.
            assertFalse(gate.await(() -> gate.gatePc.connections.get() > 2, 3000));
        }
    }
}
