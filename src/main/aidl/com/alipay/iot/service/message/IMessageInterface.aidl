package com.alipay.iot.service.message;

import com.alipay.iot.service.message.IMessageComeCallback;

interface IMessageInterface {
    void reportMessageConsume(String messageId, String messageName, boolean consume, String consumeCode, String consumeMessage);
    int registerMessageNotification(String key, IMessageComeCallback callback);
}
