package com.xh.quickanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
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

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A quick answer from the floating panel on the class desk: started on the class's newest task, answered by students, closed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class QuickAnswerTest {

    private AppHost host;
    private int lanPort;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        lanPort = AppHost.freeLanPort();
        host = AppHost.withServer().signIn();
        host.launch();
    }

    @After
    public void tearDown() {
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void startedOnTheNewestTaskAnsweredOverTheSocketAndClosed() throws Exception {
        enterClassDesk("七年级(1)班 数学 第1课");
        tapQuick();
        // the newest of the class's tasks: the courseware made last (tk20)
        assertTrue(host.server.getRequests().toString(), host.server.getRequests().contains("POST /api/v2/teachers/10001/classrooms/cr1004/desktops/all-cr1004/tasks/tk20/quickanswer"));
        JsonObject qa = host.server.teach.getQuickAnswer("qa1");
        assertEquals("tk20", qa.get("taskId").getAsString());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("快答", "暂无学生作答")));

        // a student's answer comes over the socket to the teacher
        Student student = answer(qa);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("李华", "x=3")));
        student.closeBlocking();

        tapQuick();
        assertEquals(0, host.server.teach.getQuickAnswer("qa1").get("status").getAsInt());
    }

    @Test
    public void anAnswerJudgedRightEndsTheQuickAnswerOnTheDesk() throws Exception {
        enterClassDesk("七年级(1)班 数学 第1课");
        tapQuick();
        JsonObject qa = host.server.teach.getQuickAnswer("qa1");
        Student student = answer(qa);
        // the shown answer is judged right (type 3): the panel closes and the button starts a new one
        student.send(frame(3, qa));
        assertTrue(host.texts().toString(), host.runUntil(() -> !host.texts().contains("x=3")));
        student.closeBlocking();
        tapQuick();
        assertEquals("tk20", host.server.teach.getQuickAnswer("qa2").get("taskId").getAsString());
    }

    @Test
    public void aClassWithNoTaskCannotStartOne() {
        enterClassDesk("七年级(2)班 数学 第1课");
        int toasts = ShadowToast.shownToastCount();
        tapQuick();
        // the server's refusal is shown and no quick answer starts: no panel, none on the server
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(host.texts().toString(), host.texts().contains("暂无学生作答"));
        assertEquals(null, host.server.teach.getQuickAnswer("qa1"));
    }

    private void enterClassDesk(String classroom) {
        host.click(classroom);
        host.click("上课");
    }

    private void tapQuick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View button = host.top().findViewById(R.id.quick_btn_view);
        button.performClick();
        host.run();
    }

    /** A student (李华) connects to the teacher's tablet and hands in the answer x=3 (type 2); it is shown. */
    private Student answer(JsonObject qa) throws Exception {
        Student student = new Student(new URI("ws://127.0.0.1:" + lanPort + "/?userId=20002"));
        assertTrue(student.connectBlocking(20, TimeUnit.SECONDS));
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", 20002);
        answer.addProperty("userName", "李华");
        answer.addProperty("msg", "x=3");
        qa.getAsJsonArray("answerMsg").add(answer);
        student.send(frame(2, qa));
        host.runUntil(() -> host.texts().contains("x=3"));
        return student;
    }

    private static String frame(int type, JsonObject qa) {
        JsonObject smsg = new JsonObject();
        smsg.addProperty("type", type);
        smsg.addProperty("data", qa.toString());
        smsg.addProperty("createTag", "default_tag");
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", 1);
        frame.add("smsg", smsg);
        return frame.toString();
    }
}
