// Stand-in for the classroom server's desk calls (part of the ClassroomServer stand-in): creating a task on a
// desk, sending a prepared task to another desk, a task's detail and a desk's task list, and who has done a
// task (a student's sign-in here, a hand-in through the question routes). It keeps the tasks in memory beside
// the ClassroomServer's classrooms, seeded with tasks of the kinds seed.json lists ("deskTasks").
// A recorded lesson's task (type 10) keeps its uploaded file as a resource of UploadRoutes under its sourceId.
package com.xh.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A classroom's desks are its prepare desk (bk-ID), its class desk (all-ID) and one desk per class or extra
 * student (dt-ID-LABEL), as the classroom detail gives them. A task is the app's TaskDetail; a refused
 * request is answered {code: 400 or 404, msg} with HTTP 200, as the app shows the server's message.
 */
public class DeskRoutes {

    private final ClassroomServer server;
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private int nextTaskNo = 1;

    DeskRoutes(ClassroomServer server) {
        this.server = server;
    }

    /** The reply, or null when the path is none of these calls. */
    JsonObject route(String method, String path, Map<String, String> q, String body) {
        switch (method + " " + path) {
            case "POST /api/v1/create/task": {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                int type = ClassroomServer.intParam(q, "type", -1);
                if (!req.has("type") || req.get("type").getAsInt() != type) {
                    return ClassroomServer.result(400, "任务类型不一致", null);
                }
                JsonObject data = JsonParser.parseString(req.get("data").getAsString()).getAsJsonObject();
                return create(type, data, System.currentTimeMillis());
            }
            case "POST /api/v1/task/send":
                return send(JsonParser.parseString(body).getAsJsonObject());
            case "GET /api/v1/tea/classroom/taskDetail":
                return detail(q.get("taskId"));
            case "GET /api/v1/tea/desktop/task/list":
                return list(q);
            case "POST /api/v1/task/sort":
                return sort(JsonParser.parseString(body).getAsJsonObject());
            case "GET /api/v1/task/uncompleted":
                return uncompleted(q.get("taskId"));
            case "POST /api/v1/sign/student":
                return signIn(JsonParser.parseString(body).getAsJsonObject());
            default:
                String[] parts = path.split("/");
                // GET /api/v1/sign/users/{userId}/classrooms/{classroomId}/sign
                if ("GET".equals(method) && path.matches("/api/v1/sign/users/[^/]+/classrooms/[^/]+/sign")) {
                    return signTasks(parts[5], parts[7]);
                }
                return null;
        }
    }

    /**
     * Gives each seeded classroom as many tasks as its taskNum, taking the seed's task kinds in turn, each
     * on the desk the kind names ("bk" prepare desk, "all" class desk).
     */
    void seed() {
        JsonArray kinds = server.seed.getAsJsonArray("deskTasks");
        for (JsonObject c : server.classrooms) {
            String id = c.get("classroomId").getAsString();
            int count = c.get("taskNum").getAsInt();
            c.addProperty("taskNum", 0);
            for (int i = 0; i < count; i++) {
                JsonObject kind = kinds.get(i % kinds.size()).getAsJsonObject();
                JsonObject data = kind.getAsJsonObject("data").deepCopy();
                data.addProperty("userId", server.getUser().get("userId").getAsLong());
                data.addProperty("classroomId", id);
                data.addProperty("desktopId", kind.get("desk").getAsString() + "-" + id);
                create(kind.get("type").getAsInt(), data, c.get("createTime").getAsLong() + (i + 1) * 60000L);
            }
        }
    }

    /** A copied classroom gets the source's prepared tasks on its own prepare desk; its taskNum counts them. */
    void copyPrepared(String sourceId, JsonObject copy) {
        String id = copy.get("classroomId").getAsString();
        copy.addProperty("taskNum", 0);
        for (JsonObject t : getTasks("bk-" + sourceId)) {
            JsonObject data = JsonParser.parseString(t.get("extend").getAsString()).getAsJsonObject();
            data.addProperty("classroomId", id);
            data.addProperty("desktopId", "bk-" + id);
            create(t.get("taskType").getAsInt(), data, System.currentTimeMillis());
        }
    }

