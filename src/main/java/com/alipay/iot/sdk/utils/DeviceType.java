/*
 * Each constant carries an int id, a model name and a platform substring.
 */
package com.alipay.iot.sdk.utils;

/**
 * Board families whose CPU and flash ids DeviceManager knows how to read: an exact model name and
 * a platform substring for each.
 */
public enum DeviceType {
    /**
     * The platform strings overlap: "rk3288" contains "rk", "msm8953" contains "msm" and "mt8167"
     * contains "mt". Each specific entry is declared before its general one.
     */
    F1(1, "F1", "rk3288"),
    RK(2, "RK", "rk"),
    F4(3, "F4", "msm8953"),
    QCOM(4, "QCOM", "msm"),
    SUNMI(5, "SUNMI", "sunmi"),
    MARIO(6, "MARIO", "mt8167"),
    MTK(7, "MTK", "mt");

    private final int id;
    private final String device;
    private final String platform;

    DeviceType(int id, String device, String platform) {
        this.id = id;
        this.device = device;
        this.platform = platform;
    }

    public int id() {
        return id;
    }

    public String device() {
        return device;
    }

    public String platform() {
        return platform;
    }
}
