/*
 * Callback through which a remote call to a registered service arrives, with its context, service,
 * method and payload. The returned ErrorCodeEnum is this side's result.
 */
package com.alipay.iot.sdk.xconnect.ack;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.iot.sdk.xconnect.XpContext;
import com.alipay.iot.sdk.xconnect.XpService;

/**
 * A remote device's request to a service this device registered.
 */
public interface CloudBusListener {
    ErrorCodeEnum remoteReqThis(XpContext ctx, XpService service, String method, String payload);
}
