/*
 * Holds an object with an action number, an SN string and a list of DataDTO records, which Gson
 * reads or writes through the @SerializedName keys. Each DataDTO is a flat set of strings plus two
 * ints, and the classes hold no shared state and need no call order. With Gson's default settings,
 * null strings and a null list are left out of written JSON, while the int fields are always
 * written, as 0 when never set.
 */
package com.zalbero.facegugong.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetFederatedPlatformsBean {

    /**
     * An int, so an unset action is serialized as 0 rather than omitted.
     */
    @SerializedName("action")
    private int action;
    /**
     * Gson matches keys case-sensitively, so only "SN" fills this field, not the lowercase "sn"
     * that InvokeScanFaceBean's unannotated field uses by default.
     */
    @SerializedName("SN")
    private String SN;
    /**
     * List order is kept as given; a null list is omitted on output, while an empty one is written
     * as [].
     */
    @SerializedName("data")
    private List<DataDTO> data;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {

        @SerializedName("time")
        private String time;

        /**
         * The numbered extend keys are independent strings with no checks; any that are absent
         * stay null.
         */
        @SerializedName("extend2")
        private String extend2;

        @SerializedName("extend3")
        private String extend3;

        @SerializedName("extend6")
        private String extend6;

        @SerializedName("extend7")
        private String extend7;

        @SerializedName("hsStatus")
        private String hsStatus;

        @SerializedName("jkmStatus")
        private String jkmStatus;

        @SerializedName("jkmType")
        private String jkmType;

        @SerializedName("name")
        private String name;

        @SerializedName("phone")
        private String phone;


        public String getExtend2() {
            return extend2;
        }

        public void setExtend2(String extend2) {
            this.extend2 = extend2;
        }

        /**
         * verifytype and outtype are ints, so Gson still accepts a JSON string of digits, but a
         * fractional or non-numeric value makes parsing fail.
         */
        @SerializedName("verifytype")
        private int verifytype;
        @SerializedName("cardid")
        private String cardid;
        @SerializedName("outtype")
        private int outtype;

        public String getCardid() {
            return cardid;
        }

        public void setCardid(String cardid) {
            this.cardid = cardid;
        }

        public String getExtend3() {
            return extend3;
        }

        public void setExtend3(String extend3) {
            this.extend3 = extend3;
        }

        public String getExtend6() {
            return extend6;
        }

        public void setExtend6(String extend6) {
            this.extend6 = extend6;
        }

        public String getExtend7() {
            return extend7;
        }

        public void setExtend7(String extend7) {
            this.extend7 = extend7;
        }

        public String getHsStatus() {
            return hsStatus;
        }

        public void setHsStatus(String hsStatus) {
            this.hsStatus = hsStatus;
        }

        public String getJkmStatus() {
            return jkmStatus;
        }

        public void setJkmStatus(String jkmStatus) {
            this.jkmStatus = jkmStatus;
        }


        public String getJkmType() {
            return jkmType;
        }

        public void setJkmType(String jkmType) {
            this.jkmType = jkmType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOuttype() {
            return outtype;
        }

        public void setOuttype(int outtype) {
            this.outtype = outtype;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }


        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getVerifytype() {
            return verifytype;
        }

        public void setVerifytype(int verifytype) {
            this.verifytype = verifytype;
        }

    }
}
