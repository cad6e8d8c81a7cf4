/*
 * Turns the raw answer to a disconnect request into a success or fail callback, reading xpId only
 * when the error enum is DEVICE_SUCCESS and the bundle's errorCode string equals that enum's code.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

public abstract class DisconnectAck implements IxpAck {

    @Override
    public void ack(ErrorCodeEnum error, Bundle bundle, long requestId) {
        if(ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String errorCode = bundle.getString("errorCode");
            String errorMsg = bundle.getString("errorMsg");

            // Any other errorCode, including a missing one, is passed through to fail with the
            // bundle's errorMsg.
            if(ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                String xpId = bundle.getString("xpId");

                success(xpId);
            } else {
                fail(errorCode, errorMsg);
            }
        } else {
            fail(error.getCode(), error.getMsg());
        }
    }

    public abstract void success(String xpId);
    public abstract void fail(String errorCode, String errorMsg);
}
