/*
 * Holds the fields of an identity card read and parses them from a raw reader packet. unPacket and
 * unPacketExt read big-endian length prefixes and copy the text, photo and, in the extended form,
 * fingerprint blocks out of the buffer. Each passes the text block to decodeIdCardBaseInfo, which
 * cuts fixed-width fields out of UTF-16LE text and formats them through the private converters and
 * setters. The card type set through setCardType decides which fields are decoded, so it must be
 * set before unpacking; the getters then return the stored results.
 */
package com.quanetia.android.biometric.module.idcard.meta;

import java.io.UnsupportedEncodingException;

public class IDCardInfo {
    private String name; // 姓名
    private String birth; // 出生日期
    private String id; // 身份号码
    private String address; // 地址
    private String depart; // 签发机关
    private String sex; // 性别
    private String nation; // 民族
    private String validityTime; // 有效期限
    private String passNum; // 通行证号码，港澳台
    private int visaTimes; // 签发次数，港澳台
    private String licType; // 签发类型， J--港澳通行证，m--台湾通行证， S--外国人永久居留证
    
    /**
     * Read by decodeIdCardBaseInfo: 1 decodes the nation field, 3 decodes pass number and visa
     * count and fixes licType to J, and any other value skips nation and reads licType from
     * position 124.
     */
    private int cardType = 1;                       // 1--第二代身份证，2--外国人永久居留证，3--港澳台

    /**
     * Only this exact code gives 男 in getSex(String); every other code, not just 0, gives 女.
     */
    private static final String BOY_CODE = "1"; // 男 0 女

    /**
     * Indexed directly by nation code, so the empty entry at index 0 puts code 1 at index 1; codes
     * 1 to 56 are looked up here, e.g. code 2 gives 蒙古.
     */
    private static final String[] NATION_ARRAY = {
            "",   "汉", "蒙古",  "回",   "藏", "维吾尔", "苗",
            "彝", "壮",  "布依",  "朝鲜",  "满",  "侗",
            "瑶", "白",  "土家",  "哈尼",  "哈萨克",   "傣",
            "黎",   "傈僳",  "佤",   "畲", "高山",  "拉祜", "水",   "东乡",
            "纳西",   "景颇",  "柯尔克孜",   "土",   "达斡尔",  "仫佬", "羌",
            "布朗",  "撒拉",    "毛南",   "仡佬",   "锡伯",   "阿昌",  "普米", "塔吉克",
            "怒",  "乌孜别克",  "俄罗斯", "鄂温克", "德昂",   "保安",  "裕固",
            "京",   "塔塔尔","独龙", "鄂伦春",   "赫哲", "门巴",    "珞巴",    "基诺"   };
    
    /**
     * Replaced only when the matching header length is above zero, so a packet with an empty block
     * leaves the earlier array in place.
     */
    private byte[] content;
    private byte[] photo;
    private byte[] fpdata;
    /**
     * Every unpack call resets these to zero first, and again when the header lengths run past the
     * buffer.
     */
    private int contentLength;
    private int photolength;
    private int fplength;
    
    public void setCardType(int cardType)
    {
    	this.cardType = cardType;
    }
    
    // 姓名
    public String getName() {
        return name;
    }

    /**
     * Cuts the value at the first NUL byte of its platform-default encoding, e.g. the bytes of
     * "AB\0\0" give "AB"; with no NUL, or a NUL as the first byte, the whole string is trimmed
     * instead.
     */
    private void setName(String name) {
        byte[] buf = name.getBytes();
        int nLen = buf.length;
        for (int i = 0; i < nLen; i++) {
            if (buf[i] == 0) {
                nLen = i;
                break;
            }
        }
        if (nLen > 0 && nLen < buf.length) {
            this.name = new String(buf, 0, nLen);
        } else {
            this.name = name.trim();
        }
    }

    // 出生日期
    public String getBirth() {
        return birth;
    }

    private void setBirth(String birth) {
        this.birth = birth;
    }

    // 身份号码
    public String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    // 地址
    public String getAddress() {
        return address;
    }

    /**
     * Same NUL cut and trim fallback as setName.
     */
    private void setAddress(String address) {
        byte[] buf = address.getBytes();
        int nLen = buf.length;
        for (int i = 0; i < nLen; i++) {
            if (buf[i] == 0) {
                nLen = i;
                break;
            }
        }
        if (nLen > 0 && nLen < buf.length) {
            this.address = new String(buf, 0, nLen);
        } else {
            this.address = address.trim();
        }
    }

    // 签发机关
    public String getDepart() {
        return depart;
    }