    /**
     * A new task on the request's desk, on top of that desk's list; the request's fields are kept in extend
     * and its content (or the request itself) as the task's content. A task it names by taskId (a scrawl's
     * image, a question's picture) must exist, and the new task is marked related.
     */
    private JsonObject create(int type, JsonObject data, long now) {
        String desktopId = string(data, "desktopId");
        JsonObject c = classroomOf(desktopId);
        if (c == null) {
            return ClassroomServer.result(404, "课桌不存在: " + desktopId, null);
        }
        if (data.has("userId") && !server.isTeacher(data.get("userId").getAsString())) {
            return ClassroomServer.result(403, "没有这位老师: " + data.get("userId").getAsString(), null);
        }
        String content = data.has("content") && data.get("content").isJsonPrimitive() ? data.get("content").getAsString() : data.toString();
        if (type == 1 && content.trim().isEmpty()) {
            return ClassroomServer.result(400, "文字内容不能为空", null);
        }
        String related = string(data, "taskId");
        if (!related.isEmpty() && !tasks.containsKey(related)) {
            return ClassroomServer.result(404, "任务不存在: " + related, null);
        }
        String taskId = "tk" + nextTaskNo++;
        JsonObject t = new JsonObject();
        t.addProperty("taskId", taskId);
        t.add("classroomId", c.get("classroomId"));
        t.addProperty("desktopId", desktopId);
        t.addProperty("defaultDesktopId", desktopId);
        t.addProperty("taskType", type);
        t.addProperty("content", content);
        t.addProperty("extend", data.toString());
        t.addProperty("memo", string(data, "memo"));
        t.addProperty("isRelated", related.isEmpty() ? 0 : 1);
        t.addProperty("isFromPPT", data.has("isFromPPT") ? data.get("isFromPPT").getAsInt() : 0);
        t.addProperty("sourceId", type == 8 || type == 10 ? (string(data, "sourceId").isEmpty() ? "src" + taskId : string(data, "sourceId")) : "");
        t.addProperty("timeLength", data.has("time") ? data.get("time").getAsInt() : 0);
        t.addProperty("number", server.studentsOf(c).size());
        t.addProperty("originTotalNumber", server.studentsOf(c).size());
        t.addProperty("completedNum", 0);
        t.addProperty("completedUserIdList", "");
        t.addProperty("createTime", now);
        t.addProperty("index", topIndex(desktopId));
        t.addProperty("sentMark", 0);
        t.addProperty("taskStatus", 0);
        t.addProperty("updateTime", now);
        tasks.put(taskId, t);
        c.addProperty("taskNum", c.get("taskNum").getAsInt() + 1);
        if (type == 10 && !string(data, "cwpUrl").isEmpty()) {
            server.uploads.keepRecording(t.get("sourceId").getAsString(), string(data, "fileName"), string(data, "cwpUrl"));
        }
        return ClassroomServer.result(200, "创建成功", t);
    }

    /** Copies the task onto the target desk of the same classroom (on top of its list) and marks it sent. */
    private JsonObject send(JsonObject req) {
        if (!server.isTeacher(string(req, "userId"))) {
            return ClassroomServer.result(403, "没有这位老师: " + string(req, "userId"), null);
        }
        JsonObject source = tasks.get(string(req, "taskId"));
        if (source == null) {
            return ClassroomServer.result(404, "任务不存在: " + string(req, "taskId"), null);
        }
        String target = string(req, "targetDesktopId");
        JsonObject c = classroomOf(target);
        if (c == null || !c.get("classroomId").equals(source.get("classroomId"))) {
            return ClassroomServer.result(404, "课桌不存在: " + target, null);
        }
        long now = System.currentTimeMillis();
        JsonObject copy = source.deepCopy();
        String taskId = "tk" + nextTaskNo++;
        copy.addProperty("taskId", taskId);
        copy.addProperty("desktopId", target);
        copy.addProperty("defaultDesktopId", target);
        copy.addProperty("createTime", now);
        copy.addProperty("updateTime", now);
        copy.addProperty("index", topIndex(target));
        copy.addProperty("sentMark", 0);
        copy.addProperty("completedNum", 0);
        copy.addProperty("completedUserIdList", "");
        tasks.put(taskId, copy);
        source.addProperty("sentMark", 1);
        source.addProperty("updateTime", now);
        c.addProperty("taskNum", c.get("taskNum").getAsInt() + 1);
        return ClassroomServer.result(200, "发送成功", copy);
    }

