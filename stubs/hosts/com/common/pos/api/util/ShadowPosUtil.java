/*
 * Each shadowed setter records its value in one shared map under a name and returns 0, and the
 * getters read back from that map, where an unset name gives 0, so calls that share a name, such
 * as the relay2 setters or the fill-light setters, overwrite one another.
 */
package com.common.pos.api.util;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the POS board's native library libposutil (the native methods of PosUtil), as a
 * Robolectric shadow: it keeps what the board would hold and logs each change (tag "posutil").
 * Outputs are named states, read with state(name): "relay1", "relay2", "fillLight" (the fill light's
 * level, whichever call sets it on the model), "led1", "backlight0/1", "colorLed<type>", "irLed",
 * "bright<type>", "rs485.dir", "rs485.<port>.dir", "power.<name>"; Wiegand frames sent go to
 * wiegandOut as bit strings (26 and 34 bits with their parity bits). Inputs are set by a run:
 * setInput("sensor<sel>" or "bell", value), scan(code) for the barcode reader. Vendor storage is 512
 * bytes of C strings. reset (after each test, and by PosBoard.install) also gives PosUtil back the
 * model it reads from the system, which tests switch.
 */
@Implements(value = PosUtil.class, isInAndroidSdk = false)
public class ShadowPosUtil {

    private static final String TAG = "posutil";

    private static final Map<String, Long> states = new ConcurrentHashMap<>();
    public static final List<String> wiegandOut = new CopyOnWriteArrayList<>();
    private static final BlockingQueue<String> scans = new LinkedBlockingQueue<>();
    private static final byte[] vendorStorage = new byte[512];

    @Resetter
    public static void reset() {
        states.clear();
        wiegandOut.clear();
        scans.clear();
        java.util.Arrays.fill(vendorStorage, (byte) 0);
        ReflectionHelpers.setStaticField(PosUtil.class, "internalModel", Utils.getInternalModel());
    }

    public static long state(String name) {
        Long v = states.get(name);
        return v == null ? 0 : v;
    }

    public static void setInput(String name, long value) {
        states.put(name, value);
    }

    public static void scan(String code) {
        scans.add(code);
    }

    private static int set(String name, long value) {
        states.put(name, value);
        Log.i(TAG, name + " = " + value);
        return 0;
    }

    private static int power(String name, int status) {
        return set("power." + name, status);
    }

    private static int wiegand(String bits) {
        wiegandOut.add(bits);
        Log.i(TAG, "wiegand out " + bits);
        return 0;
    }

