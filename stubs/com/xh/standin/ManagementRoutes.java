// Stand-in for the classroom server's management calls (part of the ClassroomServer stand-in): the classroom
// search, creating and editing a classroom with its time check, the teacher's self-built groups and their
// members, and the teacher's nickname. It works on the ClassroomServer's in-memory data and answers from it.
package com.xh.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A request the server refuses (another user, an empty name, an unknown group or student) is answered
 * with HTTP 400 and its reason, as the app's String callbacks only see the HTTP status; a time clash is
 * answered {code: 409, msg}, which the app's time check shows.
 */
public class ManagementRoutes {

    private final ClassroomServer server;

    ManagementRoutes(ClassroomServer server) {
        this.server = server;
    }

    private static final Set<String> CALLS = new HashSet<>(Arrays.asList("GET /api/v1/tea/search/classroom",
            "POST timeCheck", "POST /api/v1/classroom", "POST /api/v1/custom/class", "PUT /api/v1/custom/class",
            "DELETE /api/v1/custom/class", "PUT /api/v1/tea/update/nickname"));

    /** The reply, or null when the path is none of these calls. */
    JsonObject route(String method, String path, Map<String, String> q, String body) {
        boolean isTimeCheck = path.matches("/api/v1/teachers/[^/]+/classrooms/timeCheck");
        String call = method + " " + (isTimeCheck ? "timeCheck" : path);
        if (!CALLS.contains(call)) {
            return null;
        }
        JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String userId = isTimeCheck ? path.split("/")[4] : q.containsKey("userId") ? q.get("userId")
                : req.has("userId") ? req.get("userId").getAsString() : null;
        check(server.isTeacher(userId), "没有这位老师: " + userId);
        switch (call) {
            case "GET /api/v1/tea/search/classroom":
                return search(q);
            case "POST timeCheck":
                return timeCheck(req);
            case "POST /api/v1/classroom":
                return save(req);
            case "POST /api/v1/custom/class":
                return saveGroup(req);
            case "PUT /api/v1/custom/class":
                return changeMembers(req);
            case "DELETE /api/v1/custom/class":
                server.classes.remove(group(Long.parseLong(q.get("classId"))));
                for (JsonObject c : server.classrooms) {
                    c.getAsJsonArray("classIds").remove(JsonParser.parseString(q.get("classId")));
                }
                return ClassroomServer.result(200, "删除成功", null);
            default:
                String nickName = q.get("nickName");
                check(nickName != null && !nickName.trim().isEmpty(), "昵称不能为空");
                server.seed.addProperty("nickName", nickName);
                return ClassroomServer.result(200, "修改成功", null);
        }
    }

    /** Classrooms whose name holds the text (case ignored), newest first, paged by page and size. */
    private JsonObject search(Map<String, String> q) {
        String content = q.getOrDefault("content", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : server.classrooms) {
            if (c.get("classroomName").getAsString().toLowerCase(Locale.ROOT).contains(content)) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingLong(ClassroomServer::listTime).reversed());
        int size = ClassroomServer.intParam(q, "size", 20);
        int from = Math.min(ClassroomServer.intParam(q, "page", 0) * size, found.size());
        int to = Math.min(from + size, found.size());
        JsonArray page = new JsonArray();
        for (JsonObject c : found.subList(from, to)) {
            page.add(server.view(c));
        }
        JsonObject d = new JsonObject();
        d.add("page", page);
        d.addProperty("last", to >= found.size());
        d.addProperty("hasOlder", false);
        return ClassroomServer.result(200, "", d);
    }

    /** Code 409 when the time overlaps another classroom of the teacher that has a class time. */
    private JsonObject timeCheck(JsonObject req) {
        long start = req.get("startTime").getAsLong();
        long end = req.get("endTime").getAsLong();
        String self = req.has("classroomId") ? req.get("classroomId").getAsString() : "";
        for (JsonObject c : server.classrooms) {
            long otherStart = c.get("startTime").getAsLong();
            if (otherStart > 0 && !c.get("classroomId").getAsString().equals(self)
                    && start < c.get("endTime").getAsLong() && otherStart < end) {
                return ClassroomServer.result(409, "与课堂“" + c.get("classroomName").getAsString() + "”时间冲突", null);
            }
        }
        return ClassroomServer.result(200, "", null);
    }

