/*
 * Tests the create-classroom screen opened from the home page: it fills in the name, subject,
 * class, an extra student and a class time tomorrow, checks what the test server kept and what the
 * home list shows, then edits the classroom from its desk. Both the date and the time pickers are
 * found under the tag year_month_day and driven by setting their NumberPicker wheels through
 * reflection, in the order the wheels appear in the view tree. setUp fixes tomorrow once, and both
 * the values picked and the expected timestamps built in at are derived from it.
 */
package com.xh.smartclasstch.createclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xh.host.AppHost;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A classroom created from the home page's "add" tile and edited from its desk; the class-time rules of the pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class CreateClassroomTest {

    private AppHost host;
    /**
     * at clones this, so the expected start and end times fall on the same date the date picker
     * was set to.
     */
    private Calendar tomorrow;

    @Before
    public void setUp() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("创建课堂");
        assertEquals("CreateClassroomActivity", host.top().getClass().getSimpleName());
        tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void createdThenEditedClassroomIsKeptByServerAndShownAtHome() {
        host.click("完成");
        assertEquals("请输入课堂名称", ShadowToast.getTextOfLatestToast());
        // Counted after the empty-name refusal, so the next check shows that filling in the form
        // and choosing the time sent exactly one request, the time check.
        int requests = host.server.getRequests().size();

        ((EditText) host.top().findViewById(R.id.etClassRoomName)).setText("七年级 语文 作文课");
        tap(R.id.tvSubjectName);
        host.click("语文");
        host.click("七年级(2)班");
        host.click("添加学生");
        host.click("陈静");
        host.click("确定");
        chooseTime(8, 0, 9, 30);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("语文", "08:00~09:30", "额外学生(1)", "陈静")));
        assertEquals(requests + 1, host.server.getRequests().size());
        assertTrue(last().startsWith("POST /api/v1/teachers/10001/classrooms/timeCheck"));
        host.click("完成");

        Activity home = host.top();
        assertEquals("TeacherHomePageActivity", home.getClass().getSimpleName());
        ClassRoomAdapter list = (ClassRoomAdapter) home.<RecyclerView>findViewById(R.id.recycleList).getAdapter();
        ClassRoomDetail created = list.getData().get(1);
        assertEquals("七年级 语文 作文课", created.getClassroomName());
        assertEquals(7, created.getStuNum());
        JsonObject kept = host.server.getClassroom(created.getClassroomId());
        assertEquals(1, kept.get("subject").getAsInt());
        // at(8, 0) is tomorrow at 08:00:00.000 in epoch milliseconds, the same instant the pickers
        // chose.
        assertEquals(at(8, 0), kept.get("startTime").getAsLong());
        assertEquals(at(9, 30), kept.get("endTime").getAsLong());

        // the classroom's desk edits it, with what it holds filled in
        host.click("七年级 语文 作文课");
        host.click("编辑课堂");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("语文", "08:00~09:30", "额外学生(1)", "陈静")));
        ((EditText) host.top().findViewById(R.id.etClassRoomName)).setText("七年级 语文 作文讲评");
        chooseTime(10, 0, 10, 45);
        host.click("完成");

        assertEquals("MainDeskTopActivity", host.top().getClass().getSimpleName());
        // Two posts to /api/v1/classroom: one for the create and one for the edit.
        assertEquals(2, host.server.getRequests().stream().filter("POST /api/v1/classroom"::equals).count());
        assertEquals("七年级 语文 作文讲评", host.server.getClassroom(created.getClassroomId()).get("classroomName").getAsString());
        assertEquals("七年级 语文 作文讲评", list.getData().get(1).getClassroomName());
        // Reads the row from the home activity still stacked under the desk; the list shows the
        // time with a hyphen, where the form shows a tilde.
        TextView time = home.<RecyclerView>findViewById(R.id.recycleList).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvCreateTime);
        assertTrue(time.getText().toString(), time.getText().toString().endsWith(" 10:00-10:45"));
        // The edit changed the classroom in place and did not add one, so the server's total stays
        // at 26.
        assertEquals(26, host.server.getClassroomCount());
    }

    @Test
    public void classTimeStaysBetweenSevenAndTenAndLastsTenMinutesToThreeHours() {
        tap(R.id.tvDate);
        pickDay();
        // 6:50 is before 7:00, so it is refused; 8:00 is then accepted as the begin time.
        turn(6, 50);
        assertRefused("不能设置7点以前或者晚上10点以后的时间");
        turn(8, 0);
        host.click("确定");
        // With the 8:00 begin, 8:09 lasts only 9 minutes, 11:01 lasts 3 h 1 min, and 22:01 is
        // after 22:00, so each is refused in turn.
        turn(8, 9);
        assertRefused("最小时间为10分钟");
        turn(11, 1);
        assertRefused("最大时间为3个小时");
        turn(22, 1);
        assertRefused("不能设置7点以前或者晚上10点以后的时间");
        // 11:00 is exactly three hours after 8:00 and is accepted, so a full three hours is
        // allowed.
        turn(11, 0);
        host.click("确定");

        assertEquals("08:00~11:00", ((TextView) host.top().findViewById(R.id.tvTime)).getText().toString());
    }

    private String last() {
        List<String> requests = host.server.getRequests();
        return requests.get(requests.size() - 1);
    }

    /** Date tomorrow, then the begin and the end picker. */
    private void chooseTime(int beginHour, int beginMinute, int endHour, int endMinute) {
        tap(R.id.tvDate);
        pickDay();
        turn(beginHour, beginMinute);
        host.click("确定");
        turn(endHour, endMinute);
        host.click("确定");
    }

    private void tap(int id) {
        host.top().findViewById(id).performClick();
        host.run();
    }

    private void pickDay() {
        // Calendar months count from 0, while the month wheel is set to 1 to 12.
        turn(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        host.click("确定");
    }

    /** Turns the shown picker's wheels, as a finger would, to these values. */
    private void turn(int... values) {
        DialogFragment picker = (DialogFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("year_month_day");
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getDialog().getWindow().getDecorView(), wheels);
        // Values are matched to wheels by position, for example year, month, day on the date
        // picker and hour, minute on a time picker.
        for (int i = 0; i < values.length; i++) {
            // NumberPicker's public setValue calls setValueInternal with notify false, so calling
            // it with true here also fires the value-change listener, as a finger scroll would.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, values[i]), ClassParameter.from(boolean.class, true));
        }
        host.run();
    }

    private void assertRefused(String toast) {
        host.click("确定");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused value leaves the dialog's 确定 on screen: the picker stays open.
        assertTrue(host.texts().contains("确定"));
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        // NumberPicker is itself a ViewGroup, so it is tested first, and its inner views are not
        // searched.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private long at(int hour, int minute) {
        // Cloning leaves tomorrow unchanged for later calls; seconds and milliseconds are zeroed
        // to match a time picked to the minute.
        Calendar time = (Calendar) tomorrow.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }
}
