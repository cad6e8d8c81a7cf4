// Stand-in for the IoT service app on the device (package com.alipay.iot.service): installs the
// package in Robolectric's package manager and binds the SDK service's action to the stand-in
// IoTSdkService, so APIManager finds and binds it as on a device.
package com.alipay.iot.service.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;

public class IoTServiceHost {
    public static final String SERVICE_PACKAGE = "com.alipay.iot.service";
    public static final String ACTION_SDK = "com.alipay.iot.service";
    public static final String ACTION_CONFIG = "com.alipay.iot.service.config";
    public static final String ACTION_MESSAGE = "com.alipay.iot.service.message";
    public static final String ACTION_NETWORK = "com.alipay.iot.service.network";

    /**
     * Installs the service package at the stand-in device's version, with its service resolvable
     * for each action, and returns the bound service.
     */
    public static IoTSdkService install(Application app) {
        IoTDevice device = IoTDevice.get();
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE_PACKAGE;
        info.versionName = device.serviceVersion;
        info.versionCode = device.serviceVersionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SERVICE_PACKAGE;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(info);

        IoTSdkService service = Robolectric.setupService(IoTSdkService.class);
        ComponentName component = new ComponentName(SERVICE_PACKAGE, SERVICE_PACKAGE + ".shell.SdkService");
        for (String action : new String[]{ACTION_SDK, ACTION_CONFIG, ACTION_MESSAGE, ACTION_NETWORK}) {
            bind(app, component, action, service);
        }
        return service;
    }

    /** Makes action, sent to the component's package, resolve to the component and bind service. */
    static void bind(Application app, ComponentName component, String action, Service service) {
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(action));
        Intent intent = new Intent(action).setPackage(component.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
    }
}
