/*
 * Wraps an object in a dynamic proxy whose calls pass through IoTInvokationHandler for logging
 * before they reach the object, and unwraps such a proxy back to that object.
 */
package com.alipay.iot.sdk.internal.annotation;

import com.alipay.iot.sdk.utils.AlipayIoTLogger;

import java.lang.reflect.Proxy;

public class IoTProxyFactory {
    private static final String TAG = IoTProxyFactory.class.getSimpleName();
    public static <T> T getIoTProxy(T obj) {
        IoTInvokationHandler handler = new IoTInvokationHandler(obj);
        Object service = null;
        try {
            // The proxy implements only the interfaces declared directly by obj's class, so T must
            // be one of them; on failure null is returned.
            service = Proxy.newProxyInstance(obj.getClass().getClassLoader(), obj.getClass().getInterfaces(), handler);
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "IoTProxyFactory getIoTProxy exception : "+e.getLocalizedMessage(), new Object[0]);
        }
        return (T) service;
    }

    public static <T> T getIoTObject(T proxy){
        IoTInvokationHandler handler = (IoTInvokationHandler)Proxy.getInvocationHandler(proxy);
        if (handler == null)
            return null;
        return (T)handler.getObject();
    }
}
