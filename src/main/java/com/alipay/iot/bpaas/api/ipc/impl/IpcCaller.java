/*
 * Packs one call request into a Bundle and sends it through the remote service's generic call
 * method. The Builder collects a call type, method name, app id, extra Bundle and string or binder
 * entries. build writes these under reserved double-underscore keys, together with a wall-clock
 * start timestamp. The built caller holds that Bundle and can send it more than once, either
 * letting failures propagate or turning a RemoteException into a null result.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.log.Log;

public final class IpcCaller {

    private static final String TAG = "IpcCaller";

    private final Bundle mBundle;

    private IpcCaller(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * Only RemoteException is caught, so other exceptions thrown by call still propagate.
     */
    public Bundle sendWithoutThrow(IBPaaSService2 service) {
        Bundle result;
        try {
            result = service.call(mBundle);
        } catch (RemoteException e) {
            Log.e(TAG, e);
            result = null;
        }
        return result;
    }

    public Bundle send(IBPaaSService2 service) throws Throwable {
        return service.call(mBundle);
    }

    public static final class Builder {

        private Bundle extra;
        private CallType type;
        private String method;
        private String appId;

        /**
         * The builder writes into this one Bundle and build hands the same object to the caller
         * without copying, so entries put after build also show up in it.
         */
        private final Bundle bundle = new Bundle();

        public static Builder create(CallType type, String method) {
            return new Builder().setType(type).setMethod(method);
        }

        public Builder setType(CallType type) {
            this.type = type;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setExtra(Bundle extra) {
            this.extra = extra;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder put(String key, String value) {
            if (null != key) {
                bundle.putString(key, value);
            }
            return this;
        }

        public Builder put(String key, IBinder binder) {
            if (null != key) {
                bundle.putBinder(key, binder);
            }
            return this;
        }

        public IpcCaller build() {
            // A null type is sent as TYPE_UNKNOWN's value, so the type key is always present,
            // while method, appId and extra are written only when they were set.
            bundle.putInt("__type__",
                    (null == this.type ? CallType.TYPE_UNKNOWN : this.type).getValue());
            if (null != method) {
                bundle.putString("__method__", method);
            }
            if (null != appId) {
                bundle.putString("__appId__", appId);
            }
            if (null != extra) {
                bundle.putBundle("__extra__", extra);
            }
            bundle.putLong("bpaasStartTimestamp", System.currentTimeMillis());
            return new IpcCaller(bundle);
        }
    }
}
