// Stand-in for the classroom server's teaching calls (part of the ClassroomServer stand-in): the sync
// state of a task's screen, a task's lock, the teacher's PPT notes (report and diff), quick answers, quick
// writing, the students' leaving messages, and voice phrases. It keeps what the app sends in memory and
// answers from it.
package com.xh.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request the server refuses (an unknown teacher, classroom, quick answer or quick write, a missing task
 * id, a task the classroom does not hold, a status out of range, a write to a quick write that is paused or
 * closed, an empty phrase) is answered with HTTP 400 and its reason.
 */
public class TeachRoutes {

    private static final String TEA = "/api/v2/teachers/([^/]+)/classrooms/([^/]+)/desktops/([^/]+)/tasks/([^/]*)/";
    private static final String QA = "/api/v2/classrooms/([^/]+)/desktops/([^/]+)/tasks/([^/]+)/quickanswers/([^/]+)";
    private static final String QW_TEA = "/api/v1/teachers/([^/]+)/classrooms/([^/]+)/desktops/([^/]+)/tasks/([^/]+)/quickwriter";
    private static final String QW_STU = "/api/v1/students/([^/]+)/classrooms/([^/]+)/desktops/([^/]+)/tasks/([^/]+)/quickwriters/([^/]+)";
    private static final String QW_MSG = "/api/v1/classrooms/([^/]+)/desktops/([^/]+)/tasks/([^/]+)/quickwriters/([^/]+)/msg";
    private static final String WORDS = "/api/v1/users/([^/]+)/classrooms/([^/]+)/desktops/([^/]+)/wordsGroups/([^/]+)";

    private final ClassroomServer server;
    /** taskId → its last sync command (0 started, 1 stopped). */
    private final Map<String, Integer> syncStates = new HashMap<>();
    /** "userId/taskId" → {teaAreaHeight, teaAreaWidth, pages: [{taskId, index, draft, asyncHandwritingUrl, version}]} */
    private final Map<String, JsonObject> notes = new HashMap<>();
    private long noteVersion;
    private final Map<String, JsonObject> quickAnswers = new LinkedHashMap<>();
    private final Map<String, JsonObject> quickWriters = new LinkedHashMap<>();
    /** wordsGroupId → its messages. */
    private final Map<String, JsonArray> leavingMsgs = new HashMap<>();
    private final List<JsonObject> phrases = new ArrayList<>();
    private int nextId = 1;

    TeachRoutes(ClassroomServer server) {
        this.server = server;
    }

