/*
 * Registers and unregisters a callback per message key, and reports whether a message was
 * consumed, with a code and a text.
 */
package com.alipay.iot.sdk.message;

import com.alipay.iot.sdk.IoTAPI;

/**
 * Cloud messages pushed to the app, and their consume reports.
 */
public interface MessageAPI extends IoTAPI {
    boolean reportMessageConsume(String messageId, String messageName, boolean consume, String consumeCode, String consumeMessage);
    void registerMessageNotification(String key, MessageComeCallback callback);
    void unregisterMessageNotification(String key, MessageComeCallback callback);
}
