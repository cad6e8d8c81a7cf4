/*
 * Pairs an ack callback with the XpContext it belongs to, so both travel as one object and are
 * read back through the getters.
 */
package com.alipay.iot.sdk.xconnect.ack;

import com.alipay.iot.sdk.xconnect.XpContext;

public class CallbackWrapper {
   IxpAck mICallback;
   XpContext mXpContext;

   public CallbackWrapper(IxpAck callback, XpContext xpContext) {
        mICallback = callback;
        mXpContext = xpContext;
    }

    public IxpAck getICallback() {
        return mICallback;
    }

    public XpContext getXpContext() {
        return mXpContext;
    }
}
