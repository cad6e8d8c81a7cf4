/*
 * Splits a length-prefixed byte buffer into a text block, photo bytes and, in the extended layout,
 * fingerprint bytes, then decodes the text into display strings. unPacket reads a 4-byte header
 * and unPacketExt reads a 6-byte one; each holds two or three big-endian 16-bit lengths. Each
 * checks those lengths against the buffer, copies every non-empty section into its own array and
 * passes the text to decodeIdCardBaseInfo. That method cuts 125 fixed-width characters into
 * fields, formats sex, birth date and validity, and maps the country code to a Chinese name. The
 * static CheckType and CheckTypeEx read the same header and return a numeric classification
 * without touching any instance. Getters expose whatever the last unPacket or unPacketExt call
 * stored.
 */
package com.quanetia.android.biometric.module.idcard.meta;

import java.io.UnsupportedEncodingException;

/**
 * Mutable holder that a caller fills by calling unPacket or unPacketExt and then reads through the
 * public getters. Every setter is private, so those two methods are the only way the fields change
 * from outside. Nothing is synchronized, so one instance should be filled and read on a single
 * thread.
 */
public class IDPRPCardInfo
{
	/**
	 * Byte length of the text section, decoded from header bytes 0–1 (0..65535). Reset to 0 at the
	 * start of every unpack and again when the header does not fit the buffer.
	 */
	private int contentLength;
	/**
	 * Byte length of the photo section, from header bytes 2–3; like contentLength it is reset to 0
	 * on every unpack call.
	 */
	private int photolength;
	/**
	 * Byte length of the trailing section, from header bytes 4–5. Only unPacketExt sets it, and
	 * unPacket always leaves it at 0.
	 */
	private int fplength;
	/**
	 * Copy of the text section. It is assigned only when contentLength > 0, so after a call with
	 * no text it still holds the array from an earlier call.
	 */
	private byte[] content;
	/**
	 * Copy of the photo section. It is replaced only when photolength > 0, and no early return
	 * clears it.
	 */
	private byte[] photo;
	/**
	 * Copy of the third section. Only unPacketExt fills it, and only when fplength > 0.
	 */
	private byte[] fpdata;
	/**
	 * Name taken from characters 0–59 of the decoded text, cut at the first NUL byte or trimmed.
	 */
	private String enName;
	/**
	 * Holds "男" or "女", as produced by getSex(String) from character 60.
	 */
	private String sex;
	/**
	 * Value taken from characters 61–75, cleaned by the same NUL-cut-or-trim rule as the names.
	 */
	private String id;
	/**
	 * Trimmed characters 76–78, stored exactly as read. The country field below is derived from
	 * it.
	 */
	private String countryCode;
	/**
	 * Chinese display name looked up from countryCode, or "未知国家" when the code is not in the
	 * table.
	 */
	private String country;
	/**
	 * Name taken from characters 79–93, cleaned like enName.
	 */
	private String cnName;
	/**
	 * Formatted range built by getValidityTime(String) from characters 94–109.
	 */
	private String validityTime;
	/**
	 * Formatted "yyyy年MM月dd日" string built from characters 110–117.
	 */
	private String birth;
	/**
	 * Raw two characters 110+8 to 119 (positions 118–119), stored without trimming.
	 */
	private String licVer;
	/**
	 * Raw four characters at positions 120–123, stored without trimming.
	 */
	private String deptCode;

	/**
	 * Raw single character at position 124. CheckType and CheckTypeEx test this same position for
	 * "I" or "J".
	 */
	private String licType;
	private static final String BOY_CODE = "1";

	/**
	 * Returns null until a successful decode has run on this instance.
	 */
	public String getEnName() {
		return this.enName;
	}

	/**
	 * Encodes with the platform default charset and looks for the first zero byte. If one occurs
	 * after index 0, the string is rebuilt from the bytes before it; otherwise the whole value is
	 * trimmed. Example: bytes [65,66,0,0] give nLen 2 and the result "AB". The cut branch does not
	 * trim, so "A B " followed by NUL keeps its trailing space. All-NUL input finds the zero at
	 * index 0 and goes to trim(), which removes NUL as a char at or below U+0020, so the result is
	 * the empty string.
	 */
	private void setEnName(String enName) {
		byte[] buf = enName.getBytes();

		int nLen = buf.length;
		for (int i = 0; i < nLen; i++) {
			if (buf[i] == 0) {
				nLen = i;
				break;
			}
		}
		// nLen > 0 excludes a NUL at index 0. nLen < buf.length is true only when the loop
		// actually found a zero byte.
		if ((nLen > 0) && (nLen < buf.length))
			this.enName = new String(buf, 0, nLen);
		else
			this.enName = enName.trim();
	}

	public String getSex() {
		return this.sex;
	}

	/**
	 * Receives the already-mapped "男"/"女" text, not the raw code.
	 */
	private void setSex(String sex) {
		this.sex = sex;
	}

	public String getId() {
		return this.id;
	}

	/**
	 * Same NUL-cut-or-trim rule as setEnName. A 15-character field with no zero byte is only
	 * trimmed.
	 */
	private void setId(String id) {
		byte[] buf = id.getBytes();

		int nLen = buf.length;
		for (int i = 0; i < nLen; i++) {
			if (buf[i] == 0) {
				nLen = i;
				break;
			}
		}
		if ((nLen > 0) && (nLen < buf.length))
			this.id = new String(buf, 0, nLen);
		else
			this.id = id.trim();
	}

	public String getCountryCode() {
		return this.countryCode;
	}

