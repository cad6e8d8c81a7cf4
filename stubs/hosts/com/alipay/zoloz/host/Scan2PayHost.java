/*
 * Stand-in for the scan-pay service of the host program com.alipay.zoloz.smile (action
 * com.alipay.zoloz.scan2pay.service.Scan2PayService), a program with a code scanner. It keeps the
 * registered callbacks with their V2 flags and decodes the codes a test holds in front of the
 * scanner (presentCode): a payment code of 16 to 24 digits is delivered with its check code (the
 * CRC-32 of the code, in hex), anything else as an error. restart() forgets every registration,
 * as a restarted host process would.
 */
package com.alipay.zoloz.host;

import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scan2pay.service.IScan2PayService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class Scan2PayHost extends IScan2PayService.Stub {
    public static final String ERROR_INVALID_CODE = "SCAN_INVALID_CODE";

    private static final class Registration {
        final IScan2PayCallback callback;
        final boolean resultV2;
        final boolean errorV2;

        Registration(IScan2PayCallback callback, Map params) {
            this.callback = callback;
            this.resultV2 = params != null && Boolean.TRUE.equals(params.get("scanResultCallbackV2"));
            this.errorV2 = params != null && Boolean.TRUE.equals(params.get("scanErrorCallbackV2"));
        }
    }

    private final Map<IBinder, Registration> registrations = new LinkedHashMap<>();

    @Override
    public synchronized void regisiterScanPay(Map params, IScan2PayCallback callback) {
        registrations.put(callback.asBinder(), new Registration(callback, params));
    }

    @Override
    public synchronized void unregisterScanPay(IScan2PayCallback callback) {
        registrations.remove(callback.asBinder());
    }

    public synchronized void restart() {
        registrations.clear();
    }

    /**
     * The scanner reads payload; returns how many registered callbacks it was delivered to.
     */
    public int presentCode(String payload) throws RemoteException {
        ArrayList<Registration> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(registrations.values());
        }
        boolean valid = payload != null && payload.matches("[0-9]{16,24}");
        for (Registration registration : listeners) {
            if (valid && registration.resultV2) {
                CRC32 crc = new CRC32();
                crc.update(payload.getBytes());
                registration.callback.onResultV2(payload, Long.toHexString(crc.getValue()));
            } else if (valid) {
                registration.callback.onResult(payload);
            } else if (registration.errorV2) {
                registration.callback.onErrorV2(ERROR_INVALID_CODE, "not a payment code: " + payload);
            } else {
                registration.callback.onError(ERROR_INVALID_CODE);
            }
        }
        return listeners.size();
    }
}