    /** data bits, most significant first, of the low count bits of value */
    private static String bits(long value, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = count - 1; i >= 0; i--) {
            sb.append((value >> i) & 1);
        }
        return sb.toString();
    }

    private static int ones(String bits) {
        int n = 0;
        for (char c : bits.toCharArray()) {
            n += c == '1' ? 1 : 0;
        }
        return n;
    }

    /** even parity over the first half of the data, odd parity over the second half */
    private static String withParity(String data) {
        int half = data.length() / 2;
        return (ones(data.substring(0, half)) % 2) + data + ((ones(data.substring(half)) + 1) % 2);
    }

    @Implementation
    protected static int jiahuiControlLed(int ledType, int status) {
        return set("colorLed" + ledType, status);
    }

    @Implementation
    protected static int readVendorStorage2(int offset, byte[] data) {
        if (offset < 0 || offset >= vendorStorage.length) return -1;
        int n = 0;
        while (offset + n < vendorStorage.length && vendorStorage[offset + n] != 0 && n < data.length) {
            data[n] = vendorStorage[offset + n];
            n++;
        }
        return n;
    }

    @Implementation
    protected static String readVendorStorage(int offset) {
        byte[] data = new byte[512];
        int n = readVendorStorage2(offset, data);
        return n < 0 ? null : new String(data, 0, n, StandardCharsets.UTF_8);
    }

    @Implementation
    protected static int writeVendorStorage(String data, int datalen, int offset) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(datalen, bytes.length);
        if (offset < 0 || offset + n > vendorStorage.length) return -1;
        System.arraycopy(bytes, 0, vendorStorage, offset, n);
        if (offset + n < vendorStorage.length) {
            vendorStorage[offset + n] = 0;
        }
        Log.i(TAG, "vendor storage @" + offset + " " + n + " bytes");
        return 0;
    }

    @Implementation
    protected static int TPS988SetColorLedPower(int ledType, int status) {
        return set("colorLed988." + ledType, status);
    }

    @Implementation
    protected static int getMsrPower2() {
        return (int) state("power.msr");
    }

    @Implementation
    protected static int setLedPowerJNI(int status) {
        return set("fillLight", status);
    }

    @Implementation
    protected static int setMsrPower(int status) {
        return power("msr", status);
    }

    @Implementation
    protected static int setMoneyBoxPower(int status) {
        return power("moneyBox", status);
    }

    @Implementation
    protected static int setIdcardPower(int status) {
        return power("idcard", status);
    }

    @Implementation
    protected static int setLanPower(int status) {
        return power("lan", status);
    }

    @Implementation
    protected static int setRelayPower2Qualcomm(int status) {
        return set("relay2", status);
    }

    @Implementation
    protected static int setRelayPowerJNI(int status) {
        return set("relay1", status);
    }

    @Implementation
    protected static int setRelayPower2RK(int status) {
        return set("relay2", status);
    }

    @Implementation
    protected static int setRelayPower2TPS967(int status) {
        return set("relay2", status);
    }

    @Implementation
    protected static int setSimPower(int status) {
        return power("sim", status);
    }

    @Implementation
    protected static int setSimPowerKey(int status) {
        return power("simKey", status);
    }

    @Implementation
    protected static int setSimRest(int status) {
        return power("simReset", status);
    }

    @Implementation
    protected static int setRs485StatusJNI(int dir, int timeout_3) {
        return set("rs485.dir", dir);
    }

    @Implementation
    protected static int setRs485StatusSelectJNI(int rs485port, int rs485_direction, int dirty) {
        return set("rs485." + rs485port + ".dir", rs485_direction);
    }

    @Implementation
    protected static int setFlushLedPower(int status) {
        return set("flushLed", status);
    }

    @Implementation
    protected static int setWGD0(int status) {
        return set("wg.d0", status);
    }

    @Implementation
    protected static int setWGD1(int status) {
        return set("wg.d1", status);
    }

    /** also the RS-485 / RS-232 selector (selectRS485_RS232) */
    @Implementation
    protected static int setUsbPsamPower(int nNum) {
        return power("usbPsam", nNum);
    }

    @Implementation
    protected static int setOTGPower(int status) {
        return power("otg", status);
    }

    @Implementation
    protected static int setLedBright(int status) {
        return set("fillLight", status);
    }

    @Implementation
    protected static int getWg26StatusJNI(long status) {
        return wiegand(withParity(bits(status, 24)));
    }

    @Implementation
    protected static int getWg34StatusJNI(long status) {
        return wiegand(withParity(bits(status, 32)));
    }

    @Implementation
    protected static int getWg32StatusJNI(long status) {
        return wiegand(bits(status, 32));
    }

    @Implementation
    protected static int setIRCameraPower(int status) {
        return power("irCamera", status);
    }

    @Implementation
    protected static int setCameraPowerJNI(int status) {
        return power("camera", status);
    }

    @Implementation
    protected static int resetUsbHub(int which) {
        return power("usbHub", which);
    }

    @Implementation
    protected static int setColorLedJNI(int status, int ledType) {
        return set("colorLed" + ledType, status);
    }

    @Implementation
    protected static int getPriximitySensorStatusJNI(int selectNum) {
        return (int) state("sensor" + selectNum);
    }

    @Implementation
    protected static int getBellStatus() {
        return (int) state("bell");
    }

    @Implementation
    protected static int setEMC(int status) {
        return set("emc", status);
    }

    @Implementation
    protected static int TPS680QtpPwr(int status) {
        return power("tp", status);
    }

    @Implementation
    protected static int getLedLightJNI(int type) {
        return (int) state(type == 0 ? "fillLight" : "led" + type);
    }

    @Implementation
    protected static int setLedLightJNI(int type, String str, int length) {
        return set(type == 0 ? "fillLight" : "led" + type, Long.parseLong(str.substring(0, length)));
    }

    /** type 3 is the fill light (F10, F2) */
    @Implementation
    protected static int controlLedBrightInt(int type, int brightness) {
        return set(type == 3 ? "fillLight" : "bright" + type, brightness);
    }

    @Implementation
    protected static int controlLedBrightLong(int type, long brightness) {
        return set(type == 3 ? "fillLight" : "bright" + type, brightness);
    }

    @Implementation
    protected static int getBackLightJNI(int type) {
        return (int) state("backlight" + type);
    }

    @Implementation
    protected static int setBackLightJNI(int type, String str, int length) {
        return set("backlight" + type, Long.parseLong(str.substring(0, length)));
    }

    @Implementation
    protected static int setIRLedJNI(int status) {
        return set("irLed", status);
    }

    @Implementation
    protected static int resetCameraIPC(int status) {
        return power("cameraIPC", status);
    }

    /** waits up to timeout seconds for a scanned code; -2 when none comes */
    @Implementation
    protected static int decodeRead(int timeout, byte[] data) {
        try {
            String code = scans.poll(timeout, TimeUnit.SECONDS);
            if (code == null) return -2;
            byte[] bytes = code.getBytes(StandardCharsets.UTF_8);
            int n = Math.min(bytes.length, data.length);
            System.arraycopy(bytes, 0, data, 0, n);
            return n;
        } catch (InterruptedException e) {
            return -1;
        }
    }

    @Implementation
    protected static int resetBT() {
        return power("btReset", 1);
    }

    /** the frame's first bitLen bits go out */
    @Implementation
    protected static int specialWG(String s, int bitLen, int clock_duration, int Serializing_time_val) {
        return wiegand(s.substring(0, bitLen));
    }
}
