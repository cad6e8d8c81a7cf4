/*
 * Matches every /dev entry against each serial driver prefix, so a path matched by two prefixes is
 * listed twice. An IOException is printed and returns the paths found before it, which may be
 * none.
 */
package com.zalbero.facegugong.utile;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：查找串口设备
 * Lists the serial device nodes: each "serial" driver of /proc/tty/drivers names the prefix of its
 * nodes under /dev (e.g. "acm  /dev/ttyACM  166 0-31 serial"). Paths are read under the setting
 * "device.root" (empty on the device) and returned as the device sees them.
 */
public class SerialPortFinder {

    private static final String TAG = "SerialPortFinder";

    private String root() {
        return System.getProperty("device.root", "");
    }

    /**
     * 串口驱动的设备路径前缀
     */
    private List<String> getDriverRoots() throws IOException {
        List<String> roots = new ArrayList<>();
        BufferedReader r = new BufferedReader(new FileReader(root() + "/proc/tty/drivers"));
        String l;
        while ((l = r.readLine()) != null) {
            // The driver name may hold spaces and fills the first 21 columns
            String[] w = l.length() > 21 ? l.substring(21).trim().split(" +") : new String[0];
            if (w.length >= 4 && w[w.length - 1].equals("serial")) {
                roots.add(w[0]);
            }
        }
        r.close();
        return roots;
    }

    /**
     * 获取全部串口路径
     */
    public String[] getAllDevicesPath() {
        List<String> devices = new ArrayList<>();
        try {
            File[] files = new File(root() + "/dev").listFiles();
            for (String driverRoot : getDriverRoots()) {
                // If /dev is missing or unreadable, listFiles gives null and no paths are
                // returned.
                if (files == null) {
                    break;
                }
                for (File file : files) {
                    // The name is prefixed with /dev/ rather than the root, so it is compared with
                    // the device-side prefixes from the drivers file. Matching is by prefix, so
                    // /dev/ttyS matches both ttyS0 and ttyS12.
                    String path = "/dev/" + file.getName();
                    if (path.startsWith(driverRoot)) {
                        Log.d(TAG, "Found new device: " + path);
                        devices.add(path);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return devices.toArray(new String[0]);
    }
}
