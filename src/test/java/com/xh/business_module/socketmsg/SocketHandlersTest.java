/*
 * Feeds raw socket text to StartServiceHelper.doHandleTeacherSocketMsgService and settles the host
 * so the services it starts run. It then compares the actions ContextMessage hands to onMsgEvent,
 * which the test registers for itself. frame builds the cmd 1 messages. The cases cover dispatch
 * by createTag, text holding no message, the cmd 11 notice, class exit, school-switch failures and
 * a submission that updates a stored task.
 */
package com.xh.business_module.socketmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.ContextMessage;
import com.xh.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Text the teacher receives goes through HandleSocketMsgService to the first handler with its tag. */
@RunWith(RobolectricTestRunner.class)
public class SocketHandlersTest {
    private AppHost host;
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** Screen events, as ContextMessage hands them to a registered receiver. */
    public void onMsgEvent(String action, Object data) {
        // Only the action is kept, so tests check which events came and their order, not their
        // data.
        events.add(action);
    }

    /** A frame as a student or the box sends it: cmd 1 with the message in smsg. */
    static String frame(int type, String tag, String data) {
        // Gson writes data as a quoted, escaped JSON string while tag goes in raw: frame(12,
        // "canvas_tag", "") gives data "" and createTag canvas_tag, and a tag holding a quote
        // would break the frame.
        return "{\"cmd\":1,\"smsg\":{\"type\":" + type + ",\"data\":" + new Gson().toJson(data) + ",\"createTag\":\"" + tag + "\"}}";
    }

    @Before
    public void setUp() {
        host = AppHost.withRoot("");
        ContextMessage.register(this);
    }

    @After
    public void tearDown() {
        ContextMessage.unRegister(this);
        host.close();
    }

    private void receive(String text) {
        StartServiceHelper.getInstance().doHandleTeacherSocketMsgService(text);
        // Settling after the hand-off lets the started services finish before anything is
        // asserted.
        host.settle();
    }

    @Test
    public void theFirstHandlerWithTheTagWins() {
        List<Object> late = new ArrayList<>();
        SocketMsgDoHandAction second = new SocketMsgDoHandAction() {
            @Override
            public void doHandleMsg(Object obj) {
                late.add(obj);
            }

            @Override
            public String getCreateTag() {
                return "canvas_tag";
            }
        };
        // Appended to the shared static list behind the built-in canvas_tag handler; the finally
        // removes it even if receive throws, leaving the list as later tests expect.
        BusinessApp.getSocketMsgActions().add(second);
        try {
            receive(frame(12, "canvas_tag", ""));
        } finally {
            BusinessApp.getSocketMsgActions().remove(second);
        }
        // Only the first matching handler ran: its keep-sync event came and the later handler got
        // nothing.
        assertEquals(Arrays.asList("action_teacher_keepsync"), events);
        assertTrue(late.isEmpty());
    }

    @Test
    public void heartbeatsAndUnreadableTextReachNoHandler() {
        receive("ping");
        receive("pong");
        receive("{\"cmd\":1,\"ct\":\"not a message\"}");
        // Neither heartbeat word nor a cmd 1 frame without smsg yields an event; the message shows
        // any that came.
        assertTrue(events.toString(), events.isEmpty());
    }

    @Test
    public void aTeacherOnlineNoticeWithoutContentIsStillBroadcast() {
        receive("{\"cmd\":11}");
        assertEquals(Arrays.asList("teacher_online_action"), events);
    }

    @Test
    public void exitClassMessageAlsoRunsStepOne() {
        receive(frame(301, "sample_user_tag", "\"下课了\""));
        // 301 gives the exit notice and then step one; 302 gives step one only.
        assertEquals(Arrays.asList("code_send_msg_to_stu_exit_current_class", "school_out_2_in_step1"), events);
        events.clear();
        receive(frame(302, "sample_user_tag", ""));
        assertEquals(Arrays.asList("school_out_2_in_step1"), events);
    }

    @Test
    public void theTwoFailedSchoolSwitchesAreTwoEvents() {
        receive(frame(305, "sample_user_tag", ""));
        receive(frame(309, "sample_user_tag", ""));
        assertEquals(Arrays.asList("school_out_2_in_fail", "school_in_2_out_fail"), events);
    }

    @Test
    public void aSubmissionCountsAStudentWhoseIdIsPartOfAnothers() {
        AppHost.forgetDatabase();
        TaskDetail task = new TaskDetail();
        task.setTaskId("t1");
        task.setOriginTotalNumber(30);
        task.setCompletedNum(1);
        // Worked case: the list is "12" and student 2 submits; though "2" sits inside "12", the
        // list must become "12,2" and the count go from 1 to 2.
        task.setCompletedUserIdList("12");
        TaskDetailDaoHelper.getInstance().insert(task);

        receive(frame(115, "sample_user_tag", "{\"taskId\":\"t1\",\"studentId\":2}"));

        TaskDetail stored = TaskDetailDaoHelper.getInstance().queryTaskDetailById("t1");
        assertEquals("12,2", stored.getCompletedUserIdList());
        assertEquals(2, stored.getCompletedNum());
        assertTrue(events.contains("action_socket_student_submit_choice_or_completion_topic_done"));
    }
}
