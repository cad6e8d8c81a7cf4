/*
 * Reports device identity values for an Android device: build version, model, manufacturer, and
 * CPU and flash serial ids. Serial ids take two steps: platformIdAdapter matches system properties
 * against DeviceType entries to pick a platform id, then getCpuId or getFlashId dispatches on that
 * id to a reader that runs cat on a kernel or sysfs file and parses the output. System properties
 * are read by reflection, falling back to the given default on any failure. Nothing is cached but
 * the singleton, so each profile call re-detects the platform and re-reads the file, and an
 * unmatched platform yields an empty string.
 */
package com.alipay.iot.sdk.utils;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;

public class DeviceManager {

    private static final String TAG = "DeviceManger";
    /**
     * Created lazily by getInstance; the class has no instance fields, so all behaviour comes from
     * the system at call time.
     */
    private static DeviceManager mInstance;

    public static DeviceManager getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceManager();
        }

        return mInstance;
    }

    /**
     * get system build version, falling back to the android version
     * @return build version
     */
    public String getBuildVersionRelease() {
        // The custom build property wins; an empty or whitespace-only value, which is also what
        // comes back when the property is unset or reflection fails, falls back to the platform
        // release string.
        String buildVersion = getSystemProperty("ro.alipayiot.build.version", "");
        if (isBlank(buildVersion)) {
            return Build.VERSION.RELEASE;
        } else {
            return buildVersion;
        }
    }

    /**
     * get system product model
     *
     * @return product model
     */
    public String getProductModel() {
        return Build.MODEL;
    }

    /**
     * get system product manufacturer
     *
     * @return product manufacturer
     */
    public String getProductManufacture() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取Cpu信息
     *
     * @return Cpu序列号
     */
    public String getCpuIdProfile() {
        // Platform detection runs again on every call, re-reading the model and four system
        // properties each time.
        return getCpuId(platformIdAdapter());
    }

    /**
     * 获取Flashid信息
     *
     * @return flash序列号
     */
    public String getFlashIdProfile() {
        return getFlashId(platformIdAdapter());
    }

    /**
     * True for null, empty, or only characters that Character.isWhitespace accepts; e.g. " \t" is
     * blank, " a" is not.
     */
    public boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts a value only when it is non-blank and not one repeated character: "0000" and "ffff"
     * are rejected, "0001" is accepted, and any one-character string is rejected because the loop
     * never runs.
     */
    private boolean isValidCPUValue(String str) {

        if (isBlank(str)) {
            return false;
        }
        char one = str.charAt(0);
        for (int i = 1; i < str.length(); i++) {
            char temp = str.charAt(i);
            if (temp != one) {
                return true;
            }
        }
        return false;
    }

    private boolean isValidValue(String str) {
        return !isBlank(str);
    }

    private static String buildSeed(String keyStr) {
        StringBuilder seed = new StringBuilder();
        for (int index = 12; index < keyStr.length() - 1; index++) {
            seed.append(keyStr.charAt(index));
        }
        return seed.toString();
    }

    /**
     * Calls the static SystemProperties.get(key, default) through reflection, so the receiver
     * passed to invoke is ignored; any failure, such as the class being absent or the call
     * throwing, is logged and the default is returned.
     */
    private String getSystemProperty(String key, String defaultValue) {
        String var;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            var = (String) get.invoke(c, key, defaultValue);
        } catch (Exception ex) {
            Log.d(TAG, "get system property failed: " + ex.getMessage(), ex);
            var = defaultValue;
        }
        return var;
    }

    /**
     * Returns the id of the first DeviceType, in declaration order, whose device() equals the
     * model or whose platform() occurs as a substring of build product, board platform, product
     * device or product name; -1 when nothing matches.
     */
    private int platformIdAdapter() {
        int platformId = -1;

        String productMode = getProductModel();
        String build_product = getSystemProperty("ro.build.product", "");
        String board_platform = getSystemProperty("ro.board.platform", "");
        String product_device = getSystemProperty("ro.product.device", "");
        String product_name = getSystemProperty("ro.product.name", "");

        DeviceType[] deviceTypes = DeviceType.values();

        if (!productMode.isEmpty() || !build_product.isEmpty()
                || !product_device.isEmpty() || !product_name.isEmpty()) {

            // Each entry tries the exact model match first, then the substring checks in fixed
            // order, and the first hit on any entry ends the loop; so if an earlier entry's
            // platform is contained in the product name, it wins over a later entry whose device
            // equals the model.
            for (DeviceType deviceType : deviceTypes) {
                if (productMode.equals(deviceType.device())) {
                    platformId = deviceType.id();
                    break;
                } else if (build_product.contains(deviceType.platform())) {
                    platformId = deviceType.id();
                    break;
                } else if (board_platform.contains(deviceType.platform())) {
                    platformId = deviceType.id();
                    break;
                } else if (product_device.contains(deviceType.platform())) {
                    platformId = deviceType.id();
                    break;
                } else if (product_name.contains(deviceType.platform())) {
                    platformId = deviceType.id();
                    break;
                }
            }
        }

        Log.d(TAG, "platformId = " + platformId);

        return platformId;
    }

    /**
     * F1 and RK use the RK reader, F4, QCOM and SUNMI the Qualcomm reader, MARIO and MTK the MTK
     * reader; any other id, including -1 from a failed match, returns "".
     */
    private String getCpuId(int platformId) {
        Log.i(TAG, "getCpu based platformId: " + platformId);
        String cpuId = "";
        if (platformId == DeviceType.F1.id() || platformId == DeviceType.RK.id()) {
            cpuId = getCpuIdFromRK();
        } else if (platformId == DeviceType.F4.id() || platformId == DeviceType.QCOM.id() || platformId == DeviceType.SUNMI.id()) {
            cpuId = getCpuIdFromQcom();
        } else if (platformId == DeviceType.MARIO.id() || platformId == DeviceType.MTK.id()) {
            cpuId = getCpuIdFromMtk();
        }
        Log.i(TAG, "getCpu cpuId: " + cpuId);

        return cpuId;
    }

    /**
     * Same grouping as getCpuId, so a platform always gets its CPU and flash ids from the same
     * family of readers.
     */
    private String getFlashId(int platformId) {
        Log.i(TAG, "getFlashId based platformId: " + platformId);
        String flashId = "";
        if (platformId == DeviceType.F1.id() || platformId == DeviceType.RK.id()) {
            flashId = getFlashIdFromRK();
        } else if (platformId == DeviceType.F4.id() || platformId == DeviceType.QCOM.id() || platformId == DeviceType.SUNMI.id()) {
            flashId = getFlashIdFromQcom();
        } else if (platformId == DeviceType.MARIO.id() || platformId == DeviceType.MTK.id()) {
            flashId = getFlashIdFromMtk();
        }
        Log.i(TAG, "getFlashId flashId: " + flashId);

        return flashId;
    }

    private String getCpuIdFromRK() {
        String cpuAddress = "";
        InputStreamReader inputReader = null;
        LineNumberReader input = null;
        try {
            // exec throws when the command cannot start; the catch then leaves cpuAddress empty,
            // which the final check turns into "".
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            if (process != null) {
                inputReader = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(inputReader);
                // Scans at most 99 lines for the first one containing "Serial" and takes the text
                // after the first colon, trimmed; e.g. "Serial\t\t: 0000abcd" gives "0000abcd".
                // With no colon, indexOf returns -1, so the whole line is taken.
                for (int i = 1; i < 100; i++) {
                    String str = input.readLine();
                    if (str != null) {
                        if (str.contains("Serial")) {
                            String strCPU = str.substring(
                                    str.indexOf(":") + 1, str.length());
                            cpuAddress = strCPU.trim();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            AlipayIoTLogger.e(TAG, "getCpuIdFromRK Exception: " + ex.getMessage());
        } finally {
            // Close failures are only logged, so a problem while closing never replaces the value
            // already read.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromRK Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromRK Exception: " + e.getMessage());
                }
            }
        }
        Log.i(TAG, "getCpuIdFromRK cpuAddress: " + cpuAddress);

        // This reader and the MTK one blank a constant or empty serial. The Qualcomm reader returns
        // its value even when the check fails.
        if (isValidCPUValue(cpuAddress))
            return cpuAddress;
        else
            return "";
    }

    /**
     * Returns the first line of the mmcblk1 cid file as read, untrimmed, or "" when the output is
     * empty or the command fails.
     */
    private String getFlashIdFromRK() {
        String flashIdStr = "";
        InputStreamReader inputReader = null;
        LineNumberReader input = null;
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/block/mmcblk1/device/cid");
            if (pp != null) {
                inputReader = new InputStreamReader(pp.getInputStream());
                input = new LineNumberReader(inputReader);
                String str = input.readLine();
                if (str != null) {
                    flashIdStr = str;
                }
            }
        } catch (Exception ex) {
            AlipayIoTLogger.e(TAG, "getFlashIdFromRK Exception: " + ex.getMessage());
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromRK Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromRK Exception: " + e.getMessage());
                }
            }
        }
        Log.i(TAG, "getFlashIdFromRK flashIdStr: " + flashIdStr);

        if (isValidValue(flashIdStr))
            return flashIdStr;
        else
            return flashIdStr;
    }

    private String getCpuIdFromQcom() {
        String cpuAddress = "";
        InputStreamReader inputReader = null;
        LineNumberReader input = null;
        try {
            // Only the first line of the soc0 serial_number file is used, untrimmed.
            Process process = Runtime.getRuntime().exec("cat /sys/devices/soc0/serial_number");
            if (process != null) {
                inputReader = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(inputReader);
                String cpuStr = input.readLine();
                if (cpuStr != null) {
                    cpuAddress = cpuStr;
                }
            }
        } catch (Exception ex) {
            AlipayIoTLogger.e(TAG, "getCpuIdFromQcom Exception: " + ex.getMessage());
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromQcom Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromQcom Exception: " + e.getMessage());
                }
            }
        }
        Log.i(TAG, "getCpuIdFromQcom cpuAddress: " + cpuAddress);

        if (isValidCPUValue(cpuAddress))
            return cpuAddress;
        else
            return cpuAddress;
    }

    private String getFlashIdFromQcom() {
        String flashIdStr = "";
        InputStreamReader inputReader = null;
        LineNumberReader input = null;
        try {
            // Reads the cid of the mmc0:0001 device, first line only, in the same way as the other
            // flash readers.
            Process pp = Runtime.getRuntime().exec("cat /sys/bus/mmc/devices/mmc0:0001/cid");
            if (pp != null) {
                inputReader = new InputStreamReader(pp.getInputStream());
                input = new LineNumberReader(inputReader);
                String str = input.readLine();
                if (str != null) {
                    flashIdStr = str;
                }
            }
        } catch (Exception ex) {
            AlipayIoTLogger.e(TAG, "getFlashIdFromQcom Exception: " + ex.getMessage());
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromQcom Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromQcom Exception: " + e.getMessage());
                }
            }
        }
        Log.i(TAG, "getFlashIdFromQcom flashIdStr: " + flashIdStr);

        if (isValidValue(flashIdStr))
            return flashIdStr;
        else
            return flashIdStr;
    }

    private String getCpuIdFromMtk() {
        String cpuAddress = "";
        InputStream input = null;
        try {
            // The devinfo node is read as raw bytes through the process stream rather than as text
            // lines.
            Process process = Runtime.getRuntime().exec("cat /proc/device-tree/chosen/atag,devinfo");
            if (process != null) {
                // Reads until the 64 bytes are filled or the output ends. A block too short to
                // reach the id bytes leaves the id empty.
                byte[] devInfoBuf = new byte[64];
                input = process.getInputStream();
                int total = 0;
                int count;
                while (total < devInfoBuf.length
                        && (count = input.read(devInfoBuf, total, devInfoBuf.length - total)) > 0) {
                    total += count;
                }
                StringBuilder resStr = new StringBuilder();
                // the cpu id is the 8 bytes right before the last four of the devinfo block
                int LAST_FOUR_INDEX = devInfoBuf.length - 4;
                // LAST_FOUR_INDEX is 60, so bytes 52 to 59 are used; each byte is masked to 0..255
                // and printed as hex without zero padding, so bytes 0x01 and 0xAB give "1ab", and
                // eight bytes give 8 to 16 characters.
                for (int i = LAST_FOUR_INDEX - 8; i < LAST_FOUR_INDEX; i++) {
                    resStr.append(Integer.toHexString(devInfoBuf[i] & 0xFF));
                }
                // Only used when the output reached past the id bytes.
                if (total >= LAST_FOUR_INDEX) {
                    cpuAddress = resStr.toString();
                }
            }
        } catch (Exception ex) {
            AlipayIoTLogger.e(TAG, "getCpuIdFromMtk Exception: " + ex.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getCpuIdFromMtk Exception: " + e.getMessage());
                }
            }
        }
        Log.i(TAG, "getCpuIdFromMtk cpuAddress: " + cpuAddress);

        // An id of all-zero bytes prints as "00000000", one repeated character, so it is returned
        // as "".
        if (isValidCPUValue(cpuAddress))
            return cpuAddress;
        else
            return "";
    }

    /**
     * Same as the RK flash reader but on mmcblk0.
     */
    private String getFlashIdFromMtk() {
        String flashIdStr = "";
        InputStreamReader inputReader = null;
        LineNumberReader input = null;
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/block/mmcblk0/device/cid");
            if (pp != null) {
                inputReader = new InputStreamReader(pp.getInputStream());
                input = new LineNumberReader(inputReader);
                String str = input.readLine();
                if (str != null) {
                    flashIdStr = str;
                }
            }
        } catch (Exception ex) {
            AlipayIoTLogger.e(TAG, "getFlashIdFromMtk Exception: " + ex.getMessage());
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromMtk Exception: " + e.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AlipayIoTLogger.e(TAG, "getFlashIdFromMtk Exception: " + e.getMessage());
                }
            }
        }
        Log.i(TAG, "getFlashIdFromMtk flashIdStr: " + flashIdStr);

        if (isValidValue(flashIdStr))
            return flashIdStr;
        else
            return flashIdStr;
    }
}
