/*
 * Outputs all go through write, which puts root() before a sysfs path and writes one word or
 * number. ExtInputGetState reads an input back. root() is read on every call, so a change to
 * device.root applies to the next call.
 */
package com.common.face.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Board I/O of the TPS970: relays, LEDs, RS-485 direction, Wiegand output and the external inputs,
 * reached through their sysfs nodes. Every call returns 0 on success and -1 when the node cannot be
 * written (ExtInputGetState returns the node's value, or -1).
 */
public class FaceUtil {

    private static final String TAG = "FaceUtil";

    private static final String GPIO_CTRL = "/sys/class/gpio-ctrl/";
    private static final String SWITCH_GPIOS = "/sys/class/switch-gpios/";
    private static final String WIEGAND_SEND = "/sys/class/wiegand/wiegand-send/";

    /**
     * Folder that stands for the file system root: empty on the device; the setting "device.root"
     * points it elsewhere (a board stand-in under the temporary folder).
     */
    public static String root() {
        return System.getProperty("device.root", "");
    }

    /**
     * Relay 1 is the node "relay", relay N (N > 1) the node "relayN".
     */
    public static int RelaysSet(int num, int on) {
        // RelaysSet(1, 1) writes "on" to /sys/class/gpio-ctrl/relay/ctrl, and RelaysSet(2, 0)
        // writes "off" to /sys/class/gpio-ctrl/relay2/ctrl.
        return GPIOSet(num == 1 ? "relay" : "relay" + num, on);
    }

    /**
     * 1: send, 0: receive.
     */
    public static int RS485SetMode(int mode) {
        // Any mode other than 1 selects receive.
        return write(GPIO_CTRL + "rs485/ctrl", mode == 1 ? "send" : "receive");
    }

    public static int WiegandSetBitLength(int bits) {
        return write(WIEGAND_SEND + "bit_length", String.valueOf(bits));
    }

    public static int WiegandSend(long data) {
        return write(WIEGAND_SEND + "send", String.valueOf(data));
    }

    public static int GPIOSet(String name, int on) {
        // Any nonzero value counts as on, so 2 or -1 also switch the output on.
        return write(GPIO_CTRL + name + "/ctrl", on != 0 ? "on" : "off");
    }

    public static int ExtInputGetState(String name) {
        // Reads only the first line. If the file is empty, readLine returns null, and the
        // resulting exception also yields -1, as does text that is not a number.
        try (BufferedReader br = new BufferedReader(new FileReader(root() + SWITCH_GPIOS + name + "/state"))) {
            return Integer.parseInt(br.readLine().trim());
        } catch (Exception e) {
            Log.e(TAG, "ExtInputGetState " + name + ": " + e);
            return -1;
        }
    }

    private static int write(String node, String value) {
        // FileWriter truncates the node and writes the value with no newline; the node is opened
        // and closed on every call.
        try (FileWriter fw = new FileWriter(root() + node)) {
            fw.write(value);
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "write " + node + ": " + e);
            return -1;
        }
    }
}
