/*
 * Tests the sign reminder that a roll-call push puts over the current screen, and where its
 * buttons lead: into a classroom, staying on the current desk, or on to another classroom,
 * including school-mode classrooms where a leave right after a switch is refused. Each test builds
 * and signs in its own host, so setUp only clears static state before the app starts and tearDown
 * disconnects the socket and closes the host. push broadcasts a nested JSON payload and runs the
 * host, so the reminder is on screen when the test looks for it. Tests that must get past the
 * too-frequent-switch refusal advance the main looper's clock by 31 seconds instead of waiting in
 * real time.
 */
package com.xh.signtip.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.schoolmode.task.SwitchTimeTask;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.host.AppHost;
import com.xh.smartclasstch.R;
import com.zalnerex.basket.BasketManager;
import com.zalnerex.service.ServiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The platform's roll-call push: the sign reminder over the current screen, with its 10 s countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class SignReminderTest {

    /**
     * Assigned by each test itself, after setUp has reset the singletons, so the app starts
     * without state left by an earlier test.
     */
    private AppHost host;

    @Before
    public void setUp() {
        // singletons an earlier test of the same run may have left behind
        ReflectionHelpers.setStaticField(SwitchTimeTask.class, "instance", null);
        // Disconnects any socket an earlier test left connected, before this test's app starts.
        TeacherWebSocketHelper.getInstance().disconnect();
    }

    @After
    public void tearDown() {
        // The socket helper is reached through getInstance() and not through the host, so it is
        // disconnected here on its own before the host closes.
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void signingNowEntersTheClassroom() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        // A type 1 push shows the reminder with the classroom's name and the enter button; the
        // type 2 push in the last test shows none.
        push(1, "cr1003");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("八年级(1)班 数学 第1课", "立即签到进入")));
        host.click("立即签到进入");
        host.run();
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        assertEquals("cr1003", ClassRoomConfig.getInstance().getClassRoomId());
    }

    @Test
    public void signingNowDuringAClassStaysOnItsDeskOrLeavesItForAnother() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("七年级(1)班 数学 第1课");
        push(1, "cr1004");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("当前课堂", "立即签到")));
        // Signing in to the classroom already on the desk only closes the reminder: no new desk is
        // stacked, so exactly one MainDeskTopActivity remains.
        host.tap("立即签到");
        assertNull(host.find("立即签到"));
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        assertEquals(1, host.getScreens().stream().filter("MainDeskTopActivity"::equals).count());

        // a classroom the server does not know: the class goes on
        host.click("上课");
        // cr9999 is not on the server, so push falls back to a placeholder name; the server's 404
        // comes back as a toast, and the class stays on cr1004.
        push(1, "cr9999");
        host.tap("立即签到进入");
        assertEquals("404课堂不存在: cr9999", ShadowToast.getTextOfLatestToast());
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        assertEquals("cr1004", ClassRoomConfig.getInstance().getClassRoomId());

        // the screens the class opened above its desk close with it
        host.tap(((RecyclerView) host.top().findViewById(R.id.rvTasks)).findViewHolderForAdapterPosition(0).itemView);
        assertEquals("TeaPptDisplayActivity", host.top().getClass().getSimpleName());
        // The ppt screen is open above cr1004's desk, so one back press from cr1003's new desk
        // reaching home shows that both closed with the old class.
        push(1, "cr1003");
        host.tap("立即签到进入");
        host.run();
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        assertEquals("cr1003", ClassRoomConfig.getInstance().getClassRoomId());
        host.tap(host.top().findViewById(R.id.ivBack));
        assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void aLeaveRefusedInSchoolModeIsCarriedOutNeitherByAForcedEndNorByTheTeachersOwnLeave() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        // Entering cr1008 has just switched it into school mode, so leaving it at once for cr1004
        // is refused as too frequent and the classroom id stays cr1008.
        host.click("cr1008");
        push(1, "cr1004");
        host.tap("立即签到进入");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("切换过于频繁"));
        assertEquals("cr1008", ClassRoomConfig.getInstance().getClassRoomId());

        // the box goes down: its check (each minute) offers 退出, which ends school mode by force
        host.server.school.setBoxUp(302, false);
        // Runs the box check now instead of waiting for its periodic run; the empty callback is
        // enough because the test watches for the dialog instead.
        BasketManager.getInstance().asyncCheckServiceCluster(new ServiceRequest.Builder().classIds(new int[]{302}).build(), cluster -> { });
        assertTrue(host.runUntil(() -> host.find("当前班级盒子状态不可用") != null));
        host.click("退出");
        assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
        // The forced end clears the classroom id to the empty string.
        assertEquals("", ClassRoomConfig.getInstance().getClassRoomId());

        host.server.school.setBoxUp(302, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Entering cr1008 again is itself a switch, so the reminder's leave right after it is
        // refused once more, even though the box is back up.
        host.click("cr1008");
        push(1, "cr1004");
        host.tap("立即签到进入");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("切换过于频繁"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // After another 31 seconds the teacher's own back button leaves; it finishes
        // asynchronously, hence runUntil.
        host.tap(host.top().findViewById(R.id.ivBack));
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("TeacherHomePageActivity")));
        assertEquals("", ClassRoomConfig.getInstance().getClassRoomId());
    }

    @Test
    public void aLeaveAcceptedInSchoolModeGoesBackToTheCloudAndEntersTheOtherClassroom() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("cr1008");
        // Passing the switch window before the push lets the leave go through: the class is
        // written back with boxWrite and then cr1004's desk opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        push(1, "cr1004");
        host.tap("立即签到进入");
        host.run();
        assertTrue(host.server.getRequests().contains("POST /api/v1/sync/boxWrite?classroomId=cr1008"));
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        assertEquals("cr1004", ClassRoomConfig.getInstance().getClassRoomId());
    }

    @Test
    public void theReminderCountsDownToZeroOnceAndCloses() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        push(2, "cr1003");
        assertNull(host.find("立即签到进入"));

        push(1, "cr1004");
        List<String> seen = new ArrayList<>();
        // Uses real time, not the looper clock: the texts are polled every 200 ms until the enter
        // button is gone or 15 s have passed.
        long end = System.currentTimeMillis() + 15000;
        while (host.find("立即签到进入") != null && System.currentTimeMillis() < end) {
            seen.addAll(host.texts());
            Thread.sleep(200);
            host.settle();
        }
        assertNull(host.find("立即签到进入"));
        // Seeing 9 and 0 but never -1 shows that the countdown reached zero and stopped there.
        assertTrue(seen.toString(), seen.contains("9") && seen.contains("0"));
        assertFalse(seen.toString(), seen.contains("-1"));
        assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
    }

    /** The platform's broadcast of a push of this type about this classroom. */
    private void push(int type, String classroomId) {
        // Null for a classroom the server does not hold, such as cr9999, which then gets the
        // placeholder name.
        JsonObject classroom = host.server.getClassroom(classroomId);
        JsonObject inner = new JsonObject();
        inner.addProperty("type", type);
        inner.addProperty("classroomId", classroomId);
        inner.addProperty("classroomName", classroom == null ? "已删除的课堂" : classroom.get("classroomName").getAsString());
        inner.addProperty("taskId", "sign-" + classroomId);
        // The push is wrapped twice: each layer is a JSON object whose payload field holds the
        // next layer serialized as a string.
        JsonObject middle = new JsonObject();
        middle.addProperty("payload", inner.toString());
        JsonObject outer = new JsonObject();
        outer.addProperty("payload", middle.toString());
        // The same string, built from the app's package name, is used both as the action and as
        // the extra's key.
        String action = "com.xh.push.message.trans." + host.app.getPackageName();
        host.app.sendBroadcast(new Intent(action).putExtra(action, outer.toString()));
        host.run();
    }
}
