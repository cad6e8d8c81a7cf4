// Stand-in for the cloud side of the lite resource delivery: the RPC gateway answering
// ResDeliverQueryService from the delivery tasks it holds for the device, and the MQTT side that
// notifies the device on <productKey>/<deviceName>/resdeliver/notify and collects its reports
// from .../resdeliver/up on the in-memory broker.
package com.alipay.iot.service.standin;

import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttMessageCallback;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttPublishInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttReceivedMessageInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttSubscribeInfo;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverNotify;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverStateReport;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;
import com.alipay.iot.sdk.biorost.rpc.service.ResDeliverQueryService;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResDeliverCloud implements ResDeliverQueryService {
    public final List<ResourceDeliverQuery.ResDeliveRpcInfo> tasks = Collections.synchronizedList(new ArrayList<ResourceDeliverQuery.ResDeliveRpcInfo>());
    public final List<ResourceDeliverQuery.ResourceDeliverQueryRequest> requests = Collections.synchronizedList(new ArrayList<ResourceDeliverQuery.ResourceDeliverQueryRequest>());
    public final List<ResDeliverStateReport.ResDeliverStateEventReport> reports = Collections.synchronizedList(new ArrayList<ResDeliverStateReport.ResDeliverStateEventReport>());
    private int nextTrace = 1;

    /** Serves the RPC gateway for the device. */
    public static ResDeliverCloud install() {
        ResDeliverCloud cloud = new ResDeliverCloud();
        MpaasRpcServiceFactory.getInstance().setRpcHandler(ResDeliverQueryService.class, cloud);
        return cloud;
    }

    /** Every task held for the device; a request without an SDK version is refused. */
    @Override
    public ResourceDeliverQuery.ResourceDeliverQueryResponse resDeliverQuery(ResourceDeliverQuery.ResourceDeliverQueryRequest request) {
        requests.add(request);
        ResourceDeliverQuery.ResourceDeliverQueryResponse.Builder response = ResourceDeliverQuery.ResourceDeliverQueryResponse.newBuilder()
                .setTraceId("trace-" + (nextTrace++));
        if (request.getSdkVersion().isEmpty()) {
            return response.setCode(400).setMsg("sdk version missing").build();
        }
        synchronized (tasks) {
            for (ResourceDeliverQuery.ResDeliveRpcInfo task : tasks) {
                response.addDeliverInfo(task);
            }
        }
        return response.setCode(0).build();
    }

    /** Listens to the device's reports; the device's MQTT channel must be active. */
    public boolean listenReports(String productKey, String deviceName) {
        MqttSubscribeInfo info = new MqttSubscribeInfo();
        info.setTopic(productKey + "/" + deviceName + "/resdeliver/up");
        info.setMqttMessageCallback(new MqttMessageCallback<ResDeliverStateReport.ResDeliverStateEventReport>() {
            @Override
            public void onReceivedessage(MqttReceivedMessageInfo<ResDeliverStateReport.ResDeliverStateEventReport> received) {
                reports.add(received.getMessage());
            }
        });
        return MqttServiceFactory.getInstance().subscribe(info);
    }

    /** Tells the device that its deliveries changed. */
    public void notifyDevice(String productKey, String deviceName, String timestamp) {
        MqttPublishInfo info = new MqttPublishInfo();
        info.setTopic(productKey + "/" + deviceName + "/resdeliver/notify");
        info.setPayload(ResDeliverNotify.ResDeliverNotification.newBuilder()
                .setTraceId("notify-" + timestamp).setTimestamp(timestamp).build().toByteArray());
        MqttServiceFactory.getInstance().publish(info);
    }

    /** A delivery task for an actuator app on platform "1". */
    public static ResourceDeliverQuery.ResDeliveRpcInfo task(String taskId, String actuatorPackage, String actuatorVersion,
                                                            String actuatorAppId, String identify, String version) {
        return ResourceDeliverQuery.ResDeliveRpcInfo.newBuilder()
                .setTaskId(taskId)
                .setTaskType(1)
                .setActuatorInfo(ResourceDeliverQuery.ActuatorRpcInfo.newBuilder()
                        .setPlatform("1").setPackageName(actuatorPackage).setVersion(actuatorVersion).setAppid(actuatorAppId))
                .setResInfo(ResourceDeliverQuery.ResourceRpcInfo.newBuilder()
                        .setIdentify(identify).setName(identify).setVersion(version).setType("model")
                        .setDownloadUrl("https://127.0.0.1/res/" + identify + "/" + version).setDigest(IoTDevice.hash(identify + version)))
                .build();
    }
}
