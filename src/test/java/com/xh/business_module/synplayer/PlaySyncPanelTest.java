package com.xh.business_module.synplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.host.AppHost;
import com.xh.host.Student;
import com.xh.ztkt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The floating panel's explain, quick write and leaving-message buttons while a recorded lesson plays in sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class PlaySyncPanelTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        host = AppHost.withServer().signIn();
        File cwp = RecordedLessonTest.lesson(new File(host.app.getCacheDir(), "lesson.cwp"));
        host.post("/api/v1/create/task?type=10", "{\"type\":10,\"data\":\"{\\\"userId\\\":10001,\\\"desktopId\\\":\\\"all-cr1004\\\","
                + "\\\"sourceId\\\":\\\"rc1\\\",\\\"memo\\\":\\\"第一节微课\\\"}\"}").getResponseCode();
        ResourceInfoDaoHelper.getInstance().insertResource("rc1", "", cwp.getPath(), "第一节微课");
        host.launch();
        host.click("cr1004");
        host.click("上课");
        host.click("第一节微课");
        // the tap does nothing until the box link, made on its own thread, is up
        assertTrue(host.runUntil(() -> TeacherWebSocketHelper.getInstance().getBoxConnectStatus()));
        host.click("同屏给学生");
        host.click("开始");
    }

    @After
    public void tearDown() {
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void quickWriteStartsAndStopsAndIsNotPausedBeforeAnyNote() {
        tap(R.id.quick_hand_write_btn_view);
        assertEquals(0, host.server.teach.getQuickWriter("qw1").get("status").getAsInt());
        assertTrue(host.texts().toString(), host.texts().contains("还没有学生提交"));
        tap(com.xh.business_module.R.id.pause_or_resume_ll);
        assertEquals("等待学生上交作业!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.teach.getQuickWriter("qw1").get("status").getAsInt());
        tap(R.id.quick_hand_write_btn_view);
        assertEquals(1, host.server.teach.getQuickWriter("qw1").get("status").getAsInt());
    }

    @Test
    public void studentsNotesAreListedOnceEachShownMarkedAndThenThePauseGoesThrough() throws Exception {
        tap(R.id.quick_hand_write_btn_view);
        // a student's tablet uploads its note, hands it in and tells the teacher (610)
        String note = upload("{\"w\":1024,\"h\":768,\"strokes\":[{\"d\":0,\"c\":-65536,\"s\":2,\"p\":[10,10,80,60]}]}");
        Student first = handIn(20001, "张小明", note);
        assertTrue(host.texts().toString(), host.runUntil(() -> host.texts().contains("张小明")));
        // the newest note opens by itself; a tap on the open one marks it
        SyncHandWritingView board = host.top().findViewById(com.xh.business_module.R.id.handWritingViewStu);
        assertTrue(host.runUntil(() -> !board.getStrokes().isEmpty()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.click("张小明");
        assertTrue(host.server.teach.getQuickWriter("qw1").getAsJsonArray("msgs").get(0).getAsJsonObject().get("marked").getAsBoolean());
        host.click("知道了");
        // a second note comes in; the teacher pulls the list and it shows on top, each note once
        Student second = handIn(20002, "李华", note);
        pull();
        assertEquals(List.of("李华", "张小明"), noteNames());
        // a pull with nothing new leaves the list as it is
        pull();
        assertEquals(List.of("李华", "张小明"), noteNames());
        // with notes in, the pause goes through: the panel offers to go on and the students are told (609, paused)
        tap(com.xh.business_module.R.id.pause_or_resume_ll);
        assertTrue(host.texts().toString(), host.texts().contains("继续答题"));
        JsonObject paused = JsonParser.parseString(second.next(609).get("data").getAsString()).getAsJsonObject();
        assertEquals(2, paused.get("status").getAsInt());
        first.closeBlocking();
        second.closeBlocking();
    }

    @Test
    public void aStudentsMessageIsListedAndMarked() throws Exception {
        // a student's tablet leaves a message in the play's message group
        assertEquals(200, host.post("/api/v1/users/20001/classrooms/cr1004/desktops/all-cr1004/wordsGroups/wg1",
                "{\"nickname\":\"张小明\",\"msgContent\":\"老师讲得好\",\"type\":0}").getResponseCode());
        tap(R.id.leaving_msg_btn_view);
        assertTrue(host.texts().toString(), host.texts().contains("老师讲得好"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.click("老师讲得好");
        assertEquals(1, host.server.teach.getLeavingMsgs("wg1").get(0).getAsJsonObject().get("markedStatus").getAsInt());
    }

    @Test
    public void explainOpensItsBoardAndTheTeachersVoice() throws Exception {
        Student student = connectedStudent();
        tap(R.id.iv_explain);
        assertTrue(host.texts().toString(), host.texts().contains("讲解模式：在手写板上书写，学生端同步显示你的笔迹"));
        // the class began on 上课, so it broadcasts: the teacher joins the voice room and the students are told it (status 6)
        JsonObject state = JsonParser.parseString(student.next(600).get("data").getAsString()).getAsJsonObject();
        student.closeBlocking();
        assertEquals(6, state.get("status").getAsInt());
        assertTrue(state.toString(), state.get("roomId").getAsString().length() > 0);
    }

    @Test
    public void explainStaysOnWhenAQuickWriteOpenedDuringItCloses() throws Exception {
        Student student = connectedStudent();
        tap(R.id.iv_explain);
        tap(R.id.quick_hand_write_btn_view);
        tap(R.id.quick_hand_write_btn_view);
        // the list opened under the explain still goes to the students (603, shown)
        tap(R.id.leaving_msg_btn_view);
        JsonObject list = JsonParser.parseString(student.next(603).get("data").getAsString()).getAsJsonObject();
        student.closeBlocking();
        assertEquals(0, list.get("status").getAsInt());
    }

    private void tap(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.top().findViewById(id).performClick();
        host.run();
    }

    /** Student 20001's tablet, connected to the box. */
    private Student connectedStudent() throws Exception {
        Student student = new Student(URI.create(ClassRoomConfig.getInstance().getBoxIpAddress().replace("http:", "ws:")
                + "/ws?role=1&userId=20001&classroomId=cr1004"), host);
        assertTrue(student.connectBlocking(10, TimeUnit.SECONDS));
        return student;
    }

    /** A student's tablet on the box hands in its note for the open quick write and tells the teacher (610). */
    private Student handIn(long studentId, String name, String note) throws Exception {
        Student student = new Student(URI.create(ClassRoomConfig.getInstance().getBoxIpAddress().replace("http:", "ws:")
                + "/ws?role=1&userId=" + studentId + "&classroomId=cr1004"));
        assertTrue(student.connectBlocking(10, TimeUnit.SECONDS));
        assertEquals(200, host.post("/api/v1/students/" + studentId + "/classrooms/cr1004/desktops/all-cr1004/tasks/"
                + host.server.teach.getQuickWriter("qw1").get("taskId").getAsString() + "/quickwriters/qw1",
                "{\"studentName\":\"" + name + "\",\"thumbnailUrl\":\"\",\"msgUrl\":\"" + note + "\"}").getResponseCode());
        student.send("{\"cmd\":1,\"uId\":10001,\"smsg\":{\"type\":610,\"data\":\"{}\",\"createTag\":\"sample_user_tag\"}}");
        host.run();
        return student;
    }

    /** The students' names on the quick-write list, top first. */
    private List<String> noteNames() {
        List<String> names = new ArrayList<>(host.texts());
        names.retainAll(List.of("张小明", "李华"));
        return names;
    }

    /** Pulls the quick-write list down as a finger does. */
    private void pull() {
        View list = host.top().findViewById(com.xh.business_module.R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 610, 0));
        // the spinner's animation runs as the list is drawn, at the frame's time (the host draws no frames);
        // the list asks for new notes when it ends
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        Object frame = ReflectionHelpers.getField(list, "mAttachInfo");
        for (int i = 0; i < 3; i++) {
            ReflectionHelpers.setField(frame, "mDrawingTime", SystemClock.uptimeMillis());
            list.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        host.run();
    }

    /** A file put on the file server as a student's tablet does; its URL. */
    private String upload(String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.getRootUrl() + "/FileServer/file/upload").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"note.txt\"\r\n\r\n" + text + "\r\n--b0--\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
        }
    }
}
