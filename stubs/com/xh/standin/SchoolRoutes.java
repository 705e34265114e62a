// Stand-in for the school boxes and the classroom server's school-mode calls (part of the ClassroomServer
// stand-in): each class box of the seed that is up is a small HTTP server on the loopback address that answers
// its status and passes every other call to the classroom server; a box that is down has an address nobody
// listens on. The server keeps which classroom lives on which box and the syncs between box and cloud.
package com.xh.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The micro-service list gives a box class, for every service code the app asks (blank ones included) and
 * for the box's own services, the box's address. Replies: GET /api/v1/server/list {available, serverList:
 * [{serverType, up}]}; PUT /api/v1/classroom/serverclassid puts a classroom on a box; GET /api/v1/sync/boxRead
 * (into school mode) and POST /api/v1/sync/boxWrite (back to the cloud) sync it, GET /api/v1/sync/syncSchedule
 * tells when its last sync finished; GET /api/v1/net/test answers the speed test.
 */
public class SchoolRoutes {

    public static final String NET_TEST = "/api/v1/net/test";
    private static final ThreadLocal<Integer> BOX = new ThreadLocal<>();

    private final ClassroomServer server;
    private final Map<Integer, String> boxUrls = new LinkedHashMap<>();
    private final Map<Integer, HttpServer> boxes = new HashMap<>();
    private final Map<String, Integer> serverClassIds = new HashMap<>();
    private final Map<String, Integer> serverTypes = new HashMap<>();
    private final Map<String, Long> syncs = new HashMap<>();
    private ExecutorService executor;
    private boolean seeded;

    SchoolRoutes(ClassroomServer server) {
        this.server = server;
    }

    /** The seed's classrooms on boxes, read at first use (the server reads its seed after making this). */
    private void seedOnce() {
        if (seeded) {
            return;
        }
        seeded = true;
        if (server.seed.has("schoolClassrooms")) {
            for (JsonElement e : server.seed.getAsJsonArray("schoolClassrooms")) {
                JsonObject c = e.getAsJsonObject();
                serverClassIds.put(c.get("classroomId").getAsString(), c.get("serverClassId").getAsInt());
                serverTypes.put(c.get("classroomId").getAsString(), c.get("serverType").getAsInt());
            }
        }
    }

    /** The reply, or null when the path is none of these calls. */
    JsonObject route(String method, String path, Map<String, String> q, String body) {
        seedOnce();
        Integer box = BOX.get();
        String classroomId = q.get("classroomId");
        switch (method + " " + path) {
            case "GET /":
                return box == null ? null : ClassroomServer.result(200, "盒子 " + box, null);
            case "GET /api/v1/server/list":
                if (box == null && !q.containsKey("serverClassId")) {
                    return null;
                }
                return serverList(box != null ? box : Integer.parseInt(q.get("serverClassId")), q.get("serverType"));
            case "PUT /api/v1/classroom/serverclassid": {
                if (server.find(classroomId) == null) {
                    return ClassroomServer.noClassroom(classroomId);
                }
                serverClassIds.put(classroomId, Integer.parseInt(q.get("serverClassId")));
                serverTypes.put(classroomId, Integer.parseInt(q.get("serverType")));
                return ClassroomServer.result(200, "上报成功", null);
            }
            case "GET /api/v1/sync/boxRead":
            case "POST /api/v1/sync/boxWrite": {
                if (server.find(classroomId) == null) {
                    return ClassroomServer.noClassroom(classroomId);
                }
                Integer classId = serverClassIds.get(classroomId);
                if (classId == null || !isUp(classId)) {
                    return ClassroomServer.result(409, "课堂不在可用的校内盒子上: " + classroomId, null);
                }
                if (path.endsWith("boxWrite")) {
                    serverClassIds.remove(classroomId);
                    serverTypes.remove(classroomId);
                }
                syncs.put(classroomId, System.currentTimeMillis());
                return ClassroomServer.result(200, "同步完成", null);
            }
            case "GET /api/v1/sync/files": {
                // the classroom's files the school box lacks: the box keeps every file it was given
                if (server.find(classroomId) == null) {
                    return ClassroomServer.noClassroom(classroomId);
                }
                JsonArray urls = new JsonArray();
                return ClassroomServer.result(200, "", urls);
            }
            case "POST /api/v2/box/syncInstant": {
                // answers the addresses the box could not take (none but http ones are taken)
                JsonArray failed = new JsonArray();
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                for (JsonElement url : req.has("urls") ? req.getAsJsonArray("urls") : new JsonArray()) {
                    if (!url.getAsString().startsWith("http")) {
                        failed.add(url);
                    }
                }
                return ClassroomServer.result(200, "", failed);
            }
            case "GET /api/v1/sync/syncSchedule": {
                Long finished = syncs.get(classroomId);
                if (finished == null) {
                    return ClassroomServer.result(404, "没有同步: " + classroomId, null);
                }
                JsonObject d = new JsonObject();
                d.addProperty("finishTime", finished);
                d.addProperty("databaseState", 1);
                d.addProperty("fileServiceState", 1);
                return ClassroomServer.result(200, "", d);
            }
            case "GET " + NET_TEST: {
                JsonObject d = new JsonObject();
                d.addProperty("time", System.currentTimeMillis());
                return ClassroomServer.result(200, "", d);
            }
            default:
                return null;
        }
    }

