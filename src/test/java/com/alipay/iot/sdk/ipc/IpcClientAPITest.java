package com.alipay.iot.sdk.ipc;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.service.proto.ConfigParam;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.OtaPb;
import com.alipay.iot.service.standin.IoTNativeIpc;
import com.google.protobuf.GeneratedMessageV3;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class IpcClientAPITest extends SdkTestBase {
    private IpcClientAPI ipc;

    @Before
    public void setUp() {
        ipc = sdk().getIpcClientAPI();
    }

    @Test
    public void callsAndSubscriptionsCarryProtobufMessages() throws Exception {
        GetSn.XDeviceManagerGetSnResp sn = ipc.IpcCallWithPb("xdevice_manager_get_sn", null, GetSn.XDeviceManagerGetSnResp.class);
        assertEquals(device.sn, sn.getRv());

        ConfigParam.GetConfigParamResp pk = ipc.NanoIpcCallWithPb("xdevice_manager_get_config_param",
                ConfigParam.GetConfigParamReq.newBuilder().setKey("apid").build(), ConfigParam.GetConfigParamResp.class, 2000);
        assertEquals(device.productKey, pk.getValue());

        final List<GeneratedMessageV3> received = new ArrayList<>();
        assertTrue(ipc.SubscribeIpcMsg("rpcOTAUpdateReady", new IpcSubscribeCallback() {
            @Override
            public void onRecvSubscribeIpcMsg(String messageId, GeneratedMessageV3 msg) {
                received.add(msg);
            }
        }, OtaPb.UpdateInfo.class));
        assertTrue(IoTNativeIpc.push("rpcOTAUpdateReady",
                OtaPb.UpdateInfo.newBuilder().setPackageName("com.zalbero.facegugong").setVersion("2.0.2").build().toByteArray()));
        assertEquals("2.0.2", ((OtaPb.UpdateInfo) received.get(0)).getVersion());

        ipc.UnsubscribeIpcMsg("rpcOTAUpdateReady");
        assertFalse(IoTNativeIpc.push("rpcOTAUpdateReady", new byte[0]));
        assertEquals(1, received.size());
    }

    @Test
    public void unansweredCallsGiveNullAndBadSubscriptionsAreRefused() throws Exception {
        assertNull(ipc.IpcCallWithPb("no_such_id", null, GetSn.XDeviceManagerGetSnResp.class));
        // Without a parser class the call is still made, but nothing can be parsed.
        assertNull(ipc.IpcCallWithPb("xdevice_manager_get_sn", null, null));
        assertEquals(2, IoTNativeIpc.calls().size());

        IpcSubscribeCallback callback = (id, msg) -> { };
        assertFalse(ipc.SubscribeIpcMsg("", callback, OtaPb.UpdateInfo.class));
        assertFalse(ipc.SubscribeIpcMsg("rpcOTAUpdateReady", null, OtaPb.UpdateInfo.class));
        assertFalse(ipc.SubscribeIpcMsg("rpcOTAUpdateReady", callback, null));
        assertFalse(IoTNativeIpc.isSubscribed("rpcOTAUpdateReady"));
    }

}
