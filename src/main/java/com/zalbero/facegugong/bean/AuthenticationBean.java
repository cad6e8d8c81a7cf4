/*
 * Holds the JSON reply that Gson turns into Java objects: a top-level status code and message,
 * then a list of DataDTO entries of settings, each with a nested ZoloConfigDTO of angles and
 * mirror flags. Each field is bound to its JSON key by @SerializedName, so the key text, not the
 * field name, decides what gets filled. Gson reads and writes the fields directly, and the getters
 * and setters serve the rest of the program. No method here checks or converts a value, so an
 * absent key leaves its field at the Java default of 0, false or null.
 */
package com.zalbero.facegugong.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description 认证bean
 */

public class AuthenticationBean {

    /**
     * Stays 0 if the reply has no "code" key or sends null for it, so a missing code cannot be
     * told apart from a reply that sends 0.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when the key is absent or null, so callers that print or compare it must allow for
     * null.
     */
    @SerializedName("msg")
    private String msg;
    /**
     * Gson builds a list here from the JSON array. An absent key or null leaves this null, while
     * [] gives an empty list, so callers must check for both before reading the first entry.
     */
    @SerializedName("data")
    private List<DataDTO> data;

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

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it show up in this
     * bean.
     */
    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list change what getData
     * returns.
     */
    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Static, so Gson can create it without an enclosing AuthenticationBean. No constructor is
     * declared, so the implicit no-argument one is used. One instance is built for each element of
     * the "data" array.
     */
    public static class DataDTO {

