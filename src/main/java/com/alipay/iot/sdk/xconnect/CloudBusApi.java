/*
 * Declares the cloud-bus operations for peer devices named by xpId: initialization with a
 * certificate, discovery, connect, disconnect, heartbeat and bind. It also covers querying devices
 * by service key, calling a remote service and registering or unregistering a local one. Most
 * calls return an ErrorCodeEnum directly and also take an ack listener plus a timeout argument for
 * the outcome. reqService instead returns a CloudBusResult.
 */
package com.alipay.iot.sdk.xconnect;

import com.alipay.iot.sdk.xconnect.ack.BindAck;
import com.alipay.iot.sdk.xconnect.ack.CloudBusListener;
import com.alipay.iot.sdk.xconnect.ack.ConnectAck;
import com.alipay.iot.sdk.xconnect.ack.DeviceListAck;
import com.alipay.iot.sdk.xconnect.ack.DisconnectAck;
import com.alipay.iot.sdk.xconnect.ack.DiscoveryAck;
import com.alipay.iot.sdk.xconnect.ack.InitCallback;
import com.alipay.iot.sdk.xconnect.ack.RegisterServiceAck;
import com.alipay.iot.sdk.xconnect.ack.RemoteAck;

import java.util.HashMap;

/**
 * Cloud bus: device discovery, connection and services between devices (CloudBusSDK.getApi).
 */
public interface CloudBusApi {
    ErrorCodeEnum initialize(InitCallback callback, String certificate);

    void deInitialize();

    ErrorCodeEnum discovery(XpDevice xpDevice, int timeout, DiscoveryAck discoveryAck);

    ErrorCodeEnum connect(String xpId, int timeout, ConnectAck connectAck);

    ErrorCodeEnum disconnect(String xpId, int timeout, DisconnectAck disconnectAck);

    ErrorCodeEnum heartbeat(String xpId);

    ErrorCodeEnum bind(String xpId, int timeout, BindAck bindAck);

    /**
     * Answers a request that arrived through a registered service's CloudBusListener; the
     * XpContext given there marks which request the response belongs to.
     */
    ErrorCodeEnum thisAckRemote(XpContext xpContext, String response);

    XpDevice getGatewayDevice();

    ErrorCodeEnum queryDeviceList(String serviceKey, int timeout, DeviceListAck deviceListAck);

    CloudBusResult reqService(String srcXpId, String dstXpId, XpService xpService, String method, String payload,
                              HashMap<String, String> head, int timeout, RemoteAck remoteAck);

    ErrorCodeEnum registerService(String xpId, XpService xpService, CloudBusListener listener, int timeout,
                                  RegisterServiceAck registerServiceAck);

    ErrorCodeEnum unRegisterService(String xpId, XpService xpService);
}
