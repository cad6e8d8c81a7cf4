/*
 * Holds every argument of one OTA registration, the update callback included, as public mutable
 * fields set by one constructor.
 */
package com.alipay.iot.sdk.ota;

/**
 * One OTA registration, kept to be replayed after a reconnect.
 */
public class RegisterInfo {
    public String packageName;
    public String appid;
    public String version;
    public String extra;
    public boolean autoUpdate;
    public String downloadDir;
    public OTAAPI.OTAUpdateCallback callback;

    /**
     * packageName comes before appid here, the reverse of IoTSDKApiV2.registerOta, so callers must
     * not copy that order.
     */
    public RegisterInfo(String packageName, String appid, String version, String extra, boolean autoUpdate,
                        String downloadDir, OTAAPI.OTAUpdateCallback callback) {
        this.packageName = packageName;
        this.appid = appid;
        this.version = version;
        this.extra = extra;
        this.autoUpdate = autoUpdate;
        this.downloadDir = downloadDir;
        this.callback = callback;
    }
}
