/*
 * Runs a plain Runnable ahead of a RegisterServiceAck when a registration fully succeeds, meaning
 * the enum and the bundle's errorCode both show DEVICE_SUCCESS. The wrapped ack is then always
 * called with the same arguments, so failures reach it unchanged.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

public class RegisterServiceAckWrapper implements IxpAck{
    RegisterServiceAck mRegisterServiceAck;
    Runnable mRunnable;

    @Override
    public void ack(ErrorCodeEnum error, Bundle bundle, long requestId) {
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String errorCode = bundle.getString("errorCode");

            if (ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                mRunnable.run();
            }
        }

        mRegisterServiceAck.ack(error, bundle, requestId);
    }

    public RegisterServiceAckWrapper(RegisterServiceAck registerServiceAck, Runnable runnable) {
        mRegisterServiceAck = registerServiceAck;
        mRunnable = runnable;
    }
}
