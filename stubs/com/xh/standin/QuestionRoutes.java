// Stand-in for the classroom server's question calls (part of the ClassroomServer stand-in): the teacher's custom
// choice option sets, the raise-hand vote, the students' answers to choice, fill-in and subjective tasks (as the
// students' tablets hand them in), the results the teacher reads (choice answers by page, the overview of
// submissions, a blank's distinct answers, one student's answers), the answers the teacher accepts for a blank and the teacher's corrections. It keeps all of it in memory, on the
// tasks the desk routes hold, and answers from it.
package com.xh.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A student's hand-in (the student tablet's call, by the task's kind): POST
 * /api/v3/teachers/{t}/classrooms/{c}/desktops/{d}/{selector|completion|question}/tasks/{task}/answers/{studentId}
 * with the app's SubmitAnswersReqBean {taskId, ..., param: {costTime (ms), selfComment, answers: [{index (question
 * or blank, from 1), answer (a choice's option), textAnswer}]}}; a later hand-in of the same student replaces the
 * earlier one, and the student counts as having done the desk task. A vote: POST /api/v1/vote/vote, the app's
 * PostVoteReqBean {taskId, userId, desktopId, classroomId, vote (1 yes)}. A request on an unknown task or by a
 * student outside the task's classroom is refused with HTTP 400 and its reason.
 */
public class QuestionRoutes {

    private static final Pattern TASK_CALL = Pattern.compile(
            "/api/v3/teachers/([^/]+)/classrooms/[^/]+/desktops/[^/]+/(?:question/)?tasks/([^/]+)/(overview|answers/(\\d+)/optional|answers/students/(\\d+))");
    private static final Pattern HAND_IN = Pattern.compile(
            "/api/v3/teachers/([^/]+)/classrooms/([^/]+)/desktops/[^/]+/(selector|completion|question)/tasks/([^/]+)/answers/(\\d+)");

    private final ClassroomServer server;
    private int nextTemplateNo = 1;
    /** taskId → studentId → hand-in {stuId, costTime, createTime, answers, finalScore (once corrected)} */
    private final Map<String, Map<Long, JsonObject>> answers = new HashMap<>();
    /** taskId → studentId → vote */
    private final Map<String, Map<Long, Integer>> votes = new HashMap<>();
    private final Set<String> votesEnded = new LinkedHashSet<>();
    /** taskId → blank (from 1) → the answers the teacher accepts for it */
    private final Map<String, Map<Integer, List<String>>> accepted = new HashMap<>();
    private long lastHandIn;

    QuestionRoutes(ClassroomServer server) {
        this.server = server;
    }

    /** The reply, or null when the path is none of these calls. */
    JsonObject route(String method, String path, Map<String, String> q, String body) {
        JsonObject req = body.isEmpty() || !body.trim().startsWith("{") ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        Matcher m = TASK_CALL.matcher(path);
        if (m.matches()) {
            check(server.isTeacher(m.group(1)), "没有这位老师: " + m.group(1));
            return "overview".equals(m.group(3)) ? overview(m.group(2), q) : m.group(5) != null ? sheet(m.group(2), Long.parseLong(m.group(5)))
                    : optional(m.group(2), Integer.parseInt(m.group(4)), q);
        }
        if ("POST".equals(method) && (m = HAND_IN.matcher(path)).matches()) {
            return handIn(m, req);
        }
        if ("DELETE".equals(method) && path.startsWith("/api/v1/selector/template/")) {
            String tempId = path.substring("/api/v1/selector/template/".length());
            if (!templates().remove(template(tempId))) {
                return ClassroomServer.result(404, "选项模板不存在: " + tempId, null);
            }
            return ClassroomServer.result(200, "删除成功", null);
        }
        switch (method + " " + path) {
            case "POST /api/v1/selector/template":
                return saveTemplate(req);
            case "GET /api/v1/choice/stuAnswers":
                return choiceAnswers(q);
            case "POST /api/v1/completion/setAnswer":
                return setAnswer(req);
            case "POST /api/v1/question/sendReply":
                return sendReply(req);
            case "POST /api/v1/vote/vote":
                task(string(req, "taskId"));
                checkStudent(string(req, "taskId"), req.has("userId") ? req.get("userId").getAsLong() : 0);
                check(!votesEnded.contains(string(req, "taskId")), "投票已结束");
                votes.computeIfAbsent(string(req, "taskId"), k -> new LinkedHashMap<>()).put(req.get("userId").getAsLong(), req.get("vote").getAsInt());
                return ClassroomServer.result(200, "", tally(string(req, "taskId")));
            case "POST /api/v1/vote/complete":
                check(server.isTeacher(string(req, "userId")), "没有这位老师: " + string(req, "userId"));
                task(string(req, "taskId"));
                votesEnded.add(string(req, "taskId"));
                return ClassroomServer.result(200, "投票结束", tally(string(req, "taskId")));
            case "GET /api/v1/vote/getResult":
                task(q.get("taskId"));
                return ClassroomServer.result(200, "", tally(q.get("taskId")));
            default:
                return null;
        }
    }

    /** The teacher's option sets, as the start data gives them out (selectorModels). */
    private JsonArray templates() {
        return server.seed.getAsJsonArray("selectorModels");
    }

    private JsonObject template(String tempId) {
        for (JsonElement t : templates()) {
            if (t.getAsJsonObject().get("tempId").getAsString().equals(tempId)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the option set under a new tempId; answers it as {tempId, options}. */
    private JsonObject saveTemplate(JsonObject req) {
        check(server.isTeacher(string(req, "userId")), "没有这位老师: " + string(req, "userId"));
        JsonArray options = req.has("options") ? req.getAsJsonArray("options") : new JsonArray();
        Set<String> distinct = new LinkedHashSet<>();
        for (JsonElement o : options) {
            check(!o.getAsString().trim().isEmpty(), "选项不能为空");
            distinct.add(o.getAsString().trim());
        }
        check(distinct.size() >= 2 && distinct.size() == options.size(), "至少两个不同的选项");
        JsonObject t = new JsonObject();
        while (template("tp" + nextTemplateNo) != null) {
            nextTemplateNo++;
        }
        t.addProperty("tempId", "tp" + nextTemplateNo++);
        t.add("options", options.deepCopy());
        templates().add(t);
        return ClassroomServer.result(200, "", t);
    }

    /** Keeps the hand-in of the student the path names, for a task of the path's kind and classroom. */
    private JsonObject handIn(Matcher m, JsonObject req) {
        check(server.isTeacher(m.group(1)), "没有这位老师: " + m.group(1));
        String taskId = m.group(4);
        JsonObject task = task(taskId);
        check(task.get("classroomId").getAsString().equals(m.group(2)), "任务不在这个课堂: " + taskId);
        int type = task.get("taskType").getAsInt();
        check(m.group(3).equals(type == 5 ? "selector" : type == 6 ? "completion" : type == 7 ? "question" : ""), "这个任务不收这类答案: " + taskId);
        long stuId = Long.parseLong(m.group(5));
        checkStudent(taskId, stuId);
        JsonObject param = req.getAsJsonObject("param");
        JsonArray given = param.getAsJsonArray("answers");
        if (type == 5) {
            List<String> options = options(task);
            for (JsonElement a : given) {
                check(options.contains(string(a.getAsJsonObject(), "answer")), "没有这个选项: " + string(a.getAsJsonObject(), "answer"));
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("stuId", stuId);
        a.addProperty("costTime", param.has("costTime") ? param.get("costTime").getAsLong() : 0);
        // hand-ins are ordered by createTime: two in the same millisecond still get distinct times
        lastHandIn = Math.max(lastHandIn + 1, System.currentTimeMillis());
        a.addProperty("createTime", lastHandIn);
        a.add("answers", given.deepCopy());
        answers.computeIfAbsent(taskId, k -> new LinkedHashMap<>()).put(stuId, a);
        server.desk.markDone(task, stuId);
        return ClassroomServer.result(200, "提交成功", null);
    }

    /**
     * The choice hand-ins after the timestamp, oldest first, at most size: each as SingleStuChoiceAnswerEntity
     * with the student's selections (SelectionEntity rows: question optionId, option position from 1, option text,
     * stuId).
     */
    private JsonObject choiceAnswers(Map<String, String> q) {
        check(server.isTeacher(q.get("teacherId")), "没有这位老师: " + q.get("teacherId"));
        String taskId = q.get("taskId");
        List<String> options = options(task(taskId));
        long after = Long.parseLong(q.getOrDefault("timestamp", "0"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : answers.getOrDefault(taskId, new HashMap<>()).values()) {
            if (a.get("createTime").getAsLong() > after) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong(a -> a.get("createTime").getAsLong()));
        JsonArray rows = new JsonArray();
        for (JsonObject a : list.subList(0, Math.min(list.size(), ClassroomServer.intParam(q, "size", 20)))) {
            JsonObject row = new JsonObject();
            row.addProperty("taskId", taskId);
            row.add("stuId", a.get("stuId"));
            row.addProperty("stuName", name(a.get("stuId").getAsLong()));
            row.addProperty("costTime", a.get("costTime").getAsLong());
            row.addProperty("totalPoints", score(a));
            row.add("createTime", a.get("createTime"));
            JsonArray selections = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("answers")) {
                JsonObject s = new JsonObject();
                s.addProperty("taskId", taskId);
                s.add("optionId", e.getAsJsonObject().get("index"));
                s.addProperty("position", options.indexOf(string(e.getAsJsonObject(), "answer")) + 1);
                s.addProperty("option", string(e.getAsJsonObject(), "answer"));
                s.add("stuId", a.get("stuId"));
                selections.add(s);
            }
            row.add("selections", selections);
            rows.add(row);
        }
        return ClassroomServer.result(200, "", rows);
    }

    /**
     * The task's hand-ins by time (sort 1, first handed in first) or by score (sort 0, highest first), paged:
     * content [{stuId, stuName, cost (ms, as handed in), score}], rankList (every hand-in's student in that order) and
     * totalElements (the classroom's students).
     */
    private JsonObject overview(String taskId, Map<String, String> q) {
        JsonObject task = task(taskId);
        List<JsonObject> list = new ArrayList<>(answers.getOrDefault(taskId, new HashMap<>()).values());
        Comparator<JsonObject> byTime = Comparator.comparingLong(a -> a.get("createTime").getAsLong());
        list.sort(ClassroomServer.intParam(q, "sort", 1) == 1 ? byTime : Comparator.comparingInt(this::score).reversed().thenComparing(byTime));
        int size = ClassroomServer.intParam(q, "size", 20);
        int from = Math.min(ClassroomServer.intParam(q, "page", 0) * size, list.size());
        JsonArray content = new JsonArray();
        JsonArray rankList = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject a = list.get(i);
            rankList.add(a.get("stuId"));
            if (i >= from && i < from + size) {
                JsonObject s = new JsonObject();
                s.add("stuId", a.get("stuId"));
                s.addProperty("stuName", name(a.get("stuId").getAsLong()));
                s.add("cost", a.get("costTime"));
                s.addProperty("score", score(a));
                content.add(s);
            }
        }
        JsonObject d = new JsonObject();
        d.add("content", content);
        d.add("rankList", rankList);
        d.addProperty("totalElements", server.studentsOf(server.find(task.get("classroomId").getAsString())).size());
        return ClassroomServer.result(200, "", d);
    }

    /** The distinct answers written into blank n (from 1), most frequent first, paged: {page: {content}}. */
    private JsonObject optional(String taskId, int blank, Map<String, String> q) {
        task(taskId);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject a : answers.getOrDefault(taskId, new HashMap<>()).values()) {
            for (JsonElement e : a.getAsJsonArray("answers")) {
                String text = string(e.getAsJsonObject(), "textAnswer").trim();
                if (e.getAsJsonObject().get("index").getAsInt() == blank && !text.isEmpty()) {
                    counts.merge(text, 1, Integer::sum);
                }
            }
        }
        List<String> texts = new ArrayList<>(counts.keySet());
        texts.sort(Comparator.comparingInt(counts::get).reversed());
        int size = ClassroomServer.intParam(q, "size", 20);
        int from = Math.min(ClassroomServer.intParam(q, "page", 0) * size, texts.size());
        JsonArray content = new JsonArray();
        texts.subList(from, Math.min(texts.size(), from + size)).forEach(content::add);
        JsonObject page = new JsonObject();
        page.add("content", content);
        JsonObject d = new JsonObject();
        d.add("page", page);
        return ClassroomServer.result(200, "", d);
    }

    /**
     * One student's hand-in as the app's ShortAnswerSheetBean: {answerSheet: {taskId, num, points, myAnswer: {stuId,
     * stuName, costTime, finalScore, answers: [{index, answers: [{answer, textAnswer, time}]}]}}}; 404 when the
     * student has handed nothing in.
     */
    private JsonObject sheet(String taskId, long stuId) {
        JsonObject request = request(task(taskId));
        JsonObject a = answers.getOrDefault(taskId, new HashMap<>()).get(stuId);
        if (a == null) {
            return ClassroomServer.result(404, "学生未上交: " + stuId, null);
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("stuId", stuId);
        mine.addProperty("stuName", name(stuId));
        mine.add("costTime", a.get("costTime"));
        mine.addProperty("finalScore", score(a));
        JsonArray infos = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("answers")) {
            JsonObject url = e.getAsJsonObject().deepCopy();
            url.remove("index");
            url.add("time", a.get("createTime"));
            JsonArray urls = new JsonArray();
            urls.add(url);
            JsonObject info = new JsonObject();
            info.add("index", e.getAsJsonObject().get("index"));
            info.add("answers", urls);
            infos.add(info);
        }
        mine.add("answers", infos);
        JsonObject sheet = new JsonObject();
        sheet.addProperty("taskId", taskId);
        sheet.addProperty("num", request.has("num") ? request.get("num").getAsInt() : 1);
        sheet.addProperty("points", request.has("point") ? request.get("point").getAsInt() : 0);
        sheet.add("myAnswer", mine);
        JsonObject d = new JsonObject();
        d.add("answerSheet", sheet);
        return ClassroomServer.result(200, "", d);
    }

    /** Keeps the answers the teacher accepts for one blank of a fill-in task (an empty list clears them). */
    private JsonObject setAnswer(JsonObject req) {
        check(server.isTeacher(string(req, "userId")), "没有这位老师: " + string(req, "userId"));
        JsonObject task = task(string(req, "taskId"));
        check(task.get("taskType").getAsInt() == 6, "不是填空题: " + string(req, "taskId"));
        int index = req.get("index").getAsInt();
        int num = request(task).has("num") ? request(task).get("num").getAsInt() : 1;
        check(index >= 1 && index <= num, "没有第" + index + "空");
        List<String> answers = new ArrayList<>();
        for (JsonElement a : req.getAsJsonArray("answers")) {
            check(!a.getAsString().trim().isEmpty(), "答案不能为空");
            answers.add(a.getAsString().trim());
        }
        accepted.computeIfAbsent(string(req, "taskId"), k -> new HashMap<>()).put(index, answers);
        return ClassroomServer.result(200, "设置成功", null);
    }

    /** Keeps each handed-in student's final score and replies; answers [{stuId, isCorrected}] for those students. */
    private JsonObject sendReply(JsonObject req) {
        check(server.isTeacher(string(req, "userId")), "没有这位老师: " + string(req, "userId"));
        String taskId = string(req, "taskId");
        task(taskId);
        JsonArray data = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("replyList")) {
            JsonObject reply = e.getAsJsonObject();
            JsonObject a = answers.getOrDefault(taskId, new HashMap<>()).get(reply.get("stuId").getAsLong());
            if (a != null) {
                a.add("finalScore", reply.get("finalScore"));
                a.add("replies", reply.get("indexes"));
                JsonObject done = new JsonObject();
                done.add("stuId", reply.get("stuId"));
                done.addProperty("isCorrected", 1);
                data.add(done);
            }
        }
        return ClassroomServer.result(200, "批改已发送", data);
    }

    private JsonObject tally(String taskId) {
        int positive = 0;
        int negative = 0;
        for (int vote : votes.getOrDefault(taskId, new HashMap<>()).values()) {
            if (vote == 1) {
                positive++;
            } else {
                negative++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("taskId", taskId);
        d.addProperty("positive", positive);
        d.addProperty("negative", negative);
        d.addProperty("isEnd", votesEnded.contains(taskId));
        return d;
    }

    /** The task's hand-ins by student, in the order first handed in (for the class record). */
    Map<Long, JsonObject> handIns(String taskId) {
        return answers.getOrDefault(taskId, new HashMap<>());
    }

    /** The teacher's final score once corrected, else 0. */
    private int score(JsonObject a) {
        return a.has("finalScore") ? a.get("finalScore").getAsInt() : 0;
    }

    /** The request the task was made from (kept by the desk routes). */
    private static JsonObject request(JsonObject task) {
        return JsonParser.parseString(task.get("extend").getAsString()).getAsJsonObject();
    }

    /** The options a choice task was created with. */
    private static List<String> options(JsonObject task) {
        List<String> options = new ArrayList<>();
        JsonObject request = request(task);
        if (request.has("options")) {
            for (JsonElement o : request.getAsJsonArray("options")) {
                options.add(o.getAsString());
            }
        }
        return options;
    }

    private JsonObject task(String taskId) {
        JsonObject task = server.desk.task(taskId);
        check(task != null, "任务不存在: " + taskId);
        return task;
    }

    private void checkStudent(String taskId, long stuId) {
        JsonObject c = server.find(task(taskId).get("classroomId").getAsString());
        check(server.studentsOf(c).contains(stuId), "学生不在这个课堂: " + stuId);
    }

    private String name(long stuId) {
        JsonObject s = server.students.get(stuId);
        return s == null ? "" : s.get("userName").getAsString();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void check(boolean ok, String reason) {
        if (!ok) {
            throw new IllegalArgumentException(reason);
        }
    }

    /** The vote's counts {positive, negative, isEnd} (for the tests). */
    public JsonObject getVotes(String taskId) {
        synchronized (server) {
            return tally(taskId);
        }
    }

    /** The option sets kept, as tempId → options (for the tests). */
    public Map<String, List<String>> getTemplates() {
        synchronized (server) {
            Map<String, List<String>> copy = new LinkedHashMap<>();
            for (JsonElement t : templates()) {
                List<String> options = new ArrayList<>();
                t.getAsJsonObject().getAsJsonArray("options").forEach(o -> options.add(o.getAsString()));
                copy.put(t.getAsJsonObject().get("tempId").getAsString(), options);
            }
            return copy;
        }
    }

    /** The final score the teacher gave the student's hand-in, or null (for the tests). */
    public Integer getFinalScore(String taskId, long stuId) {
        synchronized (server) {
            JsonObject a = answers.getOrDefault(taskId, new HashMap<>()).get(stuId);
            return a == null || !a.has("finalScore") ? null : a.get("finalScore").getAsInt();
        }
    }

    /** The answers the teacher accepts for this blank (from 1), or null (for the tests). */
    public List<String> getAcceptedAnswers(String taskId, int index) {
        synchronized (server) {
            return accepted.getOrDefault(taskId, new HashMap<>()).get(index);
        }
    }
}
