/*
 * Parses one reply frame from an ID card reader and checks its XOR checksum. Two framings are
 * handled: serial frames open with a five-byte header before a two-byte big-endian length, while
 * HID frames open directly with the length. In both, the length counts three status bytes, the
 * payload and the checksum. The preGet methods read only the length to report the full frame size,
 * and the unPacket methods fill the fields that the getters and calcCheckSum read.
 */
package com.quanetia.android.biometric.module.idcard.meta;

import com.quanetia.android.biometric.core.utils.LogHelper;

public class IDCardReaderRetData {
	
    byte len1,len2;
    byte sw1,sw2,sw3;
    byte[] data;
    byte checksum;

	/**
	 * Smallest serial frame: five header bytes, two length bytes, three status bytes and the
	 * checksum; min_hid_len is the same count without the header.
	 */
	public static final  int  min_len = 11;
	public static final  int  min_hid_len = 6;
	
    public IDCardReaderRetData() {
    	len1 = len2 = 0;
    	sw1 = sw2 = sw3 = 0;
    	data = null;
    	checksum = 0;
    }

    public void free() {
    	len1 = len2 = 0;
    	sw1 = sw2 = sw3 = 0;
    	data = null;
    	checksum = 0;     	
    }
    
    public byte getSw1() {
        return sw1;
    }

    public byte getSw2() {
        return sw2;
    }

    public byte getSw3() {
        return sw3;
    }

    public byte getChecksum() {
        return checksum;
    }
    
    /**
     * XORs the length bytes, the status bytes and the payload but not the five header bytes; a
     * frame is accepted when this equals the trailing checksum byte.
     */
    public byte calcCheckSum() {
    	byte cs = 0;
    	
    	cs ^= len1;
    	cs ^= len2;
    	
    	cs ^= sw1;
    	cs ^= sw2;
    	cs ^= sw3;
    	
    	if(null == data || 0 == data.length) {
    		return cs;
    	}
    	
    	for(int i=0; i<data.length; i++) {
    		cs ^= data[i];
    	}
    	
    	return cs;
    }

    public int getDataLen() {
        return (data == null) ? 0 : data.length;
    }
    
    /**
     * The caller's buffer must hold at least getDataLen() bytes or arraycopy throws; with no
     * payload the buffer is left untouched.
     */
    public void getData(byte[] buffer) {
    	if(data == null || data.length <= 0) {
    		return;
    	}
    	System.arraycopy(data, 0, buffer, 0, data.length);
    }
    
    /**
     * Reads only the length field, so a caller can learn the full frame size before all bytes
     * arrive: a length of 4 (status bytes plus checksum) gives 11. Returns 0 for a short buffer or
     * a wrong header.
     */
    public int preGetDataLen(byte[] buffer) {
        // response header AA AA AA 96 69
        if (buffer == null || buffer.length < min_len
                || buffer[0] != -86
                || buffer[1] != -86
                || buffer[2] != -86
                || buffer[3] != -106
                || buffer[4] != 105) {
            LogHelper.e("invalid buffer1");
            return 0;
        }
        
        int nSubPackLen = 0;
        int _len1 = buffer[5];
        int _len2 = buffer[6];

        nSubPackLen += (0xFF00 & ((int) _len1 << 8));
        nSubPackLen += (0xFF & _len2);

        return (nSubPackLen + 7);
    }
    
    /**
     * HID frames have no header, so the size is the length plus its own two bytes.
     */
    public int preGetHIDDataLen(byte[] buffer) {
        if (buffer == null || buffer.length < min_hid_len) {
            LogHelper.e("invalid buffer1");
            return 0;
        }
        
        int nSubPackLen = 0;
        int _len1 = buffer[0];
        int _len2 = buffer[1];

        nSubPackLen += (0xFF00 & ((int) _len1 << 8));
        nSubPackLen += (0xFF & _len2);

        return (nSubPackLen + 2);
    }
    
    public boolean unPacket(byte[] buffer) {
        // response header AA AA AA 96 69
        if (buffer == null || buffer.length < min_len
                || buffer[0] != -86
                || buffer[1] != -86
                || buffer[2] != -86
                || buffer[3] != -106
                || buffer[4] != 105) {
            LogHelper.e("invalid buffer1");
            return false;
        }
        
        int nPos = 5;
        
        int nSubPackLen = 0;
        len1 = buffer[nPos];
        nPos++;
        len2 = buffer[nPos];
        nPos++;
        
        nSubPackLen += (0xFF00 & ((int) len1 << 8));
        nSubPackLen += (0xFF & len2);
        
        if(nSubPackLen + 7 > buffer.length) {
            LogHelper.e("invalid buffer2");
        	return false;
        }
        
        sw1 = buffer[nPos];
        nPos++;
        sw2 = buffer[nPos];
        nPos++;
        sw3 = buffer[nPos];
        nPos++;
        
        // With a length of 4 or less there is no payload, and data keeps whatever free() or an
        // earlier frame left in it.
        if(nSubPackLen > 4) {
        	data = new byte[nSubPackLen-4];
        	System.arraycopy(buffer, nPos, data, 0, nSubPackLen-4);
            nPos += (nSubPackLen-4);
        }
        
        checksum = buffer[nPos];
        
        return (calcCheckSum() == checksum);       
    }
    
    public boolean unPacketHID(byte[] buffer)
    {
        if (buffer == null || buffer.length < min_hid_len) {
            LogHelper.e("invalid buffer1");
            return false;
        }
                
        int nPos = 0;
        
        int nSubPackLen = 0;
        len1 = buffer[nPos];
        nPos++;
        len2 = buffer[nPos];
        nPos++;
        
        nSubPackLen += (0xFF00 & ((int) len1 << 8));
        nSubPackLen += (0xFF & len2);
        
        if(nSubPackLen + 2 > buffer.length) {
            LogHelper.e("invalid buffer2");
        	return false;
        }
        
        sw1 = buffer[nPos];
        nPos++;
        sw2 = buffer[nPos];
        nPos++;
        sw3 = buffer[nPos];
        nPos++;
        
        if(nSubPackLen > 4) {
        	data = new byte[nSubPackLen-4];
        	System.arraycopy(buffer, nPos, data, 0, nSubPackLen - 4);
            nPos += (nSubPackLen-4);
        }
        
        checksum = buffer[nPos];
        
        byte calcCheck = calcCheckSum();
        if(calcCheck != checksum) {
        	LogHelper.e("Unpack buffer failed, because checksum is incorrect, check-read=" + checksum + ",but check-calc=" + calcCheck);
        	return false;
        }
        
        return true; 
    }
}
