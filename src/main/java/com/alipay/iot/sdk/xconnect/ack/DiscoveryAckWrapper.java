/*
 * Places a hook in front of a DiscoveryAck. When both the error enum and the bundle's errorCode
 * show DEVICE_SUCCESS, the runnable gets the whole bundle first; the wrapped ack then receives
 * every answer, success or not, and makes its own decision.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

public class DiscoveryAckWrapper implements IxpAck{
    DiscoveryAck mDiscoveryAck;

    public interface IDiscoveryAckWrapperRunnable {
        public void run(Bundle bundle);
    }

    IDiscoveryAckWrapperRunnable mRunnable;

    @Override
    public void ack(ErrorCodeEnum error, Bundle bundle, long requestId) {
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String errorCode = bundle.getString("errorCode");

            if (ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                mRunnable.run(bundle);
            }
        }

        // Runs after the hook, so the hook's work is done before the wrapped success callback
        // fires.
        mDiscoveryAck.ack(error, bundle, requestId);
    }

    public DiscoveryAckWrapper(DiscoveryAck discoveryAck, IDiscoveryAckWrapperRunnable runnable) {
        mDiscoveryAck = discoveryAck;
        mRunnable = runnable;
    }
}
