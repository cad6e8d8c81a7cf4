/*
 * Stand-in for the device around the gate app under Robolectric: the device serial, the settings
 * an installer enters (platform and gate PC addresses on loopback), the system starting the
 * services the app asks for, the launcher, the Wiegand input the firmware broadcasts, and the
 * stand-in hosts (platform, gate PC, OMC, and the BPaaS host when the face option is on) running
 * while the app runs.
 */
package com.zalbero.facegugong.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.alipay.iot.bpaas.host.BPaaSHost;
import com.alipay.iot.bpaas.host.BPaaSHostService;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.activity.MainActivity;
import com.zalbero.facegugong.service.WebSocketService;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Gate implements AutoCloseable {

    public static final String SN = "TEST-GATE-01";
    /** The configuration the platform holds for this device. */
    public static final String CONFIGURATION = "{\"name\":\"东门1号闸机\",\"heartTrackingUrl\":\"/device/heartbeat\","
            + "\"showTopBar\":true,\"leftTopBarText\":\"已/可通行人数\",\"rightTopBarText\":\"当日检票次数\","
            + "\"volume\":60,\"mpassword\":\"2468\",\"useIdcard\":true,\"useSerialPort\":\"default\"}";
    /** The device app's id on the BPaaS host. */
    public static final String FACE_APP_ID = "2021004100000001";
    /** The configuration with the face option on, the app id and the face result pages. */
    public static final String FACE_CONFIGURATION = CONFIGURATION.replace("}", ",\"useAlipayFace\":true,"
            + "\"machineAppId\":\"" + FACE_APP_ID + "\",\"sucText\":\"请通行\",\"sucVoice\":\"请通行\",\"successPageTime\":2,"
            + "\"failText\":\"比对失败,请联系现场工作人员\",\"failVoice\":\"比对失败,请联系现场工作人员\",\"failPageTime\":5}");

    public final Application app = RuntimeEnvironment.getApplication();
    public final PlatformHost platform = new PlatformHost();
    public final GatePcHost gatePc = new GatePcHost();
    public final OmcHost omc = new OmcHost();
    public BPaaSHostService bpaas;
    public final String platformAddress;
    public final String gatePcAddress;
    public ActivityController<MainActivity> main;
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();

    public Gate() throws Exception {
        ShadowBuild.setSerial(SN);
        platform.putConfiguration(SN, CONFIGURATION);
        platformAddress = platform.start();
        gatePcAddress = gatePc.begin();
        SharedPreferencesUtils.setParam(app, "ServiceAddress", platformAddress);
        SharedPreferencesUtils.setParam(app, "WebSocketIP", gatePcAddress);
        omc.install(app);
    }

    /** The face option on: the platform answers FACE_CONFIGURATION and the BPaaS host runs; a face start waits for a face. */
    public BPaaSHostService withFace() {
        platform.putConfiguration(SN, FACE_CONFIGURATION);
        bpaas = BPaaSHost.install(app, "3.0.1");
        bpaas.setHolding(true);
        return bpaas;
    }

    /**
     * A face before the camera: the running face session, once its start waits for a face, is answered
     * with what the face service found (a session that has had its face is not answered again).
     */
    public void face(int code, String alipayUid) throws Exception {
        Bundle result = new Bundle();
        result.putInt("code", code);
        result.putString("alipayUid", alipayUid);
        if (!await(() -> answered(result), 5000)) {
            throw new AssertionError("no face session");
        }
        idle(0);
    }

    private boolean answered(Bundle result) {
        String session = Config.mSessionId;
        try {
            if (!bpaas.answer(session, result)) {
                return false;
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[camera] face " + result.getString("alipayUid") + " in session " + session + ", code " + result.getInt("code"));
        return true;
    }

    /** Starts the launcher activity of the manifest, as the home screen would. */
    public MainActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        main = Robolectric.buildActivity(launcher, intent).setup();
        idle(0);
        return main.get();
    }

    /** Launches and waits until the platform has authenticated the device. */
    public MainActivity launchAuthenticated() throws Exception {
        launch();
        if (!await(() -> Config.getAuthenticationBean() != null, 10000)) {
            throw new AssertionError("not authenticated");
        }
        return main.get();
    }

    /** Starts every service of the app that it has asked the system for (startService / startForegroundService). */
    @SuppressWarnings("unchecked")
    public void startServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue; // a binding to another package (the OMC service), answered by OmcHost
            }
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
            System.out.println("[system] started " + type.getSimpleName());
        }
        idle(0);
    }

    public <T extends Service> T service(Class<T> type) {
        for (ServiceController<? extends Service> controller : services) {
            if (type.isInstance(controller.get())) {
                return type.cast(controller.get());
            }
        }
        return null;
    }

    /** One gate pass as the firmware reports it: a pair of Wiegand broadcasts. */
    public void wiegandPass() {
        System.out.println("[firmware] Wiegand pass");
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent("com.android.action.WIEGANDINPUT").putExtra("data", new byte[]{1, 0, 0, 1}));
        }
        idle(0);
    }

    /** Runs the main looper's clock forward (the device's clock for handlers). */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Polls, running the main looper's clock along, until the condition holds or the (real) time is up. */
    public boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(10);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** What MainActivity shows: the top bar (if shown) and the main text. */
    public String shown() {
        MainActivity activity = main.get();
        String top = activity.findViewById(R.id.MainActivity_topBar).getVisibility() == View.VISIBLE
                ? text(R.id.MainActivity_leftTopBar) + " | " + text(R.id.MainActivity_rightTopBar) + " | " : "";
        return top + text(R.id.MainActivity_content);
    }

    public String text(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    @Override
    public void close() throws Exception {
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> controller : services) {
            controller.destroy();
        }
        WebSocketService.closeConnect();
        Config.setAuthenticationBean(null);
        gatePc.stop(1000);
        platform.shutdown();
    }
}
