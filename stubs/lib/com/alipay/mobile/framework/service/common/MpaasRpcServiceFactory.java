// Stand-in for the mobile framework's RPC proxy factory: only the members the device SDK calls.
// A proxy forwards each call to the implementation registered for its interface (the RPC
// gateway's stand-in, set with setRpcHandler); without one the call fails with RpcException,
// as an unreachable gateway would.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MpaasRpcServiceFactory {
    private static final MpaasRpcServiceFactory INSTANCE = new MpaasRpcServiceFactory();
    private final Map<Class<?>, Object> handlers = new HashMap<>();
    private final Map<Object, RpcInvokeContext> contexts = new HashMap<>();

    public static MpaasRpcServiceFactory getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void setRpcHandler(Class<T> type, T handler) {
        handlers.put(type, handler);
    }

    public synchronized <T> T getRpcProxy(final Class<T> type) {
        final Map<String, String> headers = new LinkedHashMap<>();
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(headers, args);
            }
            Object handler;
            synchronized (MpaasRpcServiceFactory.this) {
                handler = handlers.get(type);
            }
            if (handler == null) {
                throw new RpcException("no rpc gateway for " + type.getName());
            }
            try {
                return method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw new RpcException(method.getName() + " failed", e.getCause());
            }
        });
        contexts.put(proxy, new RpcInvokeContext() {
            @Override
            public void addRequestHeader(String key, String value) {
                headers.put(key, value);
            }
        });
        return type.cast(proxy);
    }

    public synchronized RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return contexts.get(proxy);
    }
}
