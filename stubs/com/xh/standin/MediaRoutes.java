// Stand-in for the classroom server's synced-player and class-record calls (part of the ClassroomServer
// stand-in): the message group a synced play opens and closes (wordsGroups), and each task's class record,
// its students' answers and the teacher's scores. A task's class record is made from the students' hand-ins
// for that task (the question routes keep them) and keeps the scores sent.
package com.xh.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request about another teacher, an unknown classroom, group or record is answered with its code (403,
 * 404) in the body; a score that is not 0-3 or names no answer of the record gets HTTP 400.
 */
public class MediaRoutes {

    private static final Pattern START = Pattern.compile("/api/v1/users/([^/]+)/classrooms/([^/]+)/desktops/([^/]+)/wordsGroups");
    private static final Pattern STOP = Pattern.compile("/api/v1/users/([^/]+)/classrooms/([^/]+)/desktops/([^/]+)/tasks/([^/]+)/wordsGroups/([^/]+)");
    private static final Pattern OVERVIEW = Pattern.compile("/api/v1/teachers/([^/]+)/classroom/([^/]+)/desktops/([^/]+)/tasks/([^/]+)/class_record/overview");
    private static final Pattern ANSWERS = Pattern.compile("/api/v1/students/([^/]+)/classrooms/([^/]+)/desktops/([^/]+)/tasks/([^/]+)/class_records");
    private static final Pattern SCORE = Pattern.compile("/api/v1/teachers/([^/]+)/classrooms/([^/]+)/desktops/([^/]+)/tasks/([^/]+)/class_records/([^/]+)");

    private final ClassroomServer server;
    /** Open and closed message groups by id: taskId, classroomId, desktopId, open. */
    final Map<String, JsonObject> wordsGroups = new HashMap<>();
    /** Each task's class record id, once its record was asked for. */
    private final Map<String, String> classRecordIds = new HashMap<>();
    /** The teacher's score of each answer (answerId → 0 to 3). */
    private final Map<String, Integer> scores = new HashMap<>();
    private int nextNo = 1;

    MediaRoutes(ClassroomServer server) {
        this.server = server;
    }

    /** A copy of the message group, or null when there is none by that id. */
    public JsonObject getWordsGroup(String id) {
        synchronized (server) {
            JsonObject group = wordsGroups.get(id);
            return group == null ? null : group.deepCopy();
        }
    }

    /** The task's class record as it stands, or null when there is no such task. */
    public JsonObject getClassRecord(String taskId) {
        synchronized (server) {
            JsonObject task = server.desk.task(taskId);
            return task == null ? null : record(task.get("classroomId").getAsString(), taskId);
        }
    }

    /** The reply, or null when the path is none of these calls. */
    JsonObject route(String method, String path, String body) {
        Matcher m;
        if ("POST".equals(method) && (m = START.matcher(path)).matches()) {
            return startGroup(m, body);
        }
        if ("PUT".equals(method) && (m = STOP.matcher(path)).matches()) {
            return stopGroup(m);
        }
        if ("GET".equals(method) && (m = OVERVIEW.matcher(path)).matches()) {
            return overview(m);
        }
        if ("GET".equals(method) && (m = ANSWERS.matcher(path)).matches()) {
            return answers(m);
        }
        if ("POST".equals(method) && (m = SCORE.matcher(path)).matches()) {
            return score(m, body);
        }
        return null;
    }

    /** A new open group for the task on that desk; its id is the reply's wordsGroupId. */
    private JsonObject startGroup(Matcher m, String body) {
        JsonObject refused = refuse(m.group(1), m.group(2));
        if (refused != null) {
            return refused;
        }
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String taskId = req.has("taskId") ? req.get("taskId").getAsString() : "";
        JsonObject group = new JsonObject();
        group.addProperty("taskId", taskId);
        group.addProperty("classroomId", m.group(2));
        group.addProperty("desktopId", m.group(3));
        group.addProperty("open", true);
        String id = "wg" + nextNo++;
        wordsGroups.put(id, group);
        JsonObject d = new JsonObject();
        d.addProperty("wordsGroupId", id);
        return ClassroomServer.result(200, "", d);
    }

    private JsonObject stopGroup(Matcher m) {
        JsonObject refused = refuse(m.group(1), m.group(2));
        if (refused != null) {
            return refused;
        }
        JsonObject group = wordsGroups.get(m.group(5));
        if (group == null || !group.get("taskId").getAsString().equals(m.group(4))) {
            return ClassroomServer.result(404, "没有这个留言组: " + m.group(5), null);
        }
        group.addProperty("open", false);
        return ClassroomServer.result(200, "", null);
    }