    private void setDepart(String depart) {
        byte[] buf = depart.getBytes();
        int nLen = buf.length;
        for (int i = 0; i < nLen; i++) {
            if (buf[i] == 0) {
                nLen = i;
                break;
            }
        }
        if (nLen > 0 && nLen < buf.length) {
            this.depart = new String(buf, 0, nLen);
        } else {
            this.depart = depart.trim();
        }
    }

    // 性别
    public String getSex() {
        return sex;
    }

    private void setSex(String sex) {
        this.sex = sex;
    }

    // 民族
    public String getNation() {
        return nation;
    }

    private void setNation(String nation) {
        this.nation = nation;
    }

    // 有效期限
    public String getValidityTime() {
        return validityTime;
    }

    @SuppressWarnings("unused")
	private static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    private void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    /**
     * Any input other than exactly "1", including a blank or padded value, yields 女; a null input
     * throws.
     */
    private String getSex(String sexCodeString) {
        if (sexCodeString.equals(BOY_CODE)) {
            return "男";
        } else {
            return "女";
        }
    }

    /**
     * Blank input gives an empty string and a non-numeric code throws NumberFormatException from
     * parseInt; the four special codes are checked first, and any other code above 56 or below 1
     * gives an empty string. Example: " 1" trims to 1 and returns 汉.
     */
    private String getNation(String nationNumString) {
        String s = nationNumString.trim();
        if (s.length() <= 0) {
            return "";
        }
        int nationNum = Integer.parseInt(s);
        if(nationNum == 97)
            return "其他";      // 其他民族代码为97，而非98
        else if(nationNum == 98)
            return "外籍人士";  // 外国人士代码为98
        else if(nationNum == 59)
            return "穿青人族";   //穿青人族代码为59
        else if(nationNum == 95)
            return "摩梭人";
        if ((nationNum > 0) && (nationNum <= 56)) {
            return NATION_ARRAY[nationNum];
        } else {
            return "";
        }
    }

    /**
     * Expects YYYYMMDD in the first eight characters: "19900215" becomes "1990年02月15日"; a shorter
     * string throws StringIndexOutOfBoundsException.
     */
    private String getBirthDay(String birthdayString) {
        return birthdayString.substring(0, 4) + "年"
                + birthdayString.substring(4, 6) + "月"
                + birthdayString.substring(6, 8) + "日";
    }

    /**
     * Formats a start date followed by an end date or 长期, each date YYYYMMDD: "2020010120400101"
     * gives "2020.01.01-2040.01.01", and a value containing 长期 uses only its first eight
     * characters, giving "2020.01.01-长期".
     */
    private String getValidityTime(String validityTimeString) {
    	if(validityTimeString.indexOf("长期")!=-1) {
    		return validityTimeString.substring(0, 4) + "."
    				+ validityTimeString.substring(4, 6) + "."
    				+ validityTimeString.substring(6, 8) + "-长期";
    	} else {
    		return validityTimeString.substring(0, 4) + "."
    				+ validityTimeString.substring(4, 6) + "."
    				+ validityTimeString.substring(6, 8) + "-"
    				+ validityTimeString.substring(8, 12) + "."
    				+ validityTimeString.substring(12, 14) + "."
    				+ validityTimeString.substring(14, 16);
    	}
    }

    
    private void setPassNum(String passNum) {
        byte[] buf = passNum.getBytes();
        int nLen = buf.length;
        for (int i = 0; i < nLen; i++) {
            if (buf[i] == 0) {
                nLen = i;
                break;
            }
        }
        if (nLen > 0 && nLen < buf.length) {
            this.passNum = new String(buf, 0, nLen);
        } else {
            this.passNum = passNum.trim();
        }
    }
    
    public String getPassNum() {
    	return passNum;
    }

    
    /**
     * A blank count is stored as 0; a non-numeric one throws NumberFormatException.
     */
    private void setVisaTimes(String stimes) {
        String s = stimes.trim();
        if (s.length() <= 0) {
            visaTimes = 0;
            return;
        }
        visaTimes = Integer.parseInt(s);
    }
    
    public int getVisaTimes() {
    	return visaTimes;
    }
    
    private void setLicType(String licType) {
    	this.licType = licType;
    }

    public String getLicType() {
    	return licType;
    }
    
