/*
 * Stand-in for the linkage platform (the ticket system the gate asks about a card), served on
 * loopback. It holds the ID numbers that have a ticket; a posted card record ({"params": {action,
 * SN, data: [{cardid, name, ...}]}}) is answered with isOpen 1 and the holder when its card id
 * has a ticket, isOpen 0 otherwise. While held, answers wait until released.
 */
package com.zalbero.facegugong.hosts;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class LinkageHost {
    private final MockWebServer server = new MockWebServer();
    private final Set<String> tickets = new HashSet<>();
    /** The card records posted, as sent. */
    public final List<String> records = new ArrayList<>();

    private boolean holding;

    public synchronized void sellTicket(String cardId) {
        tickets.add(cardId);
    }

    public synchronized int recordCount() {
        return records.size();
    }

    public synchronized void setHolding(boolean holding) {
        this.holding = holding;
        notifyAll();
    }

    /** Starts on 127.0.0.1; returns host:port, as the setting linkageAds holds it. */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                System.out.println("[linkage] " + request.getMethod() + " " + request.getPath() + " " + body);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer(body));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "127.0.0.1:" + server.getPort();
    }

    private synchronized String answer(String body) {
        records.add(body);
        while (holding) {
            try {
                wait();
            } catch (InterruptedException e) {
                break;
            }
        }
        JsonObject card = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("params")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        String cardId = card.get("cardid").getAsString();
        boolean open = tickets.contains(cardId);
        JsonObject data = new JsonObject();
        data.addProperty("isOpen", open ? 1 : 0);
        data.addProperty("openMsg", open ? "请通行" : "未查询到购票信息");
        data.addProperty("username", card.get("name").getAsString());
        data.addProperty("idNumber", cardId);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", open ? "ticket " + cardId : "no ticket " + cardId);
        reply.add("data", data);
        return new Gson().toJson(reply);
    }

    public void shutdown() throws IOException {
        setHolding(false);
        server.shutdown();
    }
}
