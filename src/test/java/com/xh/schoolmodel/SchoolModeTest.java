package com.xh.schoolmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.schoolmode.task.SwitchTimeTask;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.host.AppHost;
import com.xh.host.Student;
import com.xh.smartclasstch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * Classrooms that live on a school box: entered from the home page (the class's files synced to the box, then the
 * class copied onto it), switched back to the cloud on leaving (or the students told it failed); a box that goes
 * down while the class switches in fails the switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class SchoolModeTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // singletons an earlier test of the same run may have left behind
        ReflectionHelpers.setStaticField(SwitchTimeTask.class, "instance", null);
        TeacherWebSocketHelper.getInstance().disconnect();
        host = AppHost.withServer().signIn();
        host.launch();
    }

    @After
    public void tearDown() {
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void aClassroomWhoseBoxAnswersRunsInSchoolModeAndGoesBackToTheCloudOnLeaving() {
        host.click("cr1008");
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        assertTrue(ClassRoomConfig.getInstance().isSchoolMode());
        assertTrue(host.server.getRequests().toString(), has("GET /api/v1/server/list?serverType=&serverClassId=302"));
        assertTrue(has("PUT /api/v1/classroom/serverclassid?classroomId=cr1008&serverClassId=302&serverType=2"));
        // the class's two coursewares went to the box (the files the app fetched for the class)
        assertTrue(has("POST /api/v2/box/syncInstant"));
        for (String deck : new String[]{"rs3001", "rs3002"}) {
            assertTrue(deck, host.server.school.holds(ResourceInfoDaoHelper.getInstance().getResourceById(deck).getZipUrl()));
        }
        assertTrue(has("GET /api/v1/sync/boxRead?"));
        // the copy was under way at the first look and done at the next
        assertEquals(2, host.server.getRequests().stream().filter(r -> r.equals("GET /api/v1/sync/syncSchedule?classroomId=cr1008")).count());
        assertTrue(ShadowToast.showedToast("切换模式成功!"));

        // a switch right after the last one is refused
        host.top().findViewById(R.id.ivBack).performClick();
        host.run();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("切换过于频繁"));
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        host.top().findViewById(R.id.ivBack).performClick();
        assertEquals(306, sentToStudents().getType());
        host.run();
        assertTrue(has("POST /api/v1/sync/boxWrite?classroomId=cr1008"));
        assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
        assertEquals(1, host.server.getClassroom("cr1008").get("classroomWhere").getAsInt());
    }

    @Test
    public void aSwitchBackTheBoxRefusesTellsTheStudentsAndLeavesOnCancel() throws Exception {
        int lanPort = AppHost.freeLanPort();
        host.click("cr1008");
        Student student = new Student(URI.create("ws://127.0.0.1:" + lanPort + "/?userId=20001"));
        assertTrue(student.connectBlocking(20, TimeUnit.SECONDS));
        host.server.school.setBoxUp(302, false);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        host.top().findViewById(R.id.ivBack).performClick();
        assertTrue(host.runUntil(() -> student.types().contains(309)));
        assertTrue(has("POST /api/v1/sync/boxWrite?classroomId=cr1008"));
        List<Integer> types = student.types();
        assertTrue(types.toString(), types.contains(306) && types.indexOf(306) < types.indexOf(309));
        assertTrue(host.texts().toString(), host.texts().contains("关闭校内模式失败"));
        host.click("取消");
        assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
        student.closeBlocking();
    }

    @Test
    public void aBoxTakenDownWhileTheClassIsCopiedFailsTheSwitch() throws Exception {
        Student student = onTheBox();
        // the box goes down once the app asks how the copy stands
        Thread unplug = new Thread(() -> {
            while (!has("GET /api/v1/sync/syncSchedule")) {
                LockSupport.parkNanos(1_000_000);
            }
            host.server.school.setBoxUp(302, false);
        });
        unplug.start();
        host.click("cr1008");
        unplug.join();
        assertSwitchInFailed(student, "进入校内模式失败", "取消");
    }

    @Test
    public void aBoxThatDropsDuringTheSwitchInIsReportedAndSchoolModeStaysOff() throws Exception {
        Student student = onTheBox();
        // the box goes down once the app has found which class boxes answer, before it switches the class in
        ContextMessage.IMessageListener unplug = (key, value) -> {
            if ("notifi_classid_update_ui".equals(key)) {
                host.server.school.setBoxUp(302, false);
            }
        };
        ContextMessage.addMessageListener(unplug);
        try {
            host.click("cr1008");
        } finally {
            ContextMessage.removeMessageListener(unplug);
        }
        assertSwitchInFailed(student, "当前班级盒子状态不可用", "退出");
    }

    @Test
    public void aClassroomWhoseBoxDoesNotAnswerCannotBeEntered() {
        host.click("cr1009");
        assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
        assertTrue(host.texts().toString(), host.texts().contains("无法访问该课堂"));
        assertFalse(ClassRoomConfig.getInstance().isSchoolMode());
    }

    /** A student of cr1008 on the classroom box's link, there before the teacher enters. */
    private Student onTheBox() throws InterruptedException {
        Student student = new Student(URI.create(ClassRoomConfig.getInstance().getBoxIpAddress().replace("http:", "ws:")
                + "/ws?role=1&userId=20007&classroomId=cr1008"));
        assertTrue(student.connectBlocking(20, TimeUnit.SECONDS));
        return student;
    }

    /** The switch-in failed: the message shows, the class is not in school mode, the students got 305, and the button leaves the class. */
    private void assertSwitchInFailed(Student student, String message, String leave) throws InterruptedException {
        assertTrue(host.texts().toString(), host.texts().contains(message));
        assertFalse(ClassRoomConfig.getInstance().isSchoolMode());
        assertTrue(host.runUntil(() -> student.types().contains(305)));
        host.click(leave);
        assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
        student.closeBlocking();
    }

    /** The message the app has just handed to its send service for the students. */
    private SocketMessage sentToStudents() {
        Intent intent = shadowOf(host.app).peekNextStartedService();
        assertEquals("socket_send_msg_action", intent.getAction());
        return (SocketMessage) CacheHelper.getInstance().getDataFromMemCache(intent.getLongExtra("key", 0));
    }

    private boolean has(String start) {
        for (String r : host.server.getRequests()) {
            if (r.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
