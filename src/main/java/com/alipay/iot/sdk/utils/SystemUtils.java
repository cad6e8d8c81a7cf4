/*
 * Device and configuration helpers: paths in the app's files directory and on public external
 * storage, the device serial number, system properties read by reflection, installed-package
 * queries, version-string comparison, and small config files under the logger root. Every config
 * reader (.master_config, .iot_config, .sdk_env) builds its path from getLoggerRoot. The JSON
 * detection level goes through readFile and writeToFile. Missing or unreadable files mostly
 * produce null, "" or a default value rather than an exception.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtils {
    public static final String TAG = SystemUtils.class.getSimpleName();

    public static String getAlipayRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getRuntimeRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getLoggerRoot() {
        // The path is alipay/iotsdk under the public external storage root. FileUtils.mkDir is
        // called with it on every access, and the path is returned whatever mkDir returns.
        String basePath = Environment.getExternalStoragePublicDirectory("").getAbsolutePath() + "/alipay/iotsdk";

        // get ready the log storage
        if (FileUtils.mkDir(basePath)){
            AlipayIoTLogger.e(TAG, "Create SDK_STORAGE_ROOT dir failed");
        }

        return basePath;
    }

    public static String getSerialNumber() {
        String sn = "";
        try {
            // Tries three sources in turn: Build.SERIAL; then Build.getSerial() on API 26 and
            // above when the first is blank or "unknown"; then the ro.serialno property.
            sn = Build.SERIAL;
            if(DeviceManager.getInstance().isBlank(sn) || Build.UNKNOWN.equalsIgnoreCase(sn)) {
                if(Build.VERSION.SDK_INT >= 26) {  // 8.0
                    // Build.getSerial() can throw SecurityException without the phone-state
                    // permission. The catch of both Error and Exception absorbs that and any
                    // linkage error, so the property fallback still runs.
                    sn = Build.getSerial();
                }
            }
        } catch (Error|Exception e) {
        }
        if(DeviceManager.getInstance().isBlank(sn) || Build.UNKNOWN.equalsIgnoreCase(sn)) {
            // The default here is null, so when every source fails the method returns null rather
            // than "".
            sn = getSystemProperty("ro.serialno", null);
        }
        Log.d(TAG, "sn = " + sn);
        return sn;
    }

    private static String getSimpleSerialNumber() {
        return DeviceManager.getInstance().getCpuIdProfile();
    }

    /**
     * 判断是否需要支持 master 安装
     * @return
     */
    public static boolean isSupportMasterInstall() {
        boolean res = false;
        // Only the exact string "install" enables this; getMasterInstallConfig explains how the
        // file's text is cut to seven characters.
        String setting = getMasterInstallConfig();
        if (setting != null && setting.equals("install")) {
            res = true;
        }
        return res;
    }

    /*
    * 读取文件 .master_config 的前 7 个字符，内容为 install 时支持 master 安装
    * */
    private static String getMasterInstallConfig() {
        BufferedReader bufferedReader;
        String sdkEnv = null;
        try {
            String filePath = SystemUtils.getLoggerRoot() + File.separator + ".master_config";

            bufferedReader = new BufferedReader(new FileReader(filePath));
            char[] chars = new char[7];
            // read can return fewer than 7 chars, and the unfilled slots stay '\0' but are still
            // copied. So "inst" fails the equals check, while "installed" still yields "install".
            // An empty or missing file gives null.
            int len = bufferedReader.read(chars, 0, 7);
            if (len > 0) {
                sdkEnv = String.copyValueOf(chars);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sdkEnv;
    }

    // 读取异常检测等级，未配置时返回 -1
    public static int getDetectionLevel(){
        int level = -1;
        String filePath = SystemUtils.getLoggerRoot() + File.separator + ".iot_config";
        // readFile returns "" for a missing file, which leads to -1 here.
        String configStr = readFile(filePath);
        if(configStr == null || configStr.isEmpty()) {
            return level;
        }
        try {
            JSONObject config = new JSONObject(configStr);
            // optInt gives 0 when the JSON lacks detection_level. Malformed JSON throws before
            // this line and leaves level at -1.
            level = config.optInt("detection_level");
        } catch (JSONException e) {
        }
        return level;
    }

    // 动态设置异常检测等级，只在新等级低于当前等级时写入
    public static int setDetectionLevel(int level) {
        // 0 is returned both when the level is written and when it is left unchanged. Only an IO
        // or JSON failure returns the error code.
        int res = 0;
        try {
            String filePath = SystemUtils.getLoggerRoot() + File.separator + ".iot_config";
            String currentConfigStr = readFile(filePath);
            JSONObject config;
            if (currentConfigStr == null || currentConfigStr.isEmpty()) {
                config = new JSONObject();
                config.put("detection_level", level);
            } else {
                config = new JSONObject(currentConfigStr);
                // getInt throws JSONException if the key is absent or not numeric. Control then
                // goes to the catch and returns the error code without writing.
                int currentLevel = config.getInt("detection_level");
                // Example: with 3 stored, a request for 1 writes 1, while a request for 3 or 5
                // returns 0 and leaves the file untouched.
                if (level < currentLevel) {
                    config.put("detection_level", level);
                } else {
                    return res;
                }
            }
            // The whole file is replaced by this JSON. Other keys survive only because config was
            // built from the parsed existing content.
            writeToFile(filePath, config.toString());
        } catch (IOException | JSONException e) {
            res = ErrorCode.DetectionErrorCode.LOCAL_SDK_CONFIG_FILE_IO_ERROR.value();
            AlipayIoTLogger.e(TAG, "setDetectionLevel error : " + res);
        }
        return res;
    }

    public static String getAlipayProfile() {
        String alipayProfile = SystemUtils.getSystemProperty("ro.product.alipay.profile", null);
        if(alipayProfile != null && !alipayProfile.isEmpty()) {
            // The property holds URL-safe Base64 without padding or line breaks, and the decoded
            // bytes are read as UTF-8. An unset or empty property returns "".
            byte[] result = Base64.decode(alipayProfile, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            if(result != null) {
                return new String(result, Charset.forName("UTF-8"));
            }
        }
        return "";
    }

    //if target package isInstall, return true else false
    public static boolean isPackageInstalled(Context context, String targetPkgName ) {
        if(context == null || TextUtils.isEmpty(targetPkgName)){
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // Walks the full installed-package list, fetched with flags 0, and compares package names
        // exactly.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if(packageInfos != null && packageInfos.size() > 0) {
            for (PackageInfo packageInfo : packageInfos) {
                if (packageInfo.packageName.equals(targetPkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getVersionFromPackage(Context context, String targetPkgName) {
        // The literal string "NULL", not null, is returned for an empty name or for a package that
        // is not found.
        String version = "NULL";
        if (targetPkgName != null && !targetPkgName.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo ;
            try {
                packageInfo = packageManager.getPackageInfo(targetPkgName, 0);

                // version name and version code
                if(packageInfo != null){
                    version = packageInfo.versionName;
                    version = version + "." + packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AlipayIoTLogger.e(TAG, " Get target package version name error: " + e.getMessage());
            }
        }
        return version;
    }

    public static String getVersionNameFromPackage(Context context, String targetPkgName) {
        String version = "NULL";
        if (targetPkgName != null && !targetPkgName.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo ;
            try {
                packageInfo = packageManager.getPackageInfo(targetPkgName, 0);
                // version name
                if(packageInfo != null){
                    // The lookup matches getVersionFromPackage but leaves out the version code.
                    version = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AlipayIoTLogger.e(TAG, " Get target package version name error: " + e.getMessage());
            }
        }
        return version;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. get is
            // static, so the receiver passed to invoke is ignored. Any failure is logged and
            // defaultValue is returned.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String)(get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "get system property failed: " + e.getMessage(), e);
        }
        return value;
    }

    /**
     * 对比两个版本号字段(x.x.x...形式)，前面比后面小返回 -1，前面比后面大返回 1，相等返回 0
     * @param oldVersionName
     * @param newVersionName
     * @return
     */
    public static int compareVersionNames(String oldVersionName, String newVersionName) {

        int res = 0;

        // split takes a regex, so the dot must be escaped.
        String[] oldNames = oldVersionName.split("\\.");
        String[] newNames = newVersionName.split("\\.");

        int idx = 0;
        int minLength = Math.min(oldNames.length, newNames.length);
        int diff = 0;
        // Compares segment by segment as integers until two differ. For example, "1.2.10" vs
        // "1.2.9" stops at 10 vs 9 and returns 1. "1.2" vs "1.2.0" matches on both shared
        // segments, so the lengths decide and the result is -1.
        while (idx < minLength
                && (diff = Integer.valueOf(parseVersionSegment(oldNames[idx])).compareTo(parseVersionSegment(newNames[idx]))) == 0) {
            ++idx;
        }
        // Both compareTo and the length difference can have any magnitude, so the result is
        // clamped to -1, 0 or 1.
        res = (diff != 0) ? diff : oldNames.length - newNames.length;
        if (res > 0) {
            res = 1;
        } else if (res < 0) {
            res = -1;
        }
        return res;
    }

    // 取版本号字段开头的数字部分，无数字时按 0 处理
    private static int parseVersionSegment(String segment) {
        int end = 0;
        // Only leading digits count: "10beta" gives 10, while "rc1" and an empty segment give 0. A
        // digit run too large for an int makes parseInt throw NumberFormatException.
        while (end < segment.length() && Character.isDigit(segment.charAt(end))) {
            ++end;
        }
        return end == 0 ? 0 : Integer.parseInt(segment.substring(0, end));
    }

    /**
     * 将指定字符串写入到文件中
     *
     * @param filePath 待写入的文件完整路径， 包括文件名
     * @param result   需要写入的字符串
     * @throws IOException
     */
    public static void writeToFile(String filePath, String result) throws IOException {
        File writeFile = new File(filePath);

        if (!writeFile.isFile()) {
            // createNewFile throws IOException when the parent directory does not exist.
            writeFile.createNewFile();
        }

        // FileOutputStream truncates any existing content. writeBytes keeps only the low byte of
        // each char, so the text must be single-byte, as the ASCII JSON from setDetectionLevel is.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(writeFile));
        out.writeBytes(result);
        out.close();
    }

    /**
     * 读取文件内容， 以字符串返回
     *
     * @param path 文件完整路径，包括文件名称
     * @return
     */
    public static String readFile(String path) {
        File file = new File(path);
        BufferedReader reader = null;
        String laststr = "";
        String tempString = "";
        try {
            reader = new BufferedReader(new FileReader(file));
            int line = 1;

            // Lines are joined with no separator, so line breaks are dropped. Each line is also
            // echoed to standard output.
            while ((tempString = reader.readLine()) != null) {
                System.out.println("line " + line + ": " + tempString);
                laststr += tempString;
                line++;
            }
            reader.close();
        } catch (Exception ex) {
            // A missing or unreadable file is logged, and whatever was read so far is returned: ""
            // when the file cannot be opened.
            AlipayIoTLogger.e(TAG, "Exception: " + ex.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
        return laststr;
    }

    public static String getNetworkEnvConfig() {
        BufferedReader bufferedReader;
        String sdkEnv = null;
        try {
            String filePath = SystemUtils.getLoggerRoot() + File.separator + ".sdk_env";

            bufferedReader = new BufferedReader(new FileReader(filePath));
            char[] chars = new char[3];
            // Reads at most the first 3 chars. As with .master_config, a short read leaves '\0' in
            // the unfilled slots, and an empty or missing file returns null.
            int len = bufferedReader.read(chars, 0, 3);
            if (len > 0) {
                sdkEnv = String.copyValueOf(chars);
            }
            bufferedReader.close();
        } catch (IOException e) { }
        return sdkEnv;
    }
}
