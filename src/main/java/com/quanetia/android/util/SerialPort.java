/*
 * Opens a tty through the native open with flags 0 and wraps the returned descriptor in one input
 * stream and one output stream that share it. The native library loads when the class is first
 * used, so a missing library fails class loading rather than the constructor. A null descriptor
 * becomes an IOException.
 */
package com.quanetia.android.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A tty opened raw at the given baud rate by the native serial library; reads and writes go
 * through streams on its file descriptor.
 */
public class SerialPort {
    static {
        System.loadLibrary("serial_port");
    }

    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate) throws SecurityException, IOException {
        mFd = open(device.getAbsolutePath(), baudrate, 0);
        if (mFd == null) {
            throw new IOException("open " + device.getAbsolutePath() + " failed");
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

    private static native FileDescriptor open(String path, int baudrate, int flags);

    public native void close();
}
