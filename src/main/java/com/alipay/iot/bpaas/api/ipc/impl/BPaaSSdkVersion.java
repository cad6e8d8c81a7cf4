/*
 * Reads the SDK version that another package declares in its manifest meta-data and keeps it in
 * one static field, so later callers can ask whether that version meets the caller-support
 * threshold. updateVersion must run first, and until it succeeds support is reported as false.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.utils.StringUtil;

public class BPaaSSdkVersion {

    private static final String SUPPORT_CALLER_VERSION = "3.0.1";

    /**
     * Shared by all callers and stays null until updateVersion finds the meta-data entry.
     */
    private static String sBPaaSSdkVersion;

    private static final String BPAAS_SDK_VERSION = "bpaas_sdk_version";

    static void updateVersion(final Context context, String bpaasPackage) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(bpaasPackage, PackageManager.GET_META_DATA);
            // With no app info or no meta-data block, the previously read version is kept rather
            // than cleared.
            if (ai != null && ai.metaData != null) {
                sBPaaSSdkVersion = ai.metaData.getString(BPAAS_SDK_VERSION, null);
                Log.i("BPaaSIpcChannel", "BPAAS_SDK_VERSION "
                        + sBPaaSSdkVersion);
            }
        } catch (Throwable throwable) {
            Log.w("BPaaSIpcChannel", "get meta info fail", throwable);
            sBPaaSSdkVersion = null;
        }
    }

    public static boolean isSupportCaller() {
        return sBPaaSSdkVersion != null
                && StringUtil.compareVersion(sBPaaSSdkVersion, SUPPORT_CALLER_VERSION) >= 0;
    }
}
