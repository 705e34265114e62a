/*
 * Runs the teacher's two socket links for real. setUp enters classroom c1 through
 * MainDeskTopActivity.enterClassRoom with the config pointed at a BoxRelayServer, then waits until
 * the box link reports connected. Student clients join either the LAN server on lanPort or the box
 * with role=1, and each test checks frames going one way or the other. handled settles the host so
 * the app's services run, while waitFor only sleeps for changes made on other threads. tearDown
 * closes the students, the teacher link, the box and the host in that order.
 */
package com.xh.business_module.socketmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.ContextMessage;
import com.xh.host.AppHost;
import com.xh.host.Student;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.desktop.ui.impl.MainDeskTopActivity;
import com.xh.standin.BoxRelayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Entering a classroom opens the teacher's LAN server (students' tablets connect to it) and the link to
 * the box (its stand-in here); messages go both ways through the app's services.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketLinkTest {
    private static final int TEACHER = 100;
    /**
     * Bounds every wait loop and each connect attempt: 20 s.
     */
    private static final long WAIT_MS = 20000;

    private AppHost host;
    private BoxRelayServer box;
    private int lanPort;
    /**
     * Filled by connect with each client that connected, so tearDown can close them all.
     */
    private final List<Student> students = new ArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    public void onMsgEvent(String action, Object data) {
        events.add(action);
    }

    @Before
    public void setUp() throws Exception {
        host = AppHost.withRoot("");
        // the helper is a singleton: an earlier test of the same run may have left a classroom entered
        TeacherWebSocketHelper.getInstance().disconnect();
        box = BoxRelayServer.open(0);
        lanPort = AppHost.freeLanPort();
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        // The box address, teacher id, desktop and pager position are all set before
        // enterClassRoom runs.
        config.setBoxIpAddress(box.getBoxIp());
        config.setUserId(TEACHER);
        config.setBeginClassDesktopId("d1");
        config.setClassRoomViewpagerDefaultPosition(1);
        ContextMessage.register(this);

        ClassRoomDetail room = new ClassRoomDetail();
        room.setClassroomId("c1");
        room.setClassroomName("一班");
        MainDeskTopActivity.enterClassRoom(room, "", false);
        assertNotNull(shadowOf(host.app).getNextStartedActivity());
        // Polled with real sleeps, not by settling the host, until the box link reports connected.
        waitFor(() -> TeacherWebSocketHelper.getInstance().getBoxConnectStatus());
    }

    @After
    public void tearDown() throws Exception {
        ContextMessage.unRegister(this);
        for (Student s : students) {
            s.closeBlocking();
        }
        // Disconnecting the singleton here keeps the next test from finding this classroom
        // entered.
        TeacherWebSocketHelper.getInstance().disconnect();
        box.stop(1000);
        host.close();
    }

    @Test
    public void studentsOnTheLanAndOnTheBoxGetWhatTheTeacherSends() throws Exception {
        Student onLan = lanStudent(12);
        Student onBox = boxStudent(13);
        // Type 4 with a data string and the canvas tag, sent once toward every student on both
        // links.
        StartServiceHelper.getInstance().sendMsgTeacherToAll(SocketMessage.getInstance().setMessageType(4).setDataString("{\"page\":3}").setMessageCreateByCanvas());
        host.settle();

        JsonObject lan = onLan.next(f -> f.has("smsg") && f.getAsJsonObject("smsg").get("type").getAsInt() == 4).getAsJsonObject("smsg");
        assertEquals("canvas_tag", lan.get("createTag").getAsString());
        assertEquals("c1", lan.get("classRoomId").getAsString());
        // The LAN student gets it under smsg, with classRoomId c1 from the room entered in setUp
        // and data still a string.
        assertEquals("{\"page\":3}", lan.get("data").getAsString());

        JsonObject relayed = onBox.next(f -> f.has("smsg") && f.getAsJsonObject("smsg").get("type").getAsInt() == 4);
        assertEquals(1, relayed.get("gt").getAsInt());
        String cId = relayed.get("cId").getAsString();
        onBox.send("{\"cmd\":2,\"cId\":\"" + cId + "\"}");
        // The box frame carries gt 1 and a cId. The student's cmd 2 with that cId acknowledges it,
        // and the box drops it from its unacked set.
        waitFor(() -> !box.getUnacked().contains(cId));
    }

    @Test
    public void whatStudentsSendReachesItsHandler() throws Exception {
        List<Integer> online = new CopyOnWriteArrayList<>();
        PersonStatisticsHelper.OnlineChangedListener listener = (users, relation) -> {
            online.clear();
            online.addAll(users);
        };
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(listener);
        try {
            // Type 407 from LAN student 21 carries its own id as data; the listener then reports
            // 21 online.
            lanStudent(21).send(SocketHandlersTest.frame(407, "online_tag", "21"));
            handled(() -> online.contains(21));

            Student onBox = boxStudent(22);
            // Connecting to the box alone, with nothing sent, must set the teacher online list to
            // [22] and raise the person-change event.
            handled(() -> "[22]".equals(ClassRoomConfig.getInstance().getTeacherOnline()) && events.contains("action_socket_person_change"));
            onBox.send(SocketHandlersTest.frame(503, "zeg_tag", ""));
            handled(() -> events.contains("action_yin_da_student_raise_hand_up"));
        } finally {
            PersonStatisticsHelper.getInstance().removeOnlineChangedListener(listener);
        }
    }

    @Test
    public void aMessageToForwardReachesTheStudentsOnTheLan() throws Exception {
        Student onLan = lanStudent(31);
        // Type 12 with forward 1 from the box is handled here and passed on to the LAN students
        // inside ct as JSON text, with forward set to 0.
        boxStudent(32).send("{\"cmd\":1,\"smsg\":{\"type\":12,\"data\":\"\",\"forward\":1,\"createTag\":\"canvas_tag\"}}");
        handled(() -> events.contains("action_teacher_keepsync"));
        JsonObject forwarded = onLan.next(f -> f.has("ct"));
        JsonObject msg = JsonParser.parseString(forwarded.get("ct").getAsString()).getAsJsonObject();
        assertEquals(12, msg.get("type").getAsInt());
        assertEquals(0, msg.get("forward").getAsInt());
    }

    @Test
    public void aHeartbeatIsAnswered() throws Exception {
        Student onLan = lanStudent(41);
        onLan.send("ping");
        String text;
        // Skips other frames until pong; if nothing comes within WAIT_MS, poll returns null and
        // the assert fails.
        while ((text = onLan.frames.poll(WAIT_MS, TimeUnit.MILLISECONDS)) != null && !"pong".equals(text)) {
        }
        assertEquals("pong", text);
    }

    @Test
    public void leavingTheClassroomClosesBothLinks() throws Exception {
        Student onLan = lanStudent(51);
        Student onBox = boxStudent(52);
        TeacherWebSocketHelper.getInstance().disconnect();
        // After disconnect, the box student's first frame with cmd 10 or more must be cmd 10, and
        // the LAN client must see its link closed.
        assertEquals(10, onBox.next(f -> f.has("cmd") && f.get("cmd").getAsInt() >= 10).get("cmd").getAsInt());
        waitFor(onLan::isClosed);
    }

    private Student lanStudent(int id) throws InterruptedException {
        return connect("ws://127.0.0.1:" + lanPort + "/?userId=" + id);
    }

    private Student boxStudent(int id) throws InterruptedException {
        return connect("ws://" + box.getBoxIp() + "/ws?role=1&userId=" + id + "&classroomId=c1");
    }

    /** The LAN server starts in the background: tries until it listens. */
    private Student connect(String uri) throws InterruptedException {
        // Each attempt builds a new Student; only a connected one is kept, and a failed attempt
        // waits 100 ms before the next.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            Student s = new Student(URI.create(uri));
            if (s.connectBlocking(WAIT_MS, TimeUnit.MILLISECONDS)) {
                students.add(s);
                return s;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no connection to " + uri);
    }

    /** Lets the app run the services the received text started until the condition holds. */
    private void handled(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            // Checked before each settle, so a condition never met fails after WAIT_MS, listing
            // the events seen so far.
            assertTrue("not handled in time; events " + events, System.currentTimeMillis() < end);
            host.settle();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        // Sleeps 20 ms per try and never settles the host, so it suits only conditions that other
        // threads change.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
