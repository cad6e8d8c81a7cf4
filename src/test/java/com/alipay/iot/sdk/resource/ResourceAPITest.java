package com.alipay.iot.sdk.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.APIManagerTest;
import com.alipay.iot.sdk.ShadowAPIManager;
import com.alipay.iot.sdk.inspect.ShadowInspectAPIImpl;
import com.alipay.iot.sdk.ipc.ShadowIpcClientAPIImpl;
import com.alipay.iot.sdk.log.ShadowLogger;
import com.alipay.iot.service.standin.IoTDevice;
import com.alipay.iot.service.standin.IoTNativeIpc;
import com.alipay.iot.service.standin.IoTSdkService;
import com.alipay.iot.service.standin.IoTServiceHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowIpcClientAPIImpl.class, ShadowAPIManager.class, ShadowLogger.class, ShadowInspectAPIImpl.class})
public class ResourceAPITest {

    @After
    public void tearDown() throws Exception {
        APIManager.getInstance().deinitialize();
    }

    @Test
    public void theServiceAnswersAndDeliversResources() throws Exception {
        IoTDevice.reset();
        IoTNativeIpc.reset();
        IoTSdkService service = IoTServiceHost.install(RuntimeEnvironment.getApplication());
        ResourceAPI api = APIManager.getInstance().getResourceAPI();
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        GetResourceCallback answer = new GetResourceCallback() {
            @Override
            public void onGetResource(boolean result, List<ResourceBaseInfo> resources) {
                got.add(result + ":" + resources.size());
            }
        };
        // Before start-up the SDK is not activated.
        assertEquals(-102, api.getResource("face_model", answer));
        assertTrue(APIManagerTest.start(RuntimeEnvironment.getApplication(), "2088ISV001"));

        ResourceBaseInfo model = new ResourceBaseInfo();
        model.identify = "face_model";
        model.version = "3";
        service.resource.resources.put("face_model", Collections.singletonList(model));
        assertEquals(0, api.getResource("face_model", answer));
        assertEquals(0, api.getResource("voice_pack", answer));
        assertEquals("[true:1, false:0]", got.toString());
        service.resource.pause();
        assertEquals(0, api.getResource("face_model", answer));
        assertEquals(0, api.cancelGetResource("face_model", answer));
        service.resource.resume();
        assertEquals(2, got.size());

        assertEquals(0, api.registerResourceDeliveryNotification("face_model", null, new ResourceDeliveryCallback() {
            @Override
            public void onResourceDelivery(String resourceId, List<ResourceBaseInfo> resources) {
                got.add(resourceId + "@" + resources.get(0).version);
            }
        }));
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
        assertSame(event, service.resource.events.get(0));
    }
}