        /**
         * JSON keys match case-sensitively, so only the upper-case "GMAddress" key fills this
         * field, and a key spelled "gmAddress" would leave it null.
         */
        @SerializedName("GMAddress")
        private String GMAddress;
        /**
         * Read as an int. A missing key leaves 0, and a JSON number with a fractional part makes
         * Gson fail the whole parse.
         */
        @SerializedName("GMFrequency")
        private int GMFrequency;
        @SerializedName("ageForbidText")
        private String ageForbidText;
        /**
         * Typed as Object, so Gson picks the Java type from the JSON value itself. A string stays
         * a String, a number becomes a Double by default, an object becomes a Map and an array
         * becomes a List. Callers must test the type before casting.
         */
        @SerializedName("appAuthToken")
        private Object appAuthToken;
        /**
         * Kept apart from appAuthToken; the code never derives one value from the other.
         */
        @SerializedName("appAuthTokenStatus")
        private boolean appAuthTokenStatus;
        @SerializedName("autoLaunch")
        private boolean autoLaunch;
        @SerializedName("cameraBrand")
        private String cameraBrand;
        @SerializedName("cameraType")
        private String cameraType;
        @SerializedName("clickButtonText")
        private String clickButtonText;
        @SerializedName("entryFaceMode")
        private String entryFaceMode;
        @SerializedName("faceMode")
        private String faceMode;
        /**
         * Like successPageTime, an int that stays 0 when not sent. No range is checked, so
         * negative values pass through unchanged.
         */
        @SerializedName("failPageTime")
        private int failPageTime;
        @SerializedName("failText")
        private String failText;
        @SerializedName("failVoice")
        private String failVoice;
        @SerializedName("forbidPullDown")
        private boolean forbidPullDown;
        @SerializedName("groupId")
        private String groupId;
        @SerializedName("heartTrackingUrl")
        private String heartTrackingUrl;
        @SerializedName("hideNavigationBar")
        private boolean hideNavigationBar;
        @SerializedName("homePageUrl")
        private String homePageUrl;
        @SerializedName("id")
        private int id;
        /**
         * The JSON key keeps its "is" prefix and so does the field, which is why the getter reads
         * isIsCaptureFace.
         */
        @SerializedName("isCaptureFace")
        private boolean isCaptureFace;
        @SerializedName("isNeed1V1")
        private boolean isNeed1V1;
        @SerializedName("isOpenAgeLimit")
        private boolean isOpenAgeLimit;
        @SerializedName("isOpenPassport")
        private boolean isOpenPassport;
        /**
         * The key is "isPushGM" but the field is isPushGm, and the annotation bridges the case
         * change. Renaming the field is harmless, but editing the annotation text changes which
         * key is read.
         */
        @SerializedName("isPushGM")
        private boolean isPushGm;
        @SerializedName("leftTopBarText")
        private String leftTopBarText;
        @SerializedName("lightMode")
        private String lightMode;
        /**
         * Both this and limitSectionStart default to 0. Nothing here checks that start is at most
         * end, so any pair the reply sends is kept as sent.
         */
        @SerializedName("limitSectionEnd")
        private int limitSectionEnd;
        @SerializedName("limitSectionStart")
        private int limitSectionStart;
        @SerializedName("linkageAds")
        private String linkageAds;
        @SerializedName("logPushUrl")
        private String logPushUrl;
        @SerializedName("logicGroupID")
        private String logicGroupID;
        @SerializedName("machineAppId")
        private String machineAppId;
        @SerializedName("mode")
        private String mode;
        @SerializedName("mpassword")
        private String mpassword;
        @SerializedName("name")
        private String name;
        @SerializedName("passWay")
        private String passWay;
        @SerializedName("rightTopBarText")
        private String rightTopBarText;
        @SerializedName("sceneId")
        private int sceneId;
        @SerializedName("sceneName")
        private String sceneName;
        @SerializedName("serviceAddress")
        private String serviceAddress;
        @SerializedName("serviceAppId")
        private String serviceAppId;
        @SerializedName("showTopBar")
        private boolean showTopBar;
        @SerializedName("signalNo")
        private String signalNo;
        @SerializedName("sucText")
        private String sucText;
        @SerializedName("sucVoice")
        private String sucVoice;
        /**
         * Stays 0 when absent. It is a plain int, and this class records no unit for it.
         */
        @SerializedName("successPageTime")
        private int successPageTime;
        @SerializedName("thirdAuth")
        private boolean thirdAuth;
        @SerializedName("trade")
        private String trade;
        @SerializedName("transitPushUrl")
        private String transitPushUrl;
        @SerializedName("transitionPageUrl")
        private String transitionPageUrl;
        @SerializedName("useAlipayFace")
        private boolean useAlipayFace;
        @SerializedName("useIdcard")
        private boolean useIdcard;
        @SerializedName("useLinkage")
        private boolean useLinkage;
        @SerializedName("usePersonCard")
        private boolean usePersonCard;
        @SerializedName("useQrcode")
        private boolean useQrcode;
        /**
         * Declared as a String, not a boolean, so it holds text from the reply and callers compare
         * strings rather than test a flag.
         */
        @SerializedName("useSerialPort")
        private String useSerialPort;
        @SerializedName("userLibId")
        private int userLibId;
        @SerializedName("userLibName")
        private String userLibName;
        /**
         * Any int the reply sends is stored; no clamping to a range is done here.
         */
        @SerializedName("volume")
        private int volume;
        /**
         * Null when the reply carries no "zoloConfig" object, so the result of getZoloConfig must
         * be checked before use.
         */
        @SerializedName("zoloConfig")
        private ZoloConfigDTO zoloConfig;

        public String getCameraType() {
            return cameraType;
        }

        public void setCameraType(String cameraType) {
            this.cameraType = cameraType;
        }

        public String getCameraBrand() {
            return cameraBrand;
        }

        public void setCameraBrand(String cameraBrand) {
            this.cameraBrand = cameraBrand;
        }

        public String getLogPushUrl() {
            return logPushUrl;
        }

        public void setLogPushUrl(String logPushUrl) {
            this.logPushUrl = logPushUrl;
        }

        /**
         * This getter drops the field's "is" prefix, while isIsCaptureFace and isIsNeed1V1 keep
         * it, so the getter names do not follow one pattern.
         */
        public boolean isOpenPassport() {
            return isOpenPassport;
        }

