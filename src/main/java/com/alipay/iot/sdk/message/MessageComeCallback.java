/*
 * Gets the message id, key, creation time as a long, and content.
 */
package com.alipay.iot.sdk.message;

/**
 * A cloud message for a registered key.
 */
public interface MessageComeCallback {
    void onMessageCome(String messageId, String messageKey, long messageCreateTime, String messageContent);
}
