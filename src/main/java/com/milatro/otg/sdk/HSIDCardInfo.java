/*
 * Holds one card's fields as strings, a Date and two byte arrays, with no logic of its own.
 * Utility.PersonInfoUtoG fills it from the card text and picks the set of fields by certType.
 * Fields of the other layout are left as they were, so a reused object can keep values from an
 * earlier card.
 */
package com.milatro.otg.sdk;

import java.util.Date;

/**
 * One card as the OTG reader read it. certType is "J" for a Hong Kong/Macau/Taiwan residence
 * permit, "I" for a foreign permanent resident card, " " for an ID card; dates are yyyyMMdd, and
 * an end date without limit is "长期".
 */
public class HSIDCardInfo {
	/**
	 * Set from char 124 of the card text: "I" when it is 'I', "J" when it is 'J', and " " for any
	 * other char.
	 */
	private String certType;
	private String peopleName;
	/**
	 * "男" when the sex column holds '1', and "女" for any other char, blank included.
	 */
	private String sex;
	/**
	 * The nation name looked up in Utility's table by the two-digit code. It is "" for a blank
	 * code, code 0, or a code past the table. It is never set for "I" cards.
	 */
	private String people;
	/**
	 * Midnight of the yyyyMMdd date in the default time zone. If the digits don't parse,
	 * PersonInfoUtoG throws before later fields are set.
	 */
	private Date birthDay;
	private String addr;
	/**
	 * Trimmed from 18 columns on ID and "J" cards, and from 15 columns on "I" cards.
	 */
	private String IDCard;
	/**
	 * Filled from 15 columns on ID and "J" cards, and from the 4 columns before the type char on
	 * "I" cards.
	 */
	private String department;
	/**
	 * The first 8 chars of the validity column, untrimmed.
	 */
	private String strartDate;
	/**
	 * Exactly "长期" when the end part starts with it. Otherwise it is the trimmed end part.
	 */
	private String endDate;
	private String issuesNum;
	private String passCheckID;
	/**
	 * Set only for "I" cards, as is strNationCode.
	 */
	private String strChineseName;
	private String strNationCode;
	private byte[] wltdata;
	private byte[] fpDate;

	public String getcertType() { return certType; }
	public void setcertType(String certType) { this.certType = certType; }
	public String getPeopleName() { return peopleName; }
	public void setPeopleName(String peopleName) { this.peopleName = peopleName; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getPeople() { return people; }
	public void setPeople(String people) { this.people = people; }
	public Date getBirthDay() { return birthDay; }
	public void setBirthDay(Date birthDay) { this.birthDay = birthDay; }
	public String getAddr() { return addr; }
	public void setAddr(String addr) { this.addr = addr; }
	public String getIDCard() { return IDCard; }
	public void setIDCard(String IDCard) { this.IDCard = IDCard; }
	public String getDepartment() { return department; }
	public void setDepartment(String department) { this.department = department; }
	public String getStrartDate() { return strartDate; }
	public void setStrartDate(String strartDate) { this.strartDate = strartDate; }
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	public String getissuesNum() { return issuesNum; }
	public void setissuesNum(String issuesNum) { this.issuesNum = issuesNum; }
	public String getPassCheckID() { return passCheckID; }
	public void setPassCheckID(String passCheckID) { this.passCheckID = passCheckID; }
	public String getstrChineseName() { return strChineseName; }
	public void setstrChineseName(String strChineseName) { this.strChineseName = strChineseName; }
	public String getstrNationCode() { return strNationCode; }
	public void setstrNationCode(String strNationCode) { this.strNationCode = strNationCode; }
	public byte[] getwltdata() { return wltdata; }
	public void setwltdata(byte[] wltdata) { this.wltdata = wltdata; }
	public byte[] getFpDate() { return fpDate; }
	public void setFpDate(byte[] fpDate) { this.fpDate = fpDate; }
}
