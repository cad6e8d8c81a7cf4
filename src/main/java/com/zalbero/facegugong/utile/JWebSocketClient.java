/*
 * Abstract WebSocket client fixed to the RFC 6455 draft; subclasses must supply the open, message,
 * close and error callbacks.
 */
package com.zalbero.facegugong.utile;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;

import java.net.URI;

/**
 * 与工控机的 WebSocket 连接; 回调由 WebSocketService 实现
 */
public abstract class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }
}