	/**
	 * Called only from setCountryByCountryCode.
	 */
	private void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Matches the trimmed three-character slice against a fixed table in which each entry accepts
	 * a two-letter, a three-letter or a three-digit form. For example "CN", "CHN" and "156" all
	 * give "中国". The test is case-sensitive equals, and the first matching branch wins. Any code
	 * not listed, including an empty one, falls through to "未知国家". A null argument would throw
	 * NullPointerException on the first equals call.
	 */
	private void setCountryByCountryCode(String countryCode) {
		// Because the input comes from a fixed slice, a two-letter code only matches if the third
		// character was blank before trimming.
		if ((countryCode.equals("AF")) || (countryCode.equals("AFG")) || (countryCode.equals("004")))
			setCountry("阿富汗");
		else if ((countryCode.equals("AL")) || (countryCode.equals("ALB")) || (countryCode.equals("008")))
			setCountry("阿尔巴尼亚");
		else if ((countryCode.equals("DZ")) || (countryCode.equals("DZA")) || (countryCode.equals("012")))
			setCountry("阿尔及利亚");
		else if ((countryCode.equals("AS")) || (countryCode.equals("ASM")) || (countryCode.equals("016")))
			setCountry("美属萨摩亚");
		else if ((countryCode.equals("AD")) || (countryCode.equals("AND")) || (countryCode.equals("020")))
			setCountry("安道尔");
		else if ((countryCode.equals("AO")) || (countryCode.equals("AGO")) || (countryCode.equals("024")))
			setCountry("安哥拉");
		else if ((countryCode.equals("AI")) || (countryCode.equals("AIA")) || (countryCode.equals("660")))
			setCountry("安圭拉");
		else if ((countryCode.equals("AQ")) || (countryCode.equals("ATA")) || (countryCode.equals("010")))
			setCountry("南极洲");
		else if ((countryCode.equals("AG")) || (countryCode.equals("ATG")) || (countryCode.equals("028")))
			setCountry("安提瓜和巴布达");
		else if ((countryCode.equals("AR")) || (countryCode.equals("ARG")) || (countryCode.equals("032")))
			setCountry("阿根廷");
		else if ((countryCode.equals("AM")) || (countryCode.equals("ARM")) || (countryCode.equals("051")))
			setCountry("亚美尼亚");
		else if ((countryCode.equals("AW")) || (countryCode.equals("ABW")) || (countryCode.equals("533")))
			setCountry("阿鲁巴");
		else if ((countryCode.equals("AU")) || (countryCode.equals("AUS")) || (countryCode.equals("036")))
			setCountry("澳大利亚");
		else if ((countryCode.equals("AT")) || (countryCode.equals("AUT")) || (countryCode.equals("040")))
			setCountry("奥地利");
		else if ((countryCode.equals("AZ")) || (countryCode.equals("AZE")) || (countryCode.equals("031")))
			setCountry("阿塞拜疆");
		else if ((countryCode.equals("BS")) || (countryCode.equals("BHS")) || (countryCode.equals("044")))
			setCountry("巴哈马");
		else if ((countryCode.equals("BH")) || (countryCode.equals("BHR")) || (countryCode.equals("048")))
			setCountry("巴林");
		else if ((countryCode.equals("BD")) || (countryCode.equals("BGD")) || (countryCode.equals("050")))
			setCountry("孟加拉国");
		else if ((countryCode.equals("BB")) || (countryCode.equals("BRB")) || (countryCode.equals("052")))
			setCountry("巴巴多斯");
		else if ((countryCode.equals("BY")) || (countryCode.equals("BLR")) || (countryCode.equals("112")))
			setCountry("白俄罗斯");
		else if ((countryCode.equals("BE")) || (countryCode.equals("BEL")) || (countryCode.equals("056")))
			setCountry("比利时");
		else if ((countryCode.equals("BZ")) || (countryCode.equals("BLZ")) || (countryCode.equals("084")))
			setCountry("伯利兹");
		else if ((countryCode.equals("BJ")) || (countryCode.equals("BEN")) || (countryCode.equals("204")))
			setCountry("贝宁");
		else if ((countryCode.equals("BM")) || (countryCode.equals("BMU")) || (countryCode.equals("060")))
			setCountry("百慕大");
		else if ((countryCode.equals("BT")) || (countryCode.equals("BTN")) || (countryCode.equals("064")))
			setCountry("不丹");
		else if ((countryCode.equals("BO")) || (countryCode.equals("BOL")) || (countryCode.equals("068")))
			setCountry("玻利维亚");
		else if ((countryCode.equals("BA")) || (countryCode.equals("BIH")) || (countryCode.equals("070")))
			setCountry("波黑");
		else if ((countryCode.equals("BW")) || (countryCode.equals("BWA")) || (countryCode.equals("072")))
			setCountry("博茨瓦纳");
		else if ((countryCode.equals("BV")) || (countryCode.equals("BVT")) || (countryCode.equals("074")))
			setCountry("布维岛");
		else if ((countryCode.equals("BR")) || (countryCode.equals("BRA")) || (countryCode.equals("076")))
			setCountry("巴西");
		else if ((countryCode.equals("IO")) || (countryCode.equals("IOT")) || (countryCode.equals("086")))
			setCountry("英属印度洋领土");
		else if ((countryCode.equals("BN")) || (countryCode.equals("BRN")) || (countryCode.equals("096")))
			setCountry("文莱");
		else if ((countryCode.equals("BG")) || (countryCode.equals("BGR")) || (countryCode.equals("100")))
			setCountry("保加利亚");
		else if ((countryCode.equals("BF")) || (countryCode.equals("BFA")) || (countryCode.equals("854")))
			setCountry("布基纳法索");
		else if ((countryCode.equals("BI")) || (countryCode.equals("BDI")) || (countryCode.equals("108")))
			setCountry("布隆迪");
		else if ((countryCode.equals("KH")) || (countryCode.equals("KHM")) || (countryCode.equals("116")))
			setCountry("柬埔寨");
		else if ((countryCode.equals("CM")) || (countryCode.equals("CMR")) || (countryCode.equals("120")))
			setCountry("喀麦隆");
		else if ((countryCode.equals("CA")) || (countryCode.equals("CAN")) || (countryCode.equals("124")))
			setCountry("加拿大");
		else if ((countryCode.equals("CV")) || (countryCode.equals("CPV")) || (countryCode.equals("132")))
			setCountry("佛得角");
		else if ((countryCode.equals("KY")) || (countryCode.equals("CYM")) || (countryCode.equals("136")))
			setCountry("开曼群岛");
		else if ((countryCode.equals("CF")) || (countryCode.equals("CAF")) || (countryCode.equals("140")))
			setCountry("中非");
		else if ((countryCode.equals("TD")) || (countryCode.equals("TCD")) || (countryCode.equals("148")))
			setCountry("乍得");
		else if ((countryCode.equals("CL")) || (countryCode.equals("CHL")) || (countryCode.equals("152")))
			setCountry("智利");
		else if ((countryCode.equals("CN")) || (countryCode.equals("CHN")) || (countryCode.equals("156")))
			setCountry("中国");
		else if ((countryCode.equals("HK")) || (countryCode.equals("HKG")) || (countryCode.equals("344")))
			setCountry("香港");
		else if ((countryCode.equals("MO")) || (countryCode.equals("MAC")) || (countryCode.equals("446")))
			setCountry("澳门");
		else if ((countryCode.equals("TW")) || (countryCode.equals("TWN")) || (countryCode.equals("158")))
			setCountry("台湾");
		else if ((countryCode.equals("CX")) || (countryCode.equals("CXR")) || (countryCode.equals("162")))
			setCountry("圣诞岛");
		else if ((countryCode.equals("CC")) || (countryCode.equals("CCK")) || (countryCode.equals("166")))
			setCountry("科科斯(基林)群岛");
		else if ((countryCode.equals("CO")) || (countryCode.equals("COL")) || (countryCode.equals("170")))
			setCountry("哥伦比亚");
		else if ((countryCode.equals("KM")) || (countryCode.equals("COM")) || (countryCode.equals("174")))
			setCountry("科摩罗");
		else if ((countryCode.equals("CG")) || (countryCode.equals("COG")) || (countryCode.equals("178")))
			setCountry("刚果（布）");
		else if ((countryCode.equals("CD")) || (countryCode.equals("COD")) || (countryCode.equals("180")))
			setCountry("刚果（金）");
		else if ((countryCode.equals("CK")) || (countryCode.equals("COK")) || (countryCode.equals("184")))
			setCountry("库克群岛");
		else if ((countryCode.equals("CR")) || (countryCode.equals("CRI")) || (countryCode.equals("188")))
			setCountry("哥斯达黎加");
		else if ((countryCode.equals("CI")) || (countryCode.equals("CIV")) || (countryCode.equals("384")))
			setCountry("科特迪瓦");
		else if ((countryCode.equals("HR")) || (countryCode.equals("HRV")) || (countryCode.equals("191")))
			setCountry("克罗地亚");
		else if ((countryCode.equals("CU")) || (countryCode.equals("CUB")) || (countryCode.equals("192")))
			setCountry("古巴");
		else if ((countryCode.equals("CY")) || (countryCode.equals("CYP")) || (countryCode.equals("196")))
			setCountry("塞浦路斯");
		else if ((countryCode.equals("CZ")) || (countryCode.equals("CZE")) || (countryCode.equals("203")))
			setCountry("捷克");
		else if ((countryCode.equals("DK")) || (countryCode.equals("DNK")) || (countryCode.equals("208")))
			setCountry("丹麦");
		else if ((countryCode.equals("DJ")) || (countryCode.equals("DJI")) || (countryCode.equals("262")))
			setCountry("吉布提");
		else if ((countryCode.equals("DM")) || (countryCode.equals("DMA")) || (countryCode.equals("212")))
			setCountry("多米尼克");
		else if ((countryCode.equals("DO")) || (countryCode.equals("DOM")) || (countryCode.equals("214")))
			setCountry("多米尼加共和国");
		else if ((countryCode.equals("TP")) || (countryCode.equals("TMP")) || (countryCode.equals("626")))
			setCountry("东帝汶");
		else if ((countryCode.equals("EC")) || (countryCode.equals("ECU")) || (countryCode.equals("218")))
			setCountry("厄瓜多尔");
		else if ((countryCode.equals("EG")) || (countryCode.equals("EGY")) || (countryCode.equals("818")))
			setCountry("埃及");
		else if ((countryCode.equals("SV")) || (countryCode.equals("SLV")) || (countryCode.equals("222")))
			setCountry("萨尔瓦多");
		else if ((countryCode.equals("GQ")) || (countryCode.equals("GNQ")) || (countryCode.equals("226")))
			setCountry("赤道几内亚");
		else if ((countryCode.equals("ER")) || (countryCode.equals("ERI")) || (countryCode.equals("232")))
			setCountry("厄立特里亚");
		else if ((countryCode.equals("EE")) || (countryCode.equals("EST")) || (countryCode.equals("233")))
			setCountry("爱沙尼亚");
		else if ((countryCode.equals("ET")) || (countryCode.equals("ETH")) || (countryCode.equals("231")))
			setCountry("埃塞俄比亚");
		else if ((countryCode.equals("FK")) || (countryCode.equals("FLK")) || (countryCode.equals("238")))
			setCountry("福克兰群岛(马尔维纳斯)");
		else if ((countryCode.equals("FO")) || (countryCode.equals("FRO")) || (countryCode.equals("234")))
			setCountry("法罗群岛");
		else if ((countryCode.equals("FJ")) || (countryCode.equals("FJI")) || (countryCode.equals("242")))
			setCountry("斐济");
		else if ((countryCode.equals("FI")) || (countryCode.equals("FIN")) || (countryCode.equals("246")))
			setCountry("芬兰");
		else if ((countryCode.equals("FR")) || (countryCode.equals("FRA")) || (countryCode.equals("250")))
			setCountry("法国");
		else if ((countryCode.equals("GF")) || (countryCode.equals("GUF")) || (countryCode.equals("254")))
			setCountry("法属圭亚那");
		else if ((countryCode.equals("PF")) || (countryCode.equals("PYF")) || (countryCode.equals("258")))
			setCountry("法属波利尼西亚");
		else if ((countryCode.equals("TF")) || (countryCode.equals("ATF")) || (countryCode.equals("260")))
			setCountry("法属南部领土");
		else if ((countryCode.equals("GA")) || (countryCode.equals("GAB")) || (countryCode.equals("266")))
			setCountry("加蓬");
		else if ((countryCode.equals("GM")) || (countryCode.equals("GMB")) || (countryCode.equals("270")))
			setCountry("冈比亚Gambia");
		else if ((countryCode.equals("GE")) || (countryCode.equals("GEO")) || (countryCode.equals("268")))
			setCountry("格鲁吉亚");
		else if ((countryCode.equals("DE")) || (countryCode.equals("DEU")) || (countryCode.equals("276")))
			setCountry("德国");
		else if ((countryCode.equals("GH")) || (countryCode.equals("GHA")) || (countryCode.equals("288")))
			setCountry("加纳");
		else if ((countryCode.equals("GI")) || (countryCode.equals("GIB")) || (countryCode.equals("292")))
			setCountry("直布罗陀");
		else if ((countryCode.equals("GR")) || (countryCode.equals("GRC")) || (countryCode.equals("300")))
			setCountry("希腊");
		else if ((countryCode.equals("GL")) || (countryCode.equals("GRL")) || (countryCode.equals("304")))
			setCountry("格陵兰");
		else if ((countryCode.equals("GD")) || (countryCode.equals("GRD")) || (countryCode.equals("308")))
			setCountry("格林纳达");
		else if ((countryCode.equals("GP")) || (countryCode.equals("GLP")) || (countryCode.equals("312")))
			setCountry("瓜德罗普");
		else if ((countryCode.equals("GU")) || (countryCode.equals("GUM")) || (countryCode.equals("316")))
			setCountry("关岛");
		else if ((countryCode.equals("GT")) || (countryCode.equals("GTM")) || (countryCode.equals("320")))
			setCountry("危地马拉");
		else if ((countryCode.equals("GN")) || (countryCode.equals("GIN")) || (countryCode.equals("324")))
			setCountry("几内亚");
		else if ((countryCode.equals("GW")) || (countryCode.equals("GNB")) || (countryCode.equals("624")))
			setCountry("几内亚比绍");
		else if ((countryCode.equals("GY")) || (countryCode.equals("GUY")) || (countryCode.equals("328")))
			setCountry("圭亚那");
		else if ((countryCode.equals("HT")) || (countryCode.equals("HTI")) || (countryCode.equals("332")))
			setCountry("海地");
		else if ((countryCode.equals("HM")) || (countryCode.equals("HMD")) || (countryCode.equals("334")))
			setCountry("赫德岛和麦克唐纳岛");
		else if ((countryCode.equals("HN")) || (countryCode.equals("HND")) || (countryCode.equals("340")))
			setCountry("洪都拉斯");
		else if ((countryCode.equals("HU")) || (countryCode.equals("HUN")) || (countryCode.equals("348")))
			setCountry("匈牙利");
		else if ((countryCode.equals("IS")) || (countryCode.equals("ISL")) || (countryCode.equals("352")))
			setCountry("冰岛");
		else if ((countryCode.equals("IN")) || (countryCode.equals("IND")) || (countryCode.equals("356")))
			setCountry("印度");
		else if ((countryCode.equals("ID")) || (countryCode.equals("IDN")) || (countryCode.equals("360")))
			setCountry("印度尼西亚");
		else if ((countryCode.equals("IR")) || (countryCode.equals("IRN")) || (countryCode.equals("364")))
			setCountry("伊朗");
		else if ((countryCode.equals("IQ")) || (countryCode.equals("IRQ")) || (countryCode.equals("368")))
			setCountry("伊拉克");
		else if ((countryCode.equals("IE")) || (countryCode.equals("IRL")) || (countryCode.equals("372")))
			setCountry("爱尔兰");
		else if ((countryCode.equals("IL")) || (countryCode.equals("ISR")) || (countryCode.equals("376")))
			setCountry("以色列");
		else if ((countryCode.equals("IT")) || (countryCode.equals("ITA")) || (countryCode.equals("380")))
			setCountry("意大利");
		else if ((countryCode.equals("JM")) || (countryCode.equals("JAM")) || (countryCode.equals("388")))
			setCountry("牙买加");
		else if ((countryCode.equals("JP")) || (countryCode.equals("JPN")) || (countryCode.equals("392")))
			setCountry("日本");
		else if ((countryCode.equals("JO")) || (countryCode.equals("JOR")) || (countryCode.equals("400")))
			setCountry("约旦");
		else if ((countryCode.equals("KZ")) || (countryCode.equals("KAZ")) || (countryCode.equals("398")))
			setCountry("哈萨克斯坦");
		else if ((countryCode.equals("KE")) || (countryCode.equals("KEN")) || (countryCode.equals("404")))
			setCountry("肯尼亚");
		else if ((countryCode.equals("KI")) || (countryCode.equals("KIR")) || (countryCode.equals("296")))
			setCountry("基里巴斯");
		else if ((countryCode.equals("KP")) || (countryCode.equals("PRK")) || (countryCode.equals("408")))
			setCountry("朝鲜");
		else if ((countryCode.equals("KR")) || (countryCode.equals("KOR")) || (countryCode.equals("410")))
			setCountry("韩国");
		else if ((countryCode.equals("KW")) || (countryCode.equals("KWT")) || (countryCode.equals("414")))
			setCountry("科威特");
		else if ((countryCode.equals("KG")) || (countryCode.equals("KGZ")) || (countryCode.equals("417")))
			setCountry("吉尔吉斯斯坦");
		else if ((countryCode.equals("LA")) || (countryCode.equals("LAO")) || (countryCode.equals("418")))
			setCountry("老挝");
		else if ((countryCode.equals("LV")) || (countryCode.equals("LVA")) || (countryCode.equals("428")))
			setCountry("拉脱维亚");
		else if ((countryCode.equals("LB")) || (countryCode.equals("LBN")) || (countryCode.equals("422")))
			setCountry("黎巴嫩");
		else if ((countryCode.equals("LS")) || (countryCode.equals("LSO")) || (countryCode.equals("426")))
			setCountry("莱索托");
		else if ((countryCode.equals("LR")) || (countryCode.equals("LBR")) || (countryCode.equals("430")))
			setCountry("利比里亚");
		else if ((countryCode.equals("LY")) || (countryCode.equals("LBY")) || (countryCode.equals("434")))
			setCountry("利比亚");
		else if ((countryCode.equals("LI")) || (countryCode.equals("LIE")) || (countryCode.equals("438")))
			setCountry("列支敦士登");
		else if ((countryCode.equals("LT")) || (countryCode.equals("LTU")) || (countryCode.equals("440")))
			setCountry("立陶宛");
		else if ((countryCode.equals("LU")) || (countryCode.equals("LUX")) || (countryCode.equals("442")))
			setCountry("卢森堡");
		else if ((countryCode.equals("MK")) || (countryCode.equals("MKD")) || (countryCode.equals("807")))
			setCountry("前南马其顿");
		else if ((countryCode.equals("MG")) || (countryCode.equals("MDG")) || (countryCode.equals("450")))
			setCountry("马达加斯加");
		else if ((countryCode.equals("MW")) || (countryCode.equals("MWI")) || (countryCode.equals("454")))
			setCountry("马拉维");
		else if ((countryCode.equals("MY")) || (countryCode.equals("MYS")) || (countryCode.equals("458")))
			setCountry("马来西亚");
		else if ((countryCode.equals("MV")) || (countryCode.equals("MDV")) || (countryCode.equals("462")))
			setCountry("马尔代夫");
		else if ((countryCode.equals("ML")) || (countryCode.equals("MLI")) || (countryCode.equals("466")))
			setCountry("马里");
		else if ((countryCode.equals("MT")) || (countryCode.equals("MLT")) || (countryCode.equals("470")))
			setCountry("马耳他");
		else if ((countryCode.equals("MH")) || (countryCode.equals("MHL")) || (countryCode.equals("584")))
			setCountry("马绍尔群岛");
		else if ((countryCode.equals("MQ")) || (countryCode.equals("MTQ")) || (countryCode.equals("474")))
			setCountry("马提尼克");
		else if ((countryCode.equals("MR")) || (countryCode.equals("MRT")) || (countryCode.equals("478")))
			setCountry("毛里塔尼亚");
		else if ((countryCode.equals("MU")) || (countryCode.equals("MUS")) || (countryCode.equals("480")))
			setCountry("毛里求斯");
		else if ((countryCode.equals("YT")) || (countryCode.equals("MYT")) || (countryCode.equals("175")))
			setCountry("马约特");
		else if ((countryCode.equals("MX")) || (countryCode.equals("MEX")) || (countryCode.equals("484")))
			setCountry("墨西哥");
		else if ((countryCode.equals("FM")) || (countryCode.equals("FSM")) || (countryCode.equals("583")))
			setCountry("密克罗尼西亚联邦");
		else if ((countryCode.equals("MD")) || (countryCode.equals("MDA")) || (countryCode.equals("498")))
			setCountry("摩尔多瓦");
		else if ((countryCode.equals("MC")) || (countryCode.equals("MCO")) || (countryCode.equals("492")))
			setCountry("摩纳哥");
		else if ((countryCode.equals("MN")) || (countryCode.equals("MNG")) || (countryCode.equals("496")))
			setCountry("蒙古");
		else if ((countryCode.equals("MS")) || (countryCode.equals("MSR")) || (countryCode.equals("500")))
			setCountry("蒙特塞拉特");
		else if ((countryCode.equals("MA")) || (countryCode.equals("MAR")) || (countryCode.equals("504")))
			setCountry("摩洛哥");
		else if ((countryCode.equals("MZ")) || (countryCode.equals("MOZ")) || (countryCode.equals("508")))
			setCountry("莫桑比克");
		else if ((countryCode.equals("MM")) || (countryCode.equals("MMR")) || (countryCode.equals("104")))
			setCountry("缅甸");
		else if ((countryCode.equals("NA")) || (countryCode.equals("NAM")) || (countryCode.equals("516")))
			setCountry("纳米比亚");
		else if ((countryCode.equals("NR")) || (countryCode.equals("NRU")) || (countryCode.equals("520")))
			setCountry("瑙鲁");
		else if ((countryCode.equals("NP")) || (countryCode.equals("NPL")) || (countryCode.equals("524")))
			setCountry("尼泊尔");
		else if ((countryCode.equals("NL")) || (countryCode.equals("NLD")) || (countryCode.equals("528")))
			setCountry("荷兰");
		else if ((countryCode.equals("AN")) || (countryCode.equals("ANT")) || (countryCode.equals("530")))
			setCountry("荷属安的列斯");
		else if ((countryCode.equals("NC")) || (countryCode.equals("NCL")) || (countryCode.equals("540")))
			setCountry("新喀里多尼亚");
		else if ((countryCode.equals("NZ")) || (countryCode.equals("NZL")) || (countryCode.equals("554")))
			setCountry("新西兰");
		else if ((countryCode.equals("NI")) || (countryCode.equals("NIC")) || (countryCode.equals("558")))
			setCountry("尼加拉瓜");
		else if ((countryCode.equals("NE")) || (countryCode.equals("NER")) || (countryCode.equals("562")))
			setCountry("尼日尔");
		else if ((countryCode.equals("NG")) || (countryCode.equals("NGA")) || (countryCode.equals("566")))
			setCountry("尼日利亚");
		else if ((countryCode.equals("NU")) || (countryCode.equals("NIU")) || (countryCode.equals("570")))
			setCountry("纽埃");
		else if ((countryCode.equals("NF")) || (countryCode.equals("NFK")) || (countryCode.equals("574")))
			setCountry("诺福克岛");
		else if ((countryCode.equals("MP")) || (countryCode.equals("MNP")) || (countryCode.equals("580")))
			setCountry("北马里亚纳");
		else if ((countryCode.equals("NO")) || (countryCode.equals("NOR")) || (countryCode.equals("578")))
			setCountry("挪威");
		else if ((countryCode.equals("OM")) || (countryCode.equals("OMN")) || (countryCode.equals("512")))
			setCountry("阿曼");
		else if ((countryCode.equals("PK")) || (countryCode.equals("PAK")) || (countryCode.equals("586")))
			setCountry("巴基斯坦");
		else if ((countryCode.equals("PW")) || (countryCode.equals("PLW")) || (countryCode.equals("585")))
			setCountry("帕劳");
		else if ((countryCode.equals("PS")) || (countryCode.equals("PSE")) || (countryCode.equals("275")))
			setCountry("巴勒斯坦");
		else if ((countryCode.equals("PA")) || (countryCode.equals("PAN")) || (countryCode.equals("591")))
			setCountry("巴拿马");
		else if ((countryCode.equals("PG")) || (countryCode.equals("PNG")) || (countryCode.equals("598")))
			setCountry("巴布亚新几内亚");
		else if ((countryCode.equals("PY")) || (countryCode.equals("PRY")) || (countryCode.equals("600")))
			setCountry("巴拉圭");
		else if ((countryCode.equals("PE")) || (countryCode.equals("PER")) || (countryCode.equals("604")))
			setCountry("秘鲁");
		else if ((countryCode.equals("PH")) || (countryCode.equals("PHL")) || (countryCode.equals("608")))
			setCountry("菲律宾");
		else if ((countryCode.equals("PN")) || (countryCode.equals("PCN")) || (countryCode.equals("612")))
			setCountry("皮特凯恩群岛");
		else if ((countryCode.equals("PL")) || (countryCode.equals("POL")) || (countryCode.equals("616")))
			setCountry("波兰");
		else if ((countryCode.equals("PT")) || (countryCode.equals("PRT")) || (countryCode.equals("620")))
			setCountry("葡萄牙");
		else if ((countryCode.equals("PR")) || (countryCode.equals("PRI")) || (countryCode.equals("630")))
			setCountry("波多黎各");
		else if ((countryCode.equals("QA")) || (countryCode.equals("QAT")) || (countryCode.equals("634")))
			setCountry("卡塔尔");
		else if ((countryCode.equals("RE")) || (countryCode.equals("REU")) || (countryCode.equals("638")))
			setCountry("留尼汪");
		else if ((countryCode.equals("RO")) || (countryCode.equals("ROM")) || (countryCode.equals("642")))
			setCountry("罗马尼亚");
		else if ((countryCode.equals("RU")) || (countryCode.equals("RUS")) || (countryCode.equals("643")))
			setCountry("俄罗斯联邦");
		else if ((countryCode.equals("RW")) || (countryCode.equals("RWA")) || (countryCode.equals("646")))
			setCountry("卢旺达");
		else if ((countryCode.equals("SH")) || (countryCode.equals("SHN")) || (countryCode.equals("654")))
			setCountry("圣赫勒拿");
		else if ((countryCode.equals("KN")) || (countryCode.equals("KNA")) || (countryCode.equals("659")))
			setCountry("圣基茨和尼维斯");
		else if ((countryCode.equals("LC")) || (countryCode.equals("LCA")) || (countryCode.equals("662")))
			setCountry("圣卢西亚");
		else if ((countryCode.equals("PM")) || (countryCode.equals("SPM")) || (countryCode.equals("666")))
			setCountry("圣皮埃尔和密克隆");
		else if ((countryCode.equals("VC")) || (countryCode.equals("VCT")) || (countryCode.equals("670")))
			setCountry("圣文森特和格林纳丁斯");
		else if ((countryCode.equals("WS")) || (countryCode.equals("WSM")) || (countryCode.equals("882")))
			setCountry("萨摩亚");
		else if ((countryCode.equals("SM")) || (countryCode.equals("SMR")) || (countryCode.equals("674")))
			setCountry("圣马力诺");
		else if ((countryCode.equals("ST")) || (countryCode.equals("STP")) || (countryCode.equals("678")))
			setCountry("圣多美和普林西比");
		else if ((countryCode.equals("SA")) || (countryCode.equals("SAU")) || (countryCode.equals("682")))
			setCountry("沙特阿拉伯");
		else if ((countryCode.equals("SN")) || (countryCode.equals("SEN")) || (countryCode.equals("686")))
			setCountry("塞内加尔");
		else if ((countryCode.equals("SC")) || (countryCode.equals("SYC")) || (countryCode.equals("690")))
			setCountry("塞舌尔");
		else if ((countryCode.equals("SL")) || (countryCode.equals("SLE")) || (countryCode.equals("694")))
			setCountry("塞拉利昂");
		else if ((countryCode.equals("SG")) || (countryCode.equals("SGP")) || (countryCode.equals("702")))
			setCountry("新加坡");
		else if ((countryCode.equals("SK")) || (countryCode.equals("SVK")) || (countryCode.equals("703")))
			setCountry("斯洛伐克");
		else if ((countryCode.equals("SI")) || (countryCode.equals("SVN")) || (countryCode.equals("705")))
			setCountry("斯洛文尼亚");
		else if ((countryCode.equals("SB")) || (countryCode.equals("SLB")) || (countryCode.equals("090")))
			setCountry("所罗门群岛");
		else if ((countryCode.equals("SO")) || (countryCode.equals("SOM")) || (countryCode.equals("706")))
			setCountry("索马里");
		else if ((countryCode.equals("ZA")) || (countryCode.equals("ZAF")) || (countryCode.equals("710")))
			setCountry("南非");
		else if ((countryCode.equals("GS")) || (countryCode.equals("SGS")) || (countryCode.equals("239")))
			setCountry("南乔治亚岛和南桑德韦奇岛");
		else if ((countryCode.equals("ES")) || (countryCode.equals("ESP")) || (countryCode.equals("724")))
			setCountry("西班牙");
		else if ((countryCode.equals("LK")) || (countryCode.equals("LKA")) || (countryCode.equals("144")))
			setCountry("斯里兰卡");
		else if ((countryCode.equals("SD")) || (countryCode.equals("SDN")) || (countryCode.equals("736")))
			setCountry("苏丹");
		else if ((countryCode.equals("SR")) || (countryCode.equals("SUR")) || (countryCode.equals("740")))
			setCountry("苏里南");
		else if ((countryCode.equals("SJ")) || (countryCode.equals("SJM")) || (countryCode.equals("744")))
			setCountry("斯瓦尔巴群岛");
		else if ((countryCode.equals("SZ")) || (countryCode.equals("SWZ")) || (countryCode.equals("748")))
			setCountry("斯威士兰");
		else if ((countryCode.equals("SE")) || (countryCode.equals("SWE")) || (countryCode.equals("752")))
			setCountry("瑞典");
		else if ((countryCode.equals("CH")) || (countryCode.equals("CHE")) || (countryCode.equals("756")))
			setCountry("瑞士");
		else if ((countryCode.equals("SY")) || (countryCode.equals("SYR")) || (countryCode.equals("760")))
			setCountry("叙利亚");
		else if ((countryCode.equals("TJ")) || (countryCode.equals("TJK")) || (countryCode.equals("762")))
			setCountry("塔吉克斯坦");
		else if ((countryCode.equals("TZ")) || (countryCode.equals("TZA")) || (countryCode.equals("834")))
			setCountry("坦桑尼亚");
		else if ((countryCode.equals("TH")) || (countryCode.equals("THA")) || (countryCode.equals("764")))
			setCountry("泰国");
		else if ((countryCode.equals("TG")) || (countryCode.equals("TGO")) || (countryCode.equals("768")))
			setCountry("多哥");
		else if ((countryCode.equals("TK")) || (countryCode.equals("TKL")) || (countryCode.equals("772")))
			setCountry("托克劳");
		else if ((countryCode.equals("TO")) || (countryCode.equals("TON")) || (countryCode.equals("776")))
			setCountry("汤加");
		else if ((countryCode.equals("TT")) || (countryCode.equals("TTO")) || (countryCode.equals("780")))
			setCountry("特立尼达和多巴哥");
		else if ((countryCode.equals("TN")) || (countryCode.equals("TUN")) || (countryCode.equals("788")))
			setCountry("突尼斯");
		else if ((countryCode.equals("TR")) || (countryCode.equals("TUR")) || (countryCode.equals("792")))
			setCountry("土耳其");
		else if ((countryCode.equals("TM")) || (countryCode.equals("TKM")) || (countryCode.equals("795")))
			setCountry("土库曼斯坦");
		else if ((countryCode.equals("TC")) || (countryCode.equals("TCA")) || (countryCode.equals("796")))
			setCountry("特克斯科斯群岛");
		else if ((countryCode.equals("TV")) || (countryCode.equals("TUV")) || (countryCode.equals("798")))
			setCountry("图瓦卢");
		else if ((countryCode.equals("UG")) || (countryCode.equals("UGA")) || (countryCode.equals("800")))
			setCountry("乌干达");
		else if ((countryCode.equals("UA")) || (countryCode.equals("UKR")) || (countryCode.equals("804")))
			setCountry("乌克兰");
		else if ((countryCode.equals("AE")) || (countryCode.equals("ARE")) || (countryCode.equals("784")))
			setCountry("阿联酋");
		else if ((countryCode.equals("GB")) || (countryCode.equals("GBR")) || (countryCode.equals("826")))
			setCountry("英国");
		else if ((countryCode.equals("US")) || (countryCode.equals("USA")) || (countryCode.equals("840")))
			setCountry("美国");
		else if ((countryCode.equals("UM")) || (countryCode.equals("UMI")) || (countryCode.equals("581")))
			setCountry("美国本土外小岛屿");
		else if ((countryCode.equals("UY")) || (countryCode.equals("URY")) || (countryCode.equals("858")))
			setCountry("乌拉圭");
		else if ((countryCode.equals("UZ")) || (countryCode.equals("UZB")) || (countryCode.equals("860")))
			setCountry("乌兹别克斯坦");
		else if ((countryCode.equals("VU")) || (countryCode.equals("VUT")) || (countryCode.equals("548")))
			setCountry("瓦努阿图");
		else if ((countryCode.equals("VA")) || (countryCode.equals("VAT")) || (countryCode.equals("336")))
			setCountry("梵蒂冈");
		else if ((countryCode.equals("VE")) || (countryCode.equals("VEN")) || (countryCode.equals("862")))
			setCountry("委内瑞拉");
		else if ((countryCode.equals("VN")) || (countryCode.equals("VNM")) || (countryCode.equals("704")))
			setCountry("越南");
		else if ((countryCode.equals("VG")) || (countryCode.equals("VGB")) || (countryCode.equals("092")))
			setCountry("英属维尔京群岛");
		else if ((countryCode.equals("VI")) || (countryCode.equals("VIR")) || (countryCode.equals("850")))
			setCountry("美属维尔京群岛");
		else if ((countryCode.equals("WF")) || (countryCode.equals("WLF")) || (countryCode.equals("876")))
			setCountry("瓦利斯和富图纳");
		else if ((countryCode.equals("EH")) || (countryCode.equals("ESH")) || (countryCode.equals("732")))
			setCountry("西撒哈拉");
		else if ((countryCode.equals("YE")) || (countryCode.equals("YEM")) || (countryCode.equals("887")))
			setCountry("也门");
		else if ((countryCode.equals("YU")) || (countryCode.equals("YUG")) || (countryCode.equals("891")))
			setCountry("南斯拉夫");
		else if ((countryCode.equals("ZM")) || (countryCode.equals("ZMB")) || (countryCode.equals("894")))
			setCountry("赞比亚");
		else if ((countryCode.equals("ZW")) || (countryCode.equals("ZWE")) || (countryCode.equals("716")))
			setCountry("津巴布韦");
		else
			setCountry("未知国家");
	}

