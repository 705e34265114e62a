/*
 * Keeps the fragment tags for the student-side dialogs and gives two ways to close one. The first
 * broadcasts a close message through ContextMessage. The second looks up the tagged fragment in
 * the current activity's support fragment manager and removes it.
 */
package com.xh.stu.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.xh.common.base.AppManager;
import com.xh.common.util.ContextMessage;

/**
 * 功能描述 fragmentDialog管理
 */
public class DialogFragmentManager {
    public static final String TAG_STUDENT_LIST_FRAGMENT = "StudentListDialogFragment";
    public static final String TAG_REMIND_NEW_TASK_DIALOG = "RemindNewTaskDialog";
    public static final String TAG_INVITE_CORRECT_PAPER_DIALOG = "InviteCorrectsPapersDialog";
    public static final String TAG_SELF_APPRAISE_DIALOG = "SelfAppraiseDialog";
    public static final String TAG_REMIND_SYNCHRONOUS_DIALOG = "RemindSynchronousDialog";
    public static final String TAG_LOOK_OTHER_STU_ANSWERS_DIALOG = "LookOtherStuAnswersDialog";

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static DialogFragmentManager instance;

    public static DialogFragmentManager getInstance() {
        if (instance == null) {
            instance = new DialogFragmentManager();
        }
        return instance;
    }

    private DialogFragmentManager() {
    }

    /**
     * Sends "student_close_fragmentdialog", which RemindNewTaskDialog answers by dismissing
     * itself.
     */
    public void removeFragmentDialog(String tagName) {
        ContextMessage.sendMsg("student_close_fragmentdialog", "");
    }

    public void removeFragmentDialog2(String tagName) {
        try {
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(tagName);
            if (fragment != null) {
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state, where commit() would throw.
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Any exception during lookup or removal is printed, and the dialog is left in place.
            e.printStackTrace();
        }
    }
}
