/*
 * Bridges protobuf messages to native IPC. Each call serializes the request to bytes and hands
 * them to a native method. It then turns the returned bytes back into the caller's message type by
 * reflectively invoking that class's static parseFrom(byte[]). Subscriptions wrap the caller's
 * callback in a byte-level callback that native code invokes for each incoming message, parsing
 * before delivery. initialize and finallize do nothing here.
 */
package com.alipay.iot.sdk.ipc;

import com.google.protobuf.GeneratedMessageV3;

public class IpcClientAPIImpl implements IpcClientAPI {

    private final static String TAG = IpcClientAPIImpl.class.getSimpleName();

    @Override
    public void initialize(android.content.Context context, String isvId) {
    }

    @Override
    public void finallize() {
    }

    @Override
    public <T extends GeneratedMessageV3> T IpcCallWithPb(String messageId, GeneratedMessageV3 reqMsg,
                                            Class<T> rspMsgParser) throws NoSuchMethodException, java.lang.reflect.InvocationTargetException, IllegalAccessException {
        // Stays null when native code returns null, when no parser class is given, or when
        // serialization, the native call or parsing throws; the catch below absorbs all of these.
        GeneratedMessageV3 rspMsg = null;
        try {
            final byte[] reqBuf = reqMsg != null ? reqMsg.toByteArray() : null;
            final byte[] rspBuf = nativeRpcCall(messageId, reqBuf);
            if ((rspBuf != null) && (rspMsgParser != null)) {
                // parseFrom is looked up as a public static method of the generated class, so the
                // first argument passed to invoke is ignored.
                java.lang.reflect.Method parseMethod = rspMsgParser.getMethod("parseFrom", byte[].class);
                rspMsg = (GeneratedMessageV3) parseMethod.invoke(rspMsgParser, rspBuf);
            }
        } catch (Exception e) {
        }
        // Class.cast(null) returns null, so a missing or failed response reaches the caller as
        // null rather than as an exception.
        return rspMsgParser != null ? rspMsgParser.cast(rspMsg) : null;
    }

    @Override
    public <T extends GeneratedMessageV3> T NanoIpcCallWithPb(String msgId, GeneratedMessageV3 reqMsg,
                                            Class<T> rspMsgParser, int timeout)
            throws NoSuchMethodException, java.lang.reflect.InvocationTargetException, IllegalAccessException {
        GeneratedMessageV3 rspMsg = null;
        try {
            final byte[] reqBuf = reqMsg != null ? reqMsg.toByteArray() : null;
            // The timeout is passed through unchanged; the native parameter treats it as
            // milliseconds.
            final byte[] rspBuf = nativeNanoIpcCall(msgId, reqBuf, timeout);

            // A null parser makes getMethod throw NullPointerException, which the catch absorbs,
            // so the result is still null.
            if (rspBuf != null) {
                java.lang.reflect.Method parseMethod = rspMsgParser.getMethod(
                        "parseFrom", byte[].class);
                rspMsg = (GeneratedMessageV3) parseMethod.invoke(rspMsgParser, rspBuf);
            }
        } catch (Exception e) {
        }
        return rspMsgParser != null ? rspMsgParser.cast(rspMsg) : null;
    }

    @Override
    public boolean SubscribeIpcMsg(String messageSubId, final IpcSubscribeCallback callback,
                                   final Class<? extends GeneratedMessageV3> rspMsgParser) {
        // Invalid arguments are rejected before anything reaches native code.
        if ((messageSubId == null) || messageSubId.isEmpty() || (callback == null) || (rspMsgParser == null)) {
            return false;
        }

        boolean result = false;
        try {
            // The result is whatever native code reports; an exception leaves it false.
            result = nativeSubscribeIpcMsg(messageSubId,
                    new IpcSubscribeCallbackInternal() {
                        public void onRecvSubscribeIpcMsg(String messageId, byte[] rspBuf) {
                            GeneratedMessageV3 rspMsg = null;
                            // Null bytes or a failed parse still invoke the caller's callback,
                            // with a null message.
                            if (rspBuf != null) {
                                try {
                                    java.lang.reflect.Method parseMethod = rspMsgParser.getMethod("parseFrom", byte[].class);
                                    rspMsg = (GeneratedMessageV3) parseMethod.invoke(rspMsgParser, rspBuf);
                                } catch (Exception e) {
                                }
                            }

                            if (callback != null) {
                                callback.onRecvSubscribeIpcMsg(messageId, rspMsg);
                            }
                        }
                    });
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void UnsubscribeIpcMsg(String messageSubId) {
        nativeUnsubscribeIpcMsg(messageSubId);
    }

    private native byte[] nativeRpcCall(String messageId, byte[] reqBuf);

    private native byte[] nativeNanoIpcCall(String messageId, byte[] reqBuf, int msTimeout);

    /**
     * Byte-level contract that native code calls for each message on a subscribed id.
     */
    interface IpcSubscribeCallbackInternal {
        public void onRecvSubscribeIpcMsg(String messageId, byte[] rspBuf);
    }

    private native boolean nativeSubscribeIpcMsg(String messageSubId, IpcSubscribeCallbackInternal callback);

    private native void nativeUnsubscribeIpcMsg(String messageSubId);
}
