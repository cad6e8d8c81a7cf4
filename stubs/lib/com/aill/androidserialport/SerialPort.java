package com.aill.androidserialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the outside serial port library class com.aill.androidserialport.SerialPort (native
 * termios port), with the members SerialHandle calls. The port is a folder under the setting
 * "device.root" (a temporary folder): "<root><device>/rx" holds the bytes the line brings (a run
 * appends to it; only bytes added after the port opens are read), "<root><device>/tx" gets every byte
 * written, and "<root><device>/speed" the baud rate set at open. A missing folder is a missing port.
 */
public class SerialPort {

    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    /**
     * The flags argument is ignored in this stub; the library hands it, with the baud rate, to its
     * native open of the device node.
     */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        File port = new File(System.getProperty("device.root", "") + device.getPath());
        if (!port.isDirectory()) {
            throw new IOException("cannot open " + device);
        }
        try (FileWriter speed = new FileWriter(new File(port, "speed"))) {
            speed.write(String.valueOf(baudrate));
        }
        File rx = new File(port, "rx");
        rx.createNewFile();
        mFileInputStream = new FileInputStream(rx);
        mFileInputStream.skip(rx.length());
        mFileOutputStream = new FileOutputStream(new File(port, "tx"), true);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    /**
     * This stub only closes the two file streams; the library's close is a native call on the
     * port's descriptor.
     */
    public void close() {
        try {
            mFileInputStream.close();
            mFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
