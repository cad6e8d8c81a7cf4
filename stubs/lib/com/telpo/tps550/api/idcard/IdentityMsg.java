/*
 * Stand-in for the outside terminal SDK's IdentityMsg: the fields of one ID card as T2OReader
 * (the stand-in beside it) reads them.
 */
package com.telpo.tps550.api.idcard;

public class IdentityMsg {
    private String name;
    private String sex;
    private String nation;
    private String born;
    private String address;
    private String apartment;
    private String period;
    private String no;
    private byte[] head_photo;
    private byte[] finger;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getNation() { return nation; }
    public void setNation(String nation) { this.nation = nation; }
    public String getBorn() { return born; }
    public void setBorn(String born) { this.born = born; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getApartment() { return apartment; }
    public void setApartment(String apartment) { this.apartment = apartment; }
    public String getPeriod() { return period; }
    public void setPeriod(String period) { this.period = period; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public byte[] getHead_photo() { return head_photo; }
    public void setHead_photo(byte[] head_photo) { this.head_photo = head_photo; }
    byte[] getFinger() { return finger; }
    void setFinger(byte[] finger) { this.finger = finger; }
}
