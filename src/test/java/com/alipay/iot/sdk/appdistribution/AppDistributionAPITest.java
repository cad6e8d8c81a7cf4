/*
 * Covers native app distribution and tiny app run states against the installed service. Native
 * calls for a package return -101 until a handler is registered. After that, delivered apps reach
 * the handler and the delivery list, and download and install requests for that package are
 * recorded by the service. Tiny app run states are stored per ISV id, and updates reach the
 * registered handler until it is unregistered. With an older service version, the same tiny app
 * calls go through the native IPC and the device reports instead.
 */
package com.alipay.iot.sdk.appdistribution;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.sdk.app.TinyAppAPI;
import com.alipay.iot.service.proto.TinyApp;
import com.alipay.iot.service.standin.IoTNativeIpc;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class AppDistributionAPITest extends SdkTestBase {
    /**
     * The package registered as the native app handler in the first test.
     */
    private static final String PKG = "com.zalbero.facegugong";

    @Before
    public void setUp() throws Exception {
        startSdk();
    }

    @Test
    public void nativeAppsAreDeliveredDownloadedAndInstalledForTheirHandler() throws Exception {
        AppDistributionAPI api = sdk().getAppDistributionAPI();
        // -101 is returned while no handler is registered for the package.
        assertEquals(-101, api.startAppDownload(PKG, "app1", "https://127.0.0.1/gate.apk"));

        assertEquals(0, api.registerNativeAppHandleCallback(PKG, new NativeAppHandleCallback() {
            @Override
            public void onNativeAppUpdated(List<NativeAppInfo> apps) {
                // Records the last app of the update as "package@version".
                got.add(apps.get(apps.size() - 1).packageName + "@" + apps.get(apps.size() - 1).version);
            }
        }));
        NativeAppInfo app = new NativeAppInfo();
        app.appId = "app1";
        app.packageName = PKG;
        app.version = "2.0.2";
        // Delivery reaches the handler synchronously, since got is checked without awaiting.
        service.appDistribution.deliverNativeApp(app);
        assertEquals("[" + PKG + "@2.0.2]", got.toString());
        assertEquals("app1", api.getDeliveryNativeAppList().get(0).appId);

        assertEquals(0, api.startAppDownload(PKG, "app1", "https://127.0.0.1/gate.apk"));
        // A package other than the registered one gets -1 and adds no request.
        assertEquals(-1, api.startAppDownload("com.other", "app1", "https://127.0.0.1/gate.apk"));
        assertEquals(0, api.installApplication(PKG, "app1", "/sdcard/gate.apk"));
        // Only the two accepted calls are recorded, in call order, as "kind^appId^location".
        assertEquals("[download^app1^https://127.0.0.1/gate.apk, install^app1^/sdcard/gate.apk]",
                service.appDistribution.requests.toString());

        assertEquals(0, api.setAppAutoState(PKG, true, false));
        assertTrue(api.isAppAutoDownload());
        assertFalse(api.isAppAutoInstall());

        assertEquals(0, api.unregisterNativeAppHandle(PKG));
        // After unregistering, install falls back to -101.
        assertEquals(-101, api.installApplication(PKG, "app1", "/sdcard/gate.apk"));
    }

    @Test
    public void tinyAppRunStatesAreReportedAndUpdatesReachTheHandlerUntilUnregistered() throws Exception {
        TinyAppAPI api = sdk().getTinyAppAPI();
        TinyAppAPI.TinyAppInfo info = new TinyAppAPI.TinyAppInfo();
        info.appId = "2021000001";
        info.version = "1.0.3";
        info.stateType = TinyAppAPI.TinyAppStateType.START;
        assertEquals(0, api.reportTinyAppRunState("2088ISV001", info));
        // The SDK's TinyAppStateType START is stored by the service as the pojo RunStateType START
        // under the ISV id; a later report replaces it.
        assertEquals(TinyAppInfo.RunStateType.START, ((TinyAppInfo) service.appDistribution.runStates.get("2088ISV001")).stateType);

        TinyAppAPI.TinyAppInfoPro pro = new TinyAppAPI.TinyAppInfoPro();
        pro.appId = "2021000001";
        pro.stateType = TinyAppAPI.TinyAppStateType.STOP;
        pro.startReason = "scan";
        // The pro variant is stored as a TinyAppInfoPro and keeps its startReason.
        assertEquals(0, api.reportTinyAppRunState("2088ISV001", pro));
        assertEquals("scan", ((TinyAppInfoPro) service.appDistribution.runStates.get("2088ISV001")).startReason);
        info.appId = "";
        // An empty appId is refused with -1.
        assertEquals(-1, api.reportTinyAppRunState("2088ISV001", info));

        assertEquals(0, api.registerTinyAppHandleCallback("2088ISV001", infos -> got.add(infos.get(0).appId + "@" + infos.get(0).version)));
        TinyAppInfo delivered = new TinyAppInfo();
        delivered.appId = "2021000002";
        delivered.version = "1.1.0";
        // deliverTinyApps returns true while a handler is registered for the ISV id.
        assertTrue(service.appDistribution.deliverTinyApps("2088ISV001", Collections.singletonList(delivered)));
        assertEquals("[2021000002@1.1.0]", got.toString());

        assertEquals(0, api.unregisterTinyAppHandle("2088ISV001"));
        // Returns false once the handler is gone.
        assertFalse(service.appDistribution.deliverTinyApps("2088ISV001", Collections.singletonList(delivered)));
        // Nor does the IPC update topic reach the unregistered handler.
        IoTNativeIpc.push("rpcTinyAppUpdate", TinyApp.TinyAppList.newBuilder()
                .addTinyAppInfos(TinyApp.TinyAppInfo.newBuilder().setAppId("2021000003").setVersion("1.0.0")).build().toByteArray());
        // got still holds only the delivery made while the handler was registered.
        assertEquals(1, got.size());
    }

    @Test
    public void servicesBefore271TakeTinyAppCallsOverTheNativeIpc() throws Exception {
        // With service version "2.6.0", the report is expected to arrive as one '^'-joined tinyapp
        // line in device.reports.
        device.serviceVersion = "2.6.0";
        TinyAppAPI api = sdk().getTinyAppAPI();
        TinyAppAPI.TinyAppInfo info = new TinyAppAPI.TinyAppInfo();
        info.appId = "2021000001";
        info.version = "1.0.3";
        info.stateType = TinyAppAPI.TinyAppStateType.STOP;
        assertEquals(0, api.reportTinyAppRunState("2088ISV001", info));
        assertEquals("[tinyapp^2088ISV001^2021000001^STOP^0^1.0.3^]", device.reports.toString());

        assertEquals(0, api.registerTinyAppHandleCallback("2088ISV001", infos -> got.add(infos.get(0).appId)));
        // The registration is recorded in device.tinyAppHandlers; a second unregister returns -1
        // because it was already removed.
        assertTrue(device.tinyAppHandlers.contains("2088ISV001"));
        assertEquals(0, api.unregisterTinyAppHandle("2088ISV001"));
        assertEquals(-1, api.unregisterTinyAppHandle("2088ISV001"));
    }
}
