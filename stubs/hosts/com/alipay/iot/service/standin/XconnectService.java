// Stand-in for the IoT service's cloud-bus server (package com.alipay.iot.service, action
// com.alipay.iot.xconnectserver.service.XconnectService.action): issues a token for a
// certificate, logs the device in as the gateway, and answers each request of the SDK through
// its IServerToClient listener from the bus it keeps: peer devices found by product key and
// device name, their services, and the services this device registered. A peer service answers
// a request with "<method>:<payload>".
package com.alipay.iot.service.standin;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.iot.sdk.xconnect.IClientToServer;
import com.alipay.iot.sdk.xconnect.IServerToClient;
import com.alipay.iot.sdk.xconnect.XpDevice;
import com.alipay.iot.sdk.xconnect.XpMessage;
import com.alipay.iot.sdk.xconnect.XpService;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XconnectService extends Service {
    public static final String ACTION = "com.alipay.iot.xconnectserver.service.XconnectService.action";

    /** A peer device on the bus: "pk/dn" -> its services. */
    public final Map<String, Set<String>> peers = new HashMap<>();
    /** Services registered by this device: xpId -> service keys. */
    public final Map<String, Set<String>> registered = new HashMap<>();
    /** Answers this device gave to the bus's requests: "requestId^success^payload". */
    public final List<String> answers = new ArrayList<>();
    public final List<String> heartbeats = new ArrayList<>();
    private final Set<String> connected = new HashSet<>();
    private volatile IServerToClient listener;
    private volatile long token;
    private long nextRequestId = 1;

    public static String xpIdOf(String productKey, String deviceName) {
        return "xp-" + productKey + "-" + deviceName;
    }

    public String gatewayXpId() {
        return xpIdOf(IoTDevice.get().productKey, IoTDevice.get().sn);
    }

    private final IClientToServer.Stub binder = new IClientToServer.Stub() {
        @Override
        public long getToken(String pkgName, String certificate) {
            if (certificate == null || certificate.isEmpty() || !IoTDevice.get().activated) {
                return 0;
            }
            token = Math.abs((pkgName + "/" + certificate).hashCode()) + 1L;
            return token;
        }

        @Override
        public boolean registerListener(String pkgName, IServerToClient l, long t) {
            if (t == 0 || t != token) {
                return false;
            }
            listener = l;
            return true;
        }

        @Override
        public void unregisterListener(String pkgName, IServerToClient l, long t) {
            listener = null;
        }

        @Override
        public XpDevice getGateway(String pkgName, long t) {
            if (t == 0 || t != token || !IoTDevice.get().online) {
                return null;
            }
            XpDevice gw = new XpDevice("gateway", IoTDevice.get().productKey, IoTDevice.get().sn);
            gw.setXpId(gatewayXpId());
            return gw;
        }

        @Override
        public synchronized long getGlobalRequestId(String pkgName, long t) {
            return nextRequestId++;
        }

        @Override
        public void clientToServer(String pkgName, String method, Bundle bundle, long requestId, boolean isReq, long t)
                throws RemoteException {
            if (t != token) {
                return;
            }
            Bundle param = bundle.getBundle("bundle");
            if (param != null) {
                param.setClassLoader(XpMessage.class.getClassLoader());
            }
            handle(method, param, requestId);
        }
    };

    private static Bundle result(ErrorCodeEnum code) {
        Bundle b = new Bundle();
        b.putString("errorCode", code.getCode());
        b.putString("errorMsg", code.getMsg());
        return b;
    }

    private synchronized void handle(String method, Bundle param, long requestId) throws RemoteException {
        Bundle ack;
        switch (method) {
            case "discoveryDevice": {
                XpDevice d = param.getParcelable("xpDevice");
                String key = d.getProductKey() + "/" + d.getDeviceName();
                if (!peers.containsKey(key)) {
                    ack = result(ErrorCodeEnum.DEVICE_NOT_FOUND);
                    break;
                }
                ack = result(ErrorCodeEnum.DEVICE_SUCCESS);
                ack.putString("xpId", xpIdOf(d.getProductKey(), d.getDeviceName()));
                ack.putString("productKey", d.getProductKey());
                ack.putString("deviceName", d.getDeviceName());
                break;
            }
            case "connect":
            case "disconnect":
            case "bind": {
                String xpId = param.getString("xpId");
                if (peerKey(xpId) == null) {
                    ack = result(ErrorCodeEnum.DEVICE_NOT_FOUND);
                    break;
                }
                ack = result(ErrorCodeEnum.DEVICE_SUCCESS);
                if ("connect".equals(method)) {
                    connected.add(xpId);
                } else if ("disconnect".equals(method)) {
                    connected.remove(xpId);
                }
                if ("bind".equals(method)) {
                    ack.putString("masterXpId", gatewayXpId());
                    ack.putString("slaverXpId", xpId);
                } else {
                    ack.putString("xpId", xpId);
                }
                break;
            }
            case "queryDeviceList": {
                String serviceKey = param.getString("serviceKey");
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Set<String>> peer : peers.entrySet()) {
                    if (peer.getValue().contains(serviceKey)) {
                        String[] pkDn = peer.getKey().split("/");
                        JSONObject item = new JSONObject();
                        item.put("xpId", xpIdOf(pkDn[0], pkDn[1]));
                        item.put("productKey", pkDn[0]);
                        item.put("deviceName", pkDn[1]);
                        list.add(item);
                    }
                }
                ack = new Bundle();
                ack.putString("deviceList", list.toJSONString());
                break;
            }
            case "registerService": {
                String xpId = param.getString("xpId");
                XpService service = param.getParcelable("serviceInfo");
                registered.computeIfAbsent(xpId, k -> new HashSet<>()).add(service.getServiceKey());
                ack = result(ErrorCodeEnum.DEVICE_SUCCESS);
                ack.putString("xpId", xpId);
                break;
            }
            case "unRegisterService": {
                XpService service = param.getParcelable("serviceInfo");
                Set<String> keys = registered.get(param.getString("xpId"));
                if (keys != null) {
                    keys.remove(service.getServiceKey());
                }
                return;
            }
            case "thisReqRemote": {
                XpMessage req = param.getParcelable("xpMessage");
                String key = peerKey(req.getDstXpId());
                boolean served = key != null && connected.contains(req.getDstXpId())
                        && peers.get(key).contains(req.getServiceKey());
                ErrorCodeEnum code = key == null ? ErrorCodeEnum.DEVICE_NOT_FOUND
                        : served ? ErrorCodeEnum.DEVICE_SUCCESS : ErrorCodeEnum.DEVICE_NOT_FOUND_SERVICE;
                XpMessage reply = XpMessage.Builder()
                        .requestId(req.getRequestId())
                        .headers(req.getHeaders())
                        .srcXpId(req.getDstXpId())
                        .dstXpId(req.getSrcXpId())
                        .serviceKey(req.getServiceKey())
                        .method(req.getMethod())
                        .payload(served ? req.getMethod() + ":" + req.getPayload() : "")
                        .success(served)
                        .errorCode(code.getCode())
                        .errorMsg(code.getMsg())
                        .build();
                ack = new Bundle();
                ack.putParcelable("xpMessage", reply);
                method = "remoteAckThis";
                break;
            }
            case "thisAckRemote": {
                XpMessage answer = param.getParcelable("xpMessage");
                answers.add(answer.getRequestId() + "^" + answer.isSuccess() + "^" + answer.getPayload());
                return;
            }
            case "heartbeat":
                heartbeats.add(param.getString("xpId"));
                return;
            default:
                // logToXp and anything else only carry information for the server.
                return;
        }
        IServerToClient l = listener;
        if (l != null) {
            l.serverToClient(method, ack, requestId, false);
        }
    }

    private String peerKey(String xpId) {
        for (String key : peers.keySet()) {
            String[] pkDn = key.split("/");
            if (xpIdOf(pkDn[0], pkDn[1]).equals(xpId)) {
                return key;
            }
        }
        return null;
    }

    /** A peer on the bus calls a service of this device; false while no SDK listens. */
    public boolean requestThisDevice(String srcXpId, String dstXpId, String serviceKey, int serviceVersion,
                                     String method, String payload) throws RemoteException {
        IServerToClient l = listener;
        if (l == null) {
            return false;
        }
        long id;
        synchronized (this) {
            id = nextRequestId++;
        }
        JSONObject headers = new JSONObject();
        headers.put("serviceVersion", serviceVersion);
        XpMessage req = XpMessage.Builder().requestId(id).headers(headers.toJSONString()).srcXpId(srcXpId)
                .dstXpId(dstXpId).serviceKey(serviceKey).method(method).payload(payload).build();
        Bundle b = new Bundle();
        b.putParcelable("xpMessage", req);
        l.serverToClient("remoteReqThis", b, id, true);
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Makes the cloud-bus action of the IoT service package resolve to this stand-in. */
    public static XconnectService install(Application app) throws Exception {
        ComponentName component = new ComponentName(IoTServiceHost.SERVICE_PACKAGE, "com.alipay.iot.xconnectserver.service.XconnectService");
        XconnectService service = Robolectric.setupService(XconnectService.class);
        IoTServiceHost.bind(app, component, ACTION, service);
        return service;
    }
}
