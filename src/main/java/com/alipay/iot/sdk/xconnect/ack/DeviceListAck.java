/*
 * Turns the raw answer to a device-list request into a success or fail callback. No errorCode is
 * read: a DEVICE_SUCCESS enum with a non-empty deviceList string succeeds, and the string is
 * passed on unparsed.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

public abstract class DeviceListAck implements IxpAck {

    @Override
    public void ack(ErrorCodeEnum error, Bundle bundle, long requestId) {
        if(ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String deviceList = bundle.getString("deviceList");
            // Both a missing key (null) and an empty string are reported as
            // DEVICE_INVALID_RESPONSE.
            if (TextUtils.isEmpty(deviceList)) {
                fail(ErrorCodeEnum.DEVICE_INVALID_RESPONSE.getCode(), ErrorCodeEnum.DEVICE_INVALID_RESPONSE.getMsg());
            } else {
                success(deviceList);
            }
        } else {
            fail(error.getCode(), error.getMsg());
        }
    }


    public abstract void success(String jsonDeviceList);
    public abstract void fail(String errorCode, String errorMsg);
}