	/**
	 * Null until a decode has succeeded. After that it is either a table name or "未知国家".
	 */
	public String getCountry() {
		return this.country;
	}

	public String getCnName() {
		return this.cnName;
	}

	/**
	 * Same NUL-cut-or-trim rule as setEnName, applied to characters 79–93.
	 */
	private void setCnName(String cnName) {
		byte[] buf = cnName.getBytes();

		int nLen = buf.length;
		for (int i = 0; i < nLen; i++) {
			if (buf[i] == 0) {
				nLen = i;
				break;
			}
		}
		if ((nLen > 0) && (nLen < buf.length))
			this.cnName = new String(buf, 0, nLen);
		else
			this.cnName = cnName.trim();
	}

	/**
	 * Returns the string already formatted by getValidityTime(String), not the raw 16 characters.
	 */
	public String getValidityTime() {
		return this.validityTime;
	}

	public String getBirth() {
		return this.birth;
	}

	/**
	 * Receives the already formatted birth string.
	 */
	private void setBirth(String birth) {
		this.birth = birth;
	}

	private void setLicVer(String licVer) {
		this.licVer = licVer;
	}

	public String getLicVer() {
		return this.licVer;
	}

	private void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getDeptCode() {
		return this.deptCode;
	}

	private void setLicType(String licType) {
		this.licType = licType;
	}

