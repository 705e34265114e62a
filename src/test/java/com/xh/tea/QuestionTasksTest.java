/*
 * Drives question tasks from the class desk of classroom cr1004 and checks them at three ends: the
 * tasks the server stores, the local TaskDetail table and the messages that students' tablets
 * receive. setUp starts the class with students able to connect on a free LAN port. student()
 * opens a websocket client for one student id and records it, so tearDown and closeTheChart can
 * reach it; handIn uses a separate client for one submission. Tasks are found on the server by
 * lastTask, and their extend and data fields are JSON strings that are parsed a second time.
 * Charts and lists are opened with tapTask and left with the back key.
 */
package com.xh.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.host.AppHost;
import com.xh.host.Student;
import com.xh.smartclasstch.desktop.ui.impl.MainDeskTopActivity;
import com.xh.tea.choice.widget.ChartView;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Question tasks made from the class desk of cr1004 (students of 七年级(1)班 on the LAN), and their results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class QuestionTasksTest {
    /**
     * The desk id under which the server files this class's tasks; lastTask and handIn look tasks
     * up by it, and each task's extend is expected to carry it as desktopId.
     */
    private static final String DESK = "all-cr1004";

    private AppHost host;
    private int lanPort;
    /**
     * Every client opened by student(); tearDown closes each one and closeTheChart checks that
     * each is still open.
     */
    private final List<Student> students = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        // The port the students' websocket clients connect to on 127.0.0.1.
        lanPort = AppHost.freeLanPort();
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("七年级(1)班 数学 第1课");
        host.click("上课");
    }

    @After
    public void tearDown() throws Exception {
        // Student connections are closed first, then the teacher's websocket, and the host is
        // closed last.
        for (Student s : students) {
            s.closeBlocking();
        }
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void choiceTasksWithACustomSetReachServerDatabaseAndStudent() throws Exception {
        // The student connects before the task is sent, so the first message it receives is
        // expected to carry the new task's id.
        Student student = student(20001);
        host.click("选择题");
        host.tap("发送");
        // The default choice task is type 5 and offers A to D.
        JsonObject abcd = lastTask(5);
        assertEquals("[\"A\",\"B\",\"C\",\"D\"]", extend(abcd).get("options").toString());
        assertEquals(10001, extend(abcd).get("userId").getAsInt());
        assertEquals(DESK, extend(abcd).get("desktopId").getAsString());
        assertEquals(5, TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId(abcd)).getTaskType());
        assertEquals(taskId(abcd), data(student.next(0)).get("taskId").getAsString());

        host.tap("选择题");
        host.tap("自定义");
        // The set's inputs in layout order; the first three are filled one at a time.
        List<EditText> inputs = inputs("自定义选项");
        type(inputs.get(0), "甲");
        host.tap("确定");
        // One option is refused, and the server still holds its 2 templates.
        assertEquals("请输入至少两个选择项！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, host.server.question.getTemplates().size());
        type(inputs.get(1), "乙");
        type(inputs.get(2), "丙");
        host.tap("确定");
        // The saved set is stored on the server under tp1.
        assertEquals(List.of("甲", "乙", "丙"), host.server.question.getTemplates().get("tp1"));
        host.tap("发送");
        assertEquals("[\"甲\",\"乙\",\"丙\"]", extend(lastTask(5)).get("options").toString());

        // the stored set, read back from the database, is sent again and then deleted
        host.tap("选择题");
        host.tap("自定选项3");
        host.tap("发送");
        assertEquals("[\"甲\",\"乙\",\"丙\"]", extend(lastTask(5)).get("options").toString());
        host.tap("选择题");
        // Advances the main looper's clock by 600 ms so tasks posted with a delay run before the
        // tile is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View set = host.find("自定选项3");
        // The text view of the tile is not long-clickable, so the loop climbs parents to the first
        // one that is.
        while (!set.isLongClickable()) {
            set = (View) set.getParent();
        }
        set.performLongClick();
        host.tap("确定");
        // Confirming the delete removes tp1 from the server and the tile from the dialog.
        assertNull(host.server.question.getTemplates().get("tp1"));
        assertFalse(host.texts().contains("自定选项3"));
    }

    @Test
    public void theChoiceChartShowsTheStudentsAnswers() throws Exception {
        host.click("选择题");
        // two questions, as picked from the 题数 list
        ((TextView) ((View) host.find("题数").getParent()).findViewById(com.xh.business_module.R.id.choice_limit_topic_spinner)).setText("2");
        host.tap("发送");
        String taskId = taskId(lastTask(5));
        // before anyone hands in: the task's own options and questions
        tapTask(taskId);
        // With no hand-ins, each of the four options stands at 0.
        assertEquals(List.of(0, 0, 0, 0), percents(host.top().findViewById(com.xh.business_module.R.id.choice_chart_view)));
        // Tapping 2 switches the chart to question 2.
        host.tap("2");
        handIn(taskId, 20001, "{\"index\":1,\"answer\":\"A\"},{\"index\":2,\"answer\":\"C\"}");
        handIn(taskId, 20002, "{\"index\":1,\"answer\":\"B\"},{\"index\":2,\"answer\":\"C\"}");
        handIn(taskId, 20003, "{\"index\":1,\"answer\":\"A\"}");

        reenterClass();
        // a tablet on the LAN stays connected as the chart closes
        student(20004);
        tapTask(taskId);
        ChartView chart = host.top().findViewById(com.xh.business_module.R.id.choice_chart_view);
        // Three students handed in and two chose A and one chose B on question 1: 2 of 3 gives 66
        // and 1 of 3 gives 33.
        assertEquals(List.of(66, 33, 0, 0), percents(chart));
        host.tap("2");
        // On question 2, two of the three chose C, giving 66; the student who left question 2
        // blank still counts in the three.
        assertEquals(List.of(0, 0, 66, 0), percents(chart));
        // opened again with no new answers: drawn from the stored ones
        reenterClass();
        tapTask(taskId);
        chart = host.top().findViewById(com.xh.business_module.R.id.choice_chart_view);
        assertEquals(List.of(66, 33, 0, 0), percents(chart));
        host.screenshot("chart");
        // The touch point is taken from the chart's mOffset field plus
        // ChartView.FIRST_CHART_ITEM_DIS and 5, at half the chart's height; the test then expects
        // the names of the two students who chose A on question 1, and not the one who chose B.
        float x = ReflectionHelpers.<Integer>getField(chart, "mOffset") + ChartView.FIRST_CHART_ITEM_DIS + 5;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        host.run();
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("张小明", "王芳")));
        assertFalse(host.texts().contains("李华"));
    }

    @Test
    public void aRightOrWrongTasksChartNamesItsOptions() throws Exception {
        student(20002);
        host.click("选择题");
        host.tap("对错");
        host.tap("发送");
        String taskId = taskId(lastTask(5));
        handIn(taskId, 20001, "{\"index\":1,\"answer\":\"r\"}");
        tapTask(taskId);
        ChartView chart = host.top().findViewById(com.xh.business_module.R.id.choice_chart_view);
        // Math.max keeps the bitmap at least 1×1, because createBitmap does not accept a zero
        // width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, chart.getWidth()), Math.max(1, chart.getHeight()), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> labels = new ArrayList<>();
        // Robolectric's shadow canvas records each drawText call, so the labels are read from its
        // history.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            labels.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertTrue(labels.toString(), labels.containsAll(List.of("正确", "错误")));
        // closeTheChart also checks that the desk, the classroom id and every student connection
        // are kept.
        closeTheChart();
    }

    @Test
    public void fillInAndSubjectiveTasks() throws Exception {
        Student student = student(20002);
        host.click("填空题");
        host.tap("发送");
        // Fill-in tasks are type 6 and subjective tasks type 7; both carry the desk id and reach
        // the connected student.
        JsonObject fillIn = lastTask(6);
        assertEquals(DESK, extend(fillIn).get("desktopId").getAsString());
        assertEquals(taskId(fillIn), data(student.next(0)).get("taskId").getAsString());
        assertEquals(6, TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId(fillIn)).getTaskType());
        host.click("主观题");
        host.tap("发送");
        JsonObject subjective = lastTask(7);
        // The subjective task is sent with selfComment 0 until the 学生互批 switch is turned on.
        assertEquals(0, extend(subjective).get("selfComment").getAsInt());
        assertEquals(DESK, extend(subjective).get("desktopId").getAsString());
        assertEquals(taskId(subjective), data(student.next(0)).get("taskId").getAsString());
        assertEquals(7, TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId(subjective)).getTaskType());
        host.tap("主观题");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((View) host.find("学生互批").getParent()).findViewById(com.xh.business_module.R.id.switch_simple_topic_correct_shelf).performClick();
        host.tap("发送");
        assertEquals(1, extend(lastTask(7)).get("selfComment").getAsInt());
        // the subjective task's hand-ins list
        handIn(taskId(subjective), 20002, "{\"index\":1,\"textAnswer\":\"答\"}");
        tapTask(taskId(subjective));
        // handIn reports 95000 ms after the task came, which is shown as 01:35, and the list
        // counts the hand-in as 1/6.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("李华", "1/6", "01:35")));
    }

    @Test
    public void theTeacherSetsEachBlanksAcceptedAnswersAndCorrectsAFillIn() throws Exception {
        Student student = student(20002);
        host.click("填空题");
        ((TextView) ((View) host.find("题数").getParent()).findViewById(com.xh.business_module.R.id.completion_limit_topic_spinner)).setText("2");
        host.tap("发送");
        String taskId = taskId(lastTask(6));
        handIn(taskId, 20002, "{\"index\":1,\"textAnswer\":\"3\"},{\"index\":2,\"textAnswer\":\"x\"}");
        handIn(taskId, 20003, "{\"index\":1,\"textAnswer\":\"4\"},{\"index\":2,\"textAnswer\":\"y\"}");
        tapTask(taskId);
        // Both hand-ins are listed, counted as 2/6.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("李华", "王芳", "2/6")));
        host.tap("李华");
        assertEquals("CompletionCheckActivity", host.top().getClass().getSimpleName());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("1.", "3", "2.", "x")));
        // blank 1 accepts the other student's answer, blank 2 this student's
        host.tap("3");
        host.tap("4");
        host.tap("完成");
        host.tap("x");
        // an answer no student gave is typed in; an empty one is refused
        EditText typed = host.find("完成").getRootView().findViewById(com.xh.business_module.R.id.set_answer_input_et);
        // IME_ACTION_NEXT on an empty input is refused with a toast.
        typed.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("请输入有效答案！", ShadowToast.getTextOfLatestToast());
        typed.setText("x1");
        typed.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        host.tap("x");
        host.tap("完成");
        // Accepted answers keep the order in which they were added: blank 2 gets the typed x1
        // first, then the student's x.
        assertEquals(List.of("4"), host.server.question.getAcceptedAnswers(taskId, 1));
        assertEquals(List.of("x1", "x"), host.server.question.getAcceptedAnswers(taskId, 2));
        // The second stored answer row holds blank 2's accepted list as a JSON array.
        assertEquals("[\"x1\",\"x\"]", DaoManager.getInstance().getDaoSession().getCompletionAnswerEntityDao().loadAll().get(1).getAnswer());
        host.tap("提交");
        // The student answered 3 and x. Blank 1 accepts only 4 and blank 2 accepts x1 and x, so 1
        // blank is right and the final score is 1.
        JsonObject reply = data(student.next(224)).getAsJsonObject("replyListBean");
        assertEquals(1, reply.get("finalScore").getAsInt());
        // The reply sent to the tablet holds the first blank's accepted answer, 4, as its
        // textReply.
        assertEquals("4", reply.getAsJsonArray("indexes").get(0).getAsJsonObject().getAsJsonArray("times").get(0).getAsJsonObject().get("textReply").getAsString());
        assertEquals(Integer.valueOf(1), host.server.question.getFinalScore(taskId, 20002));
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void theHandInsListSortsByScoreAndFindsAStudent() throws Exception {
        host.click("填空题");
        host.tap("发送");
        String taskId = taskId(lastTask(6));
        handIn(taskId, 20002, "{\"index\":1,\"textAnswer\":\"3\"}");
        handIn(taskId, 20003, "{\"index\":1,\"textAnswer\":\"4\"}");
        tapTask(taskId);
        // The second student's only answer, 4, is accepted and submitted, so that student scores
        // higher than the first.
        host.tap("王芳");
        host.tap("4");
        host.tap("4");
        host.tap("完成");
        host.tap("提交");
        tapTask(taskId);
        // The default order lists the first hand-in first; sorting by score puts the graded
        // student ahead.
        assertTrue(host.texts().indexOf("李华") < host.texts().indexOf("王芳"));
        host.tap("按分数");
        assertTrue(host.texts().indexOf("王芳") < host.texts().indexOf("李华"));
        View list = host.find("按分数").getRootView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The searcher opens another window; finding the name outside the list's root view proves
        // the search window is the one on top.
        list.findViewById(com.xh.business_module.R.id.choice_student_searcher_tv).performClick();
        host.run();
        assertFalse(host.find("李华").getRootView() == list);
        host.tap("李华");
        // Choosing the found student opens that student's completion check.
        assertEquals("李华", ((TextView) host.top().findViewById(com.xh.business_module.R.id.tv_completion_check_title)).getText().toString());
    }

    @Test
    public void theBlankBoardMakesATypeThreeTask() throws Exception {
        host.click("白板");
        assertEquals("BlankBoardCreateActivity", host.top().getClass().getSimpleName());
        host.tap("发送");
        // An empty board cannot be sent.
        assertEquals("请先书写或输入内容！", ShadowToast.getTextOfLatestToast());
        host.tap("手写");
        shownPage().setText("今天的板书");
        // three pages, then back to the first and forth to the second
        int[] steps = {R.id.blank_create_next_or_add_tv, R.id.blank_create_next_or_add_tv, R.id.blank_create_before_tv,
                R.id.blank_create_before_tv, R.id.blank_create_next_or_add_tv};
        for (int step : steps) {
            host.top().findViewById(step).performClick();
            // Each click is followed by run, so one page switch finishes before the next click.
            host.run();
        }
        assertTrue(host.texts().toString(), host.texts().contains("2/3"));
        shownPage().setText("第二页");
        host.top().findViewById(R.id.blank_create_before_tv).performClick();
        host.run();
        // Going back shows the first page with its text kept.
        assertEquals("今天的板书", shownPage().getText().toString());
        host.tap("发送");
        List<String> contents = new ArrayList<>();
        // Each image becomes its index followed by its content, so page 1 gives 1今天的板书; the third,
        // empty page is not in the list at all.
        extend(lastTask(3)).getAsJsonArray("images").forEach(i -> contents.add(i.getAsJsonObject().get("index") + i.getAsJsonObject().get("content").getAsString()));
        assertEquals(List.of("1今天的板书", "2第二页"), contents);
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void theRaiseHandRowStartsAVoteThatCountsAndEnds() throws Exception {
        List<Student> voters = List.of(student(20001), student(20002), student(20003));
        // the 举手 row ends the tool list, under the prepared tasks
        RecyclerView tools = host.top().findViewById(com.xh.smartclasstch.R.id.rvTools);
        // The 举手 row is the last item, so scrolling there makes it laid out before host.click
        // looks for it.
        tools.scrollToPosition(tools.getAdapter().getItemCount() - 1);
        host.run();
        host.click("举手");
        host.tap("开始举手");
        String taskId = taskId(lastTask(9));
        for (int i = 0; i < 3; i++) {
            // The first two voters vote 1 and the third votes 0.
            voters.get(i).vote(taskId, i < 2 ? 1 : 0);
            JsonObject tally = data(voters.get(0).next(203));
            // After each vote, the tally's p is expected as 1, 2 and then 2, because the third
            // vote is a 0.
            assertEquals(i < 2 ? i + 1 : 2, tally.get("p").getAsInt());
            assertTrue(tally.get("audioIsOpen").getAsBoolean());
        }
        assertTrue(host.texts().toString(), host.texts().contains("2"));
        host.tap("背景音乐");
        // Tapping 背景音乐 turns the music off, and the voters are told isOpen is false.
        assertFalse(data(voters.get(1).next(206)).get("isOpen").getAsBoolean());
        host.tap("结束举手");
        JsonObject end = data(voters.get(2).next(205));
        // The end message counts t, p and n as 6, 2 and 1: two votes of 1 and one vote of 0.
        assertEquals(List.of(6, 2, 1), List.of(end.get("t").getAsInt(), end.get("p").getAsInt(), end.get("n").getAsInt()));
        assertFalse(end.get("audioIsOpen").getAsBoolean());
        assertTrue(host.server.question.getVotes(taskId).get("isEnd").getAsBoolean());
    }

    /** The last task of this type on the class desk, as the server keeps it. */
    private JsonObject lastTask(int type) {
        List<JsonObject> tasks = host.server.desk.getTasks(DESK);
        // The list is scanned from the end, so the newest task of the given type wins; if none
        // matches, an AssertionError names the type and the desk.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).get("taskType").getAsInt() == type) {
                return tasks.get(i);
            }
        }
        throw new AssertionError("no task of type " + type + " on " + DESK);
    }

    private static List<Integer> percents(ChartView chart) {
        List<Integer> percents = new ArrayList<>();
        // mEntityList is read by reflection; the percentages come in the chart's option order.
        for (SelectionEntity e : ReflectionHelpers.<List<SelectionEntity>>getField(chart, "mEntityList")) {
            percents.add(e.getPercent());
        }
        return percents;
    }

    private static String taskId(JsonObject task) {
        return task.get("taskId").getAsString();
    }

    /** The request the task was made from. */
    private static JsonObject extend(JsonObject task) {
        return JsonParser.parseString(task.get("extend").getAsString()).getAsJsonObject();
    }

    private static JsonObject data(JsonObject msg) {
        return JsonParser.parseString(msg.get("data").getAsString()).getAsJsonObject();
    }

    /** The text input of the board's page on show. */
    private EditText shownPage() {
        ViewGroup pages = host.top().findViewById(R.id.fl_blank_create_pages);
        int i = 0;
        // Pages are stacked in one layout, and the page shown is the first child whose isShown is
        // true.
        while (!pages.getChildAt(i).isShown()) {
            i++;
        }
        return pages.getChildAt(i).findViewById(R.id.blank_create_edit_text);
    }

    /** The back key closes the chart, then leaves the class for the home page; the classroom's 上课 enters it again. */
    private void reenterClass() {
        closeTheChart();
        back();
        assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
        host.tap("七年级(1)班 数学 第1课");
        host.tap("上课");
    }

    /** The back key closes the chart alone: the class goes on at its desk, its students still connected. */
    private void closeTheChart() {
        back();
        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        // The chart fragment must be gone from the desk activity's fragment manager.
        assertNull(((MainDeskTopActivity) host.top()).getSupportFragmentManager().findFragmentByTag("ChoiceChartAnswerFragment"));
        assertEquals("cr1004", ClassRoomConfig.getInstance().getClassRoomId());
        for (Student s : students) {
            assertTrue(s.isOpen());
        }
    }

    private void back() {
        // A single ACTION_DOWN of the back key is dispatched, followed by run so the screen change
        // takes place.
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run();
    }

    /** Taps the task's row on the class desk. */
    private void tapTask(String taskId) {
        // Delayed posts run first, so the adapter's rows include the task before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MainDeskTopActivity desk = (MainDeskTopActivity) host.top();
        List<TaskDetail> rows = desk.getClassRoomContentDisplayAdapter().getData();
        int position = 0;
        // The task's adapter position is found by a linear scan of the desk's rows.
        while (!rows.get(position).getTaskId().equals(taskId)) {
            position++;
        }
        RecyclerView list = desk.getRecyclerView();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list scrolls and runs first.
        list.scrollToPosition(position);
        host.run();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.run();
    }

    /** The text inputs of the window showing this title, in order. */
    private List<EditText> inputs(String title) {
        List<EditText> found = new ArrayList<>();
        // Children are inserted at the front of the work list in their own order, which makes the
        // walk depth-first in layout order; for example, [A, B] with A holding a1 and a2 becomes
        // [a1, a2, B].
        List<View> views = new ArrayList<>(List.of(host.find(title).getRootView()));
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof EditText) {
                found.add((EditText) v);
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(i, ((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return found;
    }

    /** Types into the field as a user does: the field takes the focus first. */
    private static void type(EditText input, String text) {
        // Focus comes first, so any focus listener runs before the text changes.
        input.requestFocus();
        input.setText(text);
    }

    /** A student's tablet hands its answers in to the server, 95 s after the task came. */
    private void handIn(String taskId, long studentId, String answers) throws Exception {
        // The task is taken from the server's list for the desk; get() throws if the id is not
        // there.
        JsonObject task = host.server.desk.getTasks(DESK).stream().filter(t -> taskId(t).equals(taskId)).findFirst().get();
        // A fresh client for this student hands in the answers as 95000 ms after the task arrived;
        // this client is not added to students.
        JsonObject reply = new Student(URI.create("ws://127.0.0.1:" + lanPort + "/?userId=" + studentId), host).handIn(task, 95000, answers);
        // The hand-in must be accepted with code 200; the reply is printed if it is not.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
    }
    private Student student(int id) throws InterruptedException {
        Student s = new Student(URI.create("ws://127.0.0.1:" + lanPort + "/?userId=" + id), host);
        // The connection must open within 20 s; the client is then recorded for closing in
        // tearDown.
        assertTrue(s.connectBlocking(20, TimeUnit.SECONDS));
        students.add(s);
        return s;
    }
}
