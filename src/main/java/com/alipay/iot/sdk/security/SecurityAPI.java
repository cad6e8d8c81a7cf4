package com.alipay.iot.sdk.security;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;

import java.util.Map;

/**
 * Security and face-data calls. Each method is tagged with the lowest service version that
 * supports it, and callers should check that version before calling.
 */
public interface SecurityAPI extends IoTAPI {

    /**
     * Feature names that can be passed as uaName to getRiskResult.
     */
    String UA_PICTURE_DETECT = "picture_detect";
    String UA_TEXT_DETECT = "text_detect";

    /**
     * @param originValue 待签名字符串
     * @return 签名之后的字符串
     */
    @IoTTargetApi(minServiceVersion = "2.1.1")
    String securitySign(String originValue);

    /**
     * 获取边缘风控结果
     *
     * @param uaName     特征名称
     * @param properties 用户特征属性，key-value形式
     */
    @IoTTargetApi(minServiceVersion = "2.6.0")
    EdgeRiskResult getRiskResult(String uaName, Map<String, String> properties);

    /**
     * 安全存储的人脸识别，敏感数据加密，为人脸识别专用
     * @param originalBytes 待加密的字节数组
     * @return 加密之后的字符串
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    String faceEncrypt(byte[] originalBytes);

    /**
     * 安全存储的人脸识别，计算签名，为人脸识别专用
     * @param originalBytes 待签名的字节数组
     * @return 签名字符串
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    String faceSign(byte[] originalBytes);

    /**
     * 安全存储的人脸识别，获取KeyId，为人脸识别专用
     * @return KeyId字符串
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    String getFaceKID();


    /**
     * 安全存储的人脸识别，敏感块加密，为人脸识别专用
     * @param originalBytes 待加密的字节数组
     * @return 加密之后的字节数组
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    byte[] faceBlockEncrypt(byte[] originalBytes);
}
