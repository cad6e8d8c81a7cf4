/*
 * Covers two flows: app OTA and the system updater. setUp installs a second package so the calls
 * have a foreign app to refuse, then starts the SDK. The first test registers this app and changes
 * its settings. Queued updates are then installed with the type the callback returns, or sent to
 * handleUpdateBeforeDownload when a download URL is set, and later to a global handler; V2
 * registration, unregistering and deinitialize follow. The second test drives the updater package
 * through process, download and listener calls, where foreign packages get -101 or -1.
 */
package com.alipay.iot.sdk.ota;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.api.pojo.DownloadResult;
import com.alipay.iot.api.pojo.FotaUpdateInfo;
import com.alipay.iot.master.updater.bean.OTAExecuteLog;
import com.alipay.iot.sdk.apiv2.IoTSDKApiV2;
import com.alipay.iot.service.proto.OtaPb;
import com.alipay.iot.service.standin.IoTNativeIpc;

import org.junit.Before;
import org.junit.Test;

public class OTAAPITest extends SdkTestBase {
    /**
     * The only package the updater calls accept below; other packages are refused.
     */
    private static final String UPDATER = "com.alipay.iot.osupdate";
    /**
     * Set in setUp from the app's own package name, the only package register accepts.
     */
    private String pkg;

    @Before
    public void setUp() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        // Installed so com.other.app exists on the device without being the calling app.
        shadowOf(app.getPackageManager()).installPackage(other);
        pkg = app.getPackageName();
        startSdk();
    }

    @Test
    public void theAppRegistersAndItsUpdateIsDownloadedAndInstalled() throws Exception {
        OTAAPI.OTAUpdateCallback callback = new OTAAPI.OTAUpdateCallback() {
            @Override
            public OTAAPI.OTAInstallType handleUpdate(OTAAPI.UpdateInfo info) {
                got.add("install " + info.version);
                return OTAAPI.OTAInstallType.PACKAGE_MANAGER;
            }

            @Override
            public void handleUpdateBeforeDownload(OTAAPI.UpdateInfo info) {
                got.add("download " + info.downloadUrl);
            }
        };
        Bundle extra = new Bundle();
        extra.putString("channel", "gate");
        // The Bundle extra is flattened into key=value; pairs, so channel=gate is stored as
        // channel=gate;.
        assertEquals(0, sdk().getAppAPI().register(pkg, "app1", "2.0.1", extra, true, "/sdcard/ota", callback));
        assertEquals("channel=gate;", device.otaRegistrations.get(pkg).getExtra());
        assertTrue(device.otaRegistrations.get(pkg).getHandleUpdate());
        // Another installed app's package is not this app's to register.
        assertEquals(-1, sdk().getAppAPI().register("com.other.app", "app2", "1.0", null, true, "", callback));

        OTAAPI ota = sdk().getOtaAPI();
        ota.setDownloadDir(pkg, "/data/ota");
        ota.setAutoUpdate(pkg, false);
        ota.setNotifyUpdate(pkg, true);
        assertTrue(device.otaRegistrations.get(pkg).getNotifyUpdate());
        assertEquals("/data/ota", device.otaRegistrations.get(pkg).getDownloadDir());
        assertFalse(device.otaRegistrations.get(pkg).getAutoUpdate());
        // Returns 0 while nothing is queued, and 1 once 2.0.2 is queued below.
        assertEquals(0, ota.checkOtaExecuteUpdate());

        device.otaUpdates.put(pkg, OtaPb.UpdateInfo.newBuilder().setPackageName(pkg).setVersion("2.0.2").build());
        assertEquals(1, ota.checkOtaExecuteUpdate());
        // The callback returns PACKAGE_MANAGER, and that name appears in the install action the
        // device records.
        ota.checkUpdate();
        await(() -> device.otaActions.contains("install^" + pkg + "^PACKAGE_MANAGER^2.0.2"));
        assertEquals("install 2.0.2", got.get(0));

        // With a download URL, the update goes to handleUpdateBeforeDownload and a download
        // action, rather than to the install path above.
        device.otaUpdates.put(pkg, OtaPb.UpdateInfo.newBuilder().setPackageName(pkg).setVersion("2.0.3")
                .setDownloadUrl("https://127.0.0.1/gate.apk").build());
        ota.checkUpdate();
        await(() -> device.otaActions.contains("download^" + pkg));
        assertEquals("download https://127.0.0.1/gate.apk", got.get(1));

        // Once a global handler is registered, the next check of the still-queued 2.0.3 reaches
        // it.
        ota.registerOtaGlobalNotification(info -> {
            got.add("global " + info.version);
            return OTAAPI.OTAInstallType.AUTO;
        });
        ota.checkUpdate();
        await(() -> got.contains("global 2.0.3"));

        IoTSDKApiV2 v2 = sdk().getIoTSDKApiV2();
        // V2 registration and checks go through the fota service, whose checks counter is 1 after
        // the single checkUpdate call.
        assertEquals(0, v2.registerOta("app1", pkg, "2.0.1", "", "/data/ota"));
        v2.checkUpdate();
        assertEquals(1, service.fota.checks);
        assertEquals(0, v2.unregisterOta("app1", pkg));

        assertEquals(0, sdk().getAppAPI().unregister(pkg, "app1"));
        assertFalse(device.otaRegistrations.containsKey(pkg));
        // After deinitialize, no subscription to rpcOTAUpdateReady remains.
        sdk().deinitialize();
        assertFalse(IoTNativeIpc.isSubscribed("rpcOTAUpdateReady"));
    }

    @Test
    public void theSystemUpdaterFollowsDownloadsAndProcesses() throws Exception {
        OTAAPI ota = sdk().getOtaAPI();
        // Refused with -101 here. The same call returns 0 further down, after the process
        // notification and the auto settings are in place.
        assertEquals(-101, ota.startFotaAppDownload(UPDATER, "app1", pkg));
        ota.registerOtaProcessNotification(UPDATER, new OTAUpdateInfoHandleListener() {
            @Override
            public void onUpdateInfo(FotaUpdateInfo info) {
                got.add("update " + info.packageName + " " + info.version);
            }

            @Override
            public void onExecuteLog(OTAExecuteLog log) {
                got.add("log");
            }
        });
        FotaUpdateInfo info = new FotaUpdateInfo();
        info.packageName = pkg;
        info.version = "2.0.2";
        // Returns whether a listener for UPDATER took the info; it returns false after
        // unregistering at the end.
        assertTrue(service.fota.notifyUpdate(UPDATER, info));
        assertEquals("update " + pkg + " 2.0.2", got.get(0));

        assertEquals(0, ota.setOtaAutoDownload(UPDATER, true));
        assertEquals(0, ota.setOtaAutoInstall(UPDATER, false));
        assertTrue(ota.isOtaAutoDownload());
        assertFalse(ota.isOtaAutoInstall());
        // Setting calls from any package other than UPDATER return -101.
        assertEquals(-101, ota.setOtaAutoDownload("com.other.app", true));

        assertEquals(0, ota.startFotaAppDownload(UPDATER, "app1", pkg));
        // Starting a download from another package returns -1. Only the updater's request is
        // recorded in downloads.
        assertEquals(-1, ota.startFotaAppDownload("com.other.app", "app1", pkg));
        assertEquals("[app1^" + pkg + "]", service.fota.downloads.toString());

        // Download listeners are keyed by app id. Progress for app1 reaches this listener until it
        // is unregistered, and a second unregister returns -1.
        assertEquals(0, ota.registerOtaDownloadListener("app1", new OTAAPI.OTAUpdateDownloadListener() {
            @Override
            public void onDownloadStateChanged(DownloadResult result) {
                got.add("downloaded " + result.percent);
            }
        }));
        DownloadResult progress = new DownloadResult();
        progress.appId = "app1";
        progress.percent = 40;
        assertTrue(service.fota.notifyDownload("app1", progress));
        assertEquals("downloaded 40", got.get(1));
        assertEquals(0, ota.unregisterOtaDownloadListener("app1"));
        assertFalse(service.fota.notifyDownload("app1", progress));
        assertEquals(-1, ota.unregisterOtaDownloadListener("app1"));

        ota.unregisterOtaProcessNotification(UPDATER);
        assertFalse(service.fota.notifyUpdate(UPDATER, info));
    }
}
