// Stand-in for the classroom box's WebSocket service (the box can't be had): the teacher's tablet links to
// ws://<box_ws_ip>/ws?role=2&userId=&classroomId=, student tablets with role=1. Runs on Java-WebSocket on
// 127.0.0.1 only; the app finds it through the "box_ws_ip" setting (ip:port).
package com.xh.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Frames are ServerMessage JSON: {"cmd","gt","cId","uId","dId","ct","smsg"}.
 * <ul>
 * <li>"ping" is answered "pong".</li>
 * <li>cmd 1: relayed to user uId, or with uId 0 to everyone else of the sender's classroom; a student gets
 * it with gt 1 and a new cId, kept as unacked until the student answers cmd 2 with that cId.</li>
 * <li>A student joining or leaving tells the classroom's teacher cmd 6 / 7, ct = the online student ids;
 * the teacher joining or leaving tells its students cmd 11 / 10.</li>
 * </ul>
 */
public class BoxRelayServer extends WebSocketServer {
    private static final int ROLE_STUDENT = 1;
    private static final int ROLE_TEACHER = 2;

    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicInteger nextId = new AtomicInteger();
    private final Set<String> unacked = ConcurrentHashMap.newKeySet();
    /** By teacher id, the classroom the teacher's link entered and has not left (closed normally; a dropped link leaves it open). */
    final Map<Integer, String> entered = new ConcurrentHashMap<>();

    public BoxRelayServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts on the port (0: a free one) and waits until it listens. */
    public static BoxRelayServer open(int port) throws InterruptedException {
        BoxRelayServer server = new BoxRelayServer(port);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("box stand-in did not start");
        }
        return server;
    }

    /** The value for the app's "box_ws_ip" setting. */
    public String getBoxIp() {
        return "127.0.0.1:" + getPort();
    }

    /** cIds relayed to students and not yet answered with cmd 2. */
    public Set<String> getUnacked() {
        return unacked;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> q = new HashMap<>();
        String res = handshake.getResourceDescriptor();
        int i = res.indexOf('?');
        for (String pair : i < 0 ? new String[0] : res.substring(i + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        conn.setAttachment(q);
        if (role(conn) == ROLE_TEACHER) {
            entered.put(userId(conn), classroom(conn));
        }
        changed(conn, true);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (role(conn) == ROLE_TEACHER && code == CloseFrame.NORMAL) {
            entered.remove(userId(conn), classroom(conn));
        }
        changed(conn, false);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if ("ping".equals(message)) {
            conn.send("pong");
            return;
        }
        JsonObject frame;
        try {
            frame = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int cmd = frame.has("cmd") ? frame.get("cmd").getAsInt() : 0;
        if (cmd == 2 && frame.has("cId")) {
            unacked.remove(frame.get("cId").getAsString());
        } else if (cmd == 1) {
            int to = frame.has("uId") ? frame.get("uId").getAsInt() : 0;
            for (WebSocket c : getConnections()) {
                if (c != conn && c.isOpen() && (to > 0 ? userId(c) == to : classroom(c).equals(classroom(conn)))) {
                    JsonObject out = frame.deepCopy();
                    if (role(c) == ROLE_STUDENT) {
                        String cId = String.valueOf(nextId.incrementAndGet());
                        unacked.add(cId);
                        out.addProperty("gt", 1);
                        out.addProperty("cId", cId);
                    }
                    c.send(out.toString());
                }
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    /** Tells the other side of the classroom that a student or the teacher came or went. */
    private void changed(WebSocket conn, boolean joined) {
        boolean student = role(conn) == ROLE_STUDENT;
        JsonArray online = new JsonArray();
        for (WebSocket c : getConnections()) {
            if (c.isOpen() && role(c) == ROLE_STUDENT && classroom(c).equals(classroom(conn))) {
                online.add(userId(c));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("cmd", student ? (joined ? 6 : 7) : (joined ? 11 : 10));
        out.addProperty("ct", online.toString());
        for (WebSocket c : getConnections()) {
            if (c != conn && c.isOpen() && role(c) == (student ? ROLE_TEACHER : ROLE_STUDENT) && classroom(c).equals(classroom(conn))) {
                c.send(out.toString());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static String query(WebSocket c, String key) {
        Object q = c.getAttachment();
        String v = q == null ? null : ((Map<String, String>) q).get(key);
        return v == null ? "" : v;
    }

    private static String classroom(WebSocket c) {
        return query(c, "classroomId");
    }

    private static int role(WebSocket c) {
        return toInt(query(c, "role"));
    }

    private static int userId(WebSocket c) {
        return toInt(query(c, "userId"));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
