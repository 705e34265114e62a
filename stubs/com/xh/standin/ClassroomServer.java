// Stand-in for the classroom server, the outside HTTP service the teacher app talks to: its micro-service
// list (every service code pointing at this server), the teacher start call and the home page's classroom
// calls. It runs on the JDK's com.sun.net.httpserver on the loopback address only, keeps what the app sends
// in memory and answers from it, seeded from a JSON file of one teacher (seed.json beside this class).
package com.xh.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replies: the micro-service list {code:0, msg, data:[{serverType, classId, url}]}; every business call
 * {code, msg, data} with code 200 on success (another code and a message when refused, e.g. 404 for an
 * unknown classroom). A classroom's list time is its start time, or its creation time when it has none:
 * the "latest" list (type 0) holds the last 7 days and later, the "week ago" list (type 1) the older ones,
 * newest first, paged by page (from 0) and size.
 */
public class ClassroomServer {

    public static final String SEED = "/com/xh/standin/seed.json";
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject seed;
    private final long teacherId;
    final Map<Long, JsonObject> students = new LinkedHashMap<>();
    final List<JsonObject> classes = new ArrayList<>();
    final List<JsonObject> classrooms = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger inFlight = new AtomicInteger();
    int nextClassroomNo = 1;
    public final ManagementRoutes management = new ManagementRoutes(this);
    public final DeskRoutes desk = new DeskRoutes(this);
    public final UploadRoutes uploads = new UploadRoutes(this);
    public final QuestionRoutes question = new QuestionRoutes(this);
    public final TeachRoutes teach = new TeachRoutes(this);
    public final MediaRoutes media = new MediaRoutes(this);
    public final SchoolRoutes school = new SchoolRoutes(this);
    private HttpServer server;
    private BoxRelayServer box;
    private ExecutorService executor;

