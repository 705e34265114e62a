/*
 * Shows the app's pop-up dialogs as dialog fragments on the current foreground activity, each kind
 * under its own fixed tag. Every show method looks up any fragment already holding that tag,
 * removes it, then adds a fresh dialog under the same tag, with both steps committed via
 * commitAllowingStateLoss. Some show methods first close other dialogs by tag through
 * DialogFragmentManager: the sync reminder closes the invite-correction dialog, the raise-hand
 * dialog closes the new-task and invite-correction dialogs, and the invite-correction dialog
 * closes the new-task dialog. The observers for the sync reminder and the reload dialog are kept
 * in fields of the single shared instance.
 */
package com.xh.comm.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.xh.business_module.R;
import com.xh.comm.bean.channel.Vb;
import com.xh.common.base.AppManager;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.tea.manager.DialogFragmentManager;
import com.xh.stu.weiget.InviteCorrectsPapersDialog;
import com.xh.stu.weiget.RaiseHandTaskDialog;
import com.xh.stu.weiget.RemindNewTaskDialog;
import com.xh.stu.weiget.RemindSynchronousDialog;

/**
 * 描述：对话框统一管理类
 */
public class DialogUnifiedManager {
    /**
     * Lazily created shared instance; getInstance builds it on its first call.
     */
    private static DialogUnifiedManager instance;
    /**
     * Holds the observer from the latest showRemindSynchronousDialog call, replacing any earlier
     * one.
     */
    private RemindSynchronousDialog.RemindSynchronousObserver mRemindSynchronousObserver;
    /**
     * Read by the reload dialog's button listeners at click time, not when the dialog is built, so
     * a later showReLoadDataDialog call changes which observer an older, still-open dialog
     * notifies.
     */
    private ReLoadDataDialogClickObserver mReLoadDataDialogClickObserver;

    private DialogUnifiedManager() {
    }

    public static DialogUnifiedManager getInstance() {
        if (instance == null) {
            instance = new DialogUnifiedManager();
        }
        return instance;
    }

