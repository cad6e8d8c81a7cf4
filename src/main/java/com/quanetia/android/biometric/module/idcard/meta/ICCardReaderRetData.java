/*
 * Parses one IC-card reply frame out of a raw buffer and keeps its fields. PreGetLen tells from
 * the header how many bytes the whole frame needs. UnPacket checks the frame's bounds and end byte
 * and copies out station, LEN, status, data and BCC. UnPacket stores the checksum without
 * verifying it, so compare calcCheckSum() with getChecksum() afterwards.
 */
package com.quanetia.android.biometric.module.idcard.meta;

/**
 * One IC-card reply frame: AA, station, LEN, STATUS, data, BCC, BB. LEN counts the status byte
 * and the data, so getDataLen() - 1 is the data length; STATUS 0 means OK.
 */
public class ICCardReaderRetData {
    byte stationId = 0x00;
    byte len = 0x00;
    byte status = 0x00;
    byte[] data = new byte[0];
    byte checksum = 0x00;

    public void free() {
        stationId = 0x00;
        len = 0x00;
        status = 0x00;
        data = new byte[0];
        checksum = 0x00;
    }

    /* Whole frame size from its header (LEN + 5), 0 when the header is not a reply. */
    public int PreGetLen(byte[] buffer) {
        if (buffer == null || buffer.length < 6 || buffer[0] != (byte) 0xAA) {
            return 0;
        }
        // Example: LEN 3 gives 8 bytes, made up of AA, station, LEN, status, two data bytes, BCC
        // and BB. The smallest frame, with LEN 1, is the 6 bytes required above.
        return (buffer[2] & 0xFF) + 5;
    }

    public boolean UnPacket(byte[] buffer) {
        int frameLen = PreGetLen(buffer);
        // LEN 0 would leave no room for the status byte and make the data length below negative,
        // so it is refused along with frames longer than the buffer.
        if (frameLen == 0 || frameLen > buffer.length || (buffer[2] & 0xFF) < 1
                || buffer[frameLen - 1] != (byte) 0xBB) {
            return false;
        }
        stationId = buffer[1];
        len = buffer[2];
        status = buffer[3];
        data = new byte[(len & 0xFF) - 1];
        System.arraycopy(buffer, 4, data, 0, data.length);
        checksum = buffer[frameLen - 2];
        return true;
    }

    public byte calcCheckSum() {
        byte bcc = (byte) (stationId ^ len ^ status);
        for (byte b : data) {
            bcc ^= b;
        }
        return bcc;
    }

    public byte getChecksum() {
        return checksum;
    }

    public byte getStatus() {
        return status;
    }

    public int getDataLen() {
        return len & 0xFF;
    }

    public byte[] getData() {
        return data;
    }
}