    /** The task's material: its content, and the images and audios its request held. */
    private JsonObject detail(String taskId) {
        JsonObject t = tasks.get(taskId);
        if (t == null) {
            return ClassroomServer.result(404, "任务不存在: " + taskId, null);
        }
        JsonObject req = JsonParser.parseString(t.get("extend").getAsString()).getAsJsonObject();
        JsonObject material = new JsonObject();
        material.addProperty("materialId", taskId);
        material.add("type", t.get("taskType"));
        material.addProperty("title", string(req, "fileName"));
        material.add("content", t.get("content"));
        for (String key : new String[]{"images", "audios"}) {
            JsonArray items = req.has(key) && req.get(key).isJsonArray() ? req.getAsJsonArray(key).deepCopy() : new JsonArray();
            for (JsonElement item : items) {
                item.getAsJsonObject().addProperty("materialId", taskId);
            }
            material.add(key, items);
        }
        JsonObject d = new JsonObject();
        d.add("material", material);
        d.add("materialType", t.get("taskType"));
        return ClassroomServer.result(200, "", d);
    }

    /**
     * A desk's tasks made after createTime (page, oldest first), and the older ones changed since
     * (teaChangeList: sent, sorted, renamed); the fields sit beside code and msg.
     */
    private JsonObject list(Map<String, String> q) {
        String desktopId = q.getOrDefault("desktopId", "");
        if (!server.isTeacher(q.get("userId"))) {
            return ClassroomServer.result(403, "没有这位老师: " + q.get("userId"), null);
        }
        if (classroomOf(desktopId) == null) {
            return ClassroomServer.result(404, "课桌不存在: " + desktopId, null);
        }
        long since = q.containsKey("createTime") && !q.get("createTime").isEmpty() ? Long.parseLong(q.get("createTime")) : 0;
        JsonArray page = new JsonArray();
        JsonArray changed = new JsonArray();
        for (JsonObject t : tasks.values()) {
            if (t.get("desktopId").getAsString().equals(desktopId)) {
                if (t.get("createTime").getAsLong() > since) {
                    page.add(t);
                } else if (t.get("updateTime").getAsLong() > since) {
                    changed.add(t);
                }
            }
        }
        JsonObject reply = ClassroomServer.result(200, "", null);
        reply.add("page", page);
        reply.add("teaChangeList", changed);
        reply.add("changeList", new JsonArray());
        return reply;
    }

