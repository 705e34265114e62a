/*
 * Shows and removes fragments on whichever activity AppManager reports as current, using its
 * support FragmentManager. The two create-dialog methods first remove any fragment already under
 * their tag, then add a new one. Those transactions are committed in that order with
 * commitAllowingStateLoss. showQuestionResult picks the screen from the task type. Every method
 * catches and prints any exception, so a missing activity or a failed parse leaves the screen
 * unchanged without telling the caller.
 */
package com.xh.tea.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.RouterHub;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.widget.WorkListDialogFragment;
import com.xh.tea.choice.bean.requestbean.ChoiceCreateReqBean;
import com.xh.tea.choice.choice.ui.impl.ChoiceChartAnswerFragment;
import com.xh.tea.weiget.CreateAudioDialog;
import com.xh.tea.weiget.CreateRaiseHandDialog;

/**
 * Class Name
 * DialogFragmentManager
 * <p>
 * Class Function:
 * DialogFragmentManager can show different type dialog fragment when call the method you call "show..." in this
 * class.
 *
 */

public class DialogFragmentManager {

    /**
     * Built on the first getInstance call and kept for later calls.
     */
    private static DialogFragmentManager instance;

    /**
     * Tag names exposed for callers; none of them is referenced inside this class.
     */
    public static final String TAG_PERMISSION_RECYCLED_DIALOG = "PermissionRecycledDialog";
    public static final String TAG_CORRECT_OVER_DIALOG = "CorrectOverDialog";
    //数据重连
    public static final String TAG_RELOAD_DATA_DIALOG = "ReLoadDataDialog";
    //批改超时
    public static final String TAG_CORRECT_TIMEOUT_DIALOG = "CorrectTimeoutDialog";
    public static final String TAG_REMIND_CLEAR_DATA_DIALOG = "RemindClearDataDialog";
    public static final String TAG_REMIND_SEND_DIALOG = "remindSendDialog";

    /**
     * Lazily creates the shared manager when none exists yet.
     */
    public static DialogFragmentManager getInstance() {
        if (instance == null) {
            instance = new DialogFragmentManager();
        }
        return instance;
    }

    private DialogFragmentManager() {

    }

    /**
     * 显示创建语音答题的dialog
     */
    public void showCreateAudioDialog() {
        try {
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            // A dialog still attached under this tag is removed first, so calling again replaces
            // it instead of stacking a second one.
            Fragment fragment = fm.findFragmentByTag("CreateAudioDialog");
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            CreateAudioDialog createAudioDialog = new CreateAudioDialog();
            // Added without a container id, which suits a dialog fragment, and given the same tag
            // the lookup above uses.
            fm.beginTransaction().add(createAudioDialog, "CreateAudioDialog").commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 显示创建主动举手的dialog
     */
    public void showCreateRaiseHandDialog() {
        try {
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            // Same remove-then-add sequence as showCreateAudioDialog, under its own tag.
            Fragment fragment = fm.findFragmentByTag("CreateRaiseHandDialog");
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            CreateRaiseHandDialog createRaiseHandDialog = new CreateRaiseHandDialog();
            fm.beginTransaction().add(createRaiseHandDialog, "CreateRaiseHandDialog").commitAllowingStateLoss();
            // This recording step runs only if nothing above threw, since an exception jumps
            // straight to the catch.
            DataCollectionHelper.setBury(9, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示已发送题目的结果：选择题为各选项的柱状图（返回键关闭，对错题的选项显示为正确/错误），其余为学生上交列表（填空题点学生进入批改）
     */
    public void showQuestionResult(TaskDetail task) {
        try {
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            // Task type 5 gets the chart screen; every other type gets the submission list.
            if (task.getTaskType() == 5) {
                Bundle args = new Bundle();
                args.putString("taskId", task.getTaskId());
                args.putBoolean("is_synchronouing", false);
                // The choice style is parsed from the task's JSON extend field. If parsing throws,
                // the catch below swallows it and no screen appears.
                args.putInt("choice_topice_type", GsonUtil.fromJson(ChoiceCreateReqBean.class, task.getExtend()).getStyle());
                ChoiceChartAnswerFragment chart = new ChoiceChartAnswerFragment();
                chart.setArguments(args);
                // The chart covers android.R.id.content and is put on the back stack, so the back
                // key pops it.
                fm.beginTransaction().add(android.R.id.content, chart, "ChoiceChartAnswerFragment")
                        .addToBackStack(null).commitAllowingStateLoss();
            } else {
                WorkListDialogFragment list = WorkListDialogFragment.newInstance(0, (int) task.getTaskType(), task.getTaskId());
                // Only type 6 lists open the completion check screen when a student row is tapped.
                // Other types keep the list's own click behaviour.
                if (task.getTaskType() == 6) {
                    // The student id is sent to the route as a String extra, together with the
                    // task id captured from this call.
                    list.setOnItemClickListener((studentAnswer, taskType, type) -> ARouter.getInstance().build(RouterHub.COMPLETION_CHECK_ACTIVITY)
                            .withString("taskId", task.getTaskId()).withString("stuId", String.valueOf(studentAnswer.getStuId())).navigation());
                }
                // Shown under a fixed tag, which removeFragmentDialog2("WorkListDialogFragment")
                // can later use to remove it.
                list.show(fm, "WorkListDialogFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFragmentDialog(String tagName) {
        // Does not touch the FragmentManager itself. It sends the student_close_fragmentdialog
        // message with an empty payload through ContextMessage for whatever listens for it.
        ContextMessage.sendMsg("student_close_fragmentdialog", "");
    }

    /**
     * Removes the fragment under the given tag from the current activity; it does nothing when no
     * fragment has that tag.
     */
    public void removeFragmentDialog2(String tagName) {
        try {
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(tagName);
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
