// Stand-in for the IPC natives of libIoTSdkClientJni (a Robolectric shadow of IpcClientAPIImpl's
// native methods): requests go to the stand-in native IPC router, pushes come back through the
// callback the SDK hands in.
package com.alipay.iot.sdk.ipc;

import com.alipay.iot.service.standin.IoTNativeIpc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IpcClientAPIImpl.class)
public class ShadowIpcClientAPIImpl {

    @Implementation
    protected byte[] nativeRpcCall(String messageId, byte[] reqBuf) {
        return IoTNativeIpc.call(messageId, reqBuf);
    }

    @Implementation
    protected byte[] nativeNanoIpcCall(String messageId, byte[] reqBuf, int msTimeout) {
        return IoTNativeIpc.call(messageId, reqBuf);
    }

    @Implementation
    protected boolean nativeSubscribeIpcMsg(String messageSubId,
                                            final IpcClientAPIImpl.IpcSubscribeCallbackInternal callback) {
        return IoTNativeIpc.subscribe(messageSubId, new IoTNativeIpc.Subscriber() {
            @Override
            public void push(String messageId, byte[] payload) {
                callback.onRecvSubscribeIpcMsg(messageId, payload);
            }
        });
    }

    @Implementation
    protected void nativeUnsubscribeIpcMsg(String messageSubId) {
        IoTNativeIpc.unsubscribe(messageSubId);
    }
}
