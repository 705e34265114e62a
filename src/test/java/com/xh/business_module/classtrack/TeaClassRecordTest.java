package com.xh.business_module.classtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.tea.ui.TeaClassRecordActivity;
import com.xh.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The class record of a task on cr1004's class desk (nothing in the app opens it: its route, with the
 * taskId it reads): two students' answers, scored by the teacher.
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
        taskId = host.server.desk.getTasks("all-cr1004").get(0).get("taskId").getAsString();
        ARouter.getInstance().build("/business/TeaClassTrackActivity").withString("taskId", taskId).navigation();
        host.run();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void scoresOfTwoStudentsReachTheServer() {
        assertTrue(host.top() instanceof TeaClassRecordActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("2人", "2题", "张小明", "李华")));
        host.click("张小明");
        host.click("2");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        host.click("李华");
        host.click("3");

        JsonObject record = host.server.media.getClassRecord(taskId);
        assertEquals(2, answer(record, 0, 0).get("score").getAsInt());
        assertEquals(1, answer(record, 0, 0).get("status").getAsInt());
        assertEquals(3, answer(record, 1, 0).get("score").getAsInt());
        assertEquals(0, answer(record, 0, 1).get("status").getAsInt());
    }

    @Test
    public void anUnansweredQuestionOffersNoScore() {
        host.click("李华");
        ((ViewPager) host.top().findViewById(R.id.view_pager)).setCurrentItem(1);
        host.run();
        assertFalse(host.texts().toString(), host.texts().contains("3"));
        assertEquals(2, answer(host.server.media.getClassRecord(taskId), 1, 1).get("status").getAsInt());
    }

    private static JsonObject answer(JsonObject record, int student, int question) {
        return record.getAsJsonArray("students").get(student).getAsJsonObject()
                .getAsJsonArray("answers").get(question).getAsJsonObject();
    }
}
