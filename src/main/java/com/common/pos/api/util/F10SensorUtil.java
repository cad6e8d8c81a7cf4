/*
 * Reads temperature and humidity from a sensor on a serial line that is switched between sending
 * and receiving, the way RS-485 is driven. One lazily created instance owns the port, its two
 * streams and a background reader thread. initSerial must run before getSensorData, and
 * destroySerial releases everything. getSensorData sends a fixed request through sendData, which
 * writes it and then polls until the reader thread marks the reply complete or the timeout passes.
 * The reader thread appends incoming chunks to the shared receiveData and takes the byte at index
 * 2 as the payload length to tell when a frame is whole.
 */
package com.common.pos.api.util;

import android.util.Log;

import com.telpo.tps550.api.serial.Serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class F10SensorUtil {

    /*此类为温湿度传感器的相关方法*/

    private static final String TAG = "F10SensorUtil";

    private Serial serial;
    private InputStream inputStream;
    private OutputStream mOutputStream;
    private ReadThread readThread;
    /**
     * Held for a whole request and wait in sendData, so concurrent callers queue and only one
     * request waits for a reply at a time.
     */
    private Lock serialLock = new ReentrantLock();
    /**
     * Reply bytes gathered so far; the reader thread appends to it, and sendData resets it before
     * each write and returns it afterwards.
     */
    private byte[] receiveData = null;
    private boolean receiveComplete = false;
    /**
     * Stays -1 until the reader thread sees byte 2 of a reply; getSensorData refuses a reply while
     * it is still -1.
     */
    private int length = -1;

    /**
     * Sent unchanged by getSensorData; nothing builds or alters these bytes at runtime.
     */
    private final static byte[] GET_DATA = new byte[]{0x01, 0x03, 0x00, 0x00, 0x00, 0x02, (byte) 0xC4, 0x0B};

    /**
     * INSTANCE is created when getInstance first touches this holder, and class initialization
     * creates it only once.
     */
    private static class StateHolder {
        private final static F10SensorUtil INSTANCE = new F10SensorUtil();
    }

    private F10SensorUtil() {
    }

    public final static F10SensorUtil getInstance() {
        return F10SensorUtil.StateHolder.INSTANCE;
    }

    /**
     * 获取传感器数据
     *
     * @return 1:温度 2:湿度
     */
    public float[] getSensorData() {
        // Stays null when no complete reply arrives or parsing throws, so callers must check for
        // null.
        float[] data = null;
        try {
            byte[] senddata = sendData(GET_DATA);
            // Example: a length byte of 4 means a complete frame is 9 bytes, and 9 > 4 + 3 passes.
            if (senddata != null && length != -1 && senddata.length > (length + 3)) {
                // Bytes 3-4 form a big-endian signed value in tenths, so 0x01 0x0F gives 271 *
                // 0.1 = 27.1 and 0xFF 0xEC gives -20 * 0.1 = -2.0; humidity (bytes 5-6) is unsigned.
                float fv1 = (short) (int) Integer.valueOf(toHexString(new byte[]{senddata[3], senddata[4]}), 16) * 0.1f;
                // Example: 0x02 0x58 gives 600 * 0.1 = 60.0.
                float fv2 = Integer.valueOf(toHexString(new byte[]{senddata[5], senddata[6]}), 16) * 0.1f;
                // A float product such as 271 * 0.1f can carry stray digits, so each value is
                // rounded to one decimal.
                data = new float[]{parseFloat(fv1), parseFloat(fv2)};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 初始化串口
     */
    public void initSerial() {
        // Each resource is created only while its field is null, so calling this again reuses what
        // exists and starts no second reader thread; if an exception is printed here, the fields
        // after it stay null.
        try {
            if (serial == null)
                serial = new Serial("/dev/ttyHSL3", 9600, 0);
            if (mOutputStream == null)
                mOutputStream = serial.getOutputStream();
            if (inputStream == null)
                inputStream = serial.getInputStream();
            if (readThread == null) {
                readThread = new ReadThread();
                readThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁串口
     */
    public void destroySerial() {
        try {
            // interrupt only sets the flag that the reader loop checks and does not wait for the
            // thread to end; if a close throws, the fields after it stay set.
            if (readThread != null) {
                readThread.interrupt();
                readThread = null;
            }
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (serial != null) {
                serial.close();
                serial = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送指令
     *
     * @param data 指令
     * @return 响应
     */
    private byte[] sendData(byte[] data) {
        // Waits at most 500 ms for a reply.
        return sendData(data, 500);
    }

    /**
     * 发送指令
     *
     * @param data     指令
     * @param t0ms     最大读取时间
     * @return 响应
     */
    private byte[] sendData(byte[] data, int t0ms) {
        serialLock.lock();

        try {
            //写指令前切换485状态
            PosUtil.setRs485Status(1, 10);

            // Reset before the write so the reader collects only this reply; length -1 makes it
            // read the length byte again.
            receiveData = null;
            receiveComplete = false;
            length = -1;
            long start_time = System.currentTimeMillis();
            mOutputStream.write(data);
            //写完后切回接收状态
            PosUtil.setRs485Status(0, 10);
            // Polls every 1 ms; start_time is taken before the write, so with 500 the wait ends
            // about 500 ms after the write began.
            while (!receiveComplete) {
                if ((System.currentTimeMillis() - start_time) < t0ms) {
                    Thread.sleep(1);
                } else {
                    break;
                }
            }

            // On timeout any partial bytes are discarded and the caller gets null.
            if (!receiveComplete) {
                receiveData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            serialLock.unlock();
        }

        return receiveData;
    }

    /**
     * 合并两个字节数组
     */
    private byte[] merge(byte[] hand, byte[] tail) {
        // A null head returns the tail array itself, which covers the first chunk of a reply.
        if (hand == null) {
            return tail;
        }
        byte[] data = new byte[hand.length + tail.length];
        System.arraycopy(hand, 0, data, 0, hand.length);
        System.arraycopy(tail, 0, data, hand.length, tail.length);

        return data;
    }

    /**
     * 转成byte数组
     *
     * @param str 16进制字符串
     */
    private byte[] toBytes(String str) {
        // An odd-length input gets a trailing '0', so "ABC" becomes "ABC0" and yields 0xAB 0xC0.
        String hexStr = "0123456789ABCDEF";
        str = str.toUpperCase();
        if (str.length() % 2 == 1) {  //如果传入的字符数为奇数位
            str += "0";
        }
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (hexStr.indexOf(str.charAt(2 * i)) << 4 | hexStr.indexOf(str.charAt(2 * i + 1)));
        }
        return bytes;
    }

    /**
     * 返回hex字符串
     */
    private String toHexString(byte[] data) {
        // Null gives an empty string; {0x0A, (byte) 0xFF} gives "0AFF".
        if (data == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            //将每个byte和0xFF进行与运算,然后转化为10进制,然后借助于Integer再转化为16进制
            String hex = Integer.toHexString(data[i] & 0xFF);
            //每个byte与0xFF进行与运算后都会转化成一个int类型的数据，然后调用Integer.toHexString(int)就会将这个int类型的10进制数字转化成16进制的字符串
            //转化出来的结果有的是一位，有的是两位，为了方便报文格式的说明，这里将转化后的只有一位的结果前边补0，输出时候每两位数表示一个byte的值
            if (hex.length() == 1) {
                //如果只有一位，在前边补0
                stringBuilder.append("0");
            }
            stringBuilder.append(hex.toUpperCase());
        }
        return stringBuilder.toString();
    }

    /**
     * 四舍五入保留一位小数
     */
    private float parseFloat(float avg1) {
        // "#.#" rounds to at most one decimal, so 27.100002 becomes "27.1". In locales that use a
        // comma as decimal separator it gives "27,1", which Float.parseFloat rejects, hence the
        // comma replacement.
        float f = 0f;
        DecimalFormat df = new DecimalFormat("#.#");
        if (df.format(avg1).contains(",")) {
            f = Float.parseFloat((df.format(avg1)).replaceAll(",", "."));
        } else {
            f = Float.parseFloat(df.format(avg1));
        }
        return f;
    }

    /**
     * 读取线程
     */
    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Reads only when available() reports bytes, so read never blocks and the loop can
            // notice an interrupt.
            while (!isInterrupted()) {
                try {
                    byte[] buffer = new byte[64];
                    int size;

                    if (inputStream != null && inputStream.available() > 0) {
                        size = inputStream.read(buffer);
                        if (size > 0) {
                            byte[] bytes = Arrays.copyOfRange(buffer, 0, size);
                            receiveData = merge(receiveData, bytes);
                            final String tempString = toHexString(receiveData);
                            Log.d("tagg", "tempString[" + tempString + "]");
                            // At least 3 bytes are needed before index 2 exists; the length is
                            // taken once per request because sendData resets it to -1.
                            if (receiveData.length > 2) {
                                if (length == -1) {
                                    length = Integer.valueOf(toHexString(new byte[]{receiveData[2]}), 16);
                                }
                                // A frame is complete when its size is the length byte plus 5, for
                                // example 4 + 5 = 9 bytes.
                                if ((receiveData.length - 5) == length) {
                                    receiveComplete = true;
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setLog(String log) {
        Log.d(TAG, log);
    }
}