	public String getLicType() {
		return this.licType;
	}

	/**
	 * Receives the output of getValidityTime(String), so the stored value is already formatted.
	 */
	private void setValidityTime(String validityTime) {
		this.validityTime = validityTime;
	}

	/**
	 * An exact match on "1" gives "男". Every other value, including an empty or blank slice, gives
	 * "女". The caller trims the one-character slice first, so a space becomes "" and maps to "女".
	 */
	private String getSex(String sexCodeString) {
		if (sexCodeString.equals("1"))
			return "男";
		return "女";
	}

	/**
	 * Requires at least 8 characters, or substring throws StringIndexOutOfBoundsException. The
	 * caller always passes an 8-character slice. Example: "yyyyMMdd" becomes "yyyy年MM月dd日", with
	 * the digits copied through unchecked.
	 */
	private String getBirthDay(String birthdayString) {
		return birthdayString.substring(0, 4)+"年"+
				birthdayString.substring(4, 6)+"月"+
				birthdayString.substring(6, 8)+"日";
	}

	/**
	 * If "长期" appears anywhere in the 16 characters, only the first 8 are formatted, as
	 * "yyyy.MM.dd-长期". Otherwise all 16 are treated as two 8-digit dates, and "yyyyMMddYYYYMMDD"
	 * becomes "yyyy.MM.dd-YYYY.MM.dd". Both branches need at least 8 characters; the second needs
	 * 16. The caller always supplies 16.
	 */
	private String getValidityTime(String validityTimeString) {
		if (validityTimeString.indexOf("长期") != -1)
			return validityTimeString.substring(0, 4) + "." +
					validityTimeString.substring(4, 6) + "." +
					validityTimeString.substring(6, 8) + "-长期";
		return validityTimeString.substring(0, 4) + "." +
				validityTimeString.substring(4, 6) + "." +
				validityTimeString.substring(6, 8) + "-" +
				validityTimeString.substring(8, 12) + "." +
				validityTimeString.substring(12, 14) + "." +
				validityTimeString.substring(14, 16);
	}