    private JsonObject serverList(int classId, String serverType) {
        boolean up = isUp(classId);
        JsonArray list = new JsonArray();
        JsonArray codes = server.seed.has("boxServices") ? server.seed.getAsJsonArray("boxServices") : new JsonArray();
        for (JsonElement code : codes) {
            if (serverType == null || serverType.isEmpty() || serverType.equalsIgnoreCase(code.getAsString())) {
                JsonObject s = new JsonObject();
                s.add("serverType", code);
                s.addProperty("up", up);
                list.add(s);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("available", up);
        d.add("serverList", list);
        return ClassroomServer.result(200, "", d);
    }

    private boolean isUp(int classId) {
        for (JsonElement e : boxSeed()) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("classId").getAsInt() == classId) {
                return b.get("up").getAsBoolean();
            }
        }
        return false;
    }

    /** A class box goes down (its classrooms' syncs are refused from then on) or comes back. */
    public synchronized void setBoxUp(int classId, boolean up) {
        for (JsonElement e : boxSeed()) {
            if (e.getAsJsonObject().get("classId").getAsInt() == classId) {
                e.getAsJsonObject().addProperty("up", up);
            }
        }
    }

    private JsonArray boxSeed() {
        return server.seed.has("boxes") ? server.seed.getAsJsonArray("boxes") : new JsonArray();
    }

    /**
     * Adds to the micro-service list, for each class of the request that has a box, the codes asked and the
     * box's services, at the box's address.
     */
    synchronized void addBoxServices(JsonObject req, JsonArray data) {
        if (!req.has("classServers")) {
            return;
        }
        for (JsonElement cs : req.getAsJsonArray("classServers")) {
            JsonObject classServer = cs.getAsJsonObject();
            int classId = classServer.has("classId") ? classServer.get("classId").getAsInt() : 0;
            String url = boxUrl(classId);
            if (url == null) {
                continue;
            }
            JsonArray codes = server.seed.getAsJsonArray("boxServices").deepCopy();
            if (classServer.has("serverTypes")) {
                for (JsonElement st : classServer.getAsJsonArray("serverTypes")) {
                    JsonElement type = st.getAsJsonObject().get("serverType");
                    if (type != null && !codes.contains(type)) {
                        codes.add(type);
                    }
                }
            }
            for (JsonElement code : codes) {
                JsonObject item = new JsonObject();
                item.add("serverType", code);
                item.addProperty("classId", classId);
                item.addProperty("url", url);
                data.add(item);
            }
        }
    }

    /** The address of the class's box, started at first use; null when the class has no box. */
    private String boxUrl(int classId) {
        if (boxUrls.containsKey(classId)) {
            return boxUrls.get(classId);
        }
        boolean known = false;
        for (JsonElement e : boxSeed()) {
            known |= e.getAsJsonObject().get("classId").getAsInt() == classId;
        }
        if (!known) {
            return null;
        }
        try {
            int port;
            if (isUp(classId)) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "school-box");
                        t.setDaemon(true);
                        return t;
                    });
                }
                HttpServer box = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                box.setExecutor(executor);
                box.createContext("/", exchange -> {
                    BOX.set(classId);
                    try {
                        server.handle(exchange);
                    } finally {
                        BOX.remove();
                    }
                });
                box.start();
                boxes.put(classId, box);
                port = box.getAddress().getPort();
            } else {
                // a box that is down: nobody listens at its address
                try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                    port = gone.getLocalPort();
                }
            }
            String url = "http://" + server.getHost() + ":" + port;
            boxUrls.put(classId, url);
            return url;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A classroom on a box shows as in school mode (classroomWhere 2) with the box's class and type. */
    void view(JsonObject v) {
        seedOnce();
        String classroomId = v.get("classroomId").getAsString();
        if (serverClassIds.containsKey(classroomId)) {
            v.addProperty("classroomWhere", 2);
            v.addProperty("serverClassId", String.valueOf(serverClassIds.get(classroomId)));
            v.addProperty("serverType", serverTypes.get(classroomId));
        }
    }

    synchronized void stop() {
        for (HttpServer box : boxes.values()) {
            box.stop(0);
        }
        boxes.clear();
        boxUrls.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