    public ClassroomServer(Reader seedJson) {
        seed = JsonParser.parseReader(seedJson).getAsJsonObject();
        teacherId = seed.getAsJsonObject("user").get("userId").getAsLong();
        for (JsonElement e : seed.getAsJsonArray("classes")) {
            JsonObject cls = e.getAsJsonObject();
            JsonArray members = cls.has("studentIds") ? cls.getAsJsonArray("studentIds") : new JsonArray();
            if (cls.has("students")) {
                for (JsonElement s : cls.getAsJsonArray("students")) {
                    students.put(s.getAsJsonObject().get("userId").getAsLong(), s.getAsJsonObject());
                    members.add(s.getAsJsonObject().get("userId"));
                }
            }
            JsonObject row = new JsonObject();
            row.add("classId", cls.get("classId"));
            row.add("className", cls.get("className"));
            row.add("classType", cls.get("classType"));
            row.add("members", members);
            classes.add(row);
        }
        long today = startOfToday();
        for (JsonElement e : seed.getAsJsonArray("classrooms")) {
            JsonObject in = e.getAsJsonObject();
            long day = today - in.get("daysAgo").getAsLong() * DAY;
            JsonObject c = new JsonObject();
            for (String key : new String[]{"classroomId", "classroomName", "subject", "isPublic", "taskNum", "classIds", "stuIds"}) {
                c.add(key, in.get(key).deepCopy());
            }
            if (in.has("start")) {
                String[] hm = in.get("start").getAsString().split(":");
                long start = day + (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * MINUTE;
                c.addProperty("startTime", start);
                c.addProperty("endTime", start + in.get("minutes").getAsLong() * MINUTE);
                c.addProperty("createTime", start - 3 * DAY);
            } else {
                c.addProperty("startTime", 0L);
                c.addProperty("endTime", 0L);
                c.addProperty("createTime", day + 9 * 60 * MINUTE);
            }
            classrooms.add(c);
            nextClassroomNo = Math.max(nextClassroomNo, Integer.parseInt(c.get("classroomId").getAsString().replaceAll("\\D", "")) + 1);
        }
        desk.seed();
    }

    /**
     * A server holding the seed shipped beside this class.
     */
    public static ClassroomServer seeded() {
        try (InputStream in = ClassroomServer.class.getResourceAsStream(SEED)) {
            if (in == null) {
                throw new IllegalStateException("seed not on the class path: " + SEED);
            }
            return new ClassroomServer(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Listens on the loopback address; port 0 takes any free port.
     */
    public ClassroomServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "classroom-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        try {
            box = BoxRelayServer.open(0);
            if (seed.has("openClassroomId") && !seed.get("openClassroomId").getAsString().isEmpty()) {
                box.entered.put((int) teacherId, seed.get("openClassroomId").getAsString());
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            school.stop();
            try {
                box.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The address the micro-service list gives out, e.g. "http://127.0.0.1:41234".
     */
    public String getRootUrl() {
        return "http://" + getHost() + ":" + server.getAddress().getPort();
    }

    public String getHost() {
        return server.getAddress().getAddress().getHostAddress();
    }

    /**
     * The seeded teacher as the platform holds it (userId, schoolId, username, schoolName, environment,
     * userType, classIds, session).
     */
    public JsonObject getUser() {
        return seed.getAsJsonObject("user").deepCopy();
    }

    /**
     * Every request received so far, as "METHOD /path?query".
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * Requests received whose answer is not yet sent.
     */
    public int getInFlight() {
        return inFlight.get();
    }

    /**
     * The classroom as the app sees it, or null when there is none with this id.
     */
    public synchronized JsonObject getClassroom(String classroomId) {
        JsonObject c = find(classroomId);
        return c == null ? null : view(c);
    }

    public synchronized int getClassroomCount() {
        return classrooms.size();
    }

    void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            requests.add(method + " " + exchange.getRequestURI());
            byte[] raw;
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
            }
            if (uploads.serve(exchange, method, path, raw)) {
                return;
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            int status = 200;
            JsonElement reply;
            try {
                synchronized (this) {
                    reply = route(method, path, query(exchange.getRequestURI().getRawQuery()), body, exchange.getRequestHeaders());
                }
                if (reply == null) {
                    status = 404;
                    reply = result(404, "没有这个接口: " + method + " " + path, null);
                }
            } catch (RuntimeException e) {
                status = 400;
                reply = result(400, "请求错误: " + e.getMessage(), null);
            }
            byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    private JsonElement route(String method, String path, Map<String, String> q, String body, Headers headers) {
        switch (method + " " + path) {
            case "POST /api/v1/micro/servers":
                return microServers(body);
            case "GET /api/v1/app/tea/start":
                return isTeacher(q.get("userId")) ? teacherStart(q) : notTeacher(q.get("userId"));
            case "GET /api/v1/tea/classroom/page":
                return isTeacher(q.get("userId")) ? page(q) : notTeacher(q.get("userId"));
            case "POST /api/v1/classroom/copy": {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                String userId = req.has("userId") ? req.get("userId").getAsString() : null;
                return isTeacher(userId) ? copy(req) : notTeacher(userId);
            }
            case "DELETE /api/v1/classroom":
                return isTeacher(q.get("userId")) ? delete(q.get("classroomId")) : notTeacher(q.get("userId"));
            case "GET /api/v1/tea/classroom/single":
                return isTeacher(q.get("userId")) ? detail(q.get("classroomId")) : notTeacher(q.get("userId"));
            case "GET /api/v1/tea/classroom/one": {
                JsonObject c = find(q.get("classroomId"));
                return !isTeacher(q.get("userId")) ? notTeacher(q.get("userId"))
                        : c == null ? noClassroom(q.get("classroomId")) : result(200, "", view(c));
            }
            default:
                JsonElement reply = school.route(method, path, q, body);
                reply = reply != null ? reply : management.route(method, path, q, body);
                reply = reply != null ? reply : desk.route(method, path, q, body);
                reply = reply != null ? reply : uploads.route(method, path, q);
                reply = reply != null ? reply : question.route(method, path, q, body);
                reply = reply != null ? reply : teach.route(method, path, q, body, headers);
                reply = reply != null ? reply : media.route(method, path, body);
                return reply;
        }
    }

    /**
     * The seed's service codes, and every non-empty code the request names, each pointing at this server
     * (the box's at the box stand-in).
     */
    private JsonObject microServers(String body) {
        Set<String> entries = new LinkedHashSet<>();
        for (JsonElement code : seed.getAsJsonArray("services")) {
            entries.add("0 " + code.getAsString());
        }
        JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (req.has("classServers")) {
            for (JsonElement cs : req.getAsJsonArray("classServers")) {
                JsonObject classServer = cs.getAsJsonObject();
                int classId = classServer.has("classId") ? classServer.get("classId").getAsInt() : 0;
                if (!classServer.has("serverTypes")) {
                    continue;
                }
                for (JsonElement st : classServer.getAsJsonArray("serverTypes")) {
                    JsonElement type = st.getAsJsonObject().get("serverType");
                    if (type != null && !type.getAsString().isEmpty()) {
                        entries.add(classId + " " + type.getAsString());
                    }
                }
            }
        }
        JsonArray data = new JsonArray();
        for (String entry : entries) {
            String[] parts = entry.split(" ", 2);
            JsonObject item = new JsonObject();
            item.addProperty("serverType", parts[1]);
            item.addProperty("classId", Integer.parseInt(parts[0]));
            // the box service (im) is the classroom box, answered by its own stand-in
            item.addProperty("url", "SB103020".equals(parts[1]) ? "http://" + box.getBoxIp() : getRootUrl());
            data.add(item);
        }
        school.addBoxServices(req, data);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "");
        reply.add("data", data);
        return reply;
    }

    private JsonObject teacherStart(Map<String, String> q) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"token", "accid", "nickName", "level", "abilities", "filterItems", "callTheRollTypes", "selectorModels", "tools"}) {
            d.add(key, seed.get(key).deepCopy());
        }
        d.addProperty("boxIp", getHost());
        d.addProperty("getNetTestUrl", getRootUrl() + SchoolRoutes.NET_TEST);
        d.addProperty("timeStamp", System.currentTimeMillis());
        // the classroom the teacher entered (its box link) and has not left, or the one the seed leaves open
        JsonObject open = find(box.entered.getOrDefault((int) teacherId, ""));
        if (open != null) {
            d.add("classroom", view(open));
        }
        if ("1".equals(q.get("isNeedUsers"))) {
            JsonArray stuList = new JsonArray();
            for (JsonObject s : students.values()) {
                JsonObject stu = s.deepCopy();
                List<String> names = new ArrayList<>();
                for (JsonObject cls : classes) {
                    if (cls.get("classType").getAsInt() == 0 && cls.getAsJsonArray("members").contains(s.get("userId"))) {
                        names.add(cls.get("className").getAsString());
                    }
                }
                stu.addProperty("schoolClassNames", String.join(",", names));
                stu.addProperty("operate", 0);
                stuList.add(stu);
            }
            JsonArray classList = new JsonArray();
            JsonArray relationList = new JsonArray();
            for (JsonObject cls : classes) {
                JsonObject row = new JsonObject();
                row.add("classId", cls.get("classId"));
                row.add("className", cls.get("className"));
                row.add("classType", cls.get("classType"));
                row.addProperty("memberNum", cls.getAsJsonArray("members").size());
                row.addProperty("operate", 0);
                classList.add(row);
                for (JsonElement member : cls.getAsJsonArray("members")) {
                    JsonObject relation = new JsonObject();
                    relation.add("classId", cls.get("classId"));
                    relation.add("stuId", member);
                    relation.addProperty("operate", 0);
                    relationList.add(relation);
                }
            }
            d.add("stuList", stuList);
            d.add("classList", classList);
            d.add("relationList", relationList);
        }
        return result(200, "", d);
    }

    private JsonObject page(Map<String, String> q) {
        int page = intParam(q, "page", 0);
        int size = intParam(q, "size", 20);
        boolean latest = intParam(q, "type", 0) == 0;
        Set<Integer> subjects = new HashSet<>();
        String filters = q.get("filters");
        if (filters != null && !filters.trim().isEmpty()) {
            for (JsonElement item : JsonParser.parseString(filters).getAsJsonArray()) {
                int code = item.getAsJsonObject().get("code").getAsInt();
                if (code != 0) {
                    subjects.add(code);
                }
            }
        }
        long weekAgo = System.currentTimeMillis() - 7 * DAY;
        List<JsonObject> list = new ArrayList<>();
        boolean hasOlder = false;
        for (JsonObject c : classrooms) {
            boolean recent = listTime(c) >= weekAgo;
            hasOlder |= !recent;
            if (recent == latest && (subjects.isEmpty() || subjects.contains(c.get("subject").getAsInt()))) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong(ClassroomServer::listTime).reversed());
        int from = Math.min(page * size, list.size());
        int to = Math.min(from + size, list.size());
        JsonArray items = new JsonArray();
        for (JsonObject c : list.subList(from, to)) {
            items.add(view(c));
        }
        JsonObject d = new JsonObject();
        d.add("page", items);
        d.addProperty("last", to >= list.size());
        d.addProperty("hasOlder", hasOlder);
        return result(200, "", d);
    }

    /**
     * The copy keeps the classes, students, subject, openness and prepared tasks, takes the name sent and
     * is created now, with no class time yet.
     */
    private JsonObject copy(JsonObject req) {
        String sourceId = req.has("classroomId") ? req.get("classroomId").getAsString() : null;
        JsonObject source = find(sourceId);
        if (source == null) {
            return noClassroom(sourceId);
        }
        JsonObject c = source.deepCopy();
        c.addProperty("classroomId", "cr" + nextClassroomNo++);
        if (req.has("classroomName") && !req.get("classroomName").getAsString().isEmpty()) {
            c.add("classroomName", req.get("classroomName"));
        }
        c.addProperty("createTime", System.currentTimeMillis());
        c.addProperty("startTime", 0L);
        c.addProperty("endTime", 0L);
        classrooms.add(0, c);
        desk.copyPrepared(sourceId, c);
        return result(200, "复制成功", view(c));
    }

    private JsonObject delete(String classroomId) {
        JsonObject c = find(classroomId);
        if (c == null) {
            return noClassroom(classroomId);
        }
        classrooms.remove(c);
        return result(200, "删除成功", null);
    }

    /**
     * A classroom's detail: times, subject, its two desks, and its relations (classes type 1, extra
     * students type 0, each with its own desk).
     */
    private JsonObject detail(String classroomId) {
        JsonObject c = find(classroomId);
        if (c == null) {
            return noClassroom(classroomId);
        }
        long now = System.currentTimeMillis();
        long start = c.get("startTime").getAsLong();
        long end = c.get("endTime").getAsLong();
        JsonObject d = new JsonObject();
        d.add("classroomName", c.get("classroomName"));
        d.addProperty("startTime", start);
        d.addProperty("endTime", end);
        d.addProperty("remainTime", start <= now && now < end ? end - now : 0);
        d.addProperty("intervalTime", end - start);
        d.addProperty("timeStatus", timeStatus(c));
        d.add("subject", c.get("subject"));
        d.add("isPublic", c.get("isPublic"));
        d.addProperty("hasNewApply", false);
        d.addProperty("hasNewMsg", 0);
        d.addProperty("hasNewNotes", 0);
        d.addProperty("backupDesktopId", "bk-" + classroomId);
        d.addProperty("allDesktopId", "all-" + classroomId);
        JsonArray relations = new JsonArray();
        JsonArray extra = new JsonArray();
        for (JsonElement classId : c.getAsJsonArray("classIds")) {
            JsonObject cls = findClass(classId.getAsLong());
            relations.add(relation(classroomId, classId.getAsLong(), 1, cls == null ? "" : cls.get("className").getAsString()));
        }
        for (JsonElement stuId : c.getAsJsonArray("stuIds")) {
            JsonObject stu = students.get(stuId.getAsLong());
            JsonObject r = relation(classroomId, stuId.getAsLong(), 0, stu == null ? "" : stu.get("userName").getAsString());
            relations.add(r);
            extra.add(r.deepCopy());
        }
        d.add("relations", relations);
        d.add("extraStudents", extra);
        return result(200, "", d);
    }

    private static JsonObject relation(String classroomId, long labelId, int type, String labelName) {
        JsonObject r = new JsonObject();
        r.addProperty("labelId", labelId);
        r.addProperty("type", type);
        r.addProperty("classRoomId", classroomId);
        r.addProperty("labelName", labelName);
        r.addProperty("desktopId", "dt-" + classroomId + "-" + labelId);
        return r;
    }

    /**
     * The classroom as the app's ClassRoomDetail: stored fields, on the cloud (classroomWhere 1), with its
     * number of students and time status worked out now.
     */
    JsonObject view(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.remove("classIds");
        v.remove("stuIds");
        v.addProperty("classroomWhere", 1);
        v.addProperty("serverClassId", "");
        school.view(v);
        v.addProperty("stuNum", studentsOf(c).size());
        v.addProperty("timeStatus", timeStatus(c));
        return v;
    }

    Set<Long> studentsOf(JsonObject c) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement classId : c.getAsJsonArray("classIds")) {
            JsonObject cls = findClass(classId.getAsLong());
            if (cls != null) {
                for (JsonElement member : cls.getAsJsonArray("members")) {
                    ids.add(member.getAsLong());
                }
            }
        }
        for (JsonElement stuId : c.getAsJsonArray("stuIds")) {
            ids.add(stuId.getAsLong());
        }
        return ids;
    }