    /**
     * The desk's tasks take the order sent (taskIds, top of the list first): the top one the highest
     * index. Answers each task's new index.
     */
    private JsonObject sort(JsonObject req) {
        if (!server.isTeacher(string(req, "userId"))) {
            return ClassroomServer.result(403, "没有这位老师: " + string(req, "userId"), null);
        }
        String desktopId = string(req, "desktopId");
        JsonArray ids = req.has("taskIds") ? req.getAsJsonArray("taskIds") : new JsonArray();
        if (ids.size() != getTasks(desktopId).size()) {
            return ClassroomServer.result(400, "任务列表已变化，请刷新", null);
        }
        for (JsonElement id : ids) {
            JsonObject t = tasks.get(id.getAsString());
            if (t == null || !t.get("desktopId").getAsString().equals(desktopId)) {
                return ClassroomServer.result(404, "任务不存在: " + id.getAsString(), null);
            }
        }
        JsonArray moved = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject t = tasks.get(ids.get(i).getAsString());
            t.addProperty("index", ids.size() - 1 - i);
            t.addProperty("updateTime", now);
            JsonObject place = new JsonObject();
            place.add("taskId", t.get("taskId"));
            place.add("index", t.get("index"));
            moved.add(place);
        }
        return ClassroomServer.result(200, "", moved);
    }

    /** The classroom's sign tasks, newest first. */
    private JsonObject signTasks(String userId, String classroomId) {
        if (!server.isTeacher(userId)) {
            return ClassroomServer.result(403, "没有这位老师: " + userId, null);
        }
        if (server.find(classroomId) == null) {
            return ClassroomServer.noClassroom(classroomId);
        }
        List<JsonObject> newestFirst = new ArrayList<>();
        for (JsonObject t : tasks.values()) {
            if (t.get("taskType").getAsInt() == 13 && t.get("classroomId").getAsString().equals(classroomId)) {
                newestFirst.add(0, t);
            }
        }
        JsonArray signs = new JsonArray();
        newestFirst.forEach(signs::add);
        JsonObject d = new JsonObject();
        d.add("tasks", signs);
        return ClassroomServer.result(200, "", d);
    }

    /**
     * A student's sign-in (the student's 签到 tap): {taskId, userId} on a sign task of a classroom the student
     * is in; the student counts once however often he signs.
     */
    private JsonObject signIn(JsonObject req) {
        JsonObject t = tasks.get(string(req, "taskId"));
        if (t == null || t.get("taskType").getAsInt() != 13) {
            return ClassroomServer.result(404, "签到任务不存在: " + string(req, "taskId"), null);
        }
        long userId = req.has("userId") ? req.get("userId").getAsLong() : 0;
        if (!server.studentsOf(server.find(t.get("classroomId").getAsString())).contains(userId)) {
            return ClassroomServer.result(403, "学生不在这个课堂: " + userId, null);
        }
        markDone(t, userId);
        return ClassroomServer.result(200, "签到成功", null);
    }

    /**
     * The student has done the task (signed in, handed in): he joins its completedUserIdList once, completedNum
     * counts that list, and the task counts as changed for the desk lists.
     */
    void markDone(JsonObject t, long stuId) {
        Set<String> done = new LinkedHashSet<>(Arrays.asList(t.get("completedUserIdList").getAsString().split(",")));
        done.remove("");
        done.add(String.valueOf(stuId));
        t.addProperty("completedUserIdList", String.join(",", done));
        t.addProperty("completedNum", done.size());
        t.addProperty("updateTime", System.currentTimeMillis());
    }

    /** The classroom's students who have not done the task (not in its completedUserIdList). */
    private JsonObject uncompleted(String taskId) {
        JsonObject t = tasks.get(taskId);
        if (t == null) {
            return ClassroomServer.result(404, "任务不存在: " + taskId, null);
        }
        List<String> done = Arrays.asList(t.get("completedUserIdList").getAsString().split(","));
        JsonArray students = new JsonArray();
        for (long id : new java.util.TreeSet<>(server.studentsOf(server.find(t.get("classroomId").getAsString())))) {
            if (!done.contains(String.valueOf(id))) {
                JsonObject s = new JsonObject();
                s.addProperty("stuUserId", id);
                s.add("stuName", server.students.get(id).get("userName"));
                s.addProperty("taskId", taskId);
                students.add(s);
            }
        }
        return ClassroomServer.result(200, "", students);
    }

    /** The classroom whose desks include this one, or null. */
    private JsonObject classroomOf(String desktopId) {
        for (JsonObject c : server.classrooms) {
            if (desks(c).contains(desktopId)) {
                return c;
            }
        }
        return null;
    }

    static List<String> desks(JsonObject c) {
        String id = c.get("classroomId").getAsString();
        List<String> desks = new ArrayList<>();
        desks.add("bk-" + id);
        desks.add("all-" + id);
        for (String key : new String[]{"classIds", "stuIds"}) {
            for (JsonElement label : c.getAsJsonArray(key)) {
                desks.add("dt-" + id + "-" + label.getAsLong());
            }
        }
        return desks;
    }

    private int topIndex(String desktopId) {
        int top = 0;
        for (JsonObject t : tasks.values()) {
            if (t.get("desktopId").getAsString().equals(desktopId)) {
                top = Math.max(top, t.get("index").getAsInt() + 1);
            }
        }
        return top;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The tasks of a desk, in the order made (for other routes of the stand-in and the tests). */
    public List<JsonObject> getTasks(String desktopId) {
        synchronized (server) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : tasks.values()) {
                if (t.get("desktopId").getAsString().equals(desktopId)) {
                    list.add(t.deepCopy());
                }
            }
            return list;
        }
    }

    /** The task with this id, or null (live: other routes may change it). */
    JsonObject task(String taskId) {
        return tasks.get(taskId);
    }
}
