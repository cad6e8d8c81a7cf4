// Stand-in for the mobile network SDK's security SPI: only the members the device SDK implements.
package com.alipay.mobile.common.netsdkextdependapi.security;

public interface SecurityManager {
    SignResult signature(SignRequest signRequest);

    byte[] encrypt(byte[] message) throws Exception;

    String encrypt(String message) throws Exception;

    byte[] encrypt(byte[] message, String key) throws Exception;

    byte[] decrypt(byte[] message) throws Exception;

    byte[] decrypt(byte[] message, String key) throws Exception;

    String decrypt(String message) throws Exception;
}
