package com.xh.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.tea.bean.req.PostVoteReqBean;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * A student's tablet in the tests: a plain WebSocket client on the teacher's LAN server or on the box (its URI's
 * userId is the student), keeping the frames it gets, and the tablet's calls to the classroom server.
 */
public class Student extends WebSocketClient {
    private static final long WAIT_MS = 20000;

    /** The frames that no {@link #next} has taken yet, in order. */
    public final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final AppHost host;
    private final int id;

    public Student(URI uri) {
        this(uri, null);
    }

    /** A student that lets the host's app settle while it waits for a frame, and calls the host's server. */
    public Student(URI uri, AppHost host) {
        super(uri);
        this.host = host;
        id = Integer.parseInt(uri.getQuery().replaceAll(".*userId=(\\d+).*", "$1"));
    }

    /**
     * Hands answers in to the task ([{index, answer or textAnswer}, ...]) through the route for its kind, as the
     * app's SubmitAnswersReqBean; the server's reply.
     */
    public JsonObject handIn(JsonObject task, long costMillis, String answers) throws IOException {
        int type = task.get("taskType").getAsInt();
        String path = String.format("/api/v3/teachers/%s/classrooms/%s/desktops/%s/%s/tasks/%s/answers/%d", host.server.getUser().get("userId").getAsString(),
                task.get("classroomId").getAsString(), task.get("desktopId").getAsString(), type == 5 ? "selector" : type == 6 ? "completion" : "question",
                task.get("taskId").getAsString(), id);
        return call(path, "{\"taskId\":\"" + task.get("taskId").getAsString() + "\",\"classroomId\":\"" + task.get("classroomId").getAsString()
                + "\",\"studentId\":" + id + ",\"param\":{\"costTime\":" + costMillis + ",\"selfComment\":0,\"answers\":[" + answers + "]}}");
    }

    /** Signs in to a sign task (the student's 签到, POST /api/v1/sign/student); the server's reply. */
    public JsonObject signIn(String taskId) throws IOException {
        return call("/api/v1/sign/student", "{\"taskId\":\"" + taskId + "\",\"userId\":" + id + "}");
    }

    /** Votes (1 yes, 0 no) as the raise-hand dialog does: the app's PostVoteReqBean, then, once counted, 201 to the teacher. */
    public void vote(String taskId, int vote) throws IOException {
        PostVoteReqBean bean = new PostVoteReqBean(taskId, vote);
        bean.setUserId(id);
        if (call("/api/v1/vote/vote", new Gson().toJson(bean)).get("code").getAsInt() == 200) {
            send("{\"cmd\":1,\"smsg\":{\"type\":201,\"createTag\":\"yjj_tag\",\"data\":"
                    + new Gson().toJson("{\"taskId\":\"" + taskId + "\",\"r\":" + vote + "}") + "}}");
        }
    }

    private JsonObject call(String path, String body) throws IOException {
        HttpURLConnection c = host.post(path, body);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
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
