/*
 * Stand-in for the outside PDA serial-port SDK class cn.pda.serialport.SerialPort: a numbered
 * serial port (/dev/ttyS<port>) opened by its native library, plus the board's power lines.
 * Only the members the ID-card reader's HH serial link calls.
 */
package cn.pda.serialport;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    static {
        System.loadLibrary("devapi");
    }

    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort() {
    }

    public SerialPort(int port, int baudrate, int flags) throws SecurityException, IOException {
        mFd = open(port, baudrate, flags);
        if (mFd == null) {
            throw new IOException("open port " + port + " failed");
        }
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    private static native FileDescriptor open(int port, int baudrate, int flags);

    public native void close(int port);

    public native void power3v3off();

    public native void power_5Voff();

    public native void scaner_poweroff();

    public native void psam_poweroff();

    public native void rfid_poweroff();

    public native void setGPIOlow(int gpio);
}
