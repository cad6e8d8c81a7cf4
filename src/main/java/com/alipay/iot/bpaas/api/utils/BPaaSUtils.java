/*
 * Stateless helpers apart from one shared counter. map2Bundle and bundle2Map convert between
 * request maps and Bundles, sessionId builds unique ids, and isPrintLog samples the logging of
 * high-frequency events with a count shared across the whole process.
 */
package com.alipay.iot.bpaas.api.utils;

import android.os.Bundle;
import android.os.Parcelable;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.log.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Conversions between the app's maps and the Bundles sent to the host, and session ids.
 */
public class BPaaSUtils {

    private static final String TAG = "BPaaSUtils";

    /**
     * Counts high-frequency events from all callers together, so sampling is global, not per
     * event.
     */
    private static final AtomicLong sHighFrequencyEventCount = new AtomicLong();

    /**
     * Never null. Values a Bundle cannot carry across the binder (views, plain objects) are left
     * out, which is how the root views of the booth and content components stay in the app.
     */
    public static Bundle map2Bundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value is stored as a null String, so its key still appears in the Bundle.
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof String[]) {
                bundle.putStringArray(key, (String[]) value);
            } else if (value instanceof Bundle) {
                // Bundle is tested before Parcelable because a Bundle is itself Parcelable;
                // likewise the earlier branches win over Serializable, since String, the boxed
                // types and the arrays are all Serializable.
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                // Skipped entries simply vanish from the Bundle; only this debug line records
                // them.
                Log.d(TAG, "map2Bundle skip " + key + "=" + value.getClass().getName());
            }
        }
        return bundle;
    }

    /**
     * Null for a null Bundle; otherwise a mutable map of its entries.
     */
    public static Map<String, Object> bundle2Map(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Values come back as stored, so types round-trip from map2Bundle, e.g. an Integer
            // stays an Integer.
            map.put(key, bundle.get(key));
        }
        return map;
    }

    /**
     * A new id for every start; the host keys the session by it.
     */
    public static String sessionId(String appId, String serviceCode) {
        // E.g. appId "a1" and serviceCode "scan" give "a1_scan_" plus 32 hex digits; the random
        // UUID keeps repeated starts distinct.
        return appId + "_" + serviceCode + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Events are logged unless marked high-frequency; those are logged once every N events, N
     * being the sampling rate (none when it is missing or not above 0).
     */
    public static boolean isPrintLog(Bundle extras) {
        if (extras == null || !extras.getBoolean(BPaaSApi.KEY_IS_HIGH_FREQUENCY_ON_EVENT, false)) {
            return true;
        }
        Object rate = extras.get(BPaaSApi.KEY_IS_HIGH_FREQUENCY_ON_EVENT_SAMPLING_RATE);
        long every = 0;
        // The rate may be any Number or a decimal string; anything else, or an unparsable string,
        // counts as 0.
        if (rate instanceof Number) {
            every = ((Number) rate).longValue();
        } else if (rate instanceof String) {
            try {
                every = Long.parseLong((String) rate);
            } catch (NumberFormatException e) {
                every = 0;
            }
        }
        // The counter only advances when the rate is above 0; e.g. with rate 100 the 100th, 200th
        // and later multiples of 100 are logged, counting every high-frequency event in the
        // process.
        return every > 0 && sHighFrequencyEventCount.incrementAndGet() % every == 0;
    }
}
