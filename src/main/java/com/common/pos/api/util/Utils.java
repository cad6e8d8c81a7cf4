/*
 * Static helpers with no shared state. They convert between bytes and uppercase hex strings, read
 * and write Android system properties by reflection, and build fixed-width binary strings from
 * card numbers. spliceSpecialWG32 fits a number into exactly 32 binary digits. spliceSpecialWG48
 * builds a 48-character bit string and adds one even and two odd parity bits computed over fixed
 * positions.
 */
package com.common.pos.api.util;

import android.util.Log;

import java.lang.reflect.Method;

public class Utils {

    /**
     * Two uppercase hex digits per byte: {0x0A, (byte) 0xFF} gives "0AFF", and null gives "".
     */
    public static String toHexString(byte[] data) {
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
     * Odd-length input is padded with a trailing '0', so "F" becomes "F0" and yields one byte
     * 0xF0.
     */
    public static byte[] toBytes(String str) {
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
     * SystemProperties is reached by reflection because it is not in the public SDK. get is
     * static, so the receiver passed to invoke is ignored. Any failure leaves defaultValue as the
     * result.
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) get.invoke(c, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Failures are only logged, so the caller cannot tell whether the property was set.
     */
    public static void setProperty(String property, String value) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getDeclaredMethod("set", String.class, String.class);
            m.invoke(null, property, value);
        } catch (Exception e) {
            Log.i("tagg", "E = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the property is unset or the lookup fails.
     */
    public static String getInternalModel() {
        return getProperty("ro.internal.model", "");
    }

    /**
     * Long.toBinaryString prints a negative number as 64 two's-complement digits, and the low 32
     * are kept, so -1 gives 32 ones. Short results are left-padded: 5 becomes 29 zeros followed by
     * "101".
     */
    public static String spliceSpecialWG32(long cardNum) {
        String cardNumBin = Long.toBinaryString(cardNum);
        if (cardNumBin.length() > 32) {
            return cardNumBin.substring(cardNumBin.length() - 32, cardNumBin.length());
        }
        while (cardNumBin.length() < 32) {
            cardNumBin = "0" + cardNumBin;
        }
        return cardNumBin;
    }

    /**
     * Expects a string of '0' and '1'. It is left-padded or cut to its last 23 characters, and the
     * frame is oddParity2, evenParity, factoryID, the card bits and oddParity1, in that order.
     */
    public static String spliceSpecialWG48(String cardNumBin) {
        Log.d("tagg", "48 cardNumBin[" + cardNumBin + "]");
        String oddParity2 = "0";
        String evenParity = "0";
        String factoryID = "0000000000000000000000";
        while (cardNumBin.length() < 23) {
            cardNumBin = "0" + cardNumBin;
        }
        if (cardNumBin.length() > 23) {
            cardNumBin = cardNumBin.substring(cardNumBin.length() - 23, cardNumBin.length());
        }
        String oddParity1 = "0";
        // Built first with placeholder parity bits so the charAt positions line up. The parity
        // bits themselves sit outside the selected positions, which run from 2 to 46.
        String tempAllWG = oddParity2 + evenParity + factoryID + cardNumBin + oddParity1;
        // A nonzero entry marks a selected position, and 0 means skip. That works because position
        // 0 is never selected.
        int[] evenIndex = new int[48];
        evenIndex[3] = 3;
        evenIndex[4] = 4;
        evenIndex[6] = 6;
        evenIndex[7] = 7;
        evenIndex[9] = 9;
        evenIndex[10] = 10;
        evenIndex[12] = 12;
        evenIndex[13] = 13;
        evenIndex[15] = 15;
        evenIndex[16] = 16;
        evenIndex[18] = 18;
        evenIndex[19] = 19;
        evenIndex[21] = 21;
        evenIndex[22] = 22;
        evenIndex[24] = 24;
        evenIndex[25] = 25;
        evenIndex[27] = 27;
        evenIndex[28] = 28;
        evenIndex[30] = 30;
        evenIndex[31] = 31;
        evenIndex[33] = 33;
        evenIndex[34] = 34;
        evenIndex[36] = 36;
        evenIndex[37] = 37;
        evenIndex[39] = 39;
        evenIndex[40] = 40;
        evenIndex[42] = 42;
        evenIndex[43] = 43;
        evenIndex[45] = 45;
        evenIndex[46] = 46;
        int[] odd1Index = new int[48];
        odd1Index[2] = 2;
        odd1Index[3] = 3;
        odd1Index[5] = 5;
        odd1Index[6] = 6;
        odd1Index[8] = 8;
        odd1Index[9] = 9;
        odd1Index[11] = 11;
        odd1Index[12] = 12;
        odd1Index[14] = 14;
        odd1Index[15] = 15;
        odd1Index[17] = 17;
        odd1Index[18] = 18;
        odd1Index[20] = 20;
        odd1Index[21] = 21;
        odd1Index[23] = 23;
        odd1Index[24] = 24;
        odd1Index[26] = 26;
        odd1Index[27] = 27;
        odd1Index[29] = 29;
        odd1Index[30] = 30;
        odd1Index[32] = 32;
        odd1Index[33] = 33;
        odd1Index[35] = 35;
        odd1Index[36] = 36;
        odd1Index[38] = 38;
        odd1Index[39] = 39;
        odd1Index[41] = 41;
        odd1Index[42] = 42;
        odd1Index[44] = 44;
        odd1Index[45] = 45;
        int eventCount = 0;
        int odd1Count = 0;
        String countEvenString = "";
        String countOddString1 = "";
        String countOddString2 = "";
        for (int i = 0; i < evenIndex.length; i++) {
            if (evenIndex[i] != 0) {
                countEvenString += tempAllWG.charAt(i);
            }
            if (odd1Index[i] != 0) {
                countOddString1 += tempAllWG.charAt(i);
            }
        }
        for (int i = 0; i < countEvenString.length(); i++) {
            if ('1' == countEvenString.charAt(i)) {
                eventCount++;
            }
        }
        Log.d("tagg", "countEvenString[" + countEvenString + "] eventCount[" + eventCount + "]");
        // Even parity: the bit is 1 when the selected ones are odd, for example 3 ones give "1",
        // so the total becomes even.
        if (eventCount % 2 == 0) {
            evenParity = "0";
        } else {
            evenParity = "1";
        }
        for (int i = 0; i < countOddString1.length(); i++) {
            if ('1' == countOddString1.charAt(i)) {
                odd1Count++;
            }
        }
        Log.d("tagg", "countOddString1[" + countOddString1 + "] odd1Count[" + odd1Count + "]");
        // Odd parity: the bit is 1 when the selected ones are even, so the total becomes odd.
        if (odd1Count % 2 == 0) {
            oddParity1 = "1";
        } else {
            oddParity1 = "0";
        }
        // oddParity2 covers everything except itself, including the two parity bits just computed,
        // so it must be computed last.
        countOddString2 = evenParity + factoryID + cardNumBin + oddParity1;
        int odd2Count = 0;
        for (int k = 0; k < countOddString2.length(); k++) {
            if ('1' == countOddString2.charAt(k)) {
                odd2Count++;
            }
        }
        Log.d("tagg", "countOddString2[" + countOddString2 + "] odd2Count[" + odd2Count + "]");
        if (odd2Count % 2 == 0) {
            oddParity2 = "1";
        } else {
            oddParity2 = "0";
        }
        // Rebuilt so the final parity bits replace the placeholders.
        tempAllWG = oddParity2 + evenParity + factoryID + cardNumBin + oddParity1;
        Log.d("tagg", "allWG[" + tempAllWG + "]\noddParity2[" + oddParity2 +
                "]\nevenParity[" + evenParity + "]\nfactoryID[" + factoryID +
                "]\ncardNumBin[" + cardNumBin + "]\noddParity1[" + oddParity1
                + "]\n ");
        return tempAllWG;
    }
}