    /**
     * 0 not begun (or no class time), 1 in class, 2 over.
     */
    private static int timeStatus(JsonObject c) {
        long now = System.currentTimeMillis();
        long start = c.get("startTime").getAsLong();
        if (start <= 0 || now < start) {
            return 0;
        }
        return now <= c.get("endTime").getAsLong() ? 1 : 2;
    }

    static long listTime(JsonObject c) {
        long start = c.get("startTime").getAsLong();
        return start > 0 ? start : c.get("createTime").getAsLong();
    }

    JsonObject find(String classroomId) {
        for (JsonObject c : classrooms) {
            if (c.get("classroomId").getAsString().equals(classroomId)) {
                return c;
            }
        }
        return null;
    }

    JsonObject findClass(long classId) {
        for (JsonObject cls : classes) {
            if (cls.get("classId").getAsLong() == classId) {
                return cls;
            }
        }
        return null;
    }

    boolean isTeacher(String userId) {
        return String.valueOf(teacherId).equals(userId);
    }

    private static JsonObject notTeacher(String userId) {
        return result(403, "没有这位老师: " + userId, null);
    }

    static JsonObject noClassroom(String classroomId) {
        return result(404, "课堂不存在: " + classroomId, null);
    }

    static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static int intParam(Map<String, String> q, String key, int defaultValue) {
        String value = q.get(key);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static long startOfToday() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * Runs the server alone: java com.xh.standin.ClassroomServer [port].
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        ClassroomServer server = seeded().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("classroom server: " + server.getRootUrl());
        Thread.currentThread().join();
    }
}
