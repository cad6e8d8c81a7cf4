/*
 * Drives ResourceAPI against the SdkTestBase service. A request is refused before start-up,
 * answered from service.resource.resources afterwards, and dropped if it is cancelled while the
 * service is paused. Delivery callbacks hear deliveries until they are unregistered, and reported
 * events reach service.resource.events. Each callback appends to got, so the position of an entry
 * shows which call produced it.
 */
package com.alipay.iot.sdk.resource;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.api.pojo.ResourceEventInfo;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class ResourceAPITest extends SdkTestBase {
    @Test
    public void theServiceAnswersAndDeliversResources() throws Exception {
        ResourceAPI api = sdk().getResourceAPI();
        GetResourceCallback answer = new GetResourceCallback() {
            @Override
            public void onGetResource(boolean result, List<ResourceBaseInfo> resources) {
                got.add(result + ":" + resources.size());
            }
        };
        // Before start-up the SDK is not activated.
        assertEquals(-102, api.getResource("face_model", answer));
        startSdk();

        ResourceBaseInfo model = new ResourceBaseInfo();
        model.identify = "face_model";
        model.version = "3";
        service.resource.resources.put("face_model", Collections.singletonList(model));
        assertEquals(0, api.getResource("face_model", answer));
        assertEquals(0, api.getResource("voice_pack", answer));
        // Both answers are in got without any waiting, so while the service runs the callback has
        // already fired by the time getResource returns.
        assertEquals("[true:1, false:0]", got.toString());
        service.resource.pause();
        assertEquals(0, api.getResource("face_model", answer));
        // The request is cancelled while paused, so resume has nothing to deliver and got keeps
        // only the two earlier answers.
        assertEquals(0, api.cancelGetResource("face_model", answer));
        service.resource.resume();
        assertEquals(2, got.size());

        assertEquals(0, api.registerResourceDeliveryNotification("face_model", null, new ResourceDeliveryCallback() {
            @Override
            public void onResourceDelivery(String resourceId, List<ResourceBaseInfo> resources) {
                got.add(resourceId + "@" + resources.get(0).version);
            }
        }));
        // Changing the version tells this delivery apart from the earlier answers. The callback
        // reads resources.get(0), so every delivered list must hold at least one item.
        model.version = "4";
        service.resource.deliver("face_model", Collections.singletonList(model));
        assertEquals("face_model@4", got.get(2));
        assertEquals(0, api.unregisterResourceDeliveryNotification("face_model"));
        service.resource.deliver("face_model", Collections.singletonList(model));
        assertEquals(3, got.size());

        ResourceEventInfo event = new ResourceEventInfo();
        event.stateType = ResourceEventInfo.DeliveryState.RES_INSTALLED;
        event.taskId = "T1";
        assertEquals(0, api.reportResourceEventState(event));
        // The service keeps the reported object itself.
        assertSame(event, service.resource.events.get(0));
    }
}