	/**
	 * Turns the raw text bytes into the fixed-width fields, so 125 characters are 250 bytes of
	 * UTF-16LE. The slice boundaries chain end to end, each field starting where the previous one
	 * ends: 0–60, 60–61, 61–76, 76–79, 79–94, 94–110, 110–118, 118–120, 120–124, 124–125. Fields
	 * are set in order, and the country name is derived right after countryCode is stored.
	 */
	private void decodeIdCardBaseInfo(byte[] dataByte) throws UnsupportedEncodingException
	{
		// An odd byte count leaves a trailing byte that the decoder turns into a replacement
		// character, adding one char to the length.
		String stringBuffer = new String(dataByte,"UTF-16LE");
		// Re-encodes as UTF-8 and decodes with the platform default charset. Where that default is
		// UTF-8, as on Android, the string comes back unchanged.
		stringBuffer = new String(stringBuffer.getBytes("UTF-8"));
		// Below 125 characters the method returns without touching any field, so values from an
		// earlier successful decode stay in place.
		if (stringBuffer.length() < 125)
			return;
		// Characters 0–59. NUL padding is removed by setEnName.
		setEnName(stringBuffer.substring(0, 60));
		// One-character sex code at position 60. It is trimmed before being mapped.
		setSex(getSex(stringBuffer.substring(60, 61).trim()));
		// Characters 61–75, 15 characters wide.
		setId(stringBuffer.substring(61, 76));
		// Three characters 76–78. Trimming lets a two-letter code padded with a space still match
		// the table.
		String countryCode = stringBuffer.substring(76, 79).trim();
		// Assigned directly because there is no setter. This must stay before
		// setCountryByCountryCode so both fields agree.
		this.countryCode = countryCode;
		setCountryByCountryCode(countryCode);
		// Characters 79–93, 15 characters wide.
		setCnName(stringBuffer.substring(79, 94));
		// Characters 94–109, passed through getValidityTime(String) before being stored.
		setValidityTime(getValidityTime(stringBuffer.substring(94, 110)));
		// Characters 110–117, passed through getBirthDay before being stored.
		setBirth(getBirthDay(stringBuffer.substring(110, 118)));
		// Characters 118–119, untrimmed.
		setLicVer(stringBuffer.substring(118, 120));
		// Characters 120–123, untrimmed.
		setDeptCode(stringBuffer.substring(120, 124));
		// The final character, at position 124. This is why the length check above requires 125.
		setLicType(stringBuffer.substring(124, 125));
	}

