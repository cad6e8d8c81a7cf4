/*
 * Builds outgoing command frames for an ID card reader from a command byte, a parameter byte and
 * an optional data payload. Callers set cmd, para and data, size a buffer with getPacketLen or
 * getHIDPacketLen, then fill it with packet or packetHID. Both fill methods compute the two length
 * bytes and an XOR checksum into the shared fields before writing. free resets all six fields.
 */
package com.quanetia.android.biometric.module.idcard.meta;

import com.quanetia.android.biometric.core.utils.LogHelper;

public class IDCardReaderSendData
{
    /**
     * len1 and len2 hold the high and low bytes of the body length (cmd, para, data and checksum),
     * set by packet or packetHID.
     */
    byte    len1 = 0x00;
    byte    len2 = 0x00;
    byte    cmd = 0x00;
    byte    para = 0x00;
    byte[]  data = null;
    /**
     * XOR of len1, len2, cmd, para and every data byte, recomputed from zero on each packet or
     * packetHID call.
     */
    byte    checksum = 0x00;

    /**
     * 调用方法:free
     * 功能:释放资源
     * 参数说明:[]
     * 返回值:void
     */
    public void free()
    {
        checksum = 0x00;
        para = 0x00;
        cmd = 0x00;
        len2 = 0x00;
        len1 = 0x00;
        data = null;
    }// end of public void free()

    public void setCmd(byte cmd)
    {
        this.cmd = cmd;
        return;
    }

    public void setPara(byte para)
    {
        this.para = para;
        return;
    }

    public void setData(byte[] data)
    {
        // A null or empty array leaves the previous data in place instead of clearing it;
        // otherwise the bytes are copied, so later changes to the caller's array don't alter the
        // frame.
        if (data!=null && data.length > 0)
        {
            this.data = new byte[data.length];
            System.arraycopy(data, 0, this.data, 0, data.length);
        }
        return;
    }

    /**
     * 调用方法:getPacketLen
     * 功能:取数据包长度
     * 参数说明:[]
     * 返回值:int
     */
    public int getPacketLen()
    {
        int  length = 0;
        if (data!=null && data.length > 0)
            length += data.length;
        // 10 counts the 5 header bytes, 2 length bytes, cmd, para and checksum; with 4 data bytes
        // this gives 14, the same as packet's length + 7 check (7 + 7).
        length += 10;
        LogHelper.d("IDCardReader SendData getPacketLen length ="+length);
        return  length;
    }// end of public int getPacketLen()

    public int getHIDPacketLen()
    {
        int  length = 0;
        if (data!=null && data.length > 0)
            length += data.length;
        // 5 counts 2 length bytes, cmd, para and checksum, the frame packetHID writes without the
        // five-byte header.
        length += 5;
        LogHelper.d("IDCardReader SendData getPacketLen length ="+length);
        return  length;
    }

    /**
     * 调用方法:packet
     * 功能:组装发送字节流
     * 参数说明:[buffer]  out Parameter
     * 返回值:boolean
     */
    public boolean packet(byte[] buffer)
    {
        int nPos = 0;
        // Starts at 3 for cmd, para and checksum; with 4 data bytes length is 7, so len1 = 0x00
        // and len2 = 0x07.
        int length = 3;
        checksum   = (byte)0x00;

        if (data!=null && data.length > 0)
            length += data.length;
        len1       = (byte)((length & 0xff00)>>8);
        len2       = (byte)(length & 0xff);

        checksum  ^= len1;
        checksum  ^= len2;
        checksum  ^= cmd;
        checksum  ^= para;
        if (data!=null && data.length > 0)
        {
            for (int i = 0; i < data.length; i++)
            {
                checksum ^= data[i];
            }
        }

        // length, len1, len2 and checksum are already updated when this check fails; the 7 extra
        // bytes are the five-byte header plus the two length bytes.
        if ( (buffer==null) || (buffer.length < (length + 7)) )
        {
            LogHelper.e("IDCardReaderSendData unPacket fail, buffer length not enough, length="+ ( length + 7 ) );
            return false;
        }

        // Fixed five-byte header, not included in the checksum; bytes after the written frame are
        // left untouched.
        buffer[nPos++] = (byte)0xAA;
        buffer[nPos++] = (byte)0xAA;
        buffer[nPos++] = (byte)0xAA;
        buffer[nPos++] = (byte)0x96;
        buffer[nPos++] = (byte)0x69;

        buffer[nPos++] = len1;
        buffer[nPos++] = len2;
        buffer[nPos++] = cmd;
        buffer[nPos++] = para;

        if (this.data!=null && this.data.length > 0)
        {
            System.arraycopy(data, 0, buffer, nPos, data.length);
            nPos += data.length;
        }
        buffer[nPos++] = checksum;

        return  true;
    }// end of public boolean packet(byte[] buffer)

    /**
     * Writes the same frame as packet minus the five-byte header, so the buffer needs only length
     * + 2 bytes.
     */
    public boolean packetHID(byte[] buffer)
    {
        int nPos = 0;
        int length = 3;
        checksum   = (byte)0x00;

        if (data!=null && data.length > 0)
            length += data.length;
        len1       = (byte)((length & 0xff00)>>8);
        len2       = (byte)(length & 0xff);

        checksum  ^= len1;
        checksum  ^= len2;
        checksum  ^= cmd;
        checksum  ^= para;
        if (data!=null && data.length > 0)
        {
            for (int i = 0; i < data.length; i++)
            {
                checksum ^= data[i];
            }
        }

        if ( (buffer==null) || (buffer.length < (length + 2)) )
        {
            LogHelper.e("IDCardReaderSendData unPacket fail, buffer length not enough, length="+ ( length + 2 ) );
            return false;
        }

        buffer[nPos++] = len1;
        buffer[nPos++] = len2;
        buffer[nPos++] = cmd;
        buffer[nPos++] = para;

        if (this.data!=null && this.data.length > 0)
        {
            System.arraycopy(data, 0, buffer, nPos, data.length);
            nPos += data.length;
        }
        buffer[nPos++] = checksum;

        return  true;
    }

}// end of class IDCardReaderSendData