        /**
         * No "this." is needed, because the parameter name openPassport differs from the field
         * name isOpenPassport.
         */
        public void setOpenPassport(boolean openPassport) {
            isOpenPassport = openPassport;
        }

        public boolean isPushGm() {
            return isPushGm;
        }

        /**
         * Sets isPushGm, the field bound to the "isPushGM" key.
         */
        public void setPushGm(boolean pushGm) {
            isPushGm = pushGm;
        }

        public String getGMAddress() {
            return GMAddress;
        }

        public void setGMAddress(String GMAddress) {
            this.GMAddress = GMAddress;
        }

        public int getGMFrequency() {
            return GMFrequency;
        }

        public void setGMFrequency(int GMFrequency) {
            this.GMFrequency = GMFrequency;
        }

        public String getEntryFaceMode() {
            return entryFaceMode;
        }

        public void setEntryFaceMode(String entryFaceMode) {
            this.entryFaceMode = entryFaceMode;
        }

        public boolean isAutoLaunch() {
            return autoLaunch;
        }

        public void setAutoLaunch(boolean autoLaunch) {
            this.autoLaunch = autoLaunch;
        }

        public String getMpassword() {
            return mpassword;
        }

        public void setMpassword(String mpassword) {
            this.mpassword = mpassword;
        }

        public boolean isOpenAgeLimit() {
            return isOpenAgeLimit;
        }

        public void setOpenAgeLimit(boolean openAgeLimit) {
            isOpenAgeLimit = openAgeLimit;
        }

        public int getLimitSectionStart() {
            return limitSectionStart;
        }

        public void setLimitSectionStart(int limitSectionStart) {
            this.limitSectionStart = limitSectionStart;
        }

        public int getLimitSectionEnd() {
            return limitSectionEnd;
        }

        public void setLimitSectionEnd(int limitSectionEnd) {
            this.limitSectionEnd = limitSectionEnd;
        }

        public String getAgeForbidText() {
            return ageForbidText;
        }

        public void setAgeForbidText(String ageForbidText) {
            this.ageForbidText = ageForbidText;
        }

        public String getPassWay() {
            return passWay;
        }

        public void setPassWay(String passWay) {
            this.passWay = passWay;
        }

        public String getTransitPushUrl() {
            return transitPushUrl;
        }

        public void setTransitPushUrl(String transitPushUrl) {
            this.transitPushUrl = transitPushUrl;
        }

        public String getHeartTrackingUrl() {
            return heartTrackingUrl;
        }

        public void setHeartTrackingUrl(String heartTrackingUrl) {
            this.heartTrackingUrl = heartTrackingUrl;
        }

        public boolean isShowTopBar() {
            return showTopBar;
        }

        public void setShowTopBar(boolean showTopBar) {
            this.showTopBar = showTopBar;
        }

        public String getLeftTopBarText() {
            return leftTopBarText;
        }

        public void setLeftTopBarText(String leftTopBarText) {
            this.leftTopBarText = leftTopBarText;
        }

        public String getRightTopBarText() {
            return rightTopBarText;
        }

