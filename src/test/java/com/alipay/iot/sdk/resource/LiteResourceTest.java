/*
 * Activates lite mode with gateway and MQTT endpoints, then checks resource delivery against a
 * cloud object. getResource queries by actuator app and drops any task whose actuator version is
 * above the installed one. A delivery registration subscribes only once, and a device notification
 * leads to one query that carries the registered extras. A query for given resources keeps their
 * order, and event reports reach the cloud with their task ids.
 */
package com.alipay.iot.sdk.resource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostActivateInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostAppInfoCallback;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverStateReport;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;
import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.sdk.lite.LiteActivateInfo;
import com.alipay.iot.service.standin.ResDeliverCloud;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Lite activation stays for the life of the process, so this test has a sandbox of its own.
 */
@Config(instrumentedPackages = "com.alipay.iot.sdk.lite")
public class LiteResourceTest extends SdkTestBase {
    /**
     * Installed at version 1.5.0, so the task needing 1.0.0 qualifies and the task needing 2.0.0
     * is left out.
     */
    private static final String ACTUATOR = "com.alipay.zoloz.smile";

    @Test
    public void liteDeliveryGoesOverTheRpcGatewayAndMqtt() throws Exception {
        PackageInfo actuator = new PackageInfo();
        actuator.packageName = ACTUATOR;
        actuator.versionName = "1.5.0";
        shadowOf(app.getPackageManager()).installPackage(actuator);
        startSdk();

        // The cloud reads its tasks at each query, so replacing a task later changes what the next
        // query returns.
        ResDeliverCloud cloud = ResDeliverCloud.install();
        // T1 answers as face_model at version 3; T2 needs actuator 2.0.0 and is dropped.
        cloud.tasks.add(ResDeliverCloud.task("T1", ACTUATOR, "1.0.0", "smile_app", "face_model", "3"));
        cloud.tasks.add(ResDeliverCloud.task("T2", ACTUATOR, "2.0.0", "smile_app", "too_new", "1"));
        ResourceAPI api = sdk().getResourceAPI();
        BifrostAppInfoCallback appInfo = new BifrostAppInfoCallback() {
            public String getAppId() { return "gate"; }
            public String getAppKey() { return "gate-key"; }
            public String getDeviceId() { return device.biztid(); }
            public String getClientVersion() { return "2.0.1"; }
        };
        // appInfo gives device.biztid() as the device id. MQTT uses the product key and serial,
        // the same pair the cloud listens on below.
        assertTrue(api.activeLiteInfo(new LiteActivateInfo(
                new BifrostActivateInfo(new BifrostHostInfo("127.0.0.1:443", "", true), appInfo),
                new MqttActivateInfo("127.0.0.1:1883", device.productKey, device.sn))));
        assertTrue(cloud.listenReports(device.productKey, device.sn));
        GetResourceCallback answer = new GetResourceCallback() {
            @Override
            public void onGetResource(boolean result, List<ResourceBaseInfo> resources) {
                // Records the result, the first resource's identify and version, and the list
                // size, e.g. true:face_model@3/1.
                got.add(result + ":" + resources.get(0).identify + "@" + resources.get(0).version + "/" + resources.size());
            }
        };
        assertEquals(0, api.getResource("smile_app", answer));
        await(() -> got.size() == 1);
        // The task for an actuator newer than the installed one is left out.
        assertEquals("true:face_model@3/1", got.get(0));
        // The first query carries the device's service version as its SDK version.
        assertEquals(device.serviceVersion, cloud.requests.get(0).getSdkVersion());

        ResourceExtraGetter extras = () -> {
            Bundle b = new Bundle();
            b.putString("shop", "A1");
            return b;
        };
        ResourceDeliveryCallback delivery = new ResourceDeliveryCallback() {
            @Override
            public void onResourceDelivery(String resourceId, List<ResourceBaseInfo> resources) {
                got.add(resourceId + ":" + resources.get(0).version);
            }
        };
        assertEquals(0, api.registerResourceDeliveryNotification("smile_app", extras, delivery));
        // Registering the same delivery a second time also returns 0.
        assertEquals(0, api.registerResourceDeliveryNotification("smile_app", extras, delivery));
        cloud.tasks.set(0, ResDeliverCloud.task("T3", ACTUATOR, "1.0.0", "smile_app", "face_model", "4"));
        // The notification sets off a fresh query, which now finds T3 at version 4.
        cloud.notifyDevice(device.productKey, device.sn, "1700000000000");
        await(() -> got.size() >= 2);
        // The extra pause gives a duplicate delivery time to appear before the exact list check.
        Thread.sleep(200);
        // One subscription however often the delivery is registered: one query, one delivery.
        assertEquals("[true:face_model@3/1, smile_app:4]", got.toString());
        // The query set off by the notification carries the getter's extra, shop=A1, at index 0.
        assertEquals("A1", cloud.requests.get(1).getExtras(0).getValue());
        assertEquals(2, cloud.requests.size());
        // The delivery left a TOUCH_DISPATCHER report with an empty task id and a RESOURCE_CHECK
        // report for T3.
        assertTrue(reported(cloud, ResDeliverStateReport.DeliverState.TOUCH_DISPATCHER, ""));
        assertTrue(reported(cloud, ResDeliverStateReport.DeliverState.RESOURCE_CHECK, "T3"));

        // A query for given resources sends them, and their extras, in order; null items are skipped.
        Bundle first = new Bundle();
        first.putString("lang", "zh");
        Bundle second = new Bundle();
        second.putString("size", "L");
        assertEquals(0, api.getResource("smile_app", java.util.Arrays.asList(new ResourceRequestInfo("face_model", "3", first),
                null, new ResourceRequestInfo("voice_pack", "1", second)), false, answer));
        await(() -> got.size() == 3);
        // The answer now has version 4, from the T3 task set earlier.
        assertEquals("true:face_model@4/1", got.get(2));
        ResourceDeliverQuery.ResourceDeliverQueryRequest withList = cloud.requests.get(2);
        assertEquals("face_model", withList.getResInfos(0).getIdentify());
        assertEquals("voice_pack", withList.getResInfos(1).getIdentify());
        assertEquals("lang", withList.getExtras(0).getKey());
        assertEquals("size", withList.getExtras(1).getKey());

        ResourceEventInfo event = new ResourceEventInfo();
        event.stateType = ResourceEventInfo.DeliveryState.RES_INSTALLED;
        event.taskId = "T3";
        assertEquals(0, api.reportResourceEventState(event));
        // An RES_INSTALLED event from the app arrives in the cloud as an INSTALLED report for T3.
        await(() -> reported(cloud, ResDeliverStateReport.DeliverState.INSTALLED, "T3"));
    }

    private static boolean reported(ResDeliverCloud cloud, ResDeliverStateReport.DeliverState state, String taskId) {
        // Scans a copy of the reports taken at call time. A report matches only if its state and
        // its exact task id both match; reports without a task are matched with an empty string.
        for (ResDeliverStateReport.ResDeliverStateEventReport r : new ArrayList<>(cloud.reports)) {
            if (r.getDeliverState() == state && taskId.equals(r.getTaskId())) {
                return true;
            }
        }
        return false;
    }
}
