/*
 * Static helpers that copy between Android Bundles and Maps. bundleToMap copies values as they
 * are. mapToBundle picks the typed putter that matches each value's runtime class.
 */
package com.alipay.zoloz.smile2pay.internal;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Bundle and Map conversion for the service calls.
 */
public final class Converter {

    private Converter() {
    }

    /**
     * Null for a null bundle; otherwise a new mutable map of the bundle's entries.
     */
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Values go in unchanged, so a nested Bundle stays a Bundle rather than becoming a
            // Map.
            map.put(key, bundle.get(key));
        }
        return map;
    }

    /**
     * An empty bundle for a null map. Values a bundle cannot hold are put as their text.
     */
    public static Bundle mapToBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value still creates the key, stored as a null String, so the key survives the
            // trip.
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                // Anything else is stored as value.toString(), so bundleToMap later returns it as
                // a String, not its original type.
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
