/*
 * Drives the teacher app under Robolectric on a landscape tablet-size screen. setUp signs in
 * through AppHost, opens class cr1004 and sends a two-question fill-in from the class desk. Two
 * students then hand it in, and the record for that task is opened by its route. Each test clicks
 * through the record and checks what it shows and the scores and statuses found in the server's
 * stored record. tearDown closes the host built for that test.
 */
package com.xh.business_module.classtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.tea.ui.TeaClassRecordActivity;
import com.xh.host.AppHost;
import com.xh.host.Student;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The class record of a task on cr1004's class desk (nothing in the app opens it: its route, with the
 * taskId it reads): a two-blank fill-in made from the desk, handed in by two students, scored by the teacher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class TeaClassRecordTest {
    private AppHost host;
    private String taskId;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("cr1004");
        host.click("上课");
        host.click("填空题");
        ((TextView) ((View) host.find("题数").getParent()).findViewById(R.id.completion_limit_topic_spinner)).setText("2");
        host.tap("发送");
        // task(6) picks the first type-6 task the server lists for all-cr1004; the test relies on
        // this being the fill-in just sent.
        JsonObject fillIn = task(6);
        taskId = fillIn.get("taskId").getAsString();
        // Student 20001 answers both blanks, while 20002 answers only blank 1;
        // anUnansweredQuestionOffersNoScore depends on that gap.
        handIn(20001, fillIn, "{\"index\":1,\"textAnswer\":\"x = 4\"},{\"index\":2,\"textAnswer\":\"3a + 2b\"}");
        handIn(20002, fillIn, "{\"index\":1,\"textAnswer\":\"x = 5\"}");
        open(taskId);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void scoresOfTwoStudentsReachTheServer() {
        assertTrue(host.top() instanceof TeaClassRecordActivity);
        // The list of screen texts is the failure message, so a failed check shows what was on
        // screen.
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("2人", "2题", "张小明", "李华", "x = 4")));
        host.click("张小明");
        host.click("2");
        // Lets 600 ms of main-looper time pass between the two scorings, so tasks posted with a
        // delay after the first click run before 李华 is chosen.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        host.click("李华");
        host.click("3");

        // The asserts take students[0] as 张小明 and students[1] as 李华. 张小明's second answer was never
        // scored, so its status reads 0, while his scored first answer reads 1.
        JsonObject record = host.server.media.getClassRecord(taskId);
        assertEquals(2, answer(record, 0, 0).get("score").getAsInt());
        assertEquals(1, answer(record, 0, 0).get("status").getAsInt());
        assertEquals(3, answer(record, 1, 0).get("score").getAsInt());
        assertEquals(0, answer(record, 0, 1).get("status").getAsInt());
    }

    @Test
    public void anUnansweredQuestionOffersNoScore() {
        host.click("李华");
        ((ViewPager) host.top().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        host.run();
        assertTrue(host.texts().toString(), host.texts().contains("快答未作答"));
        // The 3 that scored 李华 on the first page must not appear here.
        assertFalse(host.texts().toString(), host.texts().contains("3"));
    }

    @Test
    public void eachTasksRecordHoldsItsOwnHandInsAndAnUnknownTaskFails() throws Exception {
        // A type-5 task from the same desk, answered only by a third student, must get a record of
        // its own.
        handIn(20003, task(5), "{\"index\":1,\"answer\":\"B\"}");
        open(task(5).get("taskId").getAsString());
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("1人", "1题", "王芳", "B")));
        assertFalse(host.texts().contains("张小明"));

        // The toast count is taken before opening, so only the toast for the unknown task is
        // measured, whatever earlier steps showed.
        int toasts = ShadowToast.shownToastCount();
        open("tk999");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // After the failed open, no student count ending in 人 and no name from the earlier record
        // may remain on screen.
        assertTrue(host.texts().toString(), host.texts().stream().noneMatch(t -> t.endsWith("人") || t.equals("王芳")));
    }

    private void open(String taskId) {
        // The record screen is opened by route path through ARouter, not by an Intent naming the
        // activity class.
        ARouter.getInstance().build("/business/TeaClassTrackActivity").withString("taskId", taskId).navigation();
        host.run();
    }

    /** The first task of this type on the class desk, as the server keeps it. */
    private JsonObject task(int type) {
        List<JsonObject> tasks = host.server.desk.getTasks("all-cr1004");
        return tasks.stream().filter(t -> t.get("taskType").getAsInt() == type).findFirst().get();
    }

    private void handIn(int studentId, JsonObject task, String answers) throws Exception {
        // Each hand-in comes from a new Student on a ws URI that carries its userId; the answers
        // string is a list of JSON objects with no enclosing brackets.
        new Student(URI.create("ws://127.0.0.1/?userId=" + studentId), host).handIn(task, 60000, answers);
    }

    /**
     * Reads students[student].answers[question] from the record JSON; an index past the end throws
     * rather than returning null.
     */
    private static JsonObject answer(JsonObject record, int student, int question) {
        return record.getAsJsonArray("students").get(student).getAsJsonObject()
                .getAsJsonArray("answers").get(question).getAsJsonObject();
    }
}