        public void setRightTopBarText(String rightTopBarText) {
            this.rightTopBarText = rightTopBarText;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMachineAppId() {
            return machineAppId;
        }

        public void setMachineAppId(String machineAppId) {
            this.machineAppId = machineAppId;
        }

        public String getServiceAppId() {
            return serviceAppId;
        }

        public void setServiceAppId(String serviceAppId) {
            this.serviceAppId = serviceAppId;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public void setServiceAddress(String serviceAddress) {
            this.serviceAddress = serviceAddress;
        }

        /**
         * Returns whatever Java type Gson chose for the JSON value, or null; the field comment
         * lists the possible types.
         */
        public Object getAppAuthToken() {
            return appAuthToken;
        }

        /**
         * Accepts any object. When the bean is written out with Gson, the object's runtime type
         * decides how it is serialized.
         */
        public void setAppAuthToken(Object appAuthToken) {
            this.appAuthToken = appAuthToken;
        }

        public boolean isAppAuthTokenStatus() {
            return appAuthTokenStatus;
        }

        public void setAppAuthTokenStatus(boolean appAuthTokenStatus) {
            this.appAuthTokenStatus = appAuthTokenStatus;
        }

        public boolean isThirdAuth() {
            return thirdAuth;
        }

        public void setThirdAuth(boolean thirdAuth) {
            this.thirdAuth = thirdAuth;
        }

        public int getSceneId() {
            return sceneId;
        }

        public void setSceneId(int sceneId) {
            this.sceneId = sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public String getTrade() {
            return trade;
        }

        public void setTrade(String trade) {
            this.trade = trade;
        }

        public int getUserLibId() {
            return userLibId;
        }

        public void setUserLibId(int userLibId) {
            this.userLibId = userLibId;
        }

        public String getUserLibName() {
            return userLibName;
        }

        public void setUserLibName(String userLibName) {
            this.userLibName = userLibName;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getLogicGroupID() {
            return logicGroupID;
        }

        public void setLogicGroupID(String logicGroupID) {
            this.logicGroupID = logicGroupID;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public boolean isUseAlipayFace() {
            return useAlipayFace;
        }

        public void setUseAlipayFace(boolean useAlipayFace) {
            this.useAlipayFace = useAlipayFace;
        }

        public String getLinkageAds() {
            return linkageAds;
        }

        public void setLinkageAds(String linkageAds) {
            this.linkageAds = linkageAds;
        }

        public int getSuccessPageTime() {
            return successPageTime;
        }

        public void setSuccessPageTime(int successPageTime) {
            this.successPageTime = successPageTime;
        }

        public int getFailPageTime() {
            return failPageTime;
        }

        public void setFailPageTime(int failPageTime) {
            this.failPageTime = failPageTime;
        }

        /**
         * Returns null when the reply had no "zoloConfig" object.
         */
        public ZoloConfigDTO getZoloConfig() {
            return zoloConfig;
        }

        public void setZoloConfig(ZoloConfigDTO zoloConfig) {
            this.zoloConfig = zoloConfig;
        }

        public boolean isUseIdcard() {
            return useIdcard;
        }

        public void setUseIdcard(boolean useIdcard) {
            this.useIdcard = useIdcard;
        }

        public boolean isUsePersonCard() {
            return usePersonCard;
        }

        public void setUsePersonCard(boolean usePersonCard) {
            this.usePersonCard = usePersonCard;
        }

        public boolean isUseQrcode() {
            return useQrcode;
        }

        public void setUseQrcode(boolean useQrcode) {
            this.useQrcode = useQrcode;
        }

        public boolean isUseLinkage() {
            return useLinkage;
        }

        public void setUseLinkage(boolean useLinkage) {
            this.useLinkage = useLinkage;
        }

        public String getFaceMode() {
            return faceMode;
        }

        public void setFaceMode(String faceMode) {
            this.faceMode = faceMode;
        }

        public String getClickButtonText() {
            return clickButtonText;
        }

        public void setClickButtonText(String clickButtonText) {
            this.clickButtonText = clickButtonText;
        }

        /**
         * The doubled "Is" comes from the field name isCaptureFace; setIsCaptureFace is the
         * matching setter.
         */
        public boolean isIsCaptureFace() {
            return isCaptureFace;
        }

        public void setIsCaptureFace(boolean isCaptureFace) {
            this.isCaptureFace = isCaptureFace;
        }

        /**
         * Returns the raw text from the reply, or null.
         */
        public String getUseSerialPort() {
            return useSerialPort;
        }

        public void setUseSerialPort(String useSerialPort) {
            this.useSerialPort = useSerialPort;
        }

        public String getSignalNo() {
            return signalNo;
        }

        public void setSignalNo(String signalNo) {
            this.signalNo = signalNo;
        }

        public String getLightMode() {
            return lightMode;
        }

        public void setLightMode(String lightMode) {
            this.lightMode = lightMode;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public String getSucVoice() {
            return sucVoice;
        }

        public void setSucVoice(String sucVoice) {
            this.sucVoice = sucVoice;
        }

        public String getSucText() {
            return sucText;
        }

        public void setSucText(String sucText) {
            this.sucText = sucText;
        }

        public String getFailVoice() {
            return failVoice;
        }

        public void setFailVoice(String failVoice) {
            this.failVoice = failVoice;
        }

        public String getFailText() {
            return failText;
        }

        public void setFailText(String failText) {
            this.failText = failText;
        }

        public boolean isHideNavigationBar() {
            return hideNavigationBar;
        }

        public void setHideNavigationBar(boolean hideNavigationBar) {
            this.hideNavigationBar = hideNavigationBar;
        }

        public boolean isForbidPullDown() {
            return forbidPullDown;
        }

        public void setForbidPullDown(boolean forbidPullDown) {
            this.forbidPullDown = forbidPullDown;
        }

        public String getHomePageUrl() {
            return homePageUrl;
        }

        public void setHomePageUrl(String homePageUrl) {
            this.homePageUrl = homePageUrl;
        }

        public String getTransitionPageUrl() {
            return transitionPageUrl;
        }

        public void setTransitionPageUrl(String transitionPageUrl) {
            this.transitionPageUrl = transitionPageUrl;
        }

        /**
         * Follows the same naming as isIsCaptureFace: the field's own "is" prefix is kept after
         * the getter's prefix.
         */
        public boolean isIsNeed1V1() {
            return isNeed1V1;
        }

        public void setIsNeed1V1(boolean isNeed1V1) {
            this.isNeed1V1 = isNeed1V1;
        }

        /**
         * Static nested type filled from the "zoloConfig" JSON object. It holds three int angles
         * and two mirror flags, each defaulting to 0 or false when its key is absent.
         */
        public static class ZoloConfigDTO {

            /**
             * The three angle fields accept any int. This class does not check units or limit them
             * to a set of values.
             */
            @SerializedName("algorithmAngle")
            private int algorithmAngle;
            @SerializedName("displayAngle")
            private int displayAngle;
            /**
             * isDisplayMirror and isMirror come from separate keys and are separate flags; neither
             * is derived from the other.
             */
            @SerializedName("isDisplayMirror")
            private boolean isDisplayMirror;
            @SerializedName("isMirror")
            private boolean isMirror;
            /**
             * Keys are matched by name, so the order of fields and accessors in this class has no
             * effect on parsing.
             */
            @SerializedName("supAlgorithmAngle")
            private int supAlgorithmAngle;

            public int getSupAlgorithmAngle() {
                return supAlgorithmAngle;
            }

            public void setSupAlgorithmAngle(int supAlgorithmAngle) {
                this.supAlgorithmAngle = supAlgorithmAngle;
            }

            public int getAlgorithmAngle() {
                return algorithmAngle;
            }

            public void setAlgorithmAngle(int algorithmAngle) {
                this.algorithmAngle = algorithmAngle;
            }

            public int getDisplayAngle() {
                return displayAngle;
            }

            public void setDisplayAngle(int displayAngle) {
                this.displayAngle = displayAngle;
            }

            /**
             * The getter adds its own "is" before the field name isMirror, as the getters in
             * DataDTO do.
             */
            public boolean isIsMirror() {
                return isMirror;
            }

            public void setIsMirror(boolean isMirror) {
                this.isMirror = isMirror;
            }

            public boolean isIsDisplayMirror() {
                return isDisplayMirror;
            }

            /**
             * Stores the flag as given; nothing keeps it in step with isMirror.
             */
            public void setIsDisplayMirror(boolean isDisplayMirror) {
                this.isDisplayMirror = isDisplayMirror;
            }
        }
    }
}
