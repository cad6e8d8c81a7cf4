/*
 * Stand-in for the gate PC's WebSocket server (the industrial PC the gate app connects to at the
 * "WebSocketIP" setting), on loopback: prints and keeps what the app sends, sends what it is given,
 * and can drop the connections.
 */
package com.zalbero.facegugong.hosts;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GatePcHost extends WebSocketServer {

    public final List<String> received = new CopyOnWriteArrayList<>();
    public final AtomicInteger connections = new AtomicInteger();
    private final CountDownLatch started = new CountDownLatch(1);

    public GatePcHost() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts and returns the address for the app's setting, e.g. ws://127.0.0.1:port */
    public String begin() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
        return "ws://127.0.0.1:" + getPort();
    }

    public int openConnections() {
        return getConnections().size();
    }

    /** Sends a text to every connected gate app. */
    public void send(String text) {
        System.out.println("[gate PC] -> " + text);
        broadcast(text);
    }

    /** Drops every connection, as a restart of the gate PC would. */
    public void dropAll() {
        for (WebSocket socket : getConnections()) {
            socket.close(1001, "gate PC restart");
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.out.println("[gate PC] connection #" + connections.incrementAndGet() + " from " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.out.println("[gate PC] closed " + code + " " + reason);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.out.println("[gate PC] <- " + message);
        received.add(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[gate PC] error " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
