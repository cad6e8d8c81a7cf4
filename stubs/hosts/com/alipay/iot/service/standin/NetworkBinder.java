// Stand-in for the IoT service's business MQTT binder (action com.alipay.iot.service.network):
// subscriptions come as "%s/%s/<topic>" patterns, filled with the service's topic root
// (IoTSvcStd_A<productKey>) and the device's serial number; the cloud's messages are
// IoTGeneralMessage bytes pushed on the filled topic.
package com.alipay.iot.service.standin;

import android.os.RemoteException;

import com.alipay.android.iot.iotsdk.transport.schema.IoTGeneralMessagePB;
import com.alipay.iot.service.network.IMqttSubscribeCallback;
import com.alipay.iot.service.network.INetworkInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkBinder extends INetworkInterface.Stub {
    /** Filled topic -> subscriber. */
    public final Map<String, IMqttSubscribeCallback> subscriptions = new LinkedHashMap<>();

    public static String topicRoot() {
        return "IoTSvcStd_A" + IoTDevice.get().productKey + "/" + IoTDevice.get().sn + "/";
    }

    @Override
    public synchronized void subscribe(String topic, int qos, IMqttSubscribeCallback callback) {
        subscriptions.put(topic.replaceFirst("^%s/%s/", topicRoot()), callback);
    }

    /** The cloud sends cmd/content on a business topic; returns how many subscribers got it. */
    public int pushBizMessage(String topic, int cmd, String content) throws RemoteException {
        String filled = topicRoot() + topic;
        List<IMqttSubscribeCallback> targets = new ArrayList<>();
        synchronized (this) {
            if (subscriptions.containsKey(filled)) {
                targets.add(subscriptions.get(filled));
            }
        }
        byte[] payload = IoTGeneralMessagePB.IoTGeneralMessage.newBuilder().setCmd(cmd).setContent(content).build().toByteArray();
        for (IMqttSubscribeCallback callback : targets) {
            callback.onReceivedessage(filled, payload);
        }
        return targets.size();
    }
}
