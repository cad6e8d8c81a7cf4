/*
 * Registers a ZolozScan client with the scan host from ZolozHosts and checks what reaches its
 * ScanCallback. It expects event 0 when registration lands and an error event for an invalid code.
 * A valid code should give a result with a CRC32 check code. After the host restarts, it expects a
 * disconnect event followed by a fresh registration.
 */
package com.alipay.zoloz.scan2pay;

import static com.alipay.zoloz.host.ZolozHosts.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alipay.zoloz.host.Scan2PayHost;
import com.alipay.zoloz.host.ZolozHosts;
import com.alipay.zoloz.smile2pay.internal.ZCodeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

/** The scan-pay client through ZolozScan, joined by Robolectric to the stand-in scan-pay host. */
@RunWith(RobolectricTestRunner.class)
public class ZolozScanTest {
    private static final String CODE = "281234567890123456";

    @Test
    public void presentedCodesReachTheCallbackAgainAfterTheHostRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZolozHosts hosts = ZolozHosts.start(app, "scan");
        List<String> heard = new CopyOnWriteArrayList<>();
        ZolozScan scan = new ZolozScan(app);
        scan.register(new HashMap<>(), new ScanCallback() {
            @Override
            public void onResult(String zcode, String checkCode) {
                heard.add("result " + zcode + " " + checkCode);
            }

            @Override
            public void onEvent(String zcode, String msg) {
                heard.add("event " + zcode);
            }
        });
        // The host holds the registration a moment before the client stores its callback, so a
        // code may need showing more than once.
        await(() -> hosts.scan2Pay.presentCode("not-a-code") == 1 && heard.size() > 1);
        assertEquals("event 0", heard.get(0));
        assertEquals("event " + Scan2PayHost.ERROR_INVALID_CODE, heard.get(1));

        CRC32 crc = new CRC32();
        crc.update(CODE.getBytes());
        // The check code is the CRC32 of the code's bytes in lowercase hex with no leading zeros,
        // as Long.toHexString writes it.
        String result = "result " + CODE + " " + Long.toHexString(crc.getValue());
        heard.clear();
        hosts.scan2Pay.presentCode(CODE);
        // A valid code gives the result alone, with no event.
        assertEquals(Collections.singletonList(result), heard);

        heard.clear();
        hosts.restartScan2Pay(app);
        // The restart is reported at once as the first entry, before the client registers again.
        assertEquals("event " + ZCodeConstants.DISCONNECT_ERROR, heard.get(0));
        await(() -> hosts.scan2Pay.presentCode(CODE) == 1 && heard.contains(result));
        // The second entry is event 0 from registering again, and it comes ahead of any result.
        assertEquals("event 0", heard.get(1));
    }
}
