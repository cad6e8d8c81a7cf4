/*
 * Builds one IC-card command frame. Set cmd and data, size a buffer with getPacketLen, then call
 * Packet, which writes the header, data, running XOR and end byte into that buffer.
 */
package com.quanetia.android.biometric.module.idcard.meta;

/**
 * One IC-card command frame: AA, station 00, LEN (= 1 + data), CMD, data, BCC, BB, where BCC is
 * the XOR of station, LEN, CMD and data.
 */
public class ICCardReaderSendData {
    private static final byte STATION_ID = 0x00;

    byte cmd = 0x00;
    byte[] data = null;

    public void free() {
        cmd = 0x00;
        data = null;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public void setData(byte[] data) {
        // Null or empty data keeps whatever was set before; call free() first to send a command
        // without data.
        if (data != null && data.length > 0) {
            this.data = new byte[data.length];
            System.arraycopy(data, 0, this.data, 0, data.length);
        }
    }

    private int dataLen() {
        return (data == null) ? 0 : data.length;
    }

    public int getPacketLen() {
        return 6 + dataLen();
    }

    public boolean Packet(byte[] buffer) {
        int len = 1 + dataLen();
        // LEN must fit in one byte, so data may be at most 254 bytes. Example: 2 data bytes give
        // LEN 3 and an 8-byte packet.
        if (buffer == null || buffer.length < getPacketLen() || len > 0xFF) {
            return false;
        }
        int nPos = 0;
        byte bcc = (byte) (STATION_ID ^ len ^ cmd);
        buffer[nPos++] = (byte) 0xAA;
        buffer[nPos++] = STATION_ID;
        buffer[nPos++] = (byte) len;
        buffer[nPos++] = cmd;
        for (int i = 0; i < dataLen(); i++) {
            buffer[nPos++] = data[i];
            bcc ^= data[i];
        }
        buffer[nPos++] = bcc;
        buffer[nPos] = (byte) 0xBB;
        return true;
    }
}
