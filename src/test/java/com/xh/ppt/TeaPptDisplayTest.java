package com.xh.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.business_module.R;
import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.common.util.ContextMessage;
import com.xh.host.AppHost;
import com.xh.host.Student;
import com.xh.ppt.ui.impl.base.BasePptDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * The class desk of cr1004 with a student on the teacher's LAN: its courseware task (tk20, its deck on this
 * tablet) opens the PPT screen, whose sync, page turns, strokes, lock and notes reach the server and the student.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class TeaPptDisplayTest {

    private AppHost host;
    private Student student;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        // The port is taken before launch and reused for the student's LAN address below.
        int lanPort = AppHost.freeLanPort();
        host = AppHost.withServer().signIn();
        host.launch();
        // the deck downloaded before: an unpacked index.html beside its zip
        File dir = new File(FilePathUtil.getDownLoadPath(), "deck");
        dir.mkdirs();
        // The page content is irrelevant; the file only has to exist where the deck is looked for.
        Files.writeString(new File(dir, "index.html").toPath(), "<html><body>deck</body></html>");
        File zip = new File(FilePathUtil.getDownLoadPath(), "deck.zip");
        Files.writeString(zip.toPath(), "zip");
        // Registers rs3001 as downloaded, pointing at the zip and the index page's path within the
        // deck.
        ResourceInfoDaoHelper.getInstance().insert(new ResourceInfo("rs3001", "", "交互课件", 5, "", zip.getAbsolutePath(), "/index.html", 1, 1, 1));
        host.click("七年级(1)班 数学 第1课");
        host.click("上课");
        // The student's id is 20001, taken from the userId in the URI.
        student = new Student(new URI("ws://127.0.0.1:" + lanPort + "/?userId=20001"));
        assertTrue(student.connectBlocking(20, TimeUnit.SECONDS));
        // sync starts only once the box link, made on its own thread, is up
        assertTrue(host.runUntil(() -> TeacherWebSocketHelper.getInstance().getBoxConnectStatus()));
        // Opened only after the box link is up, so every test starts on the PPT screen, ready to
        // sync.
        openCourseware("PPT");
    }

    @After
    public void tearDown() throws Exception {
        // The student closes first, then the teacher's socket helper, which is reached through
        // getInstance and so is disconnected explicitly, then the host.
        student.closeBlocking();
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void syncPagesAndStrokesReachServerAndStudentAndTheNotesComeBack() throws Exception {
        // Starting a sync must set the server's state for tk20 to 0 and send the student command 0
        // with a non-empty roomId.
        host.tap("同步");
        assertEquals(Integer.valueOf(0), host.server.teach.getSyncState("tk20"));
        JsonObject start = command(0);
        assertTrue(start.toString(), start.get("roomId").getAsString().length() > 0);

        // Each page turn reaches the student as command 4, whose pptOper.index is the page number.
        page(2);
        assertEquals(2, command(4).getAsJsonObject("pptOper").get("index").getAsInt());
        // A stroke reaches the student as command 5. Its first point is the touch-down spot, so x
        // is 100.
        draw(100, 200);
        assertEquals(100, command(5).getAsJsonArray("handwritingList").get(0).getAsJsonObject().get("x").getAsInt());
        page(3);
        draw(300, 400);

        // Once the sync is running, the control reads "同步中". Tapping it and confirming stops the
        // sync: the state becomes 1 and the student gets command 1.
        host.tap("同步中");
        host.tap("确定");
        assertEquals(Integer.valueOf(1), host.server.teach.getSyncState("tk20"));
        command(1);
        JsonArray notes = host.server.teach.getNotePages("10001", "tk20");
        // Two note pages are expected, one for each page drawn on (2 and 3), each uploaded to this
        // local server.
        assertEquals(notes.toString(), 2, notes.size());
        assertTrue(notes.toString(), notes.get(0).getAsJsonObject().get("asyncHandwritingUrl").getAsString().startsWith("http://127.0.0.1:"));

        // back on the desk and in again: each page shows its notes once the deck turns to it
        tapView(R.id.ivBack);
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        openCourseware("PPT");
        page(2);
        // Strokes are written as lists beginning with their first point, so "[100,200," marks the
        // stroke drawn on page 2.
        assertTrue(strokes(), strokes().contains("[100,200,"));
        page(3);
        assertTrue(strokes(), strokes().contains("[300,400,"));
    }

    @Test
    public void notesSentFromAnotherTabletReachAPageHeldTwiceOnThisOne() throws Exception {
        host.tap("同步");
        // Waits for command 0 so the sync has started before page 2 is drawn on.
        command(0);
        page(2);
        draw(100, 200);
        host.tap("同步中");
        host.tap("确定");
        command(1);
        // The uploaded note URL for page 2, reused below as if the teacher's other tablet had
        // reported it.
        String url = host.server.teach.getNotePages("10001", "tk20").get(0).getAsJsonObject().get("asyncHandwritingUrl").getAsString();
        // a second row for page 2 on this tablet; the teacher's other tablet reports page 2 again
        NoteCacheDaoHelper.getInstance().addNewCache("tk20", 2, "/gone/2", "");
        // The server is told of page 2 again with the same URL, while this tablet now holds two
        // cache rows for page 2.
        assertEquals(200, host.post("/api/v1/handwriting/update", "{\"userId\":10001,\"taskId\":\"tk20\",\"pages\":"
                + "[{\"index\":2,\"draft\":false,\"asyncHandwritingUrl\":\"" + url + "\"}]}").getResponseCode());

        tapView(R.id.ivBack);
        openCourseware("PPT");
        page(2);
        // Polls until the strokes appear, rather than checking once, because the notes are fetched
        // from the URL before they are drawn.
        assertTrue(strokes(), host.runUntil(() -> strokes().contains("[100,200,")));
    }

    @Test
    public void aPageWhoseNotesCannotBeFetchedIsReportedEmpty() throws Exception {
        // the teacher's other tablet reported page 2's notes on a file server that is down
        int down;
        // Binding port 0 and then closing the socket yields a port on which nothing listens.
        try (ServerSocket free = new ServerSocket(0)) {
            down = free.getLocalPort();
        }
        // The reported note URL points at that closed port, so fetching it fails.
        assertEquals(200, host.post("/api/v1/handwriting/update", "{\"userId\":10001,\"taskId\":\"tk20\",\"pages\":"
                + "[{\"index\":2,\"draft\":false,\"asyncHandwritingUrl\":\"http://127.0.0.1:" + down + "/files/1/2\"}]}").getResponseCode());
        tapView(R.id.ivBack);
        openCourseware("PPT");
        // A concurrent list, since this test does not fix which thread the listener is called on.
        List<RecoverNoteCache> recovered = new CopyOnWriteArrayList<>();
        ContextMessage.IMessageListener listener = (key, value) -> {
            if ("recover_current_page_handwriting".equals(key)) {
                recovered.add((RecoverNoteCache) value);
            }
        };
        // Registered only around the page turn and removed in finally, so it does not stay
        // attached for later tests.
        ContextMessage.addMessageListener(listener);
        try {
            page(2);
            assertTrue(host.runUntil(() -> !recovered.isEmpty()));
        } finally {
            ContextMessage.removeMessageListener(listener);
        }
        assertEquals(2, recovered.get(0).getPageNo());
        // A failed fetch must still be reported for its page, with empty handwriting rather than
        // nothing.
        assertEquals("", recovered.get(0).getHandWrite());
    }

    @Test
    public void aLockReachesServerAndStudentAndIsUndone() throws Exception {
        // Locking must set tk20's taskStatus to 2 on the server and in the next type-10 message to
        // the student. It must also mark tvLock as selected.
        host.tap("锁定");
        assertEquals(2, task("tk20").get("taskStatus").getAsInt());
        assertEquals(2, next(10, m -> true).get("taskStatus").getAsInt());
        assertTrue(host.top().findViewById(R.id.tvLock).isSelected());
        // A second tap undoes the lock, and status 1 must reach both the server and the student.
        host.tap("锁定");
        assertEquals(1, task("tk20").get("taskStatus").getAsInt());
        assertEquals(1, next(10, m -> true).get("taskStatus").getAsInt());
    }

    @Test
    public void voiceThatKeepsFailingAsksTheTeacherAndSyncGoesOn() throws Exception {
        // the same teacher in a voice channel on another tablet: each join of this one is rejected
        RtcEngine other = RtcEngine.create(host.app, "", new IRtcEngineEventHandler() {
        });
        // Joins under uid 10001, the same user id the teacher's notes are filed under in the tests
        // above.
        other.joinChannel(null, "another-room", "", 10001);
        try {
            // Until the teacher answers the failure dialog, the server is not told of a sync, so
            // the state stays null.
            int firstRejoins = rejoinsUntilTheTeacherIsAsked();
            assertEquals(null, host.server.teach.getSyncState("tk20"));
            // Choosing "继续进入" goes on without voice: the state becomes 0 and the student gets
            // command 0.
            host.tap("继续进入");
            assertEquals(Integer.valueOf(0), host.server.teach.getSyncState("tk20"));
            command(0);
            // the next sync's voice is tried again as often as the first's
            host.tap("同步中");
            // Stopping the sync and starting again must retry voice as many times as the first
            // sync did, so the retry count does not carry over between syncs.
            host.tap("确定");
            assertEquals(firstRejoins, rejoinsUntilTheTeacherIsAsked());
            host.tap("取消");
        } finally {
            // Leaves the other engine's channel whatever the assertions did, so the rejected joins
            // do not reach later tests.
            other.leaveChannel();
        }
    }

    /** Starts the sync and runs until its voice failure asks the teacher; the rejoins the voice tried before. */
    private int rejoinsUntilTheTeacherIsAsked() {
        // Logs are cleared first, so the count below covers only this sync's rejoins.
        ShadowLog.clear();
        host.tap("同步");
        // the voice engine answers on its own thread: the rejoins go on until the teacher is asked
        long end = System.currentTimeMillis() + 20000;
        // Runs the app until the failure text with code 17 shows, or until 20 s of wall time have
        // passed.
        while (!host.texts().contains("通道建立失败code:17") && System.currentTimeMillis() < end) {
            host.run();
        }
        // The text is checked after the loop, so a timeout fails with the screen's texts as the
        // message.
        assertTrue(host.texts().toString(), host.texts().contains("通道建立失败code:17"));
        // Counts the AgoraTeaVoiceChatManager log lines whose message is exactly "重新加入频道".
        return (int) ShadowLog.getLogsForTag("AgoraTeaVoiceChatManager").stream().filter(log -> log.msg.equals("重新加入频道")).count();
    }

    @Test
    public void theFloatingDeckAndVoiceAnswerButtonsEndWithTheClass() throws Exception {
        // Turns on the floating mode before leaving the screen, so the deck button is shown on the
        // desk.
        host.tap("悬浮");
        // the server offers a voice answer
        student.send("{\"cmd\":1,\"smsg\":{\"type\":10006,\"data\":\"{}\",\"createTag\":\"server_tag\"}}");
        // Back on the desk, the voice-answer button appears only once the type-10006 message has
        // been handled, hence runUntil.
        tapView(R.id.ivBack);
        assertTrue(host.runUntil(() -> host.top().findViewById(R.id.iv_yinda).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.iv_ppt).getVisibility());

        tapView(R.id.ivBack);
        // Starting another class must hide both floating buttons.
        host.click("八年级(1)班 数学 第2课");
        host.click("上课");
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        assertTrue(host.top().findViewById(R.id.iv_ppt).getVisibility() != View.VISIBLE);
        assertTrue(host.top().findViewById(R.id.iv_yinda).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aSyncStartForATaskTheServerDoesNotKnowIsRefusedAndTheVoiceIsLeft() throws Exception {
        // a courseware task this tablet still lists (its deck on the tablet) that the server no longer holds
        TaskDetail gone = new TaskDetail();
        gone.setTaskId("tk-gone");
        gone.setClassroomId("cr1004");
        gone.setDesktopId("all-cr1004");
        // Type 8 with source rs3001 lets the row open the same deck on this tablet under the memo
        // "旧课件". Only the server lacks tk-gone.
        gone.setTaskType(8);
        gone.setSourceId("rs3001");
        gone.setMemo("旧课件");
        gone.setCreateTime(1000);
        TaskDetailDaoHelper.getInstance().insert(gone);
        // Leaves and re-enters the class desk before looking for the inserted row.
        tapView(R.id.ivBack);
        host.tap("上课");
        openCourseware("旧课件");
        host.tap("同步");
        // the start is refused: the screen is not syncing, the voice channel joined for it is left and no
        // student is told of a sync
        assertTrue(host.texts().toString(), host.texts().contains("同步") && !host.texts().contains("同步中"));
        // A null channel name means the voice channel joined for the start has been left.
        assertNull(AgoraTeaVoiceChatManager.getInstance().getChannelName());
        // Settling first gives any sync frame time to arrive. types() also counts frames already
        // taken.
        host.settle();
        assertFalse(student.types().toString(), student.types().contains(4));
    }

    @Test
    public void aScreenshotBecomesAnImageTaskAndOpensTheChosenEditor() throws Exception {
        // "提问" opens the screenshot screen, and "下一步" then "选择题" must post a type-2 image task
        // holding an uploaded file URL.
        host.tap("提问");
        assertEquals("CropScreenActivity", host.top().getClass().getSimpleName());
        host.tap("下一步");
        host.tap("选择题");
        List<JsonObject> tasks = host.server.desk.getTasks("all-cr1004");
        JsonObject image = tasks.get(tasks.size() - 1);
        assertEquals(2, image.get("taskType").getAsInt());
        assertTrue(image.toString(), image.get("content").getAsString().contains(host.server.getRootUrl() + "/files/"));
        // the choice editor, on the image task
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("ABCD", "题数", "发送")));
    }

    @Test
    public void aScrawlFromASyncedPageStopsTheSyncAndReachesTheStudent() throws Exception {
        // The sync is started and confirmed by command 0 before the scrawl is made, so the scrawl
        // comes from a synced page.
        host.tap("同步");
        command(0);
        host.tap("提问");
        host.tap("下一步");
        host.tap("涂鸦");
        // The scrawl returns to the desk. The test waits for that before reading the sync state,
        // which must be 1 (stopped).
        assertTrue(host.runUntil(() -> "MainDeskTopActivity".equals(host.top().getClass().getSimpleName())));
        assertEquals(Integer.valueOf(1), host.server.teach.getSyncState("tk20"));
        List<JsonObject> tasks = host.server.desk.getTasks("all-cr1004");
        JsonObject scrawl = tasks.get(tasks.size() - 1);
        assertEquals(12, scrawl.get("taskType").getAsInt());
        // The student must get a type-0 message naming the new type-12 task.
        assertEquals(scrawl.get("taskId").getAsString(), next(0, m -> true).get("taskId").getAsString());
    }

    @Test
    public void theScreenshotIsCroppedBeforeTheNextStep() throws Exception {
        host.tap("提问");
        ImageView shot = host.top().findViewById(R.id.ivShotImg);
        assertTrue(host.runUntil(() -> shot.getDrawable() != null));
        int width = ((BitmapDrawable) shot.getDrawable()).getBitmap().getWidth();
        host.tap("裁剪");
        // Opens the cropper, cancels and opens it again, so the crop below is made on a reopened
        // cropper.
        host.tap("取消");
        host.tap("裁剪");
        // the frame's right edge dragged to the middle
        View crop = host.top().findViewById(R.id.civImageView);
        // The crop frame's bounds are read from the view's private mCropRect, to know where its
        // edge lies on screen.
        RectF frame = ReflectionHelpers.getField(crop, "mCropRect");
        long t = SystemClock.uptimeMillis();
        // Drags from the frame's right-edge midpoint to its centre, which roughly halves the
        // frame's width.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, frame.right, frame.centerY(), 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, frame.centerX(), frame.centerY(), 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, frame.centerX(), frame.centerY(), 0));
        host.tap("完成");
        assertTrue(host.runUntil(() -> host.texts().contains("下一步")));
        int cropped = ((BitmapDrawable) shot.getDrawable()).getBitmap().getWidth();
        // The cropped width must be under three quarters of the shot's width: for a 1024-pixel
        // shot, under 768.
        assertTrue(width + " -> " + cropped, cropped < width * 3 / 4);
    }

    /** Opens the courseware whose desk row shows this text. */
    private void openCourseware(String text) {
        // Lets delayed main-looper work up to 600 ms run, so the task rows are laid out before
        // they are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Searches only inside the desk's rvTasks list, for a text view whose text equals the
        // given text exactly.
        View row = find(host.top().findViewById(com.xh.smartclasstch.R.id.rvTasks), text);
        // The matching text view may not take clicks itself, so the code climbs to the nearest
        // clickable ancestor, the row.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        host.run();
        assertEquals("TeaPptDisplayActivity", host.top().getClass().getSimpleName());
    }

    /** The deck's script reports the page it shows, as it does on loading and on each turn. */
    private void page(int index) {
        ((BasePptDisplayActivity) host.top()).sendCurrentTimeLine(index, 0, 0, false, 0);
        // Runs the app so the reported page reaches the screen, the server and the student before
        // the test checks them.
        host.run();
    }

    private void draw(int x, int y) {
        // One stroke of three points 20 ms apart: draw(100, 200) goes down at (100,200), moves to
        // (130,210) and lifts at (160,220).
        View board = host.top().findViewById(R.id.handWritingView);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 30, y + 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + 60, y + 20, 0));
        host.run();
    }

    private String strokes() {
        // The board's strokes as text, the form the "[x,y," checks above match against.
        return ((HandWritingView) host.top().findViewById(R.id.handWritingView)).getStrokes();
    }

    /**
     * Looks up the task in the desk's all-cr1004 list on the server, failing the test if no task
     * has that id.
     */
    private JsonObject task(String taskId) {
        for (JsonObject t : host.server.desk.getTasks("all-cr1004")) {
            if (t.get("taskId").getAsString().equals(taskId)) {
                return t;
            }
        }
        throw new AssertionError("no task " + taskId);
    }
    private void tapView(int id) {
        // Lets delayed main-looper work up to 600 ms run before clicking the view by id, then runs
        // the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.top().findViewById(id).performClick();
        host.run();
    }

    /** The next PPT sync message (type 4) the student gets with this command. */
    private JsonObject command(int command) throws InterruptedException {
        // Type 4 carries sync commands: 0 starts a sync, 1 stops it, 4 turns a page and 5 sends
        // strokes.
        return next(4, m -> m.get("command").getAsInt() == command);
    }

    /** The data of the next message of this type the student gets that passes the test. */
    private JsonObject next(int type, Predicate<JsonObject> test) throws InterruptedException {
        // Frames without smsg are skipped. The test is applied to the parsed data, not to the
        // frame itself.
        return data(student.next(frame -> frame.has("smsg") && frame.getAsJsonObject("smsg").get("type").getAsInt() == type
                && test.test(data(frame))));
    }

    private static JsonObject data(JsonObject frame) {
        // smsg.data is a JSON string inside the frame's JSON, so it is parsed a second time.
        return JsonParser.parseString(frame.getAsJsonObject("smsg").get("data").getAsString()).getAsJsonObject();
    }

    /**
     * A depth-first search in child order that returns the first matching text view, or null if
     * none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
