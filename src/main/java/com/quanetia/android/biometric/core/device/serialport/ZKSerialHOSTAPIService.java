/*
 * Reads and writes a serial stream pair supplied by setStream and reports failures as return
 * values instead of exceptions. SerialPortTransportDevice sets the streams on open; until then
 * read and write log an error and return 0. control and the ID getters return fixed values, and
 * getTransportType returns 1 where the USB service returns 0.
 */
package com.quanetia.android.biometric.core.device.serialport;

import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZKSerialHOSTAPIService {
    private InputStream mInputStream = null;
    private OutputStream mOutPutStream = null;

    private final int TYPE_SERIAL = 1;

    public ZKSerialHOSTAPIService() {

    }

    public void setStream(InputStream inputStream ,OutputStream outputStream ) {
        mInputStream = inputStream;
        mOutPutStream = outputStream;
    }

    public int control(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        return 0;
    }

    public int read(byte[] buffer, int length, int timeout) {
        int nReadLen = 0;
        if (mInputStream == null) {
            LogHelper.e("Device not opened!");
            return 0;
        }
        long nTick = System.currentTimeMillis();
        int nRet = 0;
        try {
            nReadLen = mInputStream.available();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // Unlike the device-level read, this waits for nothing: if no bytes are buffered on entry,
        // the loop never runs and 0 is returned. For example, 0 bytes available with a timeout of
        // 1000 returns at once.
        if (nReadLen > length) nReadLen = length;

        // The loop retries only while a read returns zero or less or throws IOException, and stops
        // when the timeout passes.
        while (nReadLen > 0 && Math.abs(System.currentTimeMillis() - nTick) < timeout) {
            try  {
                nRet = mInputStream.read(buffer, 0, nReadLen);
                if (nRet <= 0) continue;
                ToolUtils.outputHexString(buffer, 0, nRet);
                break;
            } catch (IOException e) {
                e.printStackTrace();
                LogHelper.e("read fail, msg=" + e.getMessage() + " !");
            }
        }
        return nRet;
    }


    public int write(byte[] buffer, int length, int timeout) {
        if (mOutPutStream == null) {
            LogHelper.e("Device not opened!");
            return 0;
        }

        try {
            // Returns length when the stream accepts the bytes and 0 when it throws IOException.
            mOutPutStream.write(buffer, 0, length);
            ToolUtils.outputHexString(buffer, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.e("write fail, msg=" + e.getMessage() + " !");
            return 0;
        }

        return length;
    }

    public int getVendorID() {
        return -1;
    }

    public int getProductID() {
        return -1;
    }


    public int getTransportType() {
        return TYPE_SERIAL;
    }
}
