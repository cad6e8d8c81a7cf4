/*
 * Binds a JSON object of the shape {code, msg, data} through Gson, field by field, using the
 * @SerializedName keys. The getter and setter names play no part in parsing or writing. The data
 * key fills one DataDTO, which holds string, int, boolean and Object-typed fields next to four
 * lists. Gson fills those lists with the nested element types NucleinDTO, DataDTO1, BChoiseListDTO
 * and CChoiseListDTO, and the last of these carries its own ListDTO list. Every class is a plain
 * mutable holder with no shared state, no checks and no required call order, so a key missing from
 * the JSON leaves its field at null, 0 or false.
 */
package com.zalbero.facegugong.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top of the tree: code and msg sit beside data, so a caller can read code before touching data,
 * which stays null when the JSON has no data key or holds null there.
 */
public class GetFederatedPlatformsBean {

    /**
     * An int, so a missing key and an explicit 0 both read back as 0; Gson still accepts a JSON
     * string holding digits, but a fractional, boolean or non-numeric value makes parsing fail.
     */
    @SerializedName("code")
    private int code;
    /**
     * Read as text; Gson turns a JSON number or boolean under this key into its string form rather
     * than rejecting it.
     */
    @SerializedName("msg")
    private String msg;
    /**
     * Must be a JSON object or null; a JSON array or string here makes Gson throw instead of
     * leaving the field null.
     */
    @SerializedName("data")
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Payload object; Gson matches each field by key, so the scattered order of fields and
     * accessors in this class has no effect on parsing, and the one-letter prefixes a, b, c and d
     * only group related keys by name.
     */
    public static class DataDTO {

        /**
         * Kept as a string, so a numeric value in the JSON arrives as its text (the number 2
         * becomes "2") and has to be compared as a string.
         */
        @SerializedName("showPageType")
        private String showPageType;
        @SerializedName("taskId")
        private String taskId;
        /**
         * Plain int with no unit or range check here; an absent key gives 0, which cannot be told
         * apart from a sent 0.
         */
        @SerializedName("countDown")
        private int countDown;
        @SerializedName("title")
        private String title;
        /**
         * Colour values, here and in the other *Color fields, are stored as raw strings; nothing
         * parses them, so a malformed colour passes through until whatever uses it.
         */
        @SerializedName("titleColor")
        private String titleColor;
        @SerializedName("backgroundColor")
        private String backgroundColor;
        /**
         * Fields from aMainIcon through aLineThrValue form the a group: one icon, a main line, two
         * sub lines and three label/value pairs, each an independent string, so a label can arrive
         * without its value and vice versa.
         */
        @SerializedName("aMainIcon")
        private String aMainIcon;
        @SerializedName("aMainLine")
        private String aMainLine;
        @SerializedName("aSubLineFirst")
        private String aSubLineFirst;
        @SerializedName("aSubLineSecond")
        private String aSubLineSecond;
        @SerializedName("aLineOneLabel")
        private String aLineOneLabel;
        @SerializedName("aLineOneValue")
        private String aLineOneValue;
        @SerializedName("aLineTwoLabel")
        private String aLineTwoLabel;
        @SerializedName("aLineTwoValue")
        private String aLineTwoValue;
        @SerializedName("aLineThrLabel")
        private String aLineThrLabel;
        @SerializedName("aLineThrValue")
        private String aLineThrValue;
        /**
         * bMainIcon, bMainLine and bSubLine make up the b group; the bChoiseList list further down
         * shares the same prefix.
         */
        @SerializedName("bMainIcon")
        private String bMainIcon;
        @SerializedName("bMainLine")
        private String bMainLine;
        @SerializedName("bSubLine")
        private String bSubLine;

        /**
         * Background URLs are stored exactly as sent; nothing checks that they are well-formed,
         * and an absent one is null.
         */
        @SerializedName("aBackgroundUrl")
        private String aBackgroundUrl;
        @SerializedName("bBackgroundUrl")
        private String bBackgroundUrl;

        /**
         * Stored as a String; a JSON boolean true under this key becomes the text "true" through
         * Gson's string handling.
         */
        @SerializedName("end")
        private String end;

        /**
         * Int like countDown: absent means 0 and no unit or limit is applied here.
         */
        @SerializedName("delay")
        private int delay;
        /**
         * The c group: a background URL plus the main and secondary button text, each filled
         * independently.
         */
        @SerializedName("cBackgroundUrl")
        private String cBackgroundUrl;
        @SerializedName("cButtonText")
        private String cButtonText;
        @SerializedName("cButtonSubText")
        private String cButtonSubText;

