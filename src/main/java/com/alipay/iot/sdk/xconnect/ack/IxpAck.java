/*
 * Receives a result code, a reply bundle and the id of the request it answers.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

/**
 * Answer of the xconnect service to one request.
 */
public interface IxpAck {
    void ack(ErrorCodeEnum error, Bundle bundle, long requestId);
}
