/*
 * Receives each push under its message id; check msg for null before using it.
 */
package com.alipay.iot.sdk.ipc;

import com.google.protobuf.GeneratedMessageV3;

/**
 * Push message of a subscribed topic; msg is null when the payload could not be parsed.
 */
public interface IpcSubscribeCallback {
    void onRecvSubscribeIpcMsg(String messageId, GeneratedMessageV3 msg);
}