        /**
         * The d group has only a background URL and a main line.
         */
        @SerializedName("dBackgroundUrl")
        private String dBackgroundUrl;
        @SerializedName("dMainLine")
        private String dMainLine;
        /**
         * Gson builds an ArrayList of NucleinDTO in JSON array order; a missing key gives null
         * rather than an empty list, so a loop over it needs a null check first.
         */
        @SerializedName("nuclein")
        private List<NucleinDTO> nuclein;
        /**
         * Bound to the inner key "data", so this list sits at data.data in the full JSON; it does
         * not clash with the outer data field because the two fields belong to different classes.
         */
        @SerializedName("data")
        private List<DataDTO1> data;
        @SerializedName("bChoiseList")
        private List<BChoiseListDTO> bChoiseList;
        /**
         * Two-level structure: each element has a title, a subtitle and its own nested list of
         * options.
         */
        @SerializedName("cChoiseList")
        private List<CChoiseListDTO> cChoiseList;


        /**
         * An int rather than a boolean, so the JSON must send a number or numeric text; a JSON
         * true here makes parsing fail.
         */
        @SerializedName("isOpen")
        private int isOpen;

        @SerializedName("openMsg")
        private String openMsg;

        /**
         * This is a String, while DataDTO1.username under the same key is an Object, so the two
         * read differently: a JSON object here fails, while there it becomes a map.
         */
        @SerializedName("username")
        private String username;  // 姓名

        @SerializedName("idNumber")
        private String idNumber;  // 身份证


        /**
         * Declared ahead of its field; Java resolves the field regardless of order, and Gson binds
         * the field directly without calling this getter.
         */
        public String getVaccineNum() {
            return vaccineNum;
        }

        public void setVaccineNum(String vaccineNum) {
            this.vaccineNum = vaccineNum;
        }

        @SerializedName("vaccineNum")
        private String vaccineNum;  // 疫苗接种信息

        /**
         * Typed Object, so Gson picks the Java type from the JSON shape: a string stays a String,
         * a number becomes a Double (3 reads back as 3.0), true or false a Boolean, an array an
         * ArrayList and an object a LinkedTreeMap; callers must test the runtime type before
         * casting.
         */
        @SerializedName("travelValidation")
        private Object travelValidation;  // 行程



        public Object getTravelValidation() {
            return travelValidation;
        }

        /**
         * Accepts any object; when written back out, Gson serializes it according to the runtime
         * type it holds.
         */
        public void setTravelValidation(Object travelValidation) {
            this.travelValidation = travelValidation;
        }


        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public String getOpenMsg() {
            return openMsg;
        }

        public void setOpenMsg(String openMsg) {
            this.openMsg = openMsg;
        }



        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }



        public String getVaccineIcoTitle() {
            return vaccineIcoTitle;
        }

        public void setVaccineIcoTitle(String vaccineIcoTitle) {
            this.vaccineIcoTitle = vaccineIcoTitle;
        }


        public String getVaccineIconUrl() {
            return vaccineIconUrl;
        }

        public void setVaccineIconUrl(String vaccineIconUrl) {
            this.vaccineIconUrl = vaccineIconUrl;
        }


        public String getVaccineNumColor() {
            return vaccineNumColor;
        }

        public void setVaccineNumColor(String vaccineNumColor) {
            this.vaccineNumColor = vaccineNumColor;
        }

        @SerializedName("vaccineIcoTitle")
        private String vaccineIcoTitle; // 疫苗接种


        @SerializedName("vaccineIconUrl")
        private String vaccineIconUrl;
        @SerializedName("vaccineNumColor")
        private String vaccineNumColor;



        @SerializedName("travelValidationTitle")
        private String travelValidationTitle; // 行程验证标题

        @SerializedName("travelValidationIconUrl")
        private String travelValidationIconUrl; // 行程验证icon

        /**
         * Same Object typing as travelValidation, so depending on the JSON it may be a String,
         * Double, Boolean, list or map.
         */
        @SerializedName("travelValidationDesc")
        private Object travelValidationDesc;  // 行程说明

        public String getTravelValidationTitle() {
            return travelValidationTitle;
        }

        public void setTravelValidationTitle(String travelValidationTitle) {
            this.travelValidationTitle = travelValidationTitle;
        }

        public String getTravelValidationIconUrl() {
            return travelValidationIconUrl;
        }

        public void setTravelValidationIconUrl(String travelValidationIconUrl) {
            this.travelValidationIconUrl = travelValidationIconUrl;
        }

        public Object getTravelValidationDesc() {
            return travelValidationDesc;
        }

