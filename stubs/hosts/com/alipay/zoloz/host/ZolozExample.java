/*
 * An example of the face-pay and scan-pay clients, run by README's command (not a test): an app
 * installs Zoloz with its merchant info and connects to the stand-in face-pay host, loads one
 * member's face and verifies the face in front of the camera, then registers ZolozScan and gets one
 * QR code scanned by the stand-in scan-pay host, and prints what comes back.
 */
package com.alipay.zoloz.host;

import static com.alipay.zoloz.host.ZolozHosts.await;

import android.app.Application;

import com.alipay.zoloz.scan2pay.ScanCallback;
import com.alipay.zoloz.scan2pay.ZolozScan;
import com.alipay.zoloz.smile2pay.InstallCallback;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.ZolozConfig;
import com.alipay.zoloz.smile2pay.detect.FaceAttr;
import com.alipay.zoloz.smile2pay.feature.FaceFeature;
import com.alipay.zoloz.smile2pay.feature.FeatureListInfo;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ZolozExample {
    private static final String CODE = "281234567890123456";

    /** Prints each response and keeps it. */
    private static class Printed extends InstallCallback {
        final String name;
        final List<Smile2PayResponse> responses = new CopyOnWriteArrayList<>();

        Printed(String name) {
            this.name = name;
        }

        @Override
        public void onResponse(Smile2PayResponse response) {
            System.out.println("[face-pay] " + name + ": code " + response.getCode() + ", uid " + response.getAlipayUid()
                    + ", face token " + response.getFaceToken());
            responses.add(response);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZolozHosts hosts = ZolozHosts.start(app, "faceVerify,scan");
        hosts.bindInProcess(app); // feature lists go through shared memory
        Zoloz zoloz = Zoloz.getInstance(app);
        zoloz.setConnectCallback((connected, name) -> System.out.println("[face-pay] connected " + connected + " to " + name.getPackageName()));
        Map<String, Object> merchant = new HashMap<>();
        merchant.put(ZolozConfig.MERCHANT_INFO_PID, "2088001");
        merchant.put(ZolozConfig.MERCHANT_INFO_DEVICE_NUM, "DEV-42");
        merchant.put("authToken", "t-1");
        Printed installed = new Printed("install");
        zoloz.register(merchant, installed);
        await(() -> !installed.responses.isEmpty());

        Printed loaded = new Printed("loadFeature");
        zoloz.loadFeature("members", new FeatureListInfo(Collections.singletonList(new FaceFeature("f-alice", "uid-alice", "1.0",
                "A1B2C3D4E5F6G7H8I9J0", FaceFeature.FEATURE_TYPE_RGB, FaceFeature.RISK_TYPE_NORISK)), null), loaded);
        await(() -> !loaded.responses.isEmpty());
        hosts.smile2Pay.presentFace(new Smile2PayHost.Face(7, "A1B2C3D4E5F6G7H8I9J0", 30, FaceAttr.GENDER_FEMALE));
        Printed verified = new Printed("verify");
        zoloz.verify(new HashMap<>(), verified);
        await(() -> !verified.responses.isEmpty());

        List<String> heard = new CopyOnWriteArrayList<>();
        new ZolozScan(app).register(new HashMap<>(), new ScanCallback() {
            @Override
            public void onResult(String zcode, String checkCode) {
                System.out.println("[scan-pay] result " + zcode + ", check code " + checkCode);
                heard.add(zcode);
            }

            @Override
            public void onEvent(String zcode, String msg) {
                System.out.println("[scan-pay] event " + zcode + ("0".equals(zcode) ? " (connected)" : " " + msg));
            }
        });
        // The host holds the registration a moment before the client stores its callback.
        await(() -> hosts.scan2Pay.presentCode(CODE) == 1 && !heard.isEmpty());
    }
}
