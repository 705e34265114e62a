package com.xh.schoolmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.schoolmode.task.SwitchTimeTask;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.common.util.CacheHelper;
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

/**
 * Classrooms that live on a school box: entered from the home page, switched back to the cloud on leaving (or
 * the students told it failed).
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
        assertTrue(has("GET /api/v1/sync/boxRead?"));
        assertTrue(has("GET /api/v1/sync/syncSchedule?classroomId=cr1008"));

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
    public void aClassroomWhoseBoxDoesNotAnswerCannotBeEntered() {
        host.click("cr1009");
        assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
        assertTrue(host.texts().toString(), host.texts().contains("无法访问该课堂"));
        assertFalse(ClassRoomConfig.getInstance().isSchoolMode());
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
