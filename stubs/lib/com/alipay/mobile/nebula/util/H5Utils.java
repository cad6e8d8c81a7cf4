// Stand-in for the mini-program container's value helpers: only the members the device SDK calls.
package com.alipay.mobile.nebula.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public class H5Utils {
    public static String getString(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return "";
        }
        Object value = bundle.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getString(JSONObject json, String key) {
        if (json == null || key == null) {
            return "";
        }
        Object value = json.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        if (json == null || !json.containsKey(key)) {
            return def;
        }
        Object value = json.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value));
    }
}
