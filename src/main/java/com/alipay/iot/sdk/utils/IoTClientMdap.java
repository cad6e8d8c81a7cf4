/*
 * Sends one monitoring event to a remote service: mdapUpload builds an iot_mdap_req protobuf from
 * type, event, code and content, and passes it by name to the shared IPC client, logging the
 * reply. One instance is shared through a holder class.
 */
package com.alipay.iot.sdk.utils;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.IotMdap;

public class IoTClientMdap {


    private static final String TAG = IoTClientMdap.class.getSimpleName();

    public void mdapUpload(String mdapType, String mdapEvent, int code, String mdapContent) {
        // Protobuf string setters throw on null, and this happens before the try block, so that
        // error reaches the caller.
        IotMdap.iot_mdap_req reqMsg = IotMdap.iot_mdap_req.newBuilder()
                .setMdapErrcode(code)
                .setMdapContent(mdapContent)
                .setMdapEvent(mdapEvent)
                .setMdapType(mdapType)
                .build();

        // Any exception from the IPC call is logged and swallowed, so the caller gets no sign of
        // success or failure.
        try {
            AlipayIoTLogger.d(TAG, "sdk client mdap update");
            IotMdap.iot_mdap_resp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb(
                    "alipay_remote_mdap_call",
                    reqMsg,
                    IotMdap.iot_mdap_resp.class);
            if (rspMsg != null) {
                AlipayIoTLogger.d(TAG, rspMsg.toString());
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, e.getMessage(), e);
        }
    }

    public static synchronized IoTClientMdap getInstance() {
        return IoTClientMdap.SingletonInstance.INSTANCE;
    }

    /**
     * INSTANCE is created when the JVM first initializes this holder, on the first getInstance
     * call, and class initialization runs only once.
     */
    private static class SingletonInstance {
        private static final IoTClientMdap INSTANCE = new IoTClientMdap();
    }

}
