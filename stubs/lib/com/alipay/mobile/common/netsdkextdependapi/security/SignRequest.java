// Stand-in for the mobile network SDK's security SPI: only the members the device SDK uses.
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SignRequest {
    public String content;
}
