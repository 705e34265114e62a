package com.xh.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * A student's tablet in the tests: a plain WebSocket client on the teacher's LAN server or on the box, keeping the
 * frames it gets.
 */
public class Student extends WebSocketClient {
    private static final long WAIT_MS = 20000;

    /** The frames that no {@link #next} has taken yet, in order. */
    public final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final AppHost host;

    public Student(URI uri) {
        this(uri, null);
    }

    /** A student that lets the host's app settle while it waits for a frame. */
    public Student(URI uri, AppHost host) {
        super(uri);
        this.host = host;
    }

    /** The next JSON frame that passes the test, skipping others. */
    public JsonObject next(Predicate<JsonObject> test) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            if (host != null) {
                host.settle();
            }
            String text = frames.poll(100, TimeUnit.MILLISECONDS);
            JsonObject frame = text != null && text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : null;
            if (frame != null && test.test(frame)) {
                return frame;
            }
        }
        throw new AssertionError("no such frame in time");
    }

    /** The next message of this type the teacher sent (the smsg of a frame). */
    public JsonObject next(int type) throws InterruptedException {
        return next(frame -> Integer.valueOf(type).equals(typeOf(frame))).getAsJsonObject("smsg");
    }

    /** The types of the teacher's messages got so far, taken or not. */
    public List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (String text : received) {
            Integer type = text.startsWith("{") ? typeOf(JsonParser.parseString(text).getAsJsonObject()) : null;
            if (type != null) {
                types.add(type);
            }
        }
        return types;
    }

    private static Integer typeOf(JsonObject frame) {
        return frame.has("smsg") ? frame.getAsJsonObject("smsg").get("type").getAsInt() : null;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        received.add(message);
        frames.add(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
