/*
 * Checks that the environment the SDK depends on is in place (installed master and service
 * packages, a usable device profile, package signatures and system install locations) and reduces
 * the result to one error code. startDetection picks a level. LOW runs the base chain, MIDDLE adds
 * the master path check, and HIGH adds the service and master path checks; every chain stops at
 * the first nonzero code. The level and last code live in static fields that the decision methods
 * read, so startDetection must run first. ifInstallIotMaster sets isStrictDetection, which gates
 * the later signature, path and profile checks.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.util.SystemTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;
import java.util.StringTokenizer;

public class DetectionIotSystem {
    private static final String TAG = DetectionIotSystem.class.getSimpleName();

    /**
     * Uppercase hex SHA-1 digests accepted as package signatures; getPackageSignature output must
     * equal one of them exactly.
     */
    private static final String VALIDATE_VALUE = "B2B77545645884A20857F5F3195CA773BE7BAD31";
    private static final String QINGTING_VALIDATE_VALUE = "66E144D2EE07E1599039A17347529C19CC181372";

    //CHECK Warning
    public static final int DETECTION_WARNING_RETRY_COUNT = 3;
    /**
     * These statics are shared by all callers. -102 is the status before any detection, and
     * ifNeedBlockInit treats it as blocking at LOW and MIDDLE.
     */
    private static APIManager.DetectionLevel sDetectionLevel = APIManager.DetectionLevel.LOW;
    private static int sDetectionStatus = -102;

    private String masterSourceDir = null;
    private String masterVersion = null;
    /**
     * Set only by ifInstallIotMaster and never set back to false, so once true it stays true for
     * the singleton's lifetime.
     */
    private boolean isStrictDetection = false;

    /**
     * Holder-class singleton: INSTANCE is built on first access to SingletonInstance, and JVM
     * class initialization makes that thread-safe.
     */
    public static synchronized DetectionIotSystem getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {
        private static final DetectionIotSystem INSTANCE = new DetectionIotSystem();
    }


    public int startDetection(Context context, APIManager.DetectionLevel level) {
        int errCode = 0;
        // The level is stored before the chain runs and the status only after it returns. A level
        // that matches no case leaves errCode 0.
        sDetectionLevel = level;
        switch (level) {
            case LOW:
                errCode = lowDetection(context);
                break;
            case MIDDLE:
                errCode = middleDetection(context);
                break;
            case HIGH:
                errCode = highDetection(context);
                break;
            default:
                break;
        }
        sDetectionStatus = errCode;
        return errCode;
    }

    public int getSDKEnvCheckStatus() {
        return sDetectionStatus;
    }

    public void setSDKEnvCheckStatus(int newStatus) {
        sDetectionStatus = newStatus;
    }

    private int lowDetection(Context context) {
        int errCode = 0;
        // Loads the profile before any check so that ifProfileInfoCorrect can read SPId, DT and
        // item id from it.
        IoTProfile.getInstance().initIoTProfile(context);
        // ifProfileInfoCorrect contain check if profile is null
        do {
            errCode = ifInstallIotMaster(context);
            if (errCode != 0)
                break;

            errCode = ifInstallIotService(context);
            if (errCode != 0)
                break;

            if (!ifProfileInfoCorrect(context)) {
                errCode = ErrorCode.DetectionErrorCode.LOCAL_PROFILE_INFO_ERROR.value();
                break;
            }

            errCode = ifProfileSignRight(context);
            if (errCode != 0)
                break;

            errCode = ifServiceSignRight(context);
            if (errCode != 0)
                break;
        } while (false);
        return errCode;
    }

    private int middleDetection(Context context) {
        int errCode = 0;
        do {
            errCode = lowDetection(context);
            if (errCode != 0)
                break;

            // Path checks return nonzero only when isStrictDetection is set, so without strict
            // mode MIDDLE gives the same result as LOW.
            errCode = ifMasterPathRight(context);
            if (errCode != 0)
                break;

        } while (false);

        return errCode;
    }

    private int highDetection(Context context) {
        int errCode = 0;
        do {
            errCode = lowDetection(context);
            if (errCode != 0)
                break;

            // The service path is checked before the master path, so when both are wrong HIGH
            // reports the service error.
            errCode = ifServicePathRight(context);
            if (errCode != 0)
                break;


            errCode = ifMasterPathRight(context);
            if (errCode != 0)
                break;

        } while (false);

        return errCode;
    }

    /**
     * Decides from the stored level whether a code should stop SDK init. LOW blocks on missing
     * packages, bad profile info or -102. MIDDLE also blocks on signature errors but never on path
     * errors. HIGH blocks on any nonzero code. For example, LOCAL_SERVICE_SIGN_ERROR blocks at
     * MIDDLE but not at LOW.
     */
    public boolean ifNeedBlockInit(int erro) {
        if (erro == 0)
            return false;

        boolean res = false;
        switch (sDetectionLevel) {
            case LOW:
                if (erro == -102
                        || erro == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_NOT_INSTALL_ERROR.value()
                        || erro == ErrorCode.DetectionErrorCode.LOCAL_MASTER_NOT_INSTALL_ERROR.value()
                        || erro == ErrorCode.DetectionErrorCode.LOCAL_PROFILE_INFO_ERROR.value()) {
                    res = true;
                }
                break;
            case MIDDLE:
                if (erro == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value()
                        || erro == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_INSTALL_PATH_ERROR.value()) {
                    res = false;
                } else if (erro == -102
                        || erro == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_NOT_INSTALL_ERROR.value()
                        || erro == ErrorCode.DetectionErrorCode.LOCAL_MASTER_NOT_INSTALL_ERROR.value()
                        || erro == ErrorCode.DetectionErrorCode.LOCAL_SERVICE_SIGN_ERROR.value()
                        || erro == ErrorCode.DetectionErrorCode.LOCAL_PROFILE_SIGN_ERROR.value()
                        || erro == ErrorCode.DetectionErrorCode.LOCAL_PROFILE_INFO_ERROR.value()) {
                    res = true;
                }
                break;
            case HIGH:
                if (erro != 0) {
                    res = true;
                }
                break;
            default:
                break;

        }
        return res;
    }

    /**
     * need confirm by user
     */
    public boolean ifNeedAuthorityConfirm(int erro) {
        if (erro == 0)
            return false;

        boolean res = false;
        switch (sDetectionLevel) {
            case LOW:
                if (erro == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value()) {
                    res = false;
                }
                break;
            case MIDDLE:
                if (erro == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value()) {
                    res = true;
                }
                break;
            case HIGH:
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * res starts true and no branch assigns false, so any code at any level returns true.
     */
    public boolean runSDKInit(int erro) {
        if (erro == 0)
            return true;

        boolean res = true;
        switch (sDetectionLevel) {
            case LOW:
                if (erro == ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value())
                    res = true;
                break;
            case MIDDLE:
                break;
            case HIGH:
                break;
            default:
                break;
        }

        return res;
    }

    public String getMasterSourceDir() {
        return masterSourceDir;
    }

    /**
     * Scans every installed package for the service package name. It returns 0 when found, and
     * LOCAL_SERVICE_NOT_INSTALL_ERROR otherwise, including when the package query throws.
     */
    public int ifInstallIotService(Context context) {
        int result = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_NOT_INSTALL_ERROR.value();
        try {
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if ("com.alipay.iot.service".equals(pn)) {
                        result = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Without strict mode this always passes. In strict mode the service must be a system app that
     * is not privileged. A privileged or non-system install, or no matching package, gives
     * LOCAL_SERVICE_INSTALL_PATH_ERROR.
     */
    private int ifServicePathRight(Context context) {
        int result = 0;
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applicationInfoList = null;
        if (isStrictDetection) {
            result = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_INSTALL_PATH_ERROR.value();
            applicationInfoList = packageManager.getInstalledApplications(0);
            for (ApplicationInfo ai : applicationInfoList) {
                if ("com.alipay.iot.service".equals(ai.packageName)) {
                    if (((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && !isPrivilegedApp(ai)) {
                        result = 0;
                    } else {
                        result = ErrorCode.DetectionErrorCode.LOCAL_SERVICE_INSTALL_PATH_ERROR.value();
                    }
                    break;
                }
            }
        }
        return result;
    }

    private int ifServiceSignRight(Context context) {
        // Any nonempty value of this build property means no signature is checked.
        if (!SystemUtils.getSystemProperty("ro.alipayiot.build.version", "").isEmpty()) {
            // skip signature check
            return 0;
        }

        if (isStrictDetection) {
            String pkgSign = getPackageSignature(context, "com.alipay.iot.service");
            // The service signature must match one of the two digests. A failed lookup (null) also
            // fails, unlike in the profile check below.
            if (pkgSign == null || !(VALIDATE_VALUE.equals(pkgSign) || QINGTING_VALIDATE_VALUE.equals(pkgSign)))
                return ErrorCode.DetectionErrorCode.LOCAL_SERVICE_SIGN_ERROR.value();
        }

        return 0;
    }

    private int ifProfileSignRight(Context context) {
        if (!SystemUtils.getSystemProperty("ro.alipayiot.build.version", "").isEmpty()) {
            // skip signature check
            return 0;
        }

        if (isStrictDetection) {
            String pkgSign = getPackageSignature(context, "com.alipay.iot.profile");
            // A null signature, as when the profile package is not installed, passes, so the
            // profile package is optional; an installed one with another signature fails.
            if (pkgSign == null)
                return 0;

            if (!(VALIDATE_VALUE.equals(pkgSign) || QINGTING_VALIDATE_VALUE.equals(pkgSign)))
                return ErrorCode.DetectionErrorCode.LOCAL_PROFILE_SIGN_ERROR.value();
        }
        return 0;
    }

    public int ifInstallIotMaster(Context context) {

        // When maybeSimpleTypeSDK is true, the master check is skipped entirely and
        // isStrictDetection keeps its previous value.
        if (maybeSimpleTypeSDK(context)) {
            return 0;
        }
        int result = ErrorCode.DetectionErrorCode.LOCAL_MASTER_NOT_INSTALL_ERROR.value();
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if ("com.alipay.iot.master".equals(pn)) {
                        masterVersion = pinfo.get(i).versionName;
                        // Also records masterVersion. Strict mode turns on when
                        // compareVersionNames of 2.3.3 against that version is below 1.
                        if (SystemUtils.compareVersionNames("2.3.3", masterVersion) < 1)
                            isStrictDetection = true;
                        result = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private int ifMasterPathRight(Context context) {
        int result = 0;
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applicationInfoList = null;
        if (isStrictDetection) {
            result = ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value();
            applicationInfoList = packageManager.getInstalledApplications(0);
            for (ApplicationInfo ai : applicationInfoList) {
                if ("com.alipay.iot.master".equals(ai.packageName)) {
                    // This rule is the opposite of the service rule: the master must be both a
                    // system app and privileged.
                    if (((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && isPrivilegedApp(ai)) {
                        result = 0;
                    } else {
                        result = ErrorCode.DetectionErrorCode.LOCAL_MASTER_INSTALL_PATH_ERROR.value();
                    }
                    break;
                }
            }
        }

        return result;
    }

    public boolean ifSignCorrect() {
        return false;
    }

    /**
     * checks the profile from the content provider, the system property
     * or the profile.dat file in external storage
     */
    public boolean ifProfileInfoCorrect(Context context) {
        boolean result = false;
        // service version 3.0.0 or later: return true immediately
        if (sdkServiceVersionCheck(context) == 0) {
            return true;
        }
        // Strict mode tries the loaded profile first, then the system property, then profile.dat.
        // Non-strict mode skips the profile object and goes straight to the property and the file.
        if (isStrictDetection) {
            // from content provider first
            String spId = IoTProfile.getInstance().getSPId();
            String dt = IoTProfile.getInstance().getDT();
            String itermId = IoTProfile.getInstance().getItermId();
            if (spId == null || dt == null || itermId == null) {
                AlipayIoTLogger.e(TAG, "access content provider get profile failed");
                String profile = SystemUtils.getSystemProperty("ro.product.alipay.profile", null);
                if (profile != null && !profile.isEmpty()) {
                    // The decoded bytes are not parsed; a nonempty property that decodes counts as
                    // a valid profile.
                    byte[] data = Base64.decode(profile, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    if (data != null) {
                        result = true;
                    } else {
                        AlipayIoTLogger.e(TAG, "Base64 decode failed!");
                    }
                } else {
                    AlipayIoTLogger.e(TAG, "get System Property profile failed");
                    result = false;
                }

                if (!result) {
                    // The fallback file sits under external storage and is read by
                    // profileDataValid; a missing file leaves result false.
                    String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String configPath = externalStoragePath + "/alipay/iotsdk/runtime/profile.dat";
                    File file = new File(configPath);
                    // File not in the external storage
                    if (file.exists()) {
                        result = profileDataValid(file);
                    }
                }
            } else {
                result = true;
            }
        } else {
            // if it can get cp from content provider or has profile.dat files, return true
            String profile = SystemUtils.getSystemProperty("ro.product.alipay.profile", null);
            if (profile != null && !profile.isEmpty()) {
                byte[] data = Base64.decode(profile, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                if (data != null) {
                    result = true;
                } else {
                    AlipayIoTLogger.e(TAG, "Base64 decode failed!");
                }
            } else {
                AlipayIoTLogger.e(TAG, "get System Property profile failed");
                result = false;
            }

            if (!result) {


                result = false;
                String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String configPath = externalStoragePath + "/alipay/iotsdk/runtime/profile.dat";
                File file = new File(configPath);
                // File not in the external storage
                if (file.exists()) {
                    result = profileDataValid(file);
                }
            }
        }
        return result;
    }

    /**
     * returns 0 when the service version is at least 3.0.0, otherwise -1
     */
    private int sdkServiceVersionCheck(Context context) {
        // An empty or missing service version counts as failure (-1); otherwise versionCompare
        // against 3.0.0 must be at least 0.
        String versionName = SystemUtils.getVersionFromPackage(context, "com.alipay.iot.service");
        if (TextUtils.isEmpty(versionName)) {
            return -1;
        }
        int result =
                SystemTools.versionCompare(versionName, "3.0.0");
        if (result >= 0) {
            Log.e(TAG, "version check is pass");
            return 0;
        }
        return -1;
    }


    /**
     * True when SystemTools.versionCompare puts the service version at or above 4.0.0.
     * ifInstallIotMaster then treats the master as present without looking for it.
     */
    private boolean maybeSimpleTypeSDK(Context context){
        String version = SystemUtils.getVersionFromPackage(context, "com.alipay.iot.service");
        int result =
                SystemTools.versionCompare(version, "4.0.0");
        if (result >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the whole file as text, splits it into lines on CR and LF, splits each line on '=' and
     * strips all whitespace. It needs nonempty values for DT, SUPPLIERID and one of ITEMID or
     * BIZID. For example, the lines "DT = a1", "SUPPLIERID=b" and "BIZID=c" return true. A later
     * duplicate key overwrites the earlier value, and open or read errors return false.
     */
    public boolean profileDataValid(File profileFile) {

        String DT = "";
        String SPID = "";
        String ITEMID = "";

        String dtValue = "";
        String spIDValue = "";
        String itemIDValue = "";

        try {
            Long length = profileFile.length();
            byte[] profileContent = new byte[length.intValue()];
            FileInputStream profileStream = new FileInputStream(profileFile);
            profileStream.read(profileContent);
            profileStream.close();
            StringTokenizer allLine = new StringTokenizer(new String(profileContent), "\r\n");
            while (allLine.hasMoreTokens()) {
                StringTokenizer oneLine = new StringTokenizer(allLine.nextToken(), "=");
                // Lines without '=' are skipped. For "K=v=w" only v is kept, because tokens after
                // the second are ignored.
                String leftKey = oneLine.nextToken().replaceAll("\\s*", "");
                if (!oneLine.hasMoreTokens()) {
                    continue;
                }
                String rightValue = oneLine.nextToken().replaceAll("\\s*", "");
                //get key value
                if ("DT".equals(leftKey)) {
                    DT = leftKey;
                    dtValue = rightValue;
                } else if ("SUPPLIERID".equals(leftKey)) {
                    SPID = leftKey;
                    spIDValue = rightValue;
                } else if ("ITEMID".equals(leftKey) || "BIZID".equals(leftKey)) {
                    ITEMID = leftKey;
                    itemIDValue = rightValue;
                }
            }
            if (!DT.isEmpty() && !SPID.isEmpty() && !ITEMID.isEmpty())
                if (!dtValue.isEmpty() && !spIDValue.isEmpty() && !itemIDValue.isEmpty())
                    return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins key=value fields with '^': the client version, the installed service version, then the
     * given code and message. For example, the result ends "^errorCode=-1^errorMsg=x".
     */
    public String buildMessage(Context context, String errorCode, String errorMsg) {

        String clientVersion = "clientVersion=4.2.0.340200025";
        String serviceVersion = "^serviceVersion=" + SystemUtils.getVersionFromPackage(context, "com.alipay.iot.service");
        String errorCodeString = "^errorCode=" + errorCode;
        String errorMessage = "^errorMsg=" + errorMsg;
        return clientVersion + serviceVersion + errorCodeString + errorMessage;
    }


    /**
     * Calls the hidden ApplicationInfo.isPrivilegedApp by reflection. If reflection fails, only
     * the master package name counts as privileged, so the master path check can still pass and
     * the service is seen as not privileged.
     */
    private boolean isPrivilegedApp(ApplicationInfo ai) {
        boolean result = false;

        try {
            String aiClassName = ai.getClass().getName();
            Class<?> aiManagerClass = Class.forName(aiClassName);
            Method isFunctionEnabledMethod = aiManagerClass.getDeclaredMethod("isPrivilegedApp");
            isFunctionEnabledMethod.setAccessible(true);
            result = (Boolean) isFunctionEnabledMethod.invoke(ai);
        } catch (Exception ex) {
            ex.printStackTrace();
            // reflection failed: only the master package counts as privileged
            result = "com.alipay.iot.master".equals(ai.packageName);
        }

        return result;
    }

    /**
     * Concatenates the uppercase hex SHA-1 of each signing certificate in order, and returns null
     * on any failure such as an unknown package. With more than one certificate the result is
     * longer than 40 characters, so it cannot equal either accepted digest.
     */
    private static String getPackageSignature(Context context, String pkgName) {
        try {
            StringBuilder builder = new StringBuilder();
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            MessageDigest digester = MessageDigest.getInstance("SHA1");
            for (Signature s : pkgInfo.signatures) {
                byte[] digest = digester.digest(s.toByteArray());
                builder.append(bytesToHex(digest));
            }
            return builder.toString();
        } catch (Exception e) {
        }
        return null;
    }

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. For example, byte -1 masks to
     * 255 and gives "FF", and byte 10 gives "0A".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * Checks the calling app's own signature against the same two digests.
     */
    public static boolean hasValidQingtingSinagure(Context context) {
        String pkgSign = getPackageSignature(context, context.getPackageName());
        return pkgSign != null && (VALIDATE_VALUE.equals(pkgSign) || (QINGTING_VALIDATE_VALUE.equals(pkgSign)));
    }

}
