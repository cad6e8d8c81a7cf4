/*
 * Parses the reader's card text, 128 UTF-16LE chars, by fixed char columns, and the layout depends
 * on the type char at index 124. It also turns the decoded WLT photo into one char per byte.
 */
package com.milatro.otg.sdk;

import com.example.libdecodewlt.RAW2BMP;

import java.text.SimpleDateFormat;

/**
 * Decodes what the reader returns: the 256-byte card text (UCS-2 little-endian, fixed columns)
 * into an HSIDCardInfo, and the WLT photo through the RAW2BMP decoder.
 */
public class Utility {
	/**
	 * Index n is nation code n, and index 0 is "", so the valid codes run 1 to 56. For example,
	 * "01" gives 1 and "汉".
	 */
	private static final String[] NATIONS = { "", "汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依", "朝鲜",
			"满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳", "佤", "畲", "高山", "拉祜", "水", "东乡",
			"纳西", "景颇", "柯尔克孜", "土", "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯", "阿昌", "普米",
			"塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂", "保安", "裕固", "京", "塔塔尔", "独龙", "鄂伦春", "赫哲",
			"门巴", "珞巴", "基诺" };

	public static void PersonInfoUtoG(byte[] text, HSIDCardInfo info) throws Exception {
		// Needs at least 256 bytes, or the String constructor throws. 256 bytes give 128 chars, so
		// index 124 exists.
		String s = new String(text, 0, 256, "UTF-16LE");
		SimpleDateFormat yMd = new SimpleDateFormat("yyyyMMdd");
		char type = s.charAt(124);
		if (type == 'I') {
			info.setcertType("I");
			info.setPeopleName(s.substring(0, 60).trim());
			info.setSex(s.charAt(60) == '1' ? "男" : "女");
			info.setIDCard(s.substring(61, 76).trim());
			info.setstrNationCode(s.substring(76, 79).trim());
			info.setstrChineseName(s.substring(79, 94).trim());
			setValidity(info, s.substring(94, 110));
			info.setBirthDay(yMd.parse(s.substring(110, 118)));
			info.setDepartment(s.substring(120, 124).trim());
			return;
		}
		info.setcertType(type == 'J' ? "J" : " ");
		info.setPeopleName(s.substring(0, 15).trim());
		info.setSex(s.charAt(15) == '1' ? "男" : "女");
		String nation = s.substring(16, 18).trim();
		// For example, "07" parses to 7 and gives "彝", while "00" or "60" falls to the else branch
		// and gives "".
		if (nation.length() > 0 && Integer.parseInt(nation) > 0 && Integer.parseInt(nation) < NATIONS.length) {
			info.setPeople(NATIONS[Integer.parseInt(nation)]);
		} else {
			info.setPeople("");
		}
		info.setBirthDay(yMd.parse(s.substring(18, 26)));
		info.setAddr(s.substring(26, 61).trim());
		info.setIDCard(s.substring(61, 79).trim());
		info.setDepartment(s.substring(79, 94).trim());
		setValidity(info, s.substring(94, 110));
		info.setPassCheckID(s.substring(110, 119).trim());
		info.setissuesNum(s.substring(119, 121).trim());
	}

	/**
	 * The validity column is 16 chars: start yyyyMMdd, then end. For example, "20200101长期    "
	 * gives start "20200101" and end "长期".
	 */
	private static void setValidity(HSIDCardInfo info, String validity) {
		info.setStrartDate(validity.substring(0, 8));
		String end = validity.substring(8).trim();
		info.setEndDate(end.startsWith("长期") ? "长期" : end);
	}

	/**
	 * Decodes the 1024-byte WLT photo into rgb, one char per byte of the decoder's picture.
	 * Returns 1 on success, -1 otherwise.
	 */
	public static int PersonInfoPic(byte[] wlt, char[] rgb) throws Exception {
		// 102 × 126 × 3 = 38556 bytes, the size of the decoder's picture.
		byte[] bgr = new byte[102 * 126 * 3];
		if (RAW2BMP.HS_RAW2BMP(wlt, bgr, 602) != 1) {
			return -1;
		}
		// Copies min(bgr.length, rgb.length) bytes, so a shorter rgb gets a cut picture. The mask
		// keeps byte -1 as 255 rather than 0xFFFF.
		for (int i = 0; i < bgr.length && i < rgb.length; i++) {
			rgb[i] = (char) (bgr[i] & 0xFF);
		}
		return 1;
	}
}