    /** The reply, or null when the path is none of these calls; the headers name the app's user and classroom. */
    JsonObject route(String method, String path, Map<String, String> q, String body, Headers headers) {
        JsonObject req = body.isEmpty() || !body.trim().startsWith("{") ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        Matcher m;
        switch (method + " " + path) {
            case "POST /api/v1/classroom/synchronize": {
                int status = req.has("status") ? req.get("status").getAsInt() : -1;
                check(status == 0 || status == 1, "同步状态只能是 0 或 1: " + status);
                teacher(headers.getFirst("UserId"));
                syncStates.put(classroomTask(taskId(req), headers.getFirst("ClassRoomId")), status);
                return ClassroomServer.result(200, status == 0 ? "开启同步成功" : "结束同步成功", null);
            }
            case "PUT /api/v1/task/status": {
                teacher(req.has("userId") ? req.get("userId").getAsString() : null);
                classroom(req.has("classroomId") ? req.get("classroomId").getAsString() : null);
                int status = req.has("taskStatus") ? req.get("taskStatus").getAsInt() : 0;
                check(status == 1 || status == 2, "任务状态只能是 1 或 2: " + status);
                JsonObject task = server.desk.task(taskId(req));
                check(task != null, "任务不存在: " + req.get("taskId"));
                task.addProperty("taskStatus", status);
                task.addProperty("updateTime", System.currentTimeMillis());
                return ClassroomServer.result(200, status == 2 ? "锁定成功" : "解锁成功", null);
            }
            case "POST /api/v1/handwriting/update":
                return reportNotes(req);
            case "GET /api/v1/handwriting/get/diff":
                return diffNotes(q);
            case "POST /api/v1/chat/send": {
                classroom(req.has("classroomId") ? req.get("classroomId").getAsString() : null);
                check(req.has("content") && !req.get("content").getAsString().isEmpty(), "语音地址不能为空");
                check(req.has("timeLength") && req.get("timeLength").getAsInt() > 0, "语音时长必须大于 0");
                JsonObject phrase = req.deepCopy();
                phrase.addProperty("voiceId", "voice" + nextId++);
                phrases.add(phrase);
                return ClassroomServer.result(200, "发送成功", phrase);
            }
            case "POST /api/v1/quickAnswer/sendQuickAnswer": {
                JsonObject qa = quickAnswer(req.has("quickAnswerId") ? req.get("quickAnswerId").getAsString() : null);
                check(qa.get("status").getAsInt() == 1, "快答已暂停或关闭");
                qa.getAsJsonArray("answerMsg").add(req.getAsJsonObject("answerMsg"));
                qa.addProperty("count", qa.getAsJsonArray("answerMsg").size());
                return ClassroomServer.result(200, "提交成功", null);
            }
            default:
                break;
        }
        if ("POST".equals(method) && (m = match(TEA + "quickanswer", path)) != null) {
            teacher(m.group(1));
            check(!m.group(4).isEmpty(), "课堂里还没有任务，不能开启快答");
            classroomTask(m.group(4), m.group(2));
            JsonObject qa = new JsonObject();
            qa.addProperty("quickAnswerId", "qa" + nextId++);
            qa.addProperty("classroomId", m.group(2));
            qa.addProperty("desktopId", m.group(3));
            qa.addProperty("taskId", m.group(4));
            qa.addProperty("status", 1);
            qa.addProperty("startTime", System.currentTimeMillis());
            qa.add("backgroundImg", req.has("backgroundImg") ? req.get("backgroundImg") : q.containsKey("backgroundImg")
                    ? new com.google.gson.JsonPrimitive(q.get("backgroundImg")) : new com.google.gson.JsonPrimitive(""));
            qa.add("answerMsg", new JsonArray());
            qa.addProperty("count", 0);
            quickAnswers.put(qa.get("quickAnswerId").getAsString(), qa);
            return ClassroomServer.result(200, "开启成功", qa);
        }
        if ("DELETE".equals(method) && (m = match(TEA + "quickanswers/([^/]+)", path)) != null) {
            teacher(m.group(1));
            quickAnswer(m.group(5)).addProperty("status", 0);
            return ClassroomServer.result(200, "关闭成功", null);
        }
        if ("GET".equals(method) && (m = match(QA + "/detail", path)) != null) {
            return ClassroomServer.result(200, "", quickAnswer(m.group(4)));
        }
        if ("PATCH".equals(method) && (m = match(QA, path)) != null) {
            JsonObject qa = quickAnswer(m.group(4));
            int type = ClassroomServer.intParam(q, "operationType", 0);
            check(type == 1 || type == 2, "操作类型只能是 1 或 2: " + type);
            check(qa.get("status").getAsInt() != 0, "快答已关闭");
            qa.addProperty("status", type);
            return ClassroomServer.result(200, type == 1 ? "已恢复" : "已暂停", null);
        }
        if ((m = match(QW_TEA + "(s/([^/]+)(/msgs/list)?)?", path)) != null) {
            return quickWriteTeacher(method, m, q);
        }
        if ("POST".equals(method) && (m = match(QW_STU, path)) != null) {
            JsonObject qw = quickWriter(m.group(5));
            check(qw.get("status").getAsInt() == 0, "速记已暂停或结束");
            JsonObject msg = new JsonObject();
            msg.addProperty("quickWriterMsgId", "qwm" + nextId++);
            msg.addProperty("studentId", Long.parseLong(m.group(1)));
            msg.addProperty("index", qw.getAsJsonArray("msgs").size() + 1);
            for (String key : new String[]{"studentName", "thumbnailUrl", "msgUrl"}) {
                msg.addProperty(key, req.has(key) ? req.get(key).getAsString() : "");
            }
            msg.addProperty("marked", false);
            qw.getAsJsonArray("msgs").add(msg);
            JsonObject d = new JsonObject();
            d.add("quickWriterMsgId", msg.get("quickWriterMsgId"));
            return ClassroomServer.result(200, "提交成功", d);
        }
        if ((m = match(QW_MSG + "(s/detail|/mark)", path)) != null && ("GET".equals(method) || "PUT".equals(method))) {
            JsonObject msg = quickWriteMsg(quickWriter(m.group(4)), q.get("quickWriterMsgId"));
            if ("PUT".equals(method)) {
                int type = ClassroomServer.intParam(q, "operationType", -1);
                check(type == 0 || type == 1, "标记类型只能是 0 或 1: " + type);
                msg.addProperty("marked", type == 1);
            }
            return ClassroomServer.result(200, "", msg);
        }
        if ((m = match(WORDS + "(/marked)?", path)) != null) {
            return leavingMsg(method, m, q, req);
        }
        return null;
    }

