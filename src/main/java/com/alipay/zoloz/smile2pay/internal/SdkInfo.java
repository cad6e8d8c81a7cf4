/*
 * Lazily created, process-wide singleton that holds the host app's package name and version code.
 */
package com.alipay.zoloz.smile2pay.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alipay.zoloz.smile2pay.logger.Log;

/**
 * Package name and version code of the app that uses the client, read once from its own package.
 */
final class SdkInfo {
    private static final String TAG = "SdkInfo";
    private static SdkInfo sInstance;

    private final String mAppPackageName;
    private int mAppVersionCode;

    /**
     * If the package lookup fails, a warning is logged and the version code stays 0.
     */
    private SdkInfo(Context context) {
        mAppPackageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(mAppPackageName, 0);
            mAppVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Synchronized so concurrent first calls build a single instance. Later calls ignore their
     * context, and only the application context is used, so no Activity is held.
     */
    static synchronized SdkInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SdkInfo(context.getApplicationContext());
        }
        return sInstance;
    }

    String getAppPackageName() {
        return mAppPackageName;
    }

    int getAppVersionCode() {
        return mAppVersionCode;
    }
}