    /**
     * Fields sit at fixed character positions in the decoded text: name 0–15, sex 15, nation
     * 16–18, birth date 18–26, address 26–61, ID number 61–79, issuing authority 79–94, validity
     * 94–110. Text shorter than the last position read throws StringIndexOutOfBoundsException,
     * which the unpack methods do not catch.
     */
    private void decodeIdCardBaseInfo(byte[] dataByte) throws UnsupportedEncodingException {
        String stringBuffer = new String(dataByte, "UTF-16LE");
        stringBuffer = new String(stringBuffer.getBytes("UTF-8"));

        setName(stringBuffer.substring(0, 15));
        setSex(getSex(stringBuffer.substring(15, 16)));
        if(1 == cardType) {      //第二代身份证解析
        	setNation(getNation(stringBuffer.substring(16, 18)));
        }
        setBirth(getBirthDay(stringBuffer.substring(18, 26)));
        setAddress(stringBuffer.substring(26, 61));
        setId(stringBuffer.substring(61, 79).trim());
        setDepart(stringBuffer.substring(79, 94).trim());
        setValidityTime(getValidityTime(stringBuffer.substring(94, 110)));
        
        // For card type 3 the pass number (110–119) and two-digit issue count (119–121) follow the
        // validity period; every other type reads a single type character at 124.
        if(3 == cardType) {
        	setPassNum(stringBuffer.substring(110, 119).trim());
        	setVisaTimes(stringBuffer.substring(119, 121));
        	setLicType("J");
        } else {
        	setLicType(stringBuffer.substring(124, 125));
        }
    }

	public int getContentLength() {
		return contentLength;
	}

	public int getPhotolength() {
		return photolength;
	}
	
	public int getFplength() {
		return fplength;
	}

	public byte[] getContent() {
		return content;
	}

	public byte[] getPhoto() {
		return photo;
	}
	
	public byte[] getFpdata() {
		return fpdata;
	}
	
	/**
	 * Expects a four-byte header, text length in bytes 0–1 and photo length in bytes 2–3, both
	 * big-endian, followed by the text block and then the photo.
	 */
	public void unPacket(byte[] buffer, int length) {
		contentLength = 0;
		photolength = 0;
		fplength = 0;

		if (length < 4 || buffer == null || buffer.length < 4)
			return;
		
		// Masking with 0xFF00 drops the sign extension of a negative byte: 0x80 is -128, shifted
		// it is -32768, masked it is 32768; bytes 0x01 and 0x00 give 256.
		contentLength = (0xFF00 & ((int) buffer[0] << 8));
		contentLength += (0xFF & buffer[1]);
		photolength = (0xFF00 & ((int) buffer[2] << 8));
		photolength += (0xFF & buffer[3]);

		// Rejects blocks that run past either the stated length or the array, e.g. lengths 256 and
		// 1024 need at least 1284 bytes.
		if (4 + contentLength + photolength > length
				|| 4 + contentLength + photolength > buffer.length) {
			contentLength = 0;
			photolength = 0;
			return;
		}

        int nPos = 4;
        if(contentLength > 0) {
        	content = new byte[contentLength];
        	System.arraycopy(buffer, nPos, content, 0, contentLength);
            try {
				decodeIdCardBaseInfo(content);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        nPos += contentLength;
        
        if(photolength > 0) {
        	photo = new byte[photolength];
        	System.arraycopy(buffer, nPos, photo, 0, photolength);
        }
	}

	/**
	 * Same layout as unPacket but with a six-byte header whose bytes 4–5 give the length of a
	 * fingerprint block stored after the photo.
	 */
	public void unPacketExt(byte[] buffer, int length) {

		contentLength = 0;
		photolength = 0;
		fplength = 0;

		if (length < 6 || buffer == null || buffer.length < 6)
			return;
		
		contentLength = (0xFF00 & ((int) buffer[0] << 8));
		contentLength += (0xFF & buffer[1]);
		photolength = (0xFF00 & ((int) buffer[2] << 8));
		photolength += (0xFF & buffer[3]);
		fplength = (0xFF00 & ((int) buffer[4] << 8));
		fplength += (0xFF & buffer[5]);

		if (6 + contentLength + photolength + fplength > length
				|| 6 + contentLength + photolength + fplength > buffer.length) {
			contentLength = 0;
			photolength = 0;
			fplength = 0;
			return;
		}

        int nPos = 6;
        if(contentLength > 0) {
        	content = new byte[contentLength];
        	System.arraycopy(buffer, nPos, content, 0, contentLength);
            try {
				decodeIdCardBaseInfo(content);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        nPos += contentLength;
        
        if(photolength > 0) {
        	photo = new byte[photolength];
        	System.arraycopy(buffer, nPos, photo, 0, photolength);
        }
        nPos += photolength;
        
        if(fplength > 0) {
        	fpdata = new byte[fplength];
        	System.arraycopy(buffer, nPos, fpdata, 0, fplength);
        }       
	}
}
