/*
 * Static helpers that build an IDCardReader from a context, a transport type and a parameter map,
 * and tear down any BiometricDevice; destroy ignores null, so it may be called on a reader that
 * was never made.
 */
package com.quanetia.android.biometric.module.idcard;

import android.content.Context;

import com.quanetia.android.biometric.core.device.BiometricDevice;
import com.quanetia.android.biometric.core.device.TransportType;

import java.util.Map;

/**
 * Makes an ID-card reader on the given link, and destroys it again.
 */
public class IDCardReaderFactory {

    public static IDCardReader createIDCardReader(Context context, TransportType type, Map<String, Object> params) {
        return new IDCardReader(context, type, params);
    }

    public static void destroy(BiometricDevice device) {
        if (device != null) {
            device.destroy();
        }
    }
}
