/*
 * Checks that a message pushed by the test service reaches only listeners registered for its key,
 * and that each delivery is logged in the collection log. It also checks that consume reports
 * reach the service as caret-joined fields, that finallize releases one bound service connection,
 * and that a listener may remove itself inside its own callback.
 */
package com.alipay.iot.sdk.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.coll.Collection;

import org.junit.Test;

public class MessageAPITest extends SdkTestBase {
    @Test
    public void pushedMessagesReachTheKeysListenersAndConsumeIsReported() throws Exception {
        startSdk();
        // Clears the entries logged during startup, so index 0 later is this push's record.
        Collection.drain();
        MessageAPI api = sdk().getMessageAPI();
        api.registerMessageNotification("gate.notice", (id, key, time, content) -> got.add(id + ":" + key + ":" + content));

        // Registered with the service once the message service is bound.
        final String[] id = new String[1];
        // pushMessage returns null while no listener is registered for the key (as the gate.other
        // push shows), so polling it waits out the service binding. Exceptions are rethrown as
        // assertion errors so await stops at once.
        await(() -> {
            try {
                return (id[0] = service.message.pushMessage("gate.notice", "closing at 17:00")) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(id[0] + ":gate.notice:closing at 17:00", got.get(0));
        assertTrue(Collection.drain().get(0).contains("messageId=" + id[0]));
        assertNull(service.message.pushMessage("gate.other", "x"));

        assertTrue(api.reportMessageConsume(id[0], "notice", true, "0", "shown"));
        // The service stores each consume report as its five arguments joined by ^, in call order.
        assertEquals(id[0] + "^notice^true^0^shown", service.message.consumed.get(0));

        // finallize lets the message service go
        int bound = shadowOf(app).getBoundServiceConnections().size();
        api.finallize();
        // Exactly one connection fewer: the message service's, not the SDK's others.
        assertEquals(bound - 1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void aListenerMayUnregisterItselfWhenItsMessageComes() throws Exception {
        startSdk();
        final MessageAPI api = sdk().getMessageAPI();
        api.registerMessageNotification("gate.notice", new MessageComeCallback() {
            @Override
            public void onMessageCome(String id, String key, long time, String content) {
                got.add(content);
                // After this removal the second push finds no listener, so got holds only "once".
                api.unregisterMessageNotification(key, this);
            }
        });
        await(() -> {
            try {
                return service.message.pushMessage("gate.notice", "once") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        service.message.pushMessage("gate.notice", "twice");
        assertEquals("[once]", got.toString());
    }
}
