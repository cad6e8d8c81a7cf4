package com.alipay.iot.sdk.internal.annotation;

import com.alipay.iot.sdk.utils.AlipayIoTLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IoTInvokationHandler implements InvocationHandler {
    private static final String TAG = IoTInvokationHandler.class.getSimpleName();
    private Object mTarget = null;

    public IoTInvokationHandler(Object obj){
        mTarget = obj;
    }

    public Object getObject(){
        return mTarget;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The annotation is logged only. It does not change how the call is dispatched.
        AlipayIoTLogger.i(TAG, "Invoke before "+method+" with annotation : "+method.getAnnotation(IoTTargetApi.class), new Object[0]);
        // When the target method throws, the original exception is taken out of the
        // InvocationTargetException from Method.invoke and propagates to the proxy caller. The
        // "Invoke end" log is then skipped.
        Object result;
        try {
            result = method.invoke(mTarget, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        AlipayIoTLogger.i(TAG, "Invoke end", new Object[0]);
        return result;
    }
}