	/**
	 * Private and not read by any method shown here.
	 */
	private int getContentLength()
	{
		return this.contentLength;
	}

	/**
	 * Zero after a call that failed the header checks, even if getPhoto still returns an older
	 * array.
	 */
	public int getPhotolength()
	{
		return this.photolength;
	}

	/**
	 * Always 0 after unPacket. It is non-zero only after a successful unPacketExt.
	 */
	public int getFplength()
	{
		return this.fplength;
	}

	/**
	 * Private and not read by any method shown here.
	 */
	private byte[] getContent()
	{
		return this.content;
	}

	/**
	 * Returns the internal array itself, so changes made by the caller show up in this object.
	 */
	public byte[] getPhoto()
	{
		return this.photo;
	}

	/**
	 * Returns the internal array itself. It is null until unPacketExt has copied a non-empty third
	 * section.
	 */
	public byte[] getFpdata()
	{
		return this.fpdata;
	}

	/**
	 * Fills this instance from a buffer laid out as [content length hi, lo][photo length hi,
	 * lo][content][photo]. The length argument caps how much of mData is trusted. A null mData
	 * throws NullPointerException at the size check. Failures are silent: the method just returns
	 * with the lengths at 0.
	 */
	public void unPacket(byte[] mData, int length)
	{
		// The lengths are reset before any check, so an early return reports zero sizes. The
		// content and photo arrays and the text fields are not reset.
		this.contentLength = 0;
		this.photolength = 0;
		this.fplength = 0;
		// Both the declared length and the real array must hold the 4 header bytes, or indexing
		// mData[3] could fail.
		if (length < 4 || mData.length < 4)
			return;
		// The byte is sign-extended before the shift, and the mask keeps only bits 8–15. Example:
		// byte 0x81 (-127) << 8 is -32512, and & 0xFF00 gives 0x8100 = 33024.
		this.contentLength = (mData[0] << 8 & 0xFF00);
		// Masking with 0xFF stops a negative byte from subtracting. Header bytes 0x01 0x00 give
		// contentLength 256.
		this.contentLength += (mData[1] & 0xFF);
		// Same unsigned 16-bit big-endian decode for the photo length.
		this.photolength = (mData[2] << 8 & 0xFF00);
		this.photolength += (mData[3] & 0xFF);
		// The whole payload must fit within both the declared length and the array. Example:
		// lengths 256 and 1024 need 4 + 256 + 1024 = 1284 bytes. The sum is at most 4 + 2·65535,
		// so int arithmetic cannot overflow.
		if (4 + this.contentLength + this.photolength > Math.min(length, mData.length)) {
			this.contentLength = 0;
			this.photolength = 0;
			return;
		}
		// With zero content bytes, decodeIdCardBaseInfo is skipped and the text fields keep their
		// previous values.
		if (this.contentLength > 0) {
			this.content = new byte[this.contentLength];
			System.arraycopy(mData, 4, this.content, 0, this.contentLength);
			try {
				// A decode shorter than 125 characters returns quietly, so a successful unPacket
				// does not guarantee that the text fields were refreshed.
				decodeIdCardBaseInfo(this.content);
			} catch (UnsupportedEncodingException e) {
				// UTF-16LE and UTF-8 are standard charsets on every Java platform, so this handler
				// only logs and is not expected to run.
				e.printStackTrace();
			}
		}
		// The photo starts right after the text, at offset 4 + contentLength.
		if (this.photolength > 0) {
			this.photo = new byte[this.photolength];
			System.arraycopy(mData, 4 + this.contentLength, this.photo, 0, this.photolength);
		}
	}

