/*
 * Maps a JSON event-record message through Gson: a top-level "SN", an action code and an "orgid"
 * string, plus a list of DataDTO entries with time, card, person and status fields. Each field is
 * tied to its JSON key by @SerializedName, and Gson reads or writes the fields directly, so the
 * accessors do no checking or conversion. An absent key leaves its field at 0 or null.
 */
package com.zalbero.facegugong.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 事件记录bean
 */

public class EventRecordsBean {

    /**
     * This top-level SN and the SN inside each DataDTO are separate fields filled from separate
     * keys; nothing here makes them agree.
     */
    @SerializedName("SN")
    private String SN;
    /**
     * Stays 0 when the key is absent, so an absent action reads the same as an action of 0.
     */
    @SerializedName("action")
    private int action;
    @SerializedName("orgid")
    private String orgid;
    /**
     * Null when "data" is absent or null, and an empty list for [], so both cases need a check
     * before iterating.
     */
    @SerializedName("data")
    private List<DataDTO> data;

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    /**
     * Returns the list held by the bean, not a copy.
     */
    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Static, so Gson can build each element of the "data" array without an enclosing
     * EventRecordsBean.
     */
    public static class DataDTO {

        /**
         * Kept as the raw string from the JSON; this class does not parse it into a date or time
         * type.
         */
        @SerializedName("time")
        private String time;
        @SerializedName("SN")
        private String SN;
        @SerializedName("cardid")
        private String cardid;
        @SerializedName("cardIdEx")
        private String cardIdEx;
        /**
         * outtype, verifytype, recordid, rightno and jkmType are ints that default to 0 when their
         * keys are absent.
         */
        @SerializedName("outtype")
        private int outtype;
        @SerializedName("verifytype")
        private int verifytype;
        @SerializedName("recordid")
        private int recordid;
        @SerializedName("name")
        private String name;
        @SerializedName("pin")
        private String pin;
        @SerializedName("rightno")
        private int rightno;
        @SerializedName("photo")
        private String photo;
        @SerializedName("jkmStatus")
        private String jkmStatus;
        @SerializedName("jkmType")
        private int jkmType;
        @SerializedName("hsStatus")
        private String hsStatus;
        @SerializedName("xcInfo")
        private String xcInfo;
        /**
         * Only extend1, extend3, extend4 and extend5 have fields. Gson skips any JSON key with no
         * matching field, so other extend keys in a message are dropped on read.
         */
        @SerializedName("extend5")
        private String extend5;
        @SerializedName("extend1")
        private String extend1;
        @SerializedName("extend4")
        private String extend4;
        @SerializedName("ymStatus")
        private String ymStatus;
        @SerializedName("extend3")
        private String extend3;
        @SerializedName("twStatus")
        private String twStatus;
        /**
         * The snake_case key "verify_score" is bound to the camelCase field verifyScore. The value
         * is kept as a String, not a number.
         */
        @SerializedName("verify_score")
        private String verifyScore;
        @SerializedName("idCard")
        private String idCard;
        @SerializedName("phone")
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getRecordid() {
            return recordid;
        }

        public void setRecordid(int recordid) {
            this.recordid = recordid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSN() {
            return SN;
        }

        public void setSN(String SN) {
            this.SN = SN;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getCardid() {
            return cardid;
        }

        public void setCardid(String cardid) {
            this.cardid = cardid;
        }

        public String getCardIdEx() {
            return cardIdEx;
        }

        public void setCardIdEx(String cardIdEx) {
            this.cardIdEx = cardIdEx;
        }

        public int getVerifytype() {
            return verifytype;
        }

        public void setVerifytype(int verifytype) {
            this.verifytype = verifytype;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getOuttype() {
            return outtype;
        }

        public void setOuttype(int outtype) {
            this.outtype = outtype;
        }

        public int getRightno() {
            return rightno;
        }

        public void setRightno(int rightno) {
            this.rightno = rightno;
        }

        public String getExtend4() {
            return extend4;
        }

        public void setExtend4(String extend4) {
            this.extend4 = extend4;
        }

        public String getJkmStatus() {
            return jkmStatus;
        }

        public void setJkmStatus(String jkmStatus) {
            this.jkmStatus = jkmStatus;
        }

        public int getJkmType() {
            return jkmType;
        }

        public void setJkmType(int jkmType) {
            this.jkmType = jkmType;
        }

        public String getHsStatus() {
            return hsStatus;
        }

        public void setHsStatus(String hsStatus) {
            this.hsStatus = hsStatus;
        }

        public String getYmStatus() {
            return ymStatus;
        }

        public void setYmStatus(String ymStatus) {
            this.ymStatus = ymStatus;
        }

        public String getXcInfo() {
            return xcInfo;
        }

        public void setXcInfo(String xcInfo) {
            this.xcInfo = xcInfo;
        }

        public String getExtend5() {
            return extend5;
        }

        public void setExtend5(String extend5) {
            this.extend5 = extend5;
        }

        public String getExtend1() {
            return extend1;
        }

        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }

        public String getExtend3() {
            return extend3;
        }

        public void setExtend3(String extend3) {
            this.extend3 = extend3;
        }

        public String getVerifyScore() {
            return verifyScore;
        }

        public void setVerifyScore(String verifyScore) {
            this.verifyScore = verifyScore;
        }

        public String getTwStatus() {
            return twStatus;
        }

        public void setTwStatus(String twStatus) {
            this.twStatus = twStatus;
        }

        /**
         * Returns the raw idCard string, or null when the key was absent.
         */
        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }
    }
}
