// Stand-in for the school boxes and the classroom server's school-mode calls (part of the ClassroomServer
// stand-in): each class box of the seed that is up is a small HTTP server on the loopback address that answers
// its status and passes every other call to the classroom server; a box that is down has an address nobody
// listens on. The school's own box (class 0) is this server. The server keeps which classroom lives on which
// box, the files the school's box holds and the syncs between box and cloud.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The micro-service list gives a box class, for every service code the app asks (blank ones included) and
 * for the box's own services, the box's address. Replies: a box's file service GET / {code 200, or 503 while
 * the box is down}; GET /api/v1/server/list {available, serverList: [{serverType, up}]} (at this server's own
 * address, the school's box); PUT /api/v1/classroom/serverclassid puts a classroom on a box; GET
 * /api/v1/sync/files lists the classroom's files (its tasks' uploads and resources) the school's box does not
 * hold, POST /api/v2/box/syncInstant {urls} has the school's box take those this server stores and answers
 * a bare list of the others; GET /api/v1/sync/boxRead (into school mode) starts copying the classroom onto
 * its box, one desk with tasks each time GET /api/v1/sync/syncSchedule is asked (finishTime 0 while under
 * way, -1 when the box went down first), POST /api/v1/sync/boxWrite (back to the cloud) syncs at once; GET
 * /api/v1/net/test answers the speed test.
 */
public class SchoolRoutes {

    public static final String NET_TEST = "/api/v1/net/test";
    private static final ThreadLocal<Integer> BOX = new ThreadLocal<>();

    private final ClassroomServer server;
    private final Map<Integer, String> boxUrls = new LinkedHashMap<>();
    private final Map<Integer, HttpServer> boxes = new HashMap<>();
    private final Map<String, Integer> serverClassIds = new HashMap<>();
    private final Map<String, Integer> serverTypes = new HashMap<>();
    private final Map<String, Sync> syncs = new HashMap<>();
    private final Set<String> boxFiles = new HashSet<>();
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
    JsonElement route(String method, String path, Map<String, String> q, String body) {
        seedOnce();
        Integer box = BOX.get();
        String classroomId = q.get("classroomId");
        switch (method + " " + path) {
            case "GET /": {
                int id = box != null ? box : 0;
                return ClassroomServer.result(isUp(id) ? 200 : 503, "盒子 " + id + (isUp(id) ? "" : " 不可用"), null);
            }
            case "GET /api/v1/server/list":
                return serverList(box != null ? box : Integer.parseInt(q.getOrDefault("serverClassId", "0")), q.get("serverType"));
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
                JsonObject c = server.find(classroomId);
                if (c == null) {
                    return ClassroomServer.noClassroom(classroomId);
                }
                Integer classId = serverClassIds.get(classroomId);
                if (classId == null || !isUp(classId)) {
                    return ClassroomServer.result(409, "课堂不在可用的校内盒子上: " + classroomId, null);
                }
                int desks = 0;
                if (path.endsWith("boxWrite")) {
                    serverClassIds.remove(classroomId);
                    serverTypes.remove(classroomId);
                } else {
                    for (String desk : DeskRoutes.desks(c)) {
                        desks += server.desk.getTasks(desk).isEmpty() ? 0 : 1;
                    }
                }
                syncs.put(classroomId, new Sync(classId, desks));
                return ClassroomServer.result(200, desks == 0 ? "同步完成" : "同步开始", null);
            }
            case "GET /api/v1/sync/files": {
                JsonObject c = server.find(classroomId);
                if (c == null) {
                    return ClassroomServer.noClassroom(classroomId);
                }
                JsonArray urls = new JsonArray();
                for (String url : files(c)) {
                    if (!boxFiles.contains(url)) {
                        urls.add(url);
                    }
                }
                return ClassroomServer.result(200, "", urls);
            }
            case "POST /api/v2/box/syncInstant": {
                if (!isUp(0)) {
                    return ClassroomServer.result(503, "学校盒子不可用", null);
                }
                JsonArray failed = new JsonArray();
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                for (JsonElement url : req.has("urls") ? req.getAsJsonArray("urls") : new JsonArray()) {
                    if (server.uploads.stores(url.getAsString())) {
                        boxFiles.add(url.getAsString());
                    } else {
                        failed.add(url);
                    }
                }
                return failed;
            }
            case "GET /api/v1/sync/syncSchedule": {
                Sync sync = syncs.get(classroomId);
                if (sync == null) {
                    return ClassroomServer.result(404, "没有同步: " + classroomId, null);
                }
                if (sync.finishTime == 0) {
                    sync.finishTime = !isUp(sync.classId) ? -1 : --sync.desksLeft <= 0 ? System.currentTimeMillis() : 0;
                }
                JsonObject d = new JsonObject();
                d.addProperty("finishTime", sync.finishTime);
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

    /**
     * The classroom's files: the zip of each resource its tasks name, and each file of this server that a
     * task's request holds (its uploads).
     */
    private Set<String> files(JsonObject c) {
        Set<String> files = new LinkedHashSet<>();
        for (String desk : DeskRoutes.desks(c)) {
            for (JsonObject t : server.desk.getTasks(desk)) {
                String zip = server.uploads.zipUrl(t.get("sourceId").getAsString());
                if (zip != null) {
                    files.add(zip);
                }
                addUploads(JsonParser.parseString(t.get("extend").getAsString()), files);
            }
        }
        return files;
    }

    private void addUploads(JsonElement e, Set<String> files) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(field -> addUploads(field.getValue(), files));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(item -> addUploads(item, files));
        } else if (e.isJsonPrimitive() && server.uploads.stores(e.getAsString())) {
            files.add(e.getAsString());
        }
    }

    boolean isUp(int classId) {
        for (JsonElement e : boxSeed()) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("classId").getAsInt() == classId) {
                return b.get("up").getAsBoolean();
            }
        }
        return false;
    }

    /** Whether the school's box holds this file (took it when told to sync it). */
    public boolean holds(String url) {
        synchronized (server) {
            return boxFiles.contains(url);
        }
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
        // the school's own box (class 0) is this server
        if (!known || classId == 0) {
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

    /** A classroom's copy onto its box: the desks with tasks still to copy, and when it finished (0 under way, -1 failed). */
    private static final class Sync {
        final int classId;
        int desksLeft;
        long finishTime;

        Sync(int classId, int desks) {
            this.classId = classId;
            this.desksLeft = desks;
            this.finishTime = desks == 0 ? System.currentTimeMillis() : 0;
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