    /** Creates the classroom (no classroomId) or changes the one named; answers it as the lists show it. */
    private JsonObject save(JsonObject req) {
        String id = req.has("classroomId") ? req.get("classroomId").getAsString() : "";
        String name = req.has("classroomName") ? req.get("classroomName").getAsString().trim() : "";
        check(!name.isEmpty(), "课堂名称不能为空");
        JsonArray classIds = req.has("classIds") ? req.getAsJsonArray("classIds") : new JsonArray();
        JsonArray stuIds = req.has("stuIds") ? req.getAsJsonArray("stuIds") : new JsonArray();
        check(classIds.size() + stuIds.size() > 0, "请选择班级或学生");
        JsonObject c;
        if (id.isEmpty()) {
            c = new JsonObject();
            c.addProperty("classroomId", "cr" + server.nextClassroomNo++);
            c.addProperty("taskNum", 0);
            c.addProperty("createTime", System.currentTimeMillis());
            server.classrooms.add(0, c);
        } else {
            c = server.find(id);
            if (c == null) {
                return ClassroomServer.noClassroom(id);
            }
        }
        c.addProperty("classroomName", name);
        for (String key : new String[]{"subject", "isPublic", "startTime", "endTime"}) {
            c.addProperty(key, req.has(key) ? req.get(key).getAsLong() : 0L);
        }
        c.add("classIds", classIds.deepCopy());
        c.add("stuIds", stuIds.deepCopy());
        return ClassroomServer.result(200, id.isEmpty() ? "创建成功" : "修改成功", server.view(c));
    }

    /** Adds a self-built group (classId 0; answers its new id) or renames one. */
    private JsonObject saveGroup(JsonObject req) {
        String name = req.has("className") ? req.get("className").getAsString().trim() : "";
        check(!name.isEmpty(), "分组名称不能为空");
        long classId = req.has("classId") ? req.get("classId").getAsLong() : 0;
        JsonObject cls;
        if (classId == 0) {
            for (JsonObject other : server.classes) {
                classId = Math.max(classId, other.get("classId").getAsLong());
            }
            cls = new JsonObject();
            cls.addProperty("classId", ++classId);
            cls.addProperty("classType", 1);
            cls.add("members", new JsonArray());
            server.classes.add(cls);
        } else {
            cls = group(classId);
        }
        cls.addProperty("className", name);
        return ClassroomServer.result(200, "", JsonParser.parseString(String.valueOf(classId)));
    }

    /** Adds the known students of addIds to the group and takes out those of delIds. */
    private JsonObject changeMembers(JsonObject req) {
        JsonArray members = group(req.get("classId").getAsLong()).getAsJsonArray("members");
        JsonArray add = req.has("addIds") ? req.getAsJsonArray("addIds") : new JsonArray();
        for (JsonElement id : add) {
            check(server.students.containsKey(id.getAsLong()), "没有这名学生: " + id);
        }
        for (JsonElement id : add) {
            if (!members.contains(id)) {
                members.add(id.getAsLong());
            }
        }
        if (req.has("delIds")) {
            for (JsonElement id : req.getAsJsonArray("delIds")) {
                members.remove(id);
            }
        }
        return ClassroomServer.result(200, "", null);
    }

    /** The teacher's self-built group with this id; refused when there is none. */
    private JsonObject group(long classId) {
        JsonObject cls = server.findClass(classId);
        check(cls != null && cls.get("classType").getAsInt() == 1, "没有这个自建分组: " + classId);
        return cls;
    }

    private static void check(boolean ok, String reason) {
        if (!ok) {
            throw new IllegalArgumentException(reason);
        }
    }

    /** The group's name, or null when the server has no class or group with this id. */
    public String getClassName(long classId) {
        synchronized (server) {
            JsonObject cls = server.findClass(classId);
            return cls == null ? null : cls.get("className").getAsString();
        }
    }

    /** The ids of the class's or group's students, in the order they joined. */
    public List<Long> getMembers(long classId) {
        synchronized (server) {
            List<Long> ids = new ArrayList<>();
            for (JsonElement id : server.findClass(classId).getAsJsonArray("members")) {
                ids.add(id.getAsLong());
            }
            return ids;
        }
    }

    public String getNickName() {
        synchronized (server) {
            return server.seed.get("nickName").getAsString();
        }
    }
}
