/*
 * Turns the raw answer to a discovery request into a success or fail callback. Success needs a
 * DEVICE_SUCCESS enum and a matching errorCode string in the bundle; then xpId, productKey and
 * deviceName are read and passed on as xpId, pk and dn.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

public abstract class DiscoveryAck implements IxpAck {

    @Override
    public void ack(ErrorCodeEnum error, Bundle bundle, long requestId) {
        if(ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String errorCode = bundle.getString("errorCode");
            String errorMsg = bundle.getString("errorMsg");

            if (ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                String xpId = bundle.getString("xpId");
                String pk = bundle.getString("productKey");
                String dn = bundle.getString("deviceName");

                success(xpId, pk, dn);
            } else {
                fail(errorCode, errorMsg);
            }
        } else {
            // On a transport failure the bundle is never read.
            fail(error.getCode(), error.getMsg());
        }
    }

    public abstract void success(String xpId, String pk, String dn);

    public abstract void fail(String errorCode, String errorMsg);
}
