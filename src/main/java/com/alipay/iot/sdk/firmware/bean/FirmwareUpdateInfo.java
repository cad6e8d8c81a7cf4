/*
 * Carries one firmware update as public mutable fields, all set by a single constructor that takes
 * them in declaration order: package, version and store path; digest, signature and decrypt key;
 * int reset, silent and perform modes; tip texts; task id, start time and timing; info type and
 * runtime.
 */
package com.alipay.iot.sdk.firmware.bean;

/**
 * A firmware update handed to FirmwareAPI.FirmwareUpdateCallback.
 */
public class FirmwareUpdateInfo {
    public String packageName;
    public String version;
    public String storePath;
    public String digest;
    public String signature;
    public String decryptKey;
    public int reset;
    public int silentType;
    public int performMode;
    public String tipsTitle;
    public String tipsText;
    public String taskId;
    /**
     * startTimestamp is the only long field; neighbouring arguments share types, so a swapped pair
     * still compiles and must be kept in order by hand.
     */
    public long startTimestamp;
    public int upgradeTiming;
    public String otaInfoType;
    public String runtime;

    public FirmwareUpdateInfo(String packageName, String version, String storePath, String digest, String signature,
                              String decryptKey, int reset, int silentType, int performMode, String tipsTitle,
                              String tipsText, String taskId, long startTimestamp, int upgradeTiming,
                              String otaInfoType, String runtime) {
        this.packageName = packageName;
        this.version = version;
        this.storePath = storePath;
        this.digest = digest;
        this.signature = signature;
        this.decryptKey = decryptKey;
        this.reset = reset;
        this.silentType = silentType;
        this.performMode = performMode;
        this.tipsTitle = tipsTitle;
        this.tipsText = tipsText;
        this.taskId = taskId;
        this.startTimestamp = startTimestamp;
        this.upgradeTiming = upgradeTiming;
        this.otaInfoType = otaInfoType;
        this.runtime = runtime;
    }
}
