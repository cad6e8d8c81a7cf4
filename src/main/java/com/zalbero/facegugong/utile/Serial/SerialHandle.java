/*
 * Owns at most one open serial port at a time: open closes any previous port, then sets up its
 * streams and, if asked, a daemon reader thread. send and the reader share one listener list, and
 * its copy-on-write form lets listeners be added while either one is iterating. close stops the
 * reader by clearing readThread, so an old reader exits at its next loop check.
 */
package com.zalbero.facegugong.utile.Serial;

import com.aill.androidserialport.SerialPort;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 说明：串口收发
 * One serial port: send() writes a hex string as bytes; what arrives is handed to every SerialInter
 * as a hex string through connectMsg(msg, true). Each send reports connectMsg(msg, isSendOk), and a
 * successful one then asks for the next queued message with DoQueue().
 */
public class SerialHandle {

    private static final String TAG = " 串口 - SerialHandle ";

    /**
     * Null listeners are dropped but duplicates are kept, so a listener added twice receives every
     * message twice.
     */
    private final List<SerialInter> serialInters = new CopyOnWriteArrayList<>();
    private SerialPort serialPort;
    /**
     * volatile because send and the reader thread read these fields while open and close change
     * them on other threads.
     */
    private volatile InputStream inputStream;
    private volatile OutputStream outputStream;
    private volatile Thread readThread;

    public void addSerialInter(SerialInter serialInter) {
        if (serialInter != null) {
            serialInters.add(serialInter);
        }
    }

    /**
     * 打开串口
     *
     * @param devicePath 串口地址
     * @param baudRate   波特率
     * @param isRead     是否开启读取
     */
    public synchronized boolean open(String devicePath, int baudRate, boolean isRead) {
        // Closing first means reopening with new settings never leaves the old port open or two
        // readers running.
        close();
        try {
            serialPort = new SerialPort(new File(devicePath), baudRate, 0);
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
        } catch (Exception e) {
            // Any exception, such as a missing device node or no access to it, makes open return
            // false.
            AppLogUtils.e(true, TAG, "打开串口失败 " + devicePath + " " + e);
            serialPort = null;
            return false;
        }
        AppLogUtils.i(true, TAG, "打开串口成功 " + devicePath + " " + baudRate);
        if (isRead) {
            // The reader runs read() on its own thread; as a daemon it does not keep the process
            // alive.
            readThread = new Thread(this::read, "SerialHandle " + devicePath);
            readThread.setDaemon(true);
            readThread.start();
        }
        return true;
    }

    /**
     * 发送十六进制字符串
     */
    public void send(String msg) {
        // isSendOk turns true only after the whole message is written and flushed. A closed port,
        // where the stream is null, counts as a failure without throwing.
        boolean isSendOk = false;
        try {
            if (outputStream != null) {
                outputStream.write(hexToBytes(msg));
                outputStream.flush();
                isSendOk = true;
            }
        } catch (IOException | RuntimeException e) {
            // 非十六进制的消息也算发送失败
            AppLogUtils.e(true, TAG, "发送失败 " + msg + " " + e);
        }
        // Every listener hears the outcome, even a failure, but DoQueue runs only after a success,
        // so a failed message does not move the queue on.
        for (SerialInter serialInter : serialInters) {
            serialInter.connectMsg(msg, isSendOk);
            if (isSendOk) {
                serialInter.DoQueue();
            }
        }
    }

    /**
     * 关闭串口
     */
    public synchronized void close() {
        // readThread is cleared before the interrupt, so the reader's loop check fails even if the
        // interrupt arrives while it is not sleeping.
        Thread thread = readThread;
        readThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
        inputStream = null;
        outputStream = null;
    }

    /**
     * 读取线程：轮询可读字节
     */
    private void read() {
        // The stream is copied once so a close that nulls the field cannot cause a
        // NullPointerException here. The loop ends once readThread no longer names this thread.
        InputStream in = inputStream;
        byte[] buffer = new byte[1024];
        while (readThread == Thread.currentThread()) {
            try {
                // Checking available() and sleeping 10 ms avoids blocking in read, so an interrupt
                // or a change of readThread is noticed within one sleep.
                if (in.available() > 0) {
                    // At most 1024 bytes are taken per read, so a longer frame, or one split
                    // across reads, reaches listeners as several messages.
                    int size = in.read(buffer);
                    if (size > 0) {
                        String msg = bytesToHex(buffer, size);
                        for (SerialInter serialInter : serialInters) {
                            serialInter.connectMsg(msg, true);
                        }
                    }
                } else {
                    Thread.sleep(10);
                }
            } catch (IOException e) {
                AppLogUtils.e(true, TAG, "读取失败 " + e);
                return;
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static byte[] hexToBytes(String hex) {
        // Spaces are removed first, so "01 0A FF" and "010AFF" give the same three bytes. An odd
        // last digit is dropped because length / 2 rounds down, and a pair that is not hex throws
        // NumberFormatException.
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt yields 0..255, and the byte cast maps values above 127 to negatives; for
            // example FF becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String bytesToHex(byte[] bytes, int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            // Masking with 0xFF undoes sign extension, so byte -1 prints as FF rather than
            // FFFFFFFF; the output is upper case with no spaces.
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
