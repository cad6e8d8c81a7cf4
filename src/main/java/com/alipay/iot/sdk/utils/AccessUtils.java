/*
 * Reads and opens Android settings for two device permissions: whether a named accessibility
 * service of the master package is enabled, and whether installing from unknown sources is
 * allowed. The check methods read Settings.Secure or PackageManager and return a boolean. The
 * config methods only launch the matching system settings screen and print any failure to start
 * it, so callers learn nothing about the user's choice and must check again later.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class AccessUtils {
    private static final String TAG = "AccessUtils";
    private final static String MASTER_PACKAGE = "com.alipay.iot.master";

    /**
     * 根据包名判断当前服务是否启用
     */
    public static boolean isAccessibilityEnabled(Context context, String serviceName) {
        boolean enabled = false;
        int accessibilityEnable = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0);

        // When the global accessibility switch is off, the service list is never read.
        if (accessibilityEnable == 0) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        Log.e(TAG, "enabledServices: " + services);
        if (!TextUtils.isEmpty(services)) {
            // The enabled list is a colon-separated string of component names. Each entry is
            // compared, ignoring case, with "<master package>/<master package>.serviceName"; for
            // example, serviceName X matches an entry ending in ".X" whose package part is the
            // master package.
            TextUtils.SimpleStringSplitter decode = new TextUtils.SimpleStringSplitter(':');
            decode.setString(services);
            while (decode.hasNext()) {
                String service = decode.next();
                if (service.equalsIgnoreCase(MASTER_PACKAGE + "/" + MASTER_PACKAGE + "."
                        + serviceName)) {
                    return true;
                }
            }
        }else {
            enabled = false;
        }
        // This is reached only when no entry matched or the list was empty, and enabled is false
        // in both cases.
        return enabled;
    }

    public static boolean isUnKnowSourceEnabled(Context context, String packageName) {
        boolean enabled = false;
        // From Android 8.0 (API 26) the permission is per app, and canRequestPackageInstalls
        // reports it for the calling app, so packageName is not consulted. Before that, a global
        // secure setting equal to 1 means allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 适用于 Android 8.0+ 的逻辑
            PackageManager packageManager = context.getPackageManager();
            boolean allowUnknownSources = packageManager.canRequestPackageInstalls();
            enabled = allowUnknownSources;
        } else {
            // 适用于 Android 8.0 以下的逻辑
            int accessibilityEnable = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
            enabled = (accessibilityEnable == 1);
        }
        return enabled;
    }

    private static void configInstallUnknowSource(Context context, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On 8.0+ this opens the per-app unknown-sources screen for packageName; older
                // versions get the general security settings.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + packageName));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void configAccessibility(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // NEW_TASK lets the settings screen start from a non-Activity context such as an
            // application or service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