	/**
	 * Classifies a buffer in the 4-byte-header layout without changing any instance. Return codes:
	 * -1 means the header is too short; -2 means the declared lengths overrun the buffer; -3 means
	 * there is no text, the decode is under 125 characters, or encoding failed. Otherwise it
	 * returns 2 for type "I", 3 for type "J" or a matching id prefix, and 1 for everything else.
	 */
	public static int CheckType(byte[] mData, int length)
	{
		// The same minimum-size rule as unPacket. It comes first so that no header byte is read
		// from a short array.
		if (length < 4 || mData.length < 4) {
			return -1;
		}
		// Same unsigned big-endian decode as unPacket, held in locals.
		int contentLength = mData[0] << 8 & 0xFF00;
		contentLength += (mData[1] & 0xFF);
		int photolength = mData[2] << 8 & 0xFF00;
		photolength += (mData[3] & 0xFF);
		// The same fit check as unPacket. The photo length is checked here even though the photo
		// bytes are never read.
		if (4 + contentLength + photolength > Math.min(length, mData.length)){
			return -2;
		}
		// An empty text section can only end in -3, handled by the final return.
		if (contentLength > 0) {
			byte[] mContent = new byte[contentLength];
			System.arraycopy(mData, 4, mContent, 0, contentLength);
			try {
				// Decodes the same way as decodeIdCardBaseInfo, so positions here line up with
				// that method's field slices.
				String stringBuffer = new String(mContent,"UTF-16LE");
				stringBuffer = new String(stringBuffer.getBytes("UTF-8"));
				// The 125-character minimum matches the one decodeIdCardBaseInfo needs for its
				// last field.
				if (stringBuffer.length() < 125)
					return -3;
				// Position 124 is the same character that unPacket would store as licType.
				String strLicType = stringBuffer.substring(124, 125);
				if (strLicType.equals("I"))
					return 2;
				else if (strLicType.equals("J"))
					return 3;
				// Positions 16–17 lie inside the span that decodeIdCardBaseInfo reads as the
				// English name. This branch is reached only when the type character is neither "I"
				// nor "J".
				String strCheckValue = stringBuffer.substring(16, 18);
				strCheckValue = strCheckValue.trim();
				// Any non-blank character in those two positions gives 1 before the id is
				// examined.
				if (!strCheckValue.isEmpty()){
					return 1;
				}
				// The first six characters of the id field, at positions 61–66, are compared
				// exactly with three fixed values.
				strCheckValue = stringBuffer.substring(61, 67).trim();
				if (strCheckValue.equals("810000") ||
						strCheckValue.equals("820000") ||
						strCheckValue.equals("830000") ){
					// Returns the same code as type "J".
					return 3;
				}
				// Blank positions 16–17 with an id prefix outside the three values still classify
				// as 1.
				return 1;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Reached only after an encoding exception has been logged.
			return -3;
		}
		return -3;
	}
	/**
	 * Same as unPacket but with a 6-byte header: [content hi, lo][photo hi, lo][third hi, lo],
	 * followed by content, photo and third section in that order. The text still goes through
	 * decodeIdCardBaseInfo, and the third section goes to fpdata. Early returns leave all three
	 * lengths at 0, while the arrays and text fields keep their older values.
	 */
	public void unPacketExt(byte[] mData, int length)
	{
		// All three lengths are reset before validation, so callers can trust zero lengths after a
		// failed call.
		this.contentLength = 0;
		this.photolength = 0;
		this.fplength = 0;
		// Six bytes are needed because the third length sits in bytes 4–5.
		if (length < 6 || mData.length < 6)
			return;
		// Same sign-extension-and-mask decode as unPacket. Bytes 0x00 0xFA give contentLength 250,
		// exactly 125 UTF-16LE characters.
		this.contentLength = (mData[0] << 8 & 0xFF00);
		this.contentLength += (mData[1] & 0xFF);
		this.photolength = (mData[2] << 8 & 0xFF00);
		this.photolength += (mData[3] & 0xFF);
		this.fplength = (mData[4] << 8 & 0xFF00);
		this.fplength += (mData[5] & 0xFF);
		// The sum is at most 6 + 3·65535 = 196611, well within int. Example: lengths 250, 1024 and
		// 512 need 1792 bytes of both length and mData.
		if (6 + this.contentLength + this.photolength + this.fplength > Math.min(length, mData.length)) {
			this.contentLength = 0;
			this.photolength = 0;
			this.fplength = 0;
			return;
		}
		// The text starts at offset 6 here, not 4 as in unPacket.
		if (this.contentLength > 0) {
			this.content = new byte[this.contentLength];
			System.arraycopy(mData, 6, this.content, 0, this.contentLength);
			try {
				// The same 125-character minimum applies. A shorter decode leaves the text fields
				// from an earlier call unchanged.
				decodeIdCardBaseInfo(this.content);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The photo starts at offset 6 + contentLength.
		if (this.photolength > 0) {
			this.photo = new byte[this.photolength];
			System.arraycopy(mData, 6 + this.contentLength, this.photo, 0, this.photolength);
		}
		// The third section comes after both earlier sections. With lengths 250 and 1024 it starts
		// at 6 + 250 + 1024 = 1280.
		if (this.fplength > 0) {
			this.fpdata = new byte[this.fplength];
			System.arraycopy(mData, 6 + this.contentLength + this.photolength, this.fpdata, 0, this.fplength);
		}
	}

	/**
	 * Static classifier for the 6-byte-header layout, using the same -1, -2 and -3 codes as
	 * CheckType. Unlike CheckType, it does not inspect positions 16–17 or the id prefix. Any
	 * decoded text of at least 125 characters whose type is not "I" or "J" returns 1.
	 */
	public static int CheckTypeEx(byte[] mData, int length)
	{
		// Checks the six header bytes before any index is read.
		if (length < 6 || mData.length < 6) {
			return -1;
		}
		// Unsigned big-endian decode of all three lengths, matching unPacketExt.
		int contentLength = mData[0] << 8 & 0xFF00;
		contentLength += (mData[1] & 0xFF);
		int photolength = mData[2] << 8 & 0xFF00;
		photolength += (mData[3] & 0xFF);
		int fplength = mData[4] << 8 & 0xFF00;
		fplength += (mData[5] & 0xFF);
		// Uses the same fit rule as unPacketExt, so a buffer that passes here also passes that
		// method's size check.
		if (6 + contentLength + photolength + fplength > Math.min(length, mData.length)){
			return -2;
		}
		// The text is copied from offset 6, matching unPacketExt.
		if (contentLength > 0) {
			byte[] mContent = new byte[contentLength];
			System.arraycopy(mData, 6, mContent, 0, contentLength);
			try {
				// Decodes the same way as decodeIdCardBaseInfo, so position 124 is the licType
				// character.
				String stringBuffer = new String(mContent,"UTF-16LE");
				stringBuffer = new String(stringBuffer.getBytes("UTF-8"));
				// Too-short text gives -3, the same code used for an empty section.
				if (stringBuffer.length() < 125)
					return -3;
				// Only the single type character decides between 2, 3 and 1.
				String strLicType = stringBuffer.substring(124, 125);
				if (strLicType.equals("I"))
					return 2;
				else if (strLicType.equals("J"))
					return 3;
				// Every other type character, including a space, classifies as 1.
				return 1;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Reached only after an encoding exception has been logged.
			return -3;
		}
		// A zero content length gives -3 even when the photo or third section is present.
		return -3;
	}

}
