/*
 * Adapts a serial device node to the TransportDevice interface. init reads the device path and
 * baud rate from the parameters map. open(int) opens the port, hands its streams to the
 * ZKSerialHOSTAPIService returned by getConnectionService, and drains stale input. read and write
 * then poll and write those streams until close releases them. Calls must come in the order init,
 * open, read or write, close, because open rejects a missing path and read and write reject a port
 * that is not open.
 */
package com.quanetia.android.biometric.core.device.serialport;

import android.content.Context;

import com.quanetia.android.biometric.core.device.TransportDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.device.serialport.exception.SerialPortTransportException;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;
import com.quanetia.android.util.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortTransportDevice extends TransportDevice {
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;

    /**
     * Kept when init receives a baud rate of zero or less.
     */
    private int mBaudRate = 115200;
    private String mSerialName = null;

    private SerialPort serialPort = null;

    /**
     * Index passed to the last open; destroy reuses it when it closes the port.
     */
    private int index = 0;

    /**
     * Created once with the device and given the port streams on each successful open; callers
     * reach it through getConnectionService.
     */
    private ZKSerialHOSTAPIService zkSerialHOSTAPIService = new ZKSerialHOSTAPIService();

    public SerialPortTransportDevice(Context context) {
        super(context);
    }

    @Override
    public int init() {
        // The cast unboxes the entry, so the baud rate key must hold an Integer; an absent entry
        // throws instead of yielding 0.
        int baudrate = (int) parameters.get("param.key.baudrate");
        String serialname = (String) parameters.get("param.key.serialname");
        if (serialname == null || serialname.isEmpty()) {
            // A missing or empty path returns 0 and leaves earlier settings untouched; 1 means the
            // path was accepted.
            return 0;
        } else {
            mSerialName = serialname;
        }
        if (baudrate > 0) {
            mBaudRate = baudrate;
        }
        return 1;
    }

    @Override
    public void open(Object obj) throws BiometricTransportException {
        throw SerialPortTransportException.openSerialDeviceFailed();
    }

    @Override
    public void open(int index) throws SerialPortTransportException {
        // Fails before touching the device when init has not supplied a path.
        if (null == mSerialName || mSerialName.isEmpty() || mBaudRate <= 0) {
            LogHelper.e("Invalid serialport params  !");
            throw SerialPortTransportException.invalidSerialDeviceParams();
        }
        this.index = index;

        try {
            serialPort = new SerialPort(new File(mSerialName), mBaudRate);
            mOutputStream = serialPort.getOutputStream();
            mInputStream = serialPort.getInputStream();
            zkSerialHOSTAPIService.setStream(mInputStream, mOutputStream);
        } catch (Exception e) {
            // Reset so that read, write and close do not treat a partly built port as open.
            serialPort = null;
            mOutputStream = null;
            mInputStream = null;
            LogHelper.e("open fail!, msg= " + e.getMessage());
            throw SerialPortTransportException.openSerialDeviceFailed(e.getMessage());
        }

        /* clear all cache data */
        try {
            // Discards whatever the device has already buffered. Each read restarts the 500 ms
            // window (0x1f4), so the loop ends only after 500 ms with no new bytes; for example,
            // bytes arriving at 0 and 300 ms end the drain near 800 ms. The loop polls without
            // sleeping, and stream errors during the drain are ignored, so open still succeeds.
            long nTick = System.currentTimeMillis();
            int nTimeInteral = 0x1f4;
            while (Math.abs(System.currentTimeMillis() - nTick) < nTimeInteral) {
                int nRet = mInputStream.available();
                byte[] bufRecv = null;
                if (nRet > 0) {
                    bufRecv = new byte[nRet];
                    mInputStream.read(bufRecv);
                    nTick = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
        }

        if (serialPort == null || mOutputStream == null || mInputStream == null) {
            LogHelper.e("opendevice fail!");
            throw SerialPortTransportException.openSerialDeviceFailed();
        }
    }

    @Override
    public void control(int index, byte[] buffer, int length, int timeout) throws SerialPortTransportException {
        LogHelper.e("Method not support!");
        throw SerialPortTransportException.methodNotSupport();
    }

    @Override
    public int read(int index, byte[] buffer, int length, int timeout) throws SerialPortTransportException {
        int nReadLen = 0;
        // A port that is closed or was never opened raises deviceNotOpened rather than returning
        // 0.
        if (serialPort == null || mInputStream == null) {
            throw SerialPortTransportException.deviceNotOpened();
        }
        long nTick = System.currentTimeMillis();
        int nRet = 0;
        // The clamp keeps read inside the array: length 64 with a 16-byte buffer reads at most 16.
        if (length > buffer.length) length = buffer.length;

        try {
            // An available() failure leaves nReadLen at 0 here; the loop below polls again.
            nReadLen = mInputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Reads at most what is buffered at the time of each attempt, never blocking for more;
        // e.g. 5 bytes waiting with length 64 reads 5.
        if (nReadLen > length) nReadLen = length;

        // The timeout bounds the wait for data; a timeout of 0 or less skips the loop and
        // returns 0.
        while (length > 0 && Math.abs(System.currentTimeMillis() - nTick) < timeout) {
            // Each pass waits 10 ms (0xa) before checking available(), so a 100 ms timeout allows
            // about ten attempts.
            ToolUtils.sleep(0xa);
            try {
                nReadLen = mInputStream.available();
                if (nReadLen <= 0) continue;
                if (nReadLen > length) nReadLen = length;
                // Bytes always land from offset 0, so callers must consume the buffer before the
                // next call.
                nRet = mInputStream.read(buffer, 0, nReadLen);
                if (nRet <= 0) continue;
                ToolUtils.outputHexString(buffer, 0, nRet);
                break;
            } catch (IOException e) {
                e.printStackTrace();
                LogHelper.e("read fail, msg=" + e.getMessage() + " !");
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                LogHelper.e("read fail, msg=" + e.getMessage() + " !");
            }
        }
        // Byte count from the successful read, or 0 when the timeout passed with nothing read.
        return nRet;
    }

    @Override
    public void write(int index, byte[] buffer, int length, int timeout) throws SerialPortTransportException {
        if ((serialPort == null) || (mOutputStream == null)) {
            throw SerialPortTransportException.deviceNotOpened();
        }

        // Same clamp as in read; an IOException is rethrown as writeFailed with the stream's
        // message.
        if (length > buffer.length) length = buffer.length;

        try {
            mOutputStream.write(buffer, 0, length);
            ToolUtils.outputHexString(buffer, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.e("write fail, msg=" + e.getMessage() + " !");
            throw SerialPortTransportException.writeFailed(e.getMessage());
        }
    }

    @Override
    public void close(int index) throws SerialPortTransportException {
        // Only serialPort is nulled. Because read and write check it first, they throw
        // deviceNotOpened after close, and a second close does nothing. Stream close errors are
        // ignored, so the port itself is still closed.
        if (serialPort != null) {
            try {
                mInputStream.close();
                mOutputStream.close();
            }catch (IOException e) {
            }
            serialPort.close();
            serialPort = null;
        }
    }

    @Override
    public void free(int index) throws SerialPortTransportException {

    }

    @Override
    public void destroy() {
        try {
            // Uses the index saved by open; a close failure is printed rather than thrown.
            close(index);
        } catch (SerialPortTransportException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset2(int index) throws BiometricTransportException {

    }

    @Override
    public TransportType getType() {
        return TransportType.SERIALPORT;
    }

    @Override
    public Object getConnectionService() {
        // The same instance across opens; its streams are the ones set by the last successful
        // open.
        return zkSerialHOSTAPIService;
    }

    @Override
    public void setCtlRetryFlag(boolean flag) {

    }

    @Override
    public String getSerialNumber(int index) {
        return "";
    }

}
