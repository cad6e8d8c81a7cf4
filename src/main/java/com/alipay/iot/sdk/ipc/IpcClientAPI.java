/*
 * Sends a protobuf request under a message id and returns the parsed reply, in two forms; the Nano
 * form also takes an int timeout. The checked exceptions are those of looking up and invoking
 * parseFrom by reflection, so every caller must handle them. Subscribing takes the class to parse
 * pushes with and returns whether it succeeded.
 */
package com.alipay.iot.sdk.ipc;

import com.alipay.iot.sdk.IoTAPI;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;

/**
 * Request/response and publish/subscribe of protobuf messages over the native IPC to the IoT
 * service; the response is parsed with the static parseFrom(byte[]) of the class passed in.
 */
public interface IpcClientAPI extends IoTAPI {
    <T extends GeneratedMessageV3> T IpcCallWithPb(String messageId, GeneratedMessageV3 reqMsg, Class<T> rspMsgParser)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    <T extends GeneratedMessageV3> T NanoIpcCallWithPb(String msgId, GeneratedMessageV3 reqMsg, Class<T> rspMsgParser, int timeout)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    boolean SubscribeIpcMsg(String messageSubId, IpcSubscribeCallback callback, Class<? extends GeneratedMessageV3> rspMsgParser);

    void UnsubscribeIpcMsg(String messageSubId);
}
