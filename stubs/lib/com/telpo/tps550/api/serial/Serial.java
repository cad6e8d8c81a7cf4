package com.telpo.tps550.api.serial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the terminal vendor's serial port class (com.telpo.tps550.api.serial.Serial, native
 * termios port), with the members the POS library calls. The port is a folder under the setting
 * "device.root" (a temporary folder): "<root><path>/rx" holds the bytes the line brings (a run
 * appends to it; only bytes added after the port opens are read), "<root><path>/tx" gets every byte
 * written, and "<root><path>/speed" the baud rate set at open. A missing folder is a missing port.
 */
public class Serial {

    private final FileInputStream in;
    private final FileOutputStream out;

    public Serial(String path, int baudrate, int flags) throws Exception {
        File port = new File(System.getProperty("device.root", "") + path);
        if (!port.isDirectory()) {
            throw new SecurityException("cannot open " + path);
        }
        try (FileWriter speed = new FileWriter(new File(port, "speed"))) {
            speed.write(String.valueOf(baudrate));
        }
        File rx = new File(port, "rx");
        rx.createNewFile();
        in = new FileInputStream(rx);
        in.skip(rx.length());
        out = new FileOutputStream(new File(port, "tx"), true);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
