/*
 * Single entry point for creating exercise tasks. The choice, completion and short-answer methods
 * each give their editing dialog the related task id and the send flag, then show it over the
 * current page through showDialog. Sign-in shows its dialog without parameters. The scrawl task
 * skips any dialog and goes straight to CreateTaskHelper as type 12.
 */
package com.xh.common.manager;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.xh.business_module.bean.BaseTaskCreateReqBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.sign.CreateSignDialog;
import com.xh.tea.choice.choice.fragment.ChoiceArrangeDialogFragment;
import com.xh.tea.completion.teacher.fragment.CompletionCreateDialogFrament;
import com.xh.tea.weiget.CreateSimpleTopicDialog;

/**
 * 各类习题任务的统一创建入口：选择题、填空题、简答题弹出各自的编辑框，片段演练（涂鸦）直接创建，签到弹出签到框。
 * relationTaskId 是题目依附的任务（如截图、课件页生成的图片任务），needSendSocketMsg 表示创建后是否直接发给学生
 */
public class CommonTaskCreateManager {

    /** 片段演练（涂鸦）任务类型 */
    private static final int TASK_TYPE_SCRAWL = 12;

    private static volatile CommonTaskCreateManager instance;

    public static CommonTaskCreateManager getInstance() {
        if (instance == null) {
            synchronized (CommonTaskCreateManager.class) {
                if (instance == null) {
                    instance = new CommonTaskCreateManager();
                }
            }
        }
        return instance;
    }

    public void showCreateChoiceDialog(String relationTaskId, boolean needSendSocketMsg) {
        ChoiceArrangeDialogFragment dialog = new ChoiceArrangeDialogFragment();
        dialog.setRelationTaskId(relationTaskId);
        dialog.setIsNeedSendSocketMsg(needSendSocketMsg);
        showDialog(dialog, "ChoiceArrangeDialogFragment");
    }

    public void showCreateCompletionDialog(String relationTaskId, boolean needSendSocketMsg) {
        CompletionCreateDialogFrament dialog = new CompletionCreateDialogFrament();
        dialog.setRelationTaskId(relationTaskId);
        dialog.setIsNeedSendSocketMsg(needSendSocketMsg);
        showDialog(dialog, "CompletionCreateDialogFrament");
    }

    public void showCreateSimpleTopicDialog(String relationTaskId, boolean needSendSocketMsg) {
        CreateSimpleTopicDialog dialog = new CreateSimpleTopicDialog();
        dialog.setRelationTaskId(relationTaskId);
        dialog.setIsNeedSendSocketMsg(needSendSocketMsg);
        showDialog(dialog, "CreateSimpleTopicDialog");
    }

    public void showCreateSignTask() {
        showDialog(new CreateSignDialog(), "CreateSignDialog");
    }

    /**
     * 片段演练不需要编辑，直接以依附的任务创建
     */
    @SuppressWarnings("unchecked")
    public void createScrawlTask(String relationTaskId, boolean needSendSocketMsg) {
        // Creation runs through CreateTaskHelper, with the send flag passed on. The request bean
        // carries only the related task id, which may be empty.
        CreateTaskHelper.getInstance().createTask(needSendSocketMsg, TASK_TYPE_SCRAWL, new ScrawlCreateReqBean(relationTaskId),
                new CreateTaskHelper.ICreateTaskCallBackListener() {
                    @Override
                    public void createTaskSuccess(TaskDetail taskDetail) {
                        // action_task_create_success is broadcast with the returned TaskDetail
                        // only when the task was not meant to be sent right away, so
                        // ContextMessage receivers can pick it up.
                        if (!needSendSocketMsg) {
                            ContextMessage.sendMsg("action_task_create_success", taskDetail);
                        }
                    }

                    @Override
                    public void createTaskFailed(int code, String msg) {
                        // Failure shows only as a toast with the helper's code and message, and
                        // nothing is retried.
                        ToastUtils.showShort("创建片段演练失败 code: " + code + " msg: " + msg);
                    }
                });
    }

    /**
     * 在当前页面上显示，同一tag的旧弹框先移除
     */
    private void showDialog(DialogFragment dialog, String tag) {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // With no current page, or one that is finishing, the dialog is dropped silently and the
        // caller is not told.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null) {
            // Removing the old fragment first keeps a single dialog per tag, even after repeated
            // taps. commitAllowingStateLoss avoids the exception a plain commit throws once the
            // activity has saved its state, but this change may then be lost on restore.
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        // The add is a separate transaction committed after the removal, so the two are queued in
        // that order.
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * 片段演练的创建参数：当前课桌上，依附 taskId 的任务（为空时是一块空白的演练）
     */
    private static class ScrawlCreateReqBean extends BaseTaskCreateReqBean {
        private final String taskId;

        ScrawlCreateReqBean(String taskId) {
            this.taskId = taskId;
        }
    }
}
