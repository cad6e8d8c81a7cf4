/*
 * Checks that IPC calls with no answer return null yet still reach the native side. Subscriptions
 * without a message id, a callback or a parser class are refused and leave no subscription behind.
 */
package com.alipay.iot.sdk.ipc;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.OtaPb;
import com.alipay.iot.service.standin.IoTNativeIpc;

import org.junit.Test;

public class IpcClientAPITest extends SdkTestBase {
    @Test
    public void unansweredCallsGiveNullAndBadSubscriptionsAreRefused() throws Exception {
        IpcClientAPI ipc = sdk().getIpcClientAPI();
        assertNull(ipc.IpcCallWithPb("no_such_id", null, GetSn.XDeviceManagerGetSnResp.class));
        // Without a parser class the call is still made, but nothing can be parsed.
        assertNull(ipc.IpcCallWithPb("xdevice_manager_get_sn", null, null));
        // Both calls above are counted, including the one with no parser class, so the native side
        // was reached twice.
        assertEquals(2, IoTNativeIpc.calls().size());

        IpcSubscribeCallback callback = (id, msg) -> { };
        assertFalse(ipc.SubscribeIpcMsg("", callback, OtaPb.UpdateInfo.class));
        assertFalse(ipc.SubscribeIpcMsg("rpcOTAUpdateReady", null, OtaPb.UpdateInfo.class));
        assertFalse(ipc.SubscribeIpcMsg("rpcOTAUpdateReady", callback, null));
        // None of the three refused attempts subscribed to the id.
        assertFalse(IoTNativeIpc.isSubscribed("rpcOTAUpdateReady"));
    }
}