    /** Keeps each reported page (replacing the same page and layer) under a new version of the notes. */
    private JsonObject reportNotes(JsonObject req) {
        String userId = req.has("userId") ? req.get("userId").getAsString() : null;
        teacher(userId);
        String taskId = taskId(req);
        JsonObject set = notes.computeIfAbsent(userId + "/" + taskId, k -> {
            JsonObject n = new JsonObject();
            n.add("pages", new JsonArray());
            return n;
        });
        set.add("teaAreaHeight", req.get("teaAreaHeight"));
        set.add("teaAreaWidth", req.get("teaAreaWidth"));
        long version = ++noteVersion;
        if (req.has("pages")) {
            JsonArray pages = set.getAsJsonArray("pages");
            for (JsonElement e : req.getAsJsonArray("pages")) {
                JsonObject in = e.getAsJsonObject();
                for (int i = pages.size() - 1; i >= 0; i--) {
                    JsonObject old = pages.get(i).getAsJsonObject();
                    if (old.get("index").equals(in.get("index")) && old.get("draft").equals(in.get("draft"))) {
                        pages.remove(i);
                    }
                }
                JsonObject page = new JsonObject();
                page.addProperty("taskId", taskId);
                page.add("index", in.get("index"));
                page.add("draft", in.get("draft"));
                page.add("asyncHandwritingUrl", in.get("asyncHandwritingUrl"));
                page.addProperty("version", version);
                pages.add(page);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("version", version);
        return ClassroomServer.result(200, "上报成功", d);
    }

    /** The pages of the user's notes for the task that changed after the version given. */
    private JsonObject diffNotes(Map<String, String> q) {
        teacher(q.get("userId"));
        check(q.get("taskId") != null && !q.get("taskId").isEmpty(), "缺少任务 id");
        long since = Long.parseLong(q.getOrDefault("version", "0"));
        JsonObject set = notes.get(q.get("userId") + "/" + q.get("taskId"));
        JsonObject d = new JsonObject();
        JsonArray changed = new JsonArray();
        long version = since;
        if (set != null) {
            d.add("teaAreaHeight", set.get("teaAreaHeight"));
            d.add("teaAreaWidth", set.get("teaAreaWidth"));
            for (JsonElement e : set.getAsJsonArray("pages")) {
                long v = e.getAsJsonObject().get("version").getAsLong();
                if (v > since) {
                    changed.add(e);
                    version = Math.max(version, v);
                }
            }
        }
        d.addProperty("version", version);
        d.add("handwritings", changed);
        return ClassroomServer.result(200, "", d);
    }

    /** Start (POST .../quickwriter), pause or resume (PUT with operationType), close (PUT), list (GET .../msgs/list). */
    private JsonObject quickWriteTeacher(String method, Matcher m, Map<String, String> q) {
        teacher(m.group(1));
        classroom(m.group(2));
        boolean list = m.group(7) != null;
        if (m.group(5) == null) {
            check("POST".equals(method), "不支持的请求: " + method);
            JsonObject qw = new JsonObject();
            qw.addProperty("quickWriterId", "qw" + nextId++);
            qw.addProperty("taskId", m.group(4));
            qw.addProperty("status", 0);
            qw.add("msgs", new JsonArray());
            quickWriters.put(qw.get("quickWriterId").getAsString(), qw);
            JsonObject d = new JsonObject();
            d.add("quickWriterId", qw.get("quickWriterId"));
            return ClassroomServer.result(200, "开启成功", d);
        }
        JsonObject qw = quickWriter(m.group(6));
        if (list && "GET".equals(method)) {
            // the notes handed in after the index given (the newest the teacher's list holds, 0 for none; the
            // n-th note has index n), a page of them newest first, as the list puts them on its top
            JsonArray msgs = qw.getAsJsonArray("msgs");
            int from = Math.min(ClassroomServer.intParam(q, "index", 0), msgs.size());
            int to = Math.min(from + ClassroomServer.intParam(q, "size", 20), msgs.size());
            JsonArray page = new JsonArray();
            for (int i = to - 1; i >= from; i--) {
                page.add(msgs.get(i));
            }
            return ClassroomServer.result(200, "", page);
        }
        check("PUT".equals(method) && !list, "不支持的请求: " + method);
        check(qw.get("status").getAsInt() != 1, "速记已结束");
        if (!q.containsKey("operationType")) {
            qw.addProperty("status", 1);
            return ClassroomServer.result(200, "已结束", null);
        }
        // operationType 1 pauses (asked while answering), 2 resumes (asked while paused)
        int type = ClassroomServer.intParam(q, "operationType", 0);
        check(type == 1 || type == 2, "操作类型只能是 1 或 2: " + type);
        qw.addProperty("status", type == 1 ? 2 : 0);
        JsonObject d = new JsonObject();
        d.addProperty("operationType", type == 1 ? 2 : 0);
        d.addProperty("submitNum", qw.getAsJsonArray("msgs").size());
        return ClassroomServer.result(200, type == 1 ? "已暂停" : "已恢复", d);
    }

    /** A student's message (POST), the group's messages a page at a time (GET), marking one (PUT .../marked). */
    private JsonObject leavingMsg(String method, Matcher m, Map<String, String> q, JsonObject req) {
        classroom(m.group(2));
        JsonObject group = server.media.wordsGroups.get(m.group(4));
        check(group != null, "没有这个留言组: " + m.group(4));
        JsonArray msgs = leavingMsgs.computeIfAbsent(m.group(4), k -> new JsonArray());
        boolean marked = m.group(5) != null;
        if (marked && "PUT".equals(method)) {
            teacher(m.group(1));
            int status = req.has("markedStatus") ? req.get("markedStatus").getAsInt() : -1;
            check(status == 0 || status == 1, "标记状态只能是 0 或 1: " + status);
            for (JsonElement e : msgs) {
                if (req.has("wordsId") && e.getAsJsonObject().get("wordsId").getAsLong() == req.get("wordsId").getAsLong()) {
                    e.getAsJsonObject().addProperty("markedStatus", status);
                    return ClassroomServer.result(200, "", null);
                }
            }
            throw new IllegalArgumentException("没有这条留言: " + req.get("wordsId"));
        }
        check(!marked, "不支持的请求: " + method);
        if ("POST".equals(method)) {
            check(group.get("open").getAsBoolean(), "留言已结束");
            JsonObject stu = server.students.get(Long.parseLong(m.group(1)));
            check(stu != null, "没有这名学生: " + m.group(1));
            String content = req.has("msgContent") ? req.get("msgContent").getAsString() : "";
            check(!content.trim().isEmpty(), "留言不能为空");
            JsonObject msg = new JsonObject();
            msg.addProperty("wordsId", nextId++);
            msg.addProperty("wordsGroupId", m.group(4));
            msg.add("nickname", stu.get("userName"));
            msg.addProperty("msgContent", content);
            msg.addProperty("markedStatus", 0);
            msgs.add(msg);
            return ClassroomServer.result(200, "留言成功", msg);
        }
        teacher(m.group(1));
        int size = ClassroomServer.intParam(q, "size", 10);
        int from = Math.min(ClassroomServer.intParam(q, "page", 0) * size, msgs.size());
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, msgs.size()); i++) {
            page.add(msgs.get(i));
        }
        return ClassroomServer.result(200, "", page);
    }

