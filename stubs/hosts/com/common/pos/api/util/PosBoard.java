package com.common.pos.api.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the POS board's file system and shell: install(root) starts a fresh board (the
 * libposutil shadow's state cleared) and lays out under root the sysfs
 * nodes the POS library reaches (relays, LEDs, RS-485, Wiegand out, external inputs, backlight, GPIO
 * export, door inputs), /proc/tty/drivers, and points the settings "device.root", "device.su" and
 * "device.sh" at it (the shell is board-sh beside this file). Serial ports are folders under dev/
 * (see the vendor serial stand-ins): plugPort makes one; a Device answers on one, computing its reply
 * from the bytes the program sent.
 */
public class PosBoard {

    public final File root;

    private PosBoard(File root) {
        this.root = root;
    }

    public static PosBoard install(File root) throws IOException {
        ShadowPosUtil.reset();
        PosBoard board = new PosBoard(root);
        for (String node : new String[]{"relay", "relay2", "white_led_en", "red_led_en", "blue_led_en", "rs485"}) {
            board.mkdirs("/sys/class/gpio-ctrl/" + node);
        }
        for (String input : new String[]{"SenProximity", "SenHall", "SenLight", "SenStand"}) {
            board.write("/sys/class/switch-gpios/" + input + "/state", "0");
        }
        board.mkdirs("/sys/class/wiegand/wiegand-send");
        for (String light : new String[]{"rk28_bl_sub", "led-brightness", "backlight_extend"}) {
            board.write("/sys/class/backlight/" + light + "/brightness", "0");
        }
        board.mkdirs("/sys/class/gpio");
        board.write("/sys/class/telpoio/door_status", "0");
        board.write("/sys/class/telpoio/door_open", "0");
        // A kernel's /proc/tty/drivers lists the drivers actually registered; here it is always
        // these three fixed lines, so every board reports the same majors and minor ranges.
        board.write("/proc/tty/drivers", String.format("%-20s %-15s %3d %7s serial\n%-20s %-15s %3d %7s serial\n",
                "serial", "/dev/ttyS", 4, "64-111", "acm", "/dev/ttyACM", 166, "0-31")
                + String.format("%-20s %-15s %3d %7s system\n", "/dev/tty", "/dev/tty", 5, "0"));
        board.mkdirs("/dev");
        File shell = new File("stubs/hosts/board-sh").getAbsoluteFile();
        if (!shell.isFile()) {
            throw new IOException("board shell not found: " + shell);
        }
        String command = "bash " + shell + " " + root.getAbsolutePath();
        System.setProperty("device.root", root.getAbsolutePath());
        System.setProperty("device.su", command);
        System.setProperty("device.sh", command);
        return board;
    }

    public File file(String path) {
        return new File(root, path);
    }

    public void mkdirs(String path) {
        file(path).mkdirs();
    }

    public void write(String path, String value) throws IOException {
        File f = file(path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), value.getBytes(StandardCharsets.UTF_8));
    }

    public String read(String path) throws IOException {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    /** makes the serial port node (a folder) of a device path such as /dev/ttyS0 */
    public File plugPort(String devicePath) {
        // A real /dev/ttyS node is a character device; here it is a plain folder, in which the
        // file tx holds what the program wrote and rx what arrived on the line.
        File port = file(devicePath);
        port.mkdirs();
        return port;
    }

    /** bytes arriving on the port's line */
    public static void feed(File port, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(port, "rx"), true)) {
            out.write(bytes);
        }
    }

    /** all bytes the program has written to the port */
    public static byte[] sent(File port) throws IOException {
        File tx = new File(port, "tx");
        return tx.exists() ? Files.readAllBytes(tx.toPath()) : new byte[0];
    }

    /**
     * A device on a serial port: a daemon thread reads what the program writes and appends
     * answer(bytes) to the line; it stops with stop().
     */
    public abstract static class Device extends Thread {
        private final File port;
        private volatile boolean running = true;

        protected Device(File port) {
            this.port = port;
            setDaemon(true);
        }

        /** the reply to the bytes received so far (null keeps them for the next read) */
        protected abstract byte[] answer(byte[] received);

        @Override
        public void run() {
            File tx = new File(port, "tx");
            long pos = tx.length();
            byte[] pending = new byte[0];
            while (running) {
                try {
                    if (tx.length() > pos) {
                        try (RandomAccessFile f = new RandomAccessFile(tx, "r")) {
                            byte[] chunk = new byte[(int) (f.length() - pos)];
                            f.seek(pos);
                            f.readFully(chunk);
                            pos += chunk.length;
                            byte[] all = new byte[pending.length + chunk.length];
                            System.arraycopy(pending, 0, all, 0, pending.length);
                            System.arraycopy(chunk, 0, all, pending.length, chunk.length);
                            pending = all;
                        }
                        byte[] reply = answer(pending);
                        if (reply != null) {
                            pending = new byte[0];
                            if (reply.length > 0) {
                                feed(port, reply);
                            }
                        }
                    }
                    Thread.sleep(5);
                } catch (IOException | InterruptedException e) {
                    return;
                }
            }
        }

        public void finish() {
            running = false;
            interrupt();
        }
    }
}