    /** The task's events, and each student's name, total of the scores given and whether all are scored. */
    private JsonObject overview(Matcher m) {
        JsonObject refused = refuse(m.group(1), m.group(2));
        if (refused != null) {
            return refused;
        }
        JsonObject record = record(m.group(2), m.group(4));
        if (record == null) {
            return ClassroomServer.result(404, "没有这个任务的课堂记录: " + m.group(4), null);
        }
        JsonArray scores = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("students")) {
            JsonObject stu = e.getAsJsonObject();
            int total = 0;
            boolean scored = true;
            for (JsonElement a : stu.getAsJsonArray("answers")) {
                JsonObject answer = a.getAsJsonObject();
                total += answer.get("score").getAsInt();
                scored &= answer.get("status").getAsInt() != 0;
            }
            JsonObject info = new JsonObject();
            info.add("stuId", stu.get("stuId"));
            info.add("stuName", stu.get("stuName"));
            info.addProperty("score", total);
            info.addProperty("status", scored ? 1 : 0);
            scores.add(info);
        }
        JsonObject d = new JsonObject();
        d.add("classRecordId", record.get("classRecordId"));
        d.addProperty("stuCount", scores.size());
        d.addProperty("eventCount", record.getAsJsonArray("events").size());
        d.add("eventList", record.get("events"));
        d.add("stuScoreInfoList", scores);
        return ClassroomServer.result(200, "", d);
    }

    private JsonObject answers(Matcher m) {
        if (server.find(m.group(2)) == null) {
            return ClassroomServer.noClassroom(m.group(2));
        }
        JsonObject record = record(m.group(2), m.group(4));
        JsonObject stu = record == null ? null : student(record, Long.parseLong(m.group(1)));
        if (stu == null) {
            return ClassroomServer.result(404, "没有这位学生的课堂记录: " + m.group(1), null);
        }
        return ClassroomServer.result(200, "", stu);
    }

    /** Each item's score goes to the answer it names, which counts as scored (status 1). */
    private JsonObject score(Matcher m, String body) {
        JsonObject refused = refuse(m.group(1), m.group(2));
        if (refused != null) {
            return refused;
        }
        JsonObject record = record(m.group(2), m.group(4));
        if (record == null || !record.get("classRecordId").getAsString().equals(m.group(5))) {
            return ClassroomServer.result(404, "没有这个课堂记录: " + m.group(5), null);
        }
        for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            int score = item.get("score").getAsInt();
            check(score >= 0 && score <= 3, "分数只能是0到3: " + score);
            JsonObject stu = student(record, item.get("stuId").getAsLong());
            JsonObject answer = null;
            for (JsonElement a : stu == null ? new JsonArray() : stu.getAsJsonArray("answers")) {
                if (a.getAsJsonObject().get("answerId").getAsString().equals(item.get("answerId").getAsString())) {
                    answer = a.getAsJsonObject();
                }
            }
            check(answer != null, "没有这个作答: " + item.get("answerId").getAsString());
            scores.put(answer.get("answerId").getAsString(), score);
        }
        return ClassroomServer.result(200, "打分成功", null);
    }

    /**
     * The task's class record, made from its hand-ins: one event a question of the task (its num), one row a
     * student who handed in, each answer the text he gave for that question (scored: status 1, waiting for a
     * score: 0, none given: 2); null when the classroom holds no such task.
     */
    private JsonObject record(String classroomId, String taskId) {
        JsonObject task = server.desk.task(taskId);
        if (task == null || !task.get("classroomId").getAsString().equals(classroomId)) {
            return null;
        }
        JsonObject request = JsonParser.parseString(task.get("extend").getAsString()).getAsJsonObject();
        int num = request.has("num") ? request.get("num").getAsInt() : 1;
        JsonArray events = new JsonArray();
        for (int i = 1; i <= num; i++) {
            JsonObject event = new JsonObject();
            event.addProperty("eventId", taskId + "-e" + i);
            event.addProperty("backgroudImg", "");
            events.add(event);
        }
        JsonArray students = new JsonArray();
        for (Map.Entry<Long, JsonObject> handIn : server.question.handIns(taskId).entrySet()) {
            long stuId = handIn.getKey();
            JsonArray answers = new JsonArray();
            for (int i = 1; i <= num; i++) {
                StringBuilder text = new StringBuilder();
                for (JsonElement e : handIn.getValue().getAsJsonArray("answers")) {
                    JsonObject given = e.getAsJsonObject();
                    if (given.get("index").getAsInt() == i) {
                        text.append(given.has("textAnswer") && !given.get("textAnswer").getAsString().isEmpty() ? given.get("textAnswer").getAsString()
                                : given.has("answer") ? given.get("answer").getAsString() : "");
                    }
                }
                String answerId = taskId + "-" + stuId + "-" + i;
                JsonObject answer = new JsonObject();
                answer.addProperty("eventId", taskId + "-e" + i);
                answer.addProperty("answerId", answerId);
                answer.addProperty("eventType", 0);
                answer.addProperty("content", text.length() == 0 ? null : text.toString());
                answer.addProperty("status", text.length() == 0 ? 2 : scores.containsKey(answerId) ? 1 : 0);
                answer.addProperty("score", scores.getOrDefault(answerId, 0));
                answers.add(answer);
            }
            JsonObject stu = new JsonObject();
            stu.addProperty("stuId", stuId);
            stu.add("stuName", server.students.get(stuId).get("userName"));
            stu.add("answers", answers);
            students.add(stu);
        }
        JsonObject record = new JsonObject();
        record.addProperty("classRecordId", classRecordIds.computeIfAbsent(taskId, k -> "rec" + nextNo++));
        record.add("events", events);
        record.add("students", students);
        return record;
    }

    private static JsonObject student(JsonObject record, long stuId) {
        for (JsonElement e : record.getAsJsonArray("students")) {
            if (e.getAsJsonObject().get("stuId").getAsLong() == stuId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject refuse(String userId, String classroomId) {
        if (!server.isTeacher(userId)) {
            return ClassroomServer.result(403, "没有这位老师: " + userId, null);
        }
        return server.find(classroomId) == null ? ClassroomServer.noClassroom(classroomId) : null;
    }

    private static void check(boolean ok, String reason) {
        if (!ok) {
            throw new IllegalArgumentException(reason);
        }
    }
}
