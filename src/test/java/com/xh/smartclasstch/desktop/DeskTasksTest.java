/*
 * Drives the teacher's desk of classroom cr1004 end to end, through the test host, its fake server
 * and the tablet's own database helpers. Each test starts from the same state. It opens the
 * classroom tile, and most tests then switch to the class desk with 上课. A test acts through taps,
 * LAN frames from simulated student tablets, or direct database edits. It then checks three places
 * that must agree: the server's two task lists (the prepared list bk-cr1004 and the class list
 * all-cr1004), the local task or resource rows, and the texts on screen. New tasks are always read
 * as the last entry of all-cr1004.
 */
package com.xh.smartclasstch.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.host.AppHost;
import com.xh.host.Student;
import com.xh.ppt.ui.impl.base.BasePptDisplayActivity;
import com.xh.smartclasstch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The desk of cr1004 (5 tasks on its tile): its two lists, and tasks made from its tool menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class DeskTasksTest {

    private AppHost host;
    /**
     * The port the teacher's LAN socket listens on; student tablets connect to it by websocket
     * with their userId in the query.
     */
    private int lanPort;

    @Before
    public void setUp() throws Exception {
        // Earlier tests' state is cleared before a free port is chosen and the host signs in, so
        // every test sees the same five tasks.
        AppHost.forgetEarlierTests();
        lanPort = AppHost.freeLanPort();
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("七年级(1)班 数学 第1课");
        // Every test relies on starting from the desk activity, so a wrong tile fails here rather
        // than later.
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
    }

    @After
    public void tearDown() {
        // The socket helper is a shared instance that outlives the host, so it is disconnected
        // before the host closes.
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void bothDesksListTheirTasks() {
        // Before 上课 only the prepared list is shown. After it, the class desk's own tasks appear,
        // with the choice task's 0/6 count.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("文档", "预习：课本第一节", "PPT")));
        host.click("上课");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("本节重点：合并同类项", "选择题", "0/6")));
    }

    @Test
    public void aWordTaskReachesServerDatabaseListAndStudent() throws Exception {
        host.click("上课");
        // The student connects before the task is made, so the frame pushed on sending can be
        // caught.
        Student student = new Student(new URI("ws://127.0.0.1:" + lanPort + "/?userId=20001"));
        assertTrue(student.connectBlocking(20, TimeUnit.SECONDS));
        host.click("文档");
        // With the dialog still empty, the tap only toasts. The request count is taken after it,
        // so the +1 below belongs to the real send.
        host.tap("发送");
        assertEquals("请输入文字!", ShadowToast.getTextOfLatestToast());
        int requests = host.server.getRequests().size();
        ((EditText) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("CreateWordDialogFragment").getView().findViewById(R.id.word_tv_search)).setText("勾股定理");
        host.tap("发送");

        assertEquals(requests + 1, host.server.getRequests().size());
        List<JsonObject> onServer = host.server.desk.getTasks("all-cr1004");
        JsonObject made = onServer.get(onServer.size() - 1);
        assertEquals("勾股定理", made.get("content").getAsString());
        // The local row is looked up by the id the server gave, and must carry task type 1.
        TaskDetail stored = TaskDetailDaoHelper.getInstance().queryTaskDetailById(made.get("taskId").getAsString());
        assertEquals(1, stored.getTaskType());
        assertTrue(host.texts().toString(), host.texts().contains("勾股定理"));
        // The pushed frame's data is itself a JSON string, so it is parsed a second time to read
        // the taskId and compare it with the server's.
        JsonObject sent = student.next(frame -> frame.has("smsg")).getAsJsonObject("smsg");
        assertEquals(0, sent.get("type").getAsInt());
        assertEquals(made.get("taskId").getAsString(), JsonParser.parseString(sent.get("data").getAsString()).getAsJsonObject().get("taskId").getAsString());
        student.closeBlocking();
    }

    @Test
    public void aPreparedTaskSentFromTheLeftMenuReachesTheClassDesk() {
        host.click("上课");
        // Texts before the 备课任务 heading belong to the class desk, which must not hold the prepared
        // task yet.
        assertTrue(host.texts().toString(), !host.texts().subList(0, host.texts().indexOf("备课任务")).contains("预习：课本第一节"));
        host.click("预习：课本第一节");

        List<JsonObject> onServer = host.server.desk.getTasks("all-cr1004");
        JsonObject copy = onServer.get(onServer.size() - 1);
        assertEquals("预习：课本第一节", copy.get("content").getAsString());
        // The original stays in the prepared list, marked as sent both on the server and in its
        // local row. Only the copy belongs to all-cr1004.
        assertEquals(1, host.server.desk.getTasks("bk-cr1004").get(0).get("sentMark").getAsInt());
        assertEquals(1, TaskDetailDaoHelper.getInstance().queryTaskDetailById(host.server.desk.getTasks("bk-cr1004").get(0).get("taskId").getAsString()).getSentMark());
        assertEquals("all-cr1004", TaskDetailDaoHelper.getInstance().queryTaskDetailById(copy.get("taskId").getAsString()).getDesktopId());
        // Two copies on screen: the original in the prepared list and the sent copy on the class
        // desk.
        assertEquals(2, host.texts().stream().filter("预习：课本第一节"::equals).count());
    }

    @Test
    public void aScrawlAndACopyTappedBeforeEitherAnswerEachHearTheirOwn() {
        host.click("上课");
        int toasts = ShadowToast.shownToastCount();
        // 片段演练, then a prepared task's copy, tapped before the server answers either: only the copy is toasted
        for (String text : List.of("片段演练", "预习：课本第一节")) {
            View view = host.find(text);
            // The label itself is not clickable, so the walk climbs to the nearest clickable
            // ancestor, the row or menu item that owns the click.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        // Both clicks are made before the looper runs, so neither server answer arrives before the
        // second tap. Only one toast may then follow, the copy's.
        host.run();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("已发送到上课桌面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signAndScrawlTasksAreMadeOnTheClassDesk() {
        host.click("上课");
        host.click("签到");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("点名签到", "拍照签到")));
        host.tap("拍照签到");
        List<JsonObject> onServer = host.server.desk.getTasks("all-cr1004");
        JsonObject sign = onServer.get(onServer.size() - 1);
        // The photo sign is stored with task type 13, and its content is a JSON text holding
        // signType 1.
        assertEquals(13, sign.get("taskType").getAsInt());
        assertTrue(sign.get("content").getAsString().contains("\"signType\":1"));

        host.tap("片段演练");
        onServer = host.server.desk.getTasks("all-cr1004");
        JsonObject scrawl = onServer.get(onServer.size() - 1);
        assertEquals(12, scrawl.get("taskType").getAsInt());
        // The scrawl made from the menu gets task type 12 and isRelated 0, and is listed at once
        // on the class desk.
        assertEquals(0, scrawl.get("isRelated").getAsInt());
        assertTrue(host.texts().toString(), host.texts().contains("片段演练"));
    }

    @Test
    public void aTappedWordOpensItsText() {
        // This first tap is on the prepared list, before 上课.
        host.click("预习：课本第一节");
        assertEquals("TopicTxtDetailActivity", host.top().getClass().getSimpleName());
        assertTrue(host.texts().toString(), host.texts().contains("预习：课本第一节"));
        host.top().findViewById(R.id.ivBack).performClick();
        // Running the looper lets the back press finish before the class desk is opened.
        host.run();
        host.click("上课");
        host.tap("本节重点：合并同类项");
        assertEquals("TopicTxtDetailActivity", host.top().getClass().getSimpleName());
        assertTrue(host.texts().toString(), host.texts().contains("本节重点：合并同类项"));
    }

    @Test
    public void aTappedSignTaskShowsWhoSignedInAndTakesTheirReports() throws Exception {
        host.click("上课");
        Student student = student(20001);
        assertTrue(student.connectBlocking(20, TimeUnit.SECONDS));
        host.click("签到");
        host.tap("点名签到");
        // 李华 and 王芳 sign in before the row is opened, and the desk's sign line and the row count each report;
        // 孙悦 of another class is refused by the server, and her report leaves the count
        List<JsonObject> onServer = host.server.desk.getTasks("all-cr1004");
        String sign = onServer.get(onServer.size() - 1).get("taskId").getAsString();
        // Each sign-in uses its own tablet, closed after its report. The desk's line and the
        // choice row both move by one per accepted sign-in, for example 1/6 after 李华 with five
        // names still unsigned.
        assertEquals(200, signInAndReport(20002, "李华", sign));
        assertTrue(host.texts().toString(), host.runUntil(() -> host.texts().containsAll(List.of("签到 1/6  未签到：张小明、王芳、赵磊、陈静、刘洋", "1/6"))));
        assertEquals(200, signInAndReport(20003, "王芳", sign));
        assertTrue(host.texts().toString(), host.runUntil(() -> host.texts().containsAll(List.of("签到 2/6  未签到：张小明、赵磊、陈静、刘洋", "2/6"))));
        int requests = host.server.getRequests().size();
        // 孙悦 belongs to another class, so the server answers 403. Her report still reaches the
        // desk, which then fetches the uncompleted tasks. Waiting for that GET, then running,
        // shows the count stayed at 2/6.
        assertEquals(403, signInAndReport(20007, "孙悦", sign));
        assertTrue(host.runUntil(() -> host.server.getRequests().subList(requests, host.server.getRequests().size()).stream().anyMatch(r -> r.startsWith("GET /api/v1/task/uncompleted"))));
        host.run();
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("签到 2/6  未签到：张小明、赵磊、陈静、刘洋", "2/6")));
        // Position 0 of the class task list is the sign task just made. A tap on its row opens the
        // sign screen.
        host.tap(((RecyclerView) host.top().findViewById(R.id.rvTasks)).findViewHolderForAdapterPosition(0).itemView);
        assertEquals("TeaSignActivity", host.top().getClass().getSimpleName());
        List<String> texts = host.texts();
        // indexOfSubList checks order as well as presence: signed header, the two signed names,
        // unsigned header, then the first unsigned name.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, List.of("已签到（2人）", "李华", "王芳", "未签到（4人）", "张小明")) >= 0);
        // a student signs in from the tablet; the desk under the sign screen counts him too
        student.signIn(sign);
        report(student, 20001, "张小明");
        assertTrue(host.texts().toString(), host.runUntil(() -> host.texts().containsAll(List.of("已签到（3人）", "未签到（3人）"))));
        host.top().onBackPressed();
        host.run();
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("签到 3/6  未签到：赵磊、陈静、刘洋", "3/6")));
        student.closeBlocking();
    }

    @Test
    public void aDeckUnderADottedFolderOpens() throws Exception {
        // the deck kept unpacked, with no extension, in a folder whose name has a dot
        ResourceInfo deck = ResourceInfoDaoHelper.getInstance().getResourceById("rs3001");
        // The unpacked deck is the zip path without .zip. It is moved to v1.2/deck3, and the row
        // is saved again with the new path.
        File unpacked = new File(deck.getDownloadFilePath().replace(".zip", ""));
        File dotted = new File(unpacked.getParentFile(), "v1.2/deck3");
        dotted.getParentFile().mkdirs();
        Files.move(unpacked.toPath(), dotted.toPath());
        deck.setDownloadFilePath(dotted.getPath());
        ResourceInfoDaoHelper.getInstance().insert(deck);
        host.click("PPT");
        // The viewer's URL must be the moved folder plus the deck's local path, pointing at a real
        // file. A dotted folder with no extension after it is thus kept whole.
        assertEquals(dotted.getPath() + deck.getLocalPath(), ((BasePptDisplayActivity) host.top()).getWebViewUrl());
        assertTrue(new File(((BasePptDisplayActivity) host.top()).getWebViewUrl()).isFile());
    }

    @Test
    public void signInsAndHandInsMoveTheSignLineAndTheRows() throws Exception {
        host.click("上课");
        host.click("签到");
        host.tap("拍照签到");
        List<JsonObject> onServer = host.server.desk.getTasks("all-cr1004");
        String sign = onServer.get(onServer.size() - 1).get("taskId").getAsString();
        // A new photo sign starts at 0/6 with all six names unsigned.
        assertTrue(host.texts().toString(), host.texts().contains("签到 0/6  未签到：张小明、李华、王芳、赵磊、陈静、刘洋"));
        // 张小明 signs in twice; 李华 and 王芳 hand the choice task in
        student(20001).signIn(sign);
        // The second sign-in by the same student must not count twice. After reopening, the line
        // reads 1/6 with 张小明 gone from the unsigned names.
        student(20001).signIn(sign);
        // The choice task is the first task of type 5 in the class list read just above. Two
        // hand-ins, by 20002 and 20003, should make its row read 2/6.
        JsonObject choice = onServer.stream().filter(t -> t.get("taskType").getAsInt() == 5).findFirst().get();
        student(20002).handIn(choice, 40000, "{\"index\":1,\"answer\":\"A\"}");
        student(20003).handIn(choice, 50000, "{\"index\":1,\"answer\":\"B\"}");

        // the teacher leaves the classroom and comes back (a classroom tile takes a tap a second after the last)
        host.top().findViewById(R.id.ivBack).performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("TeacherHomePageActivity")));
        // The clock is moved on a second before the tile is tapped again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        host.click("七年级(1)班 数学 第1课");
        host.click("上课");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("签到 1/6  未签到：李华、王芳、赵磊、陈静、刘洋", "1/6", "2/6")));
        // The local row's completed count must match the two hand-ins.
        assertEquals(2, TaskDetailDaoHelper.getInstance().queryTaskDetailById(choice.get("taskId").getAsString()).getCompletedNum());
    }

    @Test
    public void aTaskDraggedToTheTopKeepsItsPlace() {
        RecyclerView list = host.top().findViewById(R.id.rvPrepareTasks);
        // ItemTouchHelper attaches itself as the list's first item decoration. Its callback is
        // read by reflection so a drag can be driven without touch events.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder word = list.findViewHolderForAdapterPosition(1);
        // onMove puts the row at position 1 over position 0, and clearView ends the drag. The new
        // order is saved only after the looper runs.
        drag.onMove(list, word, list.findViewHolderForAdapterPosition(0));
        drag.clearView(list, word);
        host.run();

        String wordId = host.server.desk.getTasks("bk-cr1004").get(0).get("taskId").getAsString();
        // After the drag the task at the head of the server's prepared list has index 1, and its
        // local row agrees.
        assertEquals(1, host.server.desk.getTasks("bk-cr1004").get(0).get("index").getAsInt());
        assertEquals(1, TaskDetailDaoHelper.getInstance().queryTaskDetailById(wordId).getIndex());
        assertTrue(host.texts().toString(), host.texts().indexOf("预习：课本第一节") < host.texts().indexOf("暂无备注"));
    }

    @Test
    public void aCoursewareReachingTheDeskIsDownloadedAndOpensFromTheTablet() {
        ResourceInfo deck = ResourceInfoDaoHelper.getInstance().getResourceById("rs3001");
        // The deck is already unpacked on this tablet, so opening it must make no /resource/single
        // request.
        assertTrue(new File(deck.getDownloadFilePath().replace(".zip", "") + deck.getLocalPath()).isFile());
        int requests = host.server.getRequests().size();
        host.click("PPT");
        assertEquals("TeaPptDisplayActivity", host.top().getClass().getSimpleName());
        assertTrue(host.server.getRequests().subList(requests, host.server.getRequests().size()).stream().noneMatch(r -> r.contains("/resource/single")));
    }

    @Test
    public void aTappedCoursewareIsDownloadedAndOpensInThePptScreen() {
        // not on this tablet yet
        ResourceInfoDaoHelper.getInstance().deleteResourceById("rs3001");
        host.click("PPT");
        assertEquals("TeaPptDisplayActivity", host.top().getClass().getSimpleName());
        ResourceInfo deck = ResourceInfoDaoHelper.getInstance().getResourceById("rs3001");
        // The new row is tied to the second task of the prepared list, and its unpacked file
        // exists.
        assertEquals(host.server.desk.getTasks("bk-cr1004").get(1).get("taskId").getAsString(), deck.getTaskId());
        assertTrue(new File(deck.getDownloadFilePath().replace(".zip", "") + deck.getLocalPath()).isFile());
    }

    /** A student's tablet, for its calls to the server. */
    private Student student(int id) {
        // This tablet is built with the host but not connected. Only signInAndReport connects its
        // own tablet first.
        return new Student(URI.create("ws://127.0.0.1:" + lanPort + "/?userId=" + id), host);
    }

    /** A student's tablet signs in to the sign task, then reports it to the teacher over the LAN (10004); the server's code. */
    private int signInAndReport(int id, String name, String sign) throws Exception {
        Student tablet = student(id);
        assertTrue(tablet.connectBlocking(20, TimeUnit.SECONDS));
        // The returned code is the server's answer to the sign-in, read before the report is sent,
        // so a refused student still reports.
        int code = tablet.signIn(sign).get("code").getAsInt();
        report(tablet, id, name);
        tablet.closeBlocking();
        return code;
    }

    /** The tablet's sign report to the teacher over the LAN (10004). */
    private static void report(Student tablet, int id, String name) {
        // The data field holds userId and userName as an escaped JSON string inside the smsg
        // object.
        tablet.send("{\"cmd\":1,\"smsg\":{\"type\":10004,\"data\":\"{\\\"userId\\\":" + id + ",\\\"userName\\\":\\\"" + name + "\\\"}\",\"createTag\":\"server_tag\"}}");
    }
}
