/*
 * Stand-in for the platform's HTTP API (device authentication, online configuration, state
 * reports, event records, log uploads), served on loopback. It keeps one configuration per SN:
 * authentication by SN answers that device's stored configuration, a configuration save stores
 * the posted configuration, and every other POST is recorded and answered with what was recorded.
 */
package com.zalbero.facegugong.hosts;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class PlatformHost {

    /** Paths the app's Config names for authentication and the configuration save. */
    public static final String AUTHENTICATION = "/device/authentication";
    public static final String CONFIGURATION = "/device/configuration";

    /** One POST that was recorded: its path and body. */
    public static class Record {
        public final String path;
        public final String body;

        Record(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, JsonObject> configurations = new HashMap<>();
    public final List<Record> records = new ArrayList<>();

    /** Stores the configuration a device with this SN is answered with. */
    public synchronized void putConfiguration(String sn, String configurationJson) {
        configurations.put(sn, JsonParser.parseString(configurationJson).getAsJsonObject());
    }

    public synchronized JsonObject configuration(String sn) {
        return configurations.get(sn);
    }

    public synchronized List<Record> records(String path) {
        List<Record> list = new ArrayList<>();
        for (Record record : records) {
            if (record.path.equals(path)) {
                list.add(record);
            }
        }
        return list;
    }

    /** Starts on 127.0.0.1 and answers; returns the base address, e.g. http://127.0.0.1:port/ */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body = request.getBody().readUtf8();
                System.out.println("[platform] " + request.getMethod() + " " + path + " " + body);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer(path, body));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    private synchronized String answer(String path, String body) {
        JsonObject reply = new JsonObject();
        if (path.equals(AUTHENTICATION) || path.equals(CONFIGURATION)) {
            JsonObject posted = JsonParser.parseString(body).getAsJsonObject();
            String sn = posted.has("sn") ? posted.get("sn").getAsString() : "";
            if (!configurations.containsKey(sn)) {
                reply.addProperty("code", 404);
                reply.addProperty("msg", "unknown device " + sn);
            } else if (path.equals(AUTHENTICATION)) {
                JsonArray data = new JsonArray();
                data.add(configurations.get(sn));
                reply.addProperty("code", 200);
                reply.addProperty("msg", "authenticated " + sn);
                reply.add("data", data);
            } else {
                posted.remove("sn");
                configurations.put(sn, posted);
                reply.addProperty("code", 200);
                reply.addProperty("msg", "saved " + posted.size() + " settings of " + sn);
            }
        } else {
            records.add(new Record(path, body));
            reply.addProperty("code", 200);
            reply.addProperty("msg", "recorded " + path + " #" + records(path).size());
        }
        return new Gson().toJson(reply);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
