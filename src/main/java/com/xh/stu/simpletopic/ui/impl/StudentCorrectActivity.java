/*
 * Opened through startActivity, which puts the classroom, desktop and task ids into the intent.
 * The screen enables drawing on a handwriting view. On submit it packs those ids, the student id
 * from the classroom config and the strokes into a CorrectBean. It then sends the bean to the
 * config's teacher id as a socket message and closes.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 学生受邀批改作业：在手写板上写批改，提交后以消息 223 发给老师
 */
public class StudentCorrectActivity extends BaseActivity {
    /**
     * Extra keys shared by startActivity, which writes them, and submit, which reads them back.
     */
    private static final String KEY_CLASSROOM_ID = "classroomId";
    private static final String KEY_DESKTOP_ID = "desktopId";
    private static final String KEY_TASK_ID = "taskId";
    private HandWritingView mHandWritingView;

    public static void startActivity(String classroomId, String desktopId, String taskId) {
        Intent intent = new Intent(Utils.getContext(), StudentCorrectActivity.class);
        // NEW_TASK lets the start work from a context that is not an Activity, which Android
        // requires for such starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_CLASSROOM_ID, classroomId);
        intent.putExtra(KEY_DESKTOP_ID, desktopId);
        intent.putExtra(KEY_TASK_ID, taskId);
        Utils.getContext().startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_student_correct;
    }

    @Override
    protected XhBasePresenter initPresenter() {
        return new XhBasePresenter();
    }

    @Override
    protected void initView() {
        mHandWritingView = findViewById(R.id.student_correct_hand_writing_view);
        mHandWritingView.setCanDraw(true);
        findViewById(R.id.student_correct_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.student_correct_submit_tv).setOnClickListener(v -> submit());
    }

    private void submit() {
        String strokes = mHandWritingView.getStrokes();
        // Empty strokes mean nothing was written; the user gets a toast and stays on the screen.
        if (TextUtils.isEmpty(strokes)) {
            ToastUtils.showShort("请先批改!");
            return;
        }
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        // The ids come from the launch intent, so they are null if the screen was opened without
        // startActivity.
        CorrectBean bean = new CorrectBean(getIntent().getStringExtra(KEY_CLASSROOM_ID), getIntent().getStringExtra(KEY_DESKTOP_ID),
                getIntent().getStringExtra(KEY_TASK_ID), config.getStudentId(), strokes);
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(bean).setMessageType(223).setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, config.getTeacherId());
        // Closes right after handing off the message, without waiting for any reply.
        finish();
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
    }

    /**
     * 学生批改内容
     */
    static class CorrectBean {
        /**
         * Fields are final and have no getters; in this class the bean is only set as the
         * message's data.
         */
        private final String classroomId;
        private final String desktopId;
        private final String taskId;
        private final int stuId;
        private final String strokes;

        CorrectBean(String classroomId, String desktopId, String taskId, int stuId, String strokes) {
            this.classroomId = classroomId;
            this.desktopId = desktopId;
            this.taskId = taskId;
            this.stuId = stuId;
            this.strokes = strokes;
        }
    }
}
