// Stand-in for the IoT service's cloud-message binder (action com.alipay.iot.service.message):
// registers message keys with a cookie, pushes cloud messages to the key's registrations and
// keeps the consume reports.
package com.alipay.iot.service.standin;

import android.os.RemoteException;

import com.alipay.iot.service.message.IMessageComeCallback;
import com.alipay.iot.service.message.IMessageInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageBinder extends IMessageInterface.Stub {
    private final Map<String, List<IMessageComeCallback>> registrations = new HashMap<>();
    /** "messageId^messageName^consume^code^message" per report. */
    public final List<String> consumed = new ArrayList<>();
    private int nextCookie = 1;
    private long nextMessageId = 1;

    @Override
    public synchronized void reportMessageConsume(String messageId, String messageName, boolean consume,
                                                  String consumeCode, String consumeMessage) {
        consumed.add(messageId + "^" + messageName + "^" + consume + "^" + consumeCode + "^" + consumeMessage);
    }

    @Override
    public synchronized int registerMessageNotification(String key, IMessageComeCallback callback) {
        if (key == null || callback == null) {
            return 0;
        }
        registrations.computeIfAbsent(key, k -> new ArrayList<>()).add(callback);
        return nextCookie++;
    }

    /** The cloud sends a message for key; returns its id, or null when nobody registered the key. */
    public String pushMessage(String key, String content) throws RemoteException {
        List<IMessageComeCallback> list;
        String id;
        synchronized (this) {
            if (!registrations.containsKey(key)) {
                return null;
            }
            list = new ArrayList<>(registrations.get(key));
            id = "MSG" + (nextMessageId++);
        }
        long now = System.currentTimeMillis();
        for (IMessageComeCallback callback : list) {
            callback.onMessageCome(id, key, now, content);
        }
        return id;
    }
}