        public void setTravelValidationDesc(Object travelValidationDesc) {
            this.travelValidationDesc = travelValidationDesc;
        }

        public String getOpenVoiceMsg() {
            return openVoiceMsg;
        }

        public void setOpenVoiceMsg(String openVoiceMsg) {
            this.openVoiceMsg = openVoiceMsg;
        }

        @SerializedName("openVoiceMsg")
        private String openVoiceMsg;

        /**
         * Separate keys from username and idNumber; Gson fills each pair independently, so the two
         * can differ or one can be null while the other is set.
         */
        @SerializedName("showUsername")
        private String showUsername;

        @SerializedName("showIdNumber")
        private String showIdNumber;

        @SerializedName("phone")
        private String phone;


        public String getShowUsername() {
            return showUsername;
        }

        public void setShowUsername(String showUsername) {
            this.showUsername = showUsername;
        }

        public String getShowIdNumber() {
            return showIdNumber;
        }

        public void setShowIdNumber(String showIdNumber) {
            this.showIdNumber = showIdNumber;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Object getLimitGather() {
            return limitGather;
        }

        public void setLimitGather(Object limitGather) {
            this.limitGather = limitGather;
        }

        /**
         * Another Object-typed key; its runtime type follows the JSON shape in the same way as
         * travelValidation.
         */
        @SerializedName("limitGather")
        private Object limitGather;

        /**
         * Gson binds this field to the key "isAlarm" directly, so the accessor name isIsAlarm has
         * no effect on the JSON; a missing key leaves false.
         */
        @SerializedName("isAlarm")
        private boolean isAlarm;


        public boolean isIsAlarm() {
            return isAlarm;
        }

        public void setIsAlarm(boolean isAlarm) {
            this.isAlarm = isAlarm;
        }

        public boolean isShowQrcode() {
            return showQrcode;
        }

        public void setShowQrcode(boolean showQrcode) {
            this.showQrcode = showQrcode;
        }

        public String getQrcodeText() {
            return qrcodeText;
        }

        public void setQrcodeText(String qrcodeText) {
            this.qrcodeText = qrcodeText;
        }

        /**
         * Defaults to false when absent; Gson also accepts a JSON string here and reads it with
         * Boolean.parseBoolean, so any text other than "true" (ignoring case) gives false, while a
         * JSON number makes parsing fail.
         */
        @SerializedName("showQrcode")
        private boolean showQrcode;

        @SerializedName("qrcodeText")
        private String qrcodeText;

        @SerializedName("advertise")
        private String advertise;

        public String getAdvertise() {
            return advertise;
        }

        public void setAdvertise(String advertise) {
            this.advertise = advertise;
        }

        public String getUseSerialPort() {
            return useSerialPort;
        }

        public void setUseSerialPort(String useSerialPort) {
            this.useSerialPort = useSerialPort;
        }

        /**
         * A String rather than a boolean, so a JSON true arrives as the text "true" and 1 as "1";
         * any test on it must compare text.
         */
        @SerializedName("useSerialPort")
        private String useSerialPort;

        /**
         * Int counter with no bounds here; absent reads as 0.
         */
        @SerializedName("openTimes")
        private int openTimes;

        public int getOpenTimes() {
            return openTimes;
        }

        public void setOpenTimes(int openTimes) {
            this.openTimes = openTimes;
        }


        public String getSignalNo() {
            return signalNo;
        }

        public void setSignalNo(String signalNo) {
            this.signalNo = signalNo;
        }

        /**
         * Kept as text, so a JSON number arrives as its digits; leading zeros survive only when
         * the JSON sends the value as a string.
         */
        @SerializedName("signalNo")
        private String   signalNo;


        /**
         * mainLineLeft and mainLineRight are both Object-typed, so each can be a String, Double,
         * Boolean, list or map, depending on what the JSON holds.
         */
        @SerializedName("mainLineLeft")
        private Object mainLineLeft;



        public Object getMainLineLeft() {
            return mainLineLeft;
        }

        public void setMainLineLeft(Object mainLineLeft) {
            this.mainLineLeft = mainLineLeft;
        }

        public Object getMainLineRight() {
            return mainLineRight;
        }

        public void setMainLineRight(Object mainLineRight) {
            this.mainLineRight = mainLineRight;
        }

        @SerializedName("mainLineRight")
        private Object mainLineRight;

        /**
         * Stored as a string, so a numeric status arrives as its text and must be compared as a
         * string.
         */
        @SerializedName("status")
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getShowPageType() {
            return showPageType;
        }

        public void setShowPageType(String showPageType) {
            this.showPageType = showPageType;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public int getCountDown() {
            return countDown;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }



        /**
         * Accessor names capitalise the prefix letter (aMainIcon becomes getAMainIcon); Gson does
         * not use them, so renaming an accessor leaves the JSON mapping unchanged.
         */
        public String getAMainIcon() {
            return aMainIcon;
        }

        public void setAMainIcon(String aMainIcon) {
            this.aMainIcon = aMainIcon;
        }

        public String getAMainLine() {
            return aMainLine;
        }

        public void setAMainLine(String aMainLine) {
            this.aMainLine = aMainLine;
        }

        public String getASubLineFirst() {
            return aSubLineFirst;
        }

        public void setASubLineFirst(String aSubLineFirst) {
            this.aSubLineFirst = aSubLineFirst;
        }

        public String getASubLineSecond() {
            return aSubLineSecond;
        }

        public void setASubLineSecond(String aSubLineSecond) {
            this.aSubLineSecond = aSubLineSecond;
        }

        public String getALineOneLabel() {
            return aLineOneLabel;
        }

        public void setALineOneLabel(String aLineOneLabel) {
            this.aLineOneLabel = aLineOneLabel;
        }

        public String getALineOneValue() {
            return aLineOneValue;
        }

        public void setALineOneValue(String aLineOneValue) {
            this.aLineOneValue = aLineOneValue;
        }

        public String getALineTwoLabel() {
            return aLineTwoLabel;
        }

        public void setALineTwoLabel(String aLineTwoLabel) {
            this.aLineTwoLabel = aLineTwoLabel;
        }

        public String getALineTwoValue() {
            return aLineTwoValue;
        }

        public void setALineTwoValue(String aLineTwoValue) {
            this.aLineTwoValue = aLineTwoValue;
        }

        public String getALineThrLabel() {
            return aLineThrLabel;
        }

        public void setALineThrLabel(String aLineThrLabel) {
            this.aLineThrLabel = aLineThrLabel;
        }

        public String getALineThrValue() {
            return aLineThrValue;
        }

        public void setALineThrValue(String aLineThrValue) {
            this.aLineThrValue = aLineThrValue;
        }



        public String getBMainIcon() {
            return bMainIcon;
        }

        public void setBMainIcon(String bMainIcon) {
            this.bMainIcon = bMainIcon;
        }

        public String getBMainLine() {
            return bMainLine;
        }

        public void setBMainLine(String bMainLine) {
            this.bMainLine = bMainLine;
        }

        public String getBSubLine() {
            return bSubLine;
        }

        public void setBSubLine(String bSubLine) {
            this.bSubLine = bSubLine;
        }



        public String getABackgroundUrl() {
            return aBackgroundUrl;
        }

        public void setABackgroundUrl(String aBackgroundUrl) {
            this.aBackgroundUrl = aBackgroundUrl;
        }

        public String getBBackgroundUrl() {
            return bBackgroundUrl;
        }

        public void setBBackgroundUrl(String bBackgroundUrl) {
            this.bBackgroundUrl = bBackgroundUrl;
        }




        /**
         * Returns the string under "end" as received, which is null when the key is absent.
         */
        public String isEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public String getCBackgroundUrl() {
            return cBackgroundUrl;
        }

        public void setCBackgroundUrl(String cBackgroundUrl) {
            this.cBackgroundUrl = cBackgroundUrl;
        }

        public String getCButtonText() {
            return cButtonText;
        }

        public void setCButtonText(String cButtonText) {
            this.cButtonText = cButtonText;
        }

        public String getCButtonSubText() {
            return cButtonSubText;
        }

        public void setCButtonSubText(String cButtonSubText) {
            this.cButtonSubText = cButtonSubText;
        }

        public String getDBackgroundUrl() {
            return dBackgroundUrl;
        }

        public void setDBackgroundUrl(String dBackgroundUrl) {
            this.dBackgroundUrl = dBackgroundUrl;
        }

        public String getDMainLine() {
            return dMainLine;
        }

        public void setDMainLine(String dMainLine) {
            this.dMainLine = dMainLine;
        }


        /**
         * Returns the stored list itself, not a copy, so changes made through it are seen by every
         * holder of this DataDTO.
         */
        public List<NucleinDTO> getNuclein() {
            return nuclein;
        }

        /**
         * Keeps the caller's list reference; passing null clears it, and with default settings
         * Gson writes nothing for a null list.
         */
        public void setNuclein(List<NucleinDTO> nuclein) {
            this.nuclein = nuclein;
        }

        public List<DataDTO1> getData() {
            return data;
        }

        public void setData(List<DataDTO1> data) {
            this.data = data;
        }

        public List<BChoiseListDTO> getBChoiseList() {
            return bChoiseList;
        }

        public void setBChoiseList(List<BChoiseListDTO> bChoiseList) {
            this.bChoiseList = bChoiseList;
        }

        public List<CChoiseListDTO> getCChoiseList() {
            return cChoiseList;
        }

        public void setCChoiseList(List<CChoiseListDTO> cChoiseList) {
            this.cChoiseList = cChoiseList;
        }



        /**
         * One element of the nuclein array; each element carries its own times, result, icon,
         * title and coloured content, with no link to its siblings.
         */
        public static class NucleinDTO {

            /**
             * checktime and reportTime are kept as the raw strings from the JSON; no date parsing
             * happens here, so a bad format surfaces only where the text is parsed later.
             */
            @SerializedName("checktime")
            private String checktime;
            @SerializedName("reportTime")
            private String reportTime;
            /**
             * Object-typed, unlike the two string times above: a JSON number here becomes a Double
             * and a string stays a String.
             */
            @SerializedName("showTime")
            private Object showTime;
            @SerializedName("result")
            private String result;
            @SerializedName("iconUrl")
            private String iconUrl;
            @SerializedName("title")
            private String title;
            @SerializedName("content")
            private String content;
            @SerializedName("contentColor")
            private String contentColor;

            public String getChecktime() {
                return checktime;
            }

            public void setChecktime(String checktime) {
                this.checktime = checktime;
            }

            public String getReportTime() {
                return reportTime;
            }

            public void setReportTime(String reportTime) {
                this.reportTime = reportTime;
            }

            public Object getShowTime() {
                return showTime;
            }

            public void setShowTime(Object showTime) {
                this.showTime = showTime;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContentColor() {
                return contentColor;
            }

            public void setContentColor(String contentColor) {
                this.contentColor = contentColor;
            }
        }

        /**
         * Element type of the inner data list; unlike DataDTO, its username, idNumber and phone
         * fields are Object-typed, so they accept any JSON shape.
         */
        public static class DataDTO1 {

            @SerializedName("content")
            private String content;
            @SerializedName("contentColor")
            private String contentColor;
            @SerializedName("username")
            private Object username;
            @SerializedName("idNumber")
            private Object idNumber;
            @SerializedName("phone")
            private Object phone;
            /**
             * A plain string with no check; a JSON number under this key arrives as its text.
             */
            @SerializedName("mzt")
            private String mzt;

            public String getMzt() {
                return mzt;
            }

            public void setMzt(String mzt) {
                this.mzt = mzt;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContentColor() {
                return contentColor;
            }

            public void setContentColor(String contentColor) {
                this.contentColor = contentColor;
            }

            /**
             * Returns whatever Gson built from the JSON shape, so a string yields a String and an
             * object yields a map; callers must check before casting.
             */
            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }

            public Object getIdNumber() {
                return idNumber;
            }

            public void setIdNumber(Object idNumber) {
                this.idNumber = idNumber;
            }

            public Object getPhone() {
                return phone;
            }

            public void setPhone(Object phone) {
                this.phone = phone;
            }
        }

        /**
         * Label/value pair with a deep flag; the boolean accessor is named getDeep, which Gson
         * ignores because it binds the field.
         */
        public static class BChoiseListDTO {

            @SerializedName("label")
            private String label;
            @SerializedName("value")
            private String value;
            /**
             * False when the key is absent, the same as an explicit false.
             */
            @SerializedName("deep")
            private boolean deep;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public boolean getDeep() {
                return deep;
            }

            public void setDeep(boolean deep) {
                this.deep = deep;
            }
        }

        /**
         * A titled group that wraps its own option list, so a caller walks cChoiseList and then
         * each group's list.
         */
        public static class CChoiseListDTO {

            @SerializedName("title")
            private String title;
            @SerializedName("subTitle")
            private String subTitle;
            /**
             * Null when the key is absent and empty when the JSON sends [], so the two cases stay
             * distinguishable.
             */
            @SerializedName("list")
            private List<ListDTO> list;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public List<ListDTO> getList() {
                return list;
            }

            public void setList(List<ListDTO> list) {
                this.list = list;
            }

            /**
             * Option entry with a label, a value and a selected flag; nothing here enforces that
             * only one entry in a list is selected, so any number of entries may be true.
             */
            public static class ListDTO {

                @SerializedName("label")
                private String label;
                @SerializedName("value")
                private String value;
                @SerializedName("selected")
                private boolean selected;

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public boolean isSelected() {
                    return selected;
                }

                /**
                 * Changes only this entry; other entries in the same list keep their own flags.
                 */
                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