    private JsonObject quickAnswer(String id) {
        JsonObject qa = quickAnswers.get(id);
        check(qa != null, "没有这个快答: " + id);
        return qa;
    }

    private JsonObject quickWriter(String id) {
        JsonObject qw = quickWriters.get(id);
        check(qw != null, "没有这个速记: " + id);
        return qw;
    }

    private static JsonObject quickWriteMsg(JsonObject qw, String msgId) {
        for (JsonElement e : qw.getAsJsonArray("msgs")) {
            if (e.getAsJsonObject().get("quickWriterMsgId").getAsString().equals(msgId)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("没有这条速记: " + msgId);
    }

    private void teacher(String userId) {
        check(server.isTeacher(userId), "没有这位老师: " + userId);
    }

    private void classroom(String classroomId) {
        check(server.find(classroomId) != null, "课堂不存在: " + classroomId);
    }

    /** The task id when the classroom holds that task; one the server doesn't know, or another classroom's, is refused. */
    private String classroomTask(String taskId, String classroomId) {
        classroom(classroomId);
        JsonObject task = server.desk.task(taskId);
        check(task != null, "任务不存在: " + taskId);
        check(task.get("classroomId").getAsString().equals(classroomId), "任务不在课堂 " + classroomId + " 中: " + taskId);
        return taskId;
    }

    private static String taskId(JsonObject req) {
        String taskId = req.has("taskId") && !req.get("taskId").isJsonNull() ? req.get("taskId").getAsString() : "";
        check(!taskId.isEmpty(), "缺少任务 id");
        return taskId;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static void check(boolean ok, String reason) {
        if (!ok) {
            throw new IllegalArgumentException(reason);
        }
    }

    /** The last sync command sent for the task (0 started, 1 stopped), or null when none. */
    public Integer getSyncState(String taskId) {
        synchronized (server) {
            return syncStates.get(taskId);
        }
    }

    /** The note pages the user reported for the task. */
    public JsonArray getNotePages(String userId, String taskId) {
        synchronized (server) {
            JsonObject set = notes.get(userId + "/" + taskId);
            return set == null ? new JsonArray() : set.getAsJsonArray("pages").deepCopy();
        }
    }

    public List<JsonObject> getPhrases() {
        synchronized (server) {
            return new ArrayList<>(phrases);
        }
    }

    public JsonObject getQuickAnswer(String id) {
        synchronized (server) {
            JsonObject qa = quickAnswers.get(id);
            return qa == null ? null : qa.deepCopy();
        }
    }

    public JsonObject getQuickWriter(String id) {
        synchronized (server) {
            JsonObject qw = quickWriters.get(id);
            return qw == null ? null : qw.deepCopy();
        }
    }

    public JsonArray getLeavingMsgs(String wordsGroupId) {
        synchronized (server) {
            JsonArray msgs = leavingMsgs.get(wordsGroupId);
            return msgs == null ? new JsonArray() : msgs.deepCopy();
        }
    }
}
