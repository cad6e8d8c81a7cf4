/*
 * Turns the raw answer to a bind request into a success or fail callback for a subclass to
 * implement. Success needs both the error enum and the bundle's errorCode string to match
 * DEVICE_SUCCESS, and only then are the master and slaver ids read.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

public abstract class BindAck implements IxpAck {

    @Override
    public void ack(ErrorCodeEnum error, Bundle bundle, long requestId) {
        if(ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String errorCode = bundle.getString("errorCode");
            String errorMsg = bundle.getString("errorMsg");

            // A missing errorCode is null here and leads to fail(null, errorMsg).
            if(ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                String masterXpId = bundle.getString("masterXpId");
                String slaverXpId = bundle.getString("slaverXpId");

                success(masterXpId, slaverXpId);
            } else {
                fail(errorCode, errorMsg);
            }
        } else {
            fail(error.getCode(), error.getMsg());
        }
    }

    public abstract void success(String masterXpId, String slaverXpId);
    public abstract void fail(String errorCode, String errorMsg);
}
