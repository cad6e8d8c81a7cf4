/*
 * Shared helpers: a process-wide cached thread pool, a reader for the single-line .sofa_config
 * file under the SDK logger root from SystemUtils, and a PackageManager check for whether a
 * package is present.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkUtils {
    private static final String TAG = SdkUtils.class.getSimpleName();

    /**
     * A single cached pool shared by every caller: it creates threads on demand and reuses idle
     * ones, with no upper bound on concurrent tasks.
     */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Get sofagroup.
     * @return sofagroup
     */
    public static String getSofaConfig()
    {
        BufferedReader bufferedReader;
        String sofaConfig;
        try {
            // Only the first line of the file is used. A missing file, an empty file or a line
            // longer than 128 characters all return "".
            String filePath = SystemUtils.getLoggerRoot() + File.separator + ".sofa_config";

            bufferedReader = new BufferedReader(new FileReader(filePath));
            sofaConfig = bufferedReader.readLine();
            if (sofaConfig == null)
            {
                bufferedReader.close();
                Log.e(TAG, "Unable to read sofagroup");
                return "";
            }

            // 若 sofaConfig 长度大于 128 个字符，则无效
            if (sofaConfig.length() > 128)
            {
                Log.e(TAG, "Sofagroup is too long");
                return "";
            }
            bufferedReader.close();
        } catch (IOException e) {
            Log.e(TAG, "Unable to read sofagroup");
            return "";
        }

        Log.d(TAG, "sofaConfig: " + sofaConfig);

        // use regex to remove all invisible characters such as space, \t, \n, \r etc.
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        // The \s* branch matches every whitespace run, so the replace strips all whitespace
        // anywhere in the line. For example, " grp 1\t" becomes "grp1".
        Matcher matcher = pattern.matcher(sofaConfig);
        String normalSofa = matcher.replaceAll("");

        Log.d(TAG, "normalSofa: " + normalSofa);

        return normalSofa;
    }

    /**
     * check the app is installed from the system or not.
     * @param context  app context
     * @param targetPackage target app pkgname
     * @return true or false
     */
    public static boolean appInstalledOrNot(Context context, String targetPackage){
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the only path that returns false.
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

}
