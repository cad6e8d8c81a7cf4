/*
 * Turns the answer to a remote call into a success or fail callback, each with an XpContext. On a
 * DEVICE_SUCCESS enum a parcelled XpMessage in the bundle decides: its isSuccess flag picks the
 * callback and it supplies the payload or error details. Otherwise the context is read directly
 * from the bundle and the enum gives the error.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.iot.sdk.xconnect.XpContext;
import com.alipay.iot.sdk.xconnect.XpMessage;

public abstract class RemoteAck implements IxpAck {
    private static final String TAG = "RemoteAck";

    @Override
    public void ack(ErrorCodeEnum error, Bundle bundle, long requestId) {
        if(ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            // 设置类加载器，以便从 bundle 中解析 XpMessage
            bundle.setClassLoader(XpMessage.class.getClassLoader());

            XpMessage xpMessage = bundle.getParcelable("xpMessage");
            XpContext xpContext = new XpContext(xpMessage);

            if(xpMessage.isSuccess()) {
                success(xpContext, xpMessage.getPayload());
            } else {
                fail(xpContext, xpMessage.getErrorCode(), xpMessage.getErrorMsg());
            }

        } else {
            XpContext xpContext = bundle.getParcelable("xpContext");
            fail(xpContext, error.getCode(), error.getMsg());
        }
    }

    public abstract void success(XpContext xpContext, String payload);
    public abstract void fail(XpContext xpContext, String errorCode, String errorMsg);
}
