/*
 * Checks SecurityAPI's signing, face cryptography and risk checks against the test device. It then
 * checks the two content-security extensions that pass page responses on to a risk check. Outputs
 * are compared with each other rather than with fixed values. The second test waits for the
 * extensions' checks to land in device.riskChecks, where each is recorded as type, appId and
 * status joined by ^.
 */
package com.alipay.iot.sdk.security;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.edge.contentsecurity.extension.HttpRequestResHandleExtension;
import com.alipay.edge.contentsecurity.extension.WebResourceResHandleExtension;
import com.alipay.mobile.h5container.api.H5Page;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class SecurityAPITest extends SdkTestBase {
    @Test
    public void signaturesAndFaceCryptoComeFromTheDevicesKey() {
        SecurityAPI api = sdk().getSecurityApi();
        String sign = api.securitySign("order=1");
        assertEquals(sign, api.securitySign("order=1"));
        assertNotEquals(sign, api.securitySign("order=2"));
        // Empty content gives no signature.
        assertNull(api.securitySign(""));

        byte[] face = "face-feature".getBytes(StandardCharsets.UTF_8);
        assertTrue(api.faceSign(face).length() > 20);
        assertTrue(api.getFaceKID().startsWith("KID"));
        // Block encryption lengthens its input: 20 bytes go in and 32 come out.
        assertEquals(32, api.faceBlockEncrypt(new byte[20]).length);
        // faceEncrypt gives the Base64 text of the same bytes that faceBlockEncrypt returns, so
        // both encrypt a given input the same way.
        assertArrayEquals(java.util.Base64.getDecoder().decode(api.faceEncrypt(face)), api.faceBlockEncrypt(face));

        // The text to check goes in Base64 under contentText, and "hello" passes.
        assertEquals("pass", api.getRiskResult("text_detect", Collections.singletonMap("contentText",
                java.util.Base64.getEncoder().encodeToString("hello".getBytes(StandardCharsets.UTF_8)))).status);
        // Without contentText the result comes back with no status.
        assertNull(api.getRiskResult("text_detect", Collections.<String, String>emptyMap()).status);

        // Face calls need an IoT service of 3.2.1 or later.
        device.serviceVersion = "3.1.0";
        assertNull(api.faceSign(face));
    }

    @Test
    public void pageResponsesGoThroughTheContentSecurityCheck() throws Exception {
        H5Page page = new H5Page() {
            @Override
            public Bundle getParams() {
                Bundle b = new Bundle();
                // This appId is the middle field of every riskChecks entry asserted below.
                b.putString("appId", "2021000001");
                b.putString("appVersion", "1.0.3");
                return b;
            }

            @Override
            public String getUrl() {
                return "https://127.0.0.1/page";
            }
        };
        HttpRequestResHandleExtension http = new HttpRequestResHandleExtension();
        http.setNode(new WeakReference<>(page));
        http.onHandleResponse("https://127.0.0.1/api", "{\"msg\":\"gamble here\"}", new JSONObject());
        WebResourceResHandleExtension web = new WebResourceResHandleExtension();
        web.setNode(new WeakReference<>(page));
        web.onHandleResponse("https://127.0.0.1/index.html", true, false, "welcome".getBytes(StandardCharsets.UTF_8), "UTF-8", new JSONObject());
        web.onHandleResponse("https://127.0.0.1/logo.png", false, false, new byte[]{1, 2, 3}, null, new JSONObject());
        // A page that is gone sends nothing.
        new HttpRequestResHandleExtension() {{ setNode(new WeakReference<H5Page>(null)); }}
                .onHandleResponse("https://127.0.0.1/api", "gamble", new JSONObject());

        await(() -> device.riskChecks.size() >= 3);
        // A short sleep after the third check gives any further check time to arrive, so the exact
        // count of three below means no extra check was sent.
        Thread.sleep(100);
        assertEquals(3, device.riskChecks.size());
        assertTrue(device.riskChecks.contains("text_detect^2021000001^reject"));
        assertTrue(device.riskChecks.contains("text_detect^2021000001^pass"));
        assertTrue(device.riskChecks.contains("picture_detect^2021000001^pass"));
    }
}
