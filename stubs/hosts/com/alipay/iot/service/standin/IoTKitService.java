// Stand-in for the IoT kit app's service (package com.alipay.iot.kit, action
// com.alipay.iot.service.kitservice): keeps the SDK's callback while connected and sends it the
// kit's bind, unbind and trade events.
package com.alipay.iot.service.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.iotkit.IIoTKitCallback;
import com.alipay.iot.iotkit.IIoTKitInterface;

import org.robolectric.Robolectric;

public class IoTKitService extends Service {
    public static final String KIT_PACKAGE = "com.alipay.iot.kit";
    public static final String ACTION_KIT = "com.alipay.iot.service.kitservice";

    private volatile IIoTKitCallback callback;

    private final IIoTKitInterface.Stub binder = new IIoTKitInterface.Stub() {
        @Override
        public void bindXPConnection(IIoTKitCallback cb) {
            callback = cb;
        }

        @Override
        public void unbindXPConnection() {
            callback = null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The kit reports an event; false while no SDK is connected. */
    public boolean sendEvent(String event, Bundle params) throws RemoteException {
        IIoTKitCallback cb = callback;
        if (cb == null) {
            return false;
        }
        cb.onIoTKitEvent(event, params);
        return true;
    }

    /** Installs the kit package with its service bound to this stand-in. */
    public static IoTKitService install(Application app) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = KIT_PACKAGE;
        info.versionName = "1.0.0";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(KIT_PACKAGE, KIT_PACKAGE + ".KitService");
        IoTKitService service = Robolectric.setupService(IoTKitService.class);
        IoTServiceHost.bind(app, component, ACTION_KIT, service);
        return service;
    }
}