    /**
     * 显示统一的"同步提醒框"
     */
    public void showRemindSynchronousDialog(RemindSynchronousDialog.RemindSynchronousObserver remindSynchronousObserver) {
        // Stored before the try block, so the field is updated even if showing the dialog then
        // fails.
        mRemindSynchronousObserver = remindSynchronousObserver;
        try {
            //关闭"邀请批改弹窗"
            DialogFragmentManager.getInstance().removeFragmentDialog("InviteCorrectsPapersDialog");

            // Any exception from looking up the activity or committing the transactions is caught
            // below and only printed, so the dialog is simply not shown.
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();

            Fragment lastFragmentDialog = fm.findFragmentByTag("RemindSynchronousDialog");
            if (lastFragmentDialog != null) {//移除已存在的同名弹窗
                // Removal and the add below are separate transactions; allowing state loss lets
                // them commit even after the activity saved its state, at the cost of the change
                // being dropped if that state is restored.
                fm.beginTransaction().remove(lastFragmentDialog).commitAllowingStateLoss();
            }

            RemindSynchronousDialog dialog = new RemindSynchronousDialog();
            dialog.setRemindSynchronousObserver(mRemindSynchronousObserver);
            fm.beginTransaction().add(dialog, "RemindSynchronousDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示统一的"新任务提示框"
     */
    public synchronized void showRemindNewTaskDialog(RemindNewTaskDialog.RemindNewTaskObserver remindNewTaskObserver) {
        // This is the only synchronized show method, so concurrent calls to it run one at a time
        // on the shared instance; its observer goes straight to the dialog and is not kept in a
        // field.
        try {
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();

            Fragment lastFragmentDialog = fm.findFragmentByTag("RemindNewTaskDialog");
            if (lastFragmentDialog != null) {//移除已存在的同名弹窗
                fm.beginTransaction().remove(lastFragmentDialog).commitAllowingStateLoss();
            }

            RemindNewTaskDialog dialog = new RemindNewTaskDialog();
            dialog.setRemindNewTaskObserver(remindNewTaskObserver);
            fm.beginTransaction().add(dialog, "RemindNewTaskDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示统一的"举手提示框"
     */
    public void showRaiseHandTaskDialog(String taskId, Vb newestRaiseResult) {
        //1.关闭"新任务提示框"
        DialogFragmentManager.getInstance().removeFragmentDialog2("RemindNewTaskDialog");
        //关闭"邀请批改弹窗"
        DialogFragmentManager.getInstance().removeFragmentDialog2("InviteCorrectsPapersDialog");

        try {
            //2.弹出"举手提示框"
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();

            Fragment lastFragmentDialog = fm.findFragmentByTag("RaiseHandTaskDialog");
            if (lastFragmentDialog != null) {//移除已存在的同名弹窗
                fm.beginTransaction().remove(lastFragmentDialog).commitAllowingStateLoss();
            }

            // The task id and latest raise result reach the dialog only through fragment arguments
            // under these keys, and newestRaiseResult must be Parcelable to go into the Bundle.
            RaiseHandTaskDialog dialog = new RaiseHandTaskDialog();
            Bundle dialogBundle = new Bundle();
            dialogBundle.putString("taskId", taskId);
            dialogBundle.putParcelable("newestRaiseResult", newestRaiseResult);
            dialog.setArguments(dialogBundle);
            fm.beginTransaction().add(dialog, "RaiseHandTaskDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载资源失败重试提示框
     */
    public void showReLoadDataDialog(ReLoadDataDialogClickObserver reLoadDataDialogClickObserver) {
        mReLoadDataDialogClickObserver = reLoadDataDialogClickObserver;
        FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();

        Fragment lastFragmentDialog = fm.findFragmentByTag("ReLoadDataDialog");
        if (lastFragmentDialog != null) {//移除已存在的同名弹窗
            fm.beginTransaction().remove(lastFragmentDialog).commitAllowingStateLoss();
        }

        // The two dimension resources size the dialog; the chained setters below set its text,
        // button labels, colors and click handling.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        dialog.setIsSingleButton(false).setOnCancelEnable(false)
                .setContentInfo("数据加载失败，请点击重试！", R.color.color_333333, R.dimen.dp_24)
                .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24,
                        R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                .setOnConfirmClickListener(() -> {
                    // Uses the field rather than the method parameter, so the click goes to
                    // whichever observer the most recent showReLoadDataDialog call stored.
                    if (mReLoadDataDialogClickObserver != null) {
                        mReLoadDataDialogClickObserver.onConfirmClick();
                    }
                    // Dismisses after notifying the observer, so the observer runs while the
                    // dialog is still attached.
                    dialog.dismissAllowingStateLoss();
                }).setOnCancelClickListener(() -> {
            if (mReLoadDataDialogClickObserver != null) {
                mReLoadDataDialogClickObserver.onCancelClick();
            }
            dialog.dismissAllowingStateLoss();
        });

        // This method has no try block, so unlike the other show methods an exception while
        // showing reaches the caller.
        fm.beginTransaction().add(dialog, "ReLoadDataDialog").commitAllowingStateLoss();
    }

    /**
     * 加载资源失败Dialog的事件监听类
     */
    public interface ReLoadDataDialogClickObserver {
        /**
         * Called when the user presses the confirm button of the reload dialog, before it is
         * dismissed.
         */
        void onConfirmClick();

        /**
         * Called when the user presses the cancel button, before the dialog is dismissed.
         */
        void onCancelClick();
    }

    /**
     * 显示统一的"邀请批改弹窗"
     */
    public void showInviteCorrectsPapersDialog(String classroomId, String desktopId, String taskId) {
        //1.关闭"新任务提示框"
        DialogFragmentManager.getInstance().removeFragmentDialog2("RemindNewTaskDialog");

        try {
            //2.弹出"邀请批改弹窗"
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();

            // The same tag is used by showRemindSynchronousDialog and showRaiseHandTaskDialog to
            // close this dialog, so it must stay in step with those calls.
            Fragment lastFragmentDialog = fm.findFragmentByTag("InviteCorrectsPapersDialog");
            if (lastFragmentDialog != null) {//移除已存在的同名弹窗
                fm.beginTransaction().remove(lastFragmentDialog).commitAllowingStateLoss();
            }

            InviteCorrectsPapersDialog dialog = new InviteCorrectsPapersDialog();
            Bundle dialogBundle = new Bundle();
            // The classroom, desktop and task ids reach the dialog only through these argument
            // keys.
            dialogBundle.putString("classroomId", classroomId);
            dialogBundle.putString("desktopId", desktopId);
            dialogBundle.putString("taskId", taskId);
            dialog.setArguments(dialogBundle);
            fm.beginTransaction().add(dialog, "InviteCorrectsPapersDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
