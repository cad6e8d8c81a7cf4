// Stand-in for the mobile network SDK's security SPI: only the members the device SDK uses.
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SignResult {
    public String sign;
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
