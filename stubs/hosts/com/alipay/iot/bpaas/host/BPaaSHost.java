/*
 * Installs the stand-in BPaaS host under Robolectric: the package com.alipay.zoloz.smile with its
 * bpaas_sdk_version metadata, and BPaaSHostService bound for the client's intent.
 */
package com.alipay.iot.bpaas.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.Robolectric;

import java.util.ArrayList;

public class BPaaSHost {

    public static BPaaSHostService install(Application app, String sdkVersion) {
        // The host package may already be there with other metadata (the face-pay host's): keep it.
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(BPaaSHostService.PACKAGE, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            info = new PackageInfo();
            info.packageName = BPaaSHostService.PACKAGE;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = BPaaSHostService.PACKAGE;
        }
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        if (sdkVersion != null) {
            info.applicationInfo.metaData.putString("bpaas_sdk_version", sdkVersion);
        } else {
            info.applicationInfo.metaData.remove("bpaas_sdk_version");
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        BPaaSHostService service = Robolectric.setupService(BPaaSHostService.class);
        Intent intent = new Intent(BPaaSHostService.ACTION).setPackage(BPaaSHostService.PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(BPaaSHostService.PACKAGE, BPaaSHostService.class.getName()), service.onBind(intent));
        return service;
    }

    /** The host process dies: it forgets its state and the BPaaS client's connection is told. */
    public static void kill(Application app, BPaaSHostService service) {
        service.forgetAll();
        ComponentName name = new ComponentName(BPaaSHostService.PACKAGE, BPaaSHostService.class.getName());
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            if (connection.getClass().getName().startsWith("com.alipay.iot.bpaas.")) {
                connection.onServiceDisconnected(name);
            }
        }
    }
}
