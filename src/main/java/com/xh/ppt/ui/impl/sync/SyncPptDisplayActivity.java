/*
 * The student screen used while a teacher drives the slides. It blocks the back key while the sync
 * flag is set. It routes broadcast message events (slide sync commands, handwriting, teacher
 * presence and YinDa voice-answer events) to the presenter or to a lazily created YinDa assist.
 * Many events close the screen through exitActivity, which finishes only while
 * StudentClassRoomConfig still reports sync. Some events then post a restart message so another
 * screen can open. Destroy clears the live manager, resets both sync flags, and stops YinDa timers
 * and media.
 */
package com.xh.ppt.ui.impl.sync;

import android.view.KeyEvent;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.synchronous.bean.RecoveryVoiceAnswerBean;
import com.xh.business_module.yinda.YinDaDmBean;
import com.xh.business_module.yinda.YinDaManager;
import com.xh.business_module.yinda.http.bean.SubmitYinDaBean;
import com.xh.business_module.yinda.stu.view.YinDaStudentAnswerViewAssist;
import com.xh.commbean.PptSyncBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.ppt.ui.impl.stu.StuPptDisplayActivity;
import com.xh.tea.manager.DialogFragmentManager;
import com.xh.xhcore.common.util.XHLog;

public class SyncPptDisplayActivity extends StuPptDisplayActivity {

    /**
     * Created by the recover, ask or open events. The answering, submit and close events use it
     * only if one of those events has already created it.
     */
    private YinDaStudentAnswerViewAssist mYinDaStudentAnswerViewAssist;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed during sync; out of sync, normal key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        // A single try covers every branch, so a failed cast or parse in any handler is printed
        // and dropped.
        try {
            if (action.equals("action_socket_ppt_sync")) {
                // Slide sync commands are ignored unless the student is in sync state.
                if (!StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                    return;
                }
                //同步中
                OnSyncStatusHelper.getInstance().doSyncStatus(true);
                PptSyncBean bean = (PptSyncBean) obj;
                int command = bean.getCommand();
                // Command 0 closes this screen, then posts a restart carrying the same bean, so a
                // new screen replaces this one. Codes 2 to 9 each pass the whole object to one
                // presenter method. Any other code does nothing.
                if (command == 0) {
                    //同步开始,旧页面要结束掉
                    OnSyncStatusHelper.getInstance().doSyncStatus(false);
                    //先关闭当前页面
                    exitActivity();
                    //再发起新的页面
                    ContextMessage.sendMsg("action_syn_restart_stu_ppt_activity", bean);
                } else if (command == 1) {
                    //同步结束
                    OnSyncStatusHelper.getInstance().doSyncStatus(false);
                    // Command 1 first resets the helper's sync state, then closes the screen
                    // through exitActivity.
                    exitActivity();
                } else if (command == 2) {
                    presenter.setFullscreen(true);
                } else if (command == 3) {
                    presenter.setFullscreen(false);
                } else if (command == 4) {
                    presenter.pageChange(obj);
                } else if (command == 9) {
                    presenter.pageVideoAudioChange(obj);
                } else if (command == 5) {
                    presenter.handWritingIncrement(obj);
                } else if (command == 6) {
                    presenter.handWritingAll(obj);
                } else if (command == 7) {
                    presenter.onlyHandWriting(obj);
                } else if (command == 8) {
                    presenter.draftOper(obj);
                }
            } else if (action.equals("action_syn_channel_ppt_action")) {
                // Handwriting recovery and geometry strokes from the teacher are applied only
                // during sync.
                if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                    presenter.handWritingRecovery(obj);
                }
            } else if (action.equals("action_socket_tea_send_geometry_stokes")) {
                if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                    presenter.handWritingGraphic(obj);
                }
            } else if (action.equals("teacher_online_action")) {
                // Teacher online, teacher offline and the student no-connection status all close
                // the screen in the same way.
                ZhLog.operLogToSave("学生端同步页面收到老师上线通知");
                exitActivity();
            } else if (action.equals("teacher_outline_action") || action.equals("update_student_noconnection_status")) {
                exitActivity();
            } else if (action.equals("code_syn_start_sign")) {
                // The restart message is always posted, even when exitActivity did nothing because
                // sync had already ended.
                exitActivity();
                ContextMessage.sendMsg("action_restart_sign_stu_activity", obj);
            } else if (action.equals("action_code_teacher_start_syn_activity")) {
                exitActivity();
                ContextMessage.sendMsg("action_code_stu_restart_syn_activity", obj);
            } else if ("agora_dis_connect_action".equals(action)) {
                exitActivity();
            } else if ("action_syn_recover_mode_voice_answer".equals(action)) {
                // A recovery creates the assist without the ask view. It shows recover mode and
                // adds all items only when the voice list is non-empty.
                if (mYinDaStudentAnswerViewAssist == null) {
                    mYinDaStudentAnswerViewAssist = new YinDaStudentAnswerViewAssist();
                }
                RecoveryVoiceAnswerBean bean = (RecoveryVoiceAnswerBean) obj;
                XHLog.d(SyncPptDisplayActivity.class.getSimpleName(), "音答恢复模式数据: " + bean.toString());
                if (mYinDaStudentAnswerViewAssist != null && !Utils.isListEmpty(bean.getVoiceInfoList())) {
                    mYinDaStudentAnswerViewAssist.showRecoverMode(this);
                    mYinDaStudentAnswerViewAssist.addMulItem(bean.getVoiceInfoList());
                }
            } else if ("action_yin_da_student_answering".equals(action)) {
                SocketMessage socketMessage = (SocketMessage) obj;
                // The socket data is parsed as JSON. A null parse result, or no assist yet, means
                // the answer is dropped.
                YinDaDmBean yinDaBean = GsonUtil.fromJson(YinDaDmBean.class, socketMessage.getData());
                if (yinDaBean != null) {
                    //刷新哪个学生回答状态
                    if (mYinDaStudentAnswerViewAssist != null) {
                        mYinDaStudentAnswerViewAssist.updateOrAddItem(yinDaBean);
                    }
                }
            } else if ("action_yin_da_ask_student".equals(action)) {
                // showAskInit runs only when the assist is created here. The parsed bean is then
                // passed to askStudent and also added to the list as an item.
                if (mYinDaStudentAnswerViewAssist == null) {
                    mYinDaStudentAnswerViewAssist = new YinDaStudentAnswerViewAssist();
                    mYinDaStudentAnswerViewAssist.showAskInit(SyncPptDisplayActivity.this);
                }
                SocketMessage socketMessage = (SocketMessage) obj;
                YinDaDmBean yinDaBean = GsonUtil.fromJson(YinDaDmBean.class, socketMessage.getData());
                mYinDaStudentAnswerViewAssist.askStudent(2, yinDaBean);
                //加入学生item
                mYinDaStudentAnswerViewAssist.updateOrAddItem(yinDaBean);
            } else if ("action_yin_da_open".equals(action)) {
                if (mYinDaStudentAnswerViewAssist == null) {
                    mYinDaStudentAnswerViewAssist = new YinDaStudentAnswerViewAssist();
                }
                mYinDaStudentAnswerViewAssist.show(SyncPptDisplayActivity.this);
            } else if ("action_yin_da_student_submit".equals(action)) {
                try {
                    // An inner try keeps a cast failure local. Submit fields are copied into a
                    // YinDaDmBean, and the user id is narrowed to int by the cast.
                    SubmitYinDaBean bean = (SubmitYinDaBean) obj;
                    if (bean != null) {
                        //刷新哪个学生回答状态
                        YinDaDmBean yinDaBean = new YinDaDmBean();
                        yinDaBean.mStuId = (int) bean.getUserId();
                        yinDaBean.mStatus = getStatus(bean.getAnswerStatus());
                        yinDaBean.mVoiceUrl = bean.getAnswerContent();
                        yinDaBean.mStuName = bean.getUserName();
                        yinDaBean.mTime = bean.getAnswerTime();
                        if (mYinDaStudentAnswerViewAssist != null) {
                            mYinDaStudentAnswerViewAssist.updateOrAddItem(yinDaBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_yin_da_close".equals(action)) {
                if (mYinDaStudentAnswerViewAssist != null) {
                    // Closing does nothing if no assist was ever created.
                    mYinDaStudentAnswerViewAssist.closeStuYiDa();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步中时退出当前页面
     */
    public void exitActivity() {
        // Outside sync this is a no-op, so every handler above that calls it leaves the screen
        // open.
        if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
            hideProgress();
            finish();
        }
    }

    @Override
    protected void onMyDestroy() {
        // After the base teardown, both the helper and the config sync flags go to false so later
        // screens see no sync. YinDa cleanup sits in its own try so a failure there does not end
        // destroy with an exception.
        super.onMyDestroy();
        LiveManager.getInstance().clear();
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        try {
            YinDaManager.getInstance().removeTimer();
            if (mYinDaStudentAnswerViewAssist != null) {
                mYinDaStudentAnswerViewAssist.releaseMedia();
                mYinDaStudentAnswerViewAssist.removeRunnable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageLoadedOper() {
        // Passes true, where the student parent passes false.
        presenter.onPageLoadedExecute(isTeacher(),true);
    }

    @Override
    public void syncOper() {
        // Runs the parent's empty hook first, then the sync toolbar setup. Removal of any dialog
        // tagged RemindSynchronousDialog is posted to the main thread.
        super.syncOper();
        //设置toolbar相关属性
        presenter.stuToolBarSyncOper();
        ViewHandler.runOnMain(() -> {
            //如果有同步提示框,移除
            DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
        });
    }

    /**
     * Maps the submit answer status to the item status: 0 gives 3, 1 gives 5, 2 gives 4, and any
     * other value, such as 7, stays at 1.
     */
    private int getStatus(int answerStatus) {
        int status = 1;
        if (answerStatus == 0) {
            status = 3;
        } else if (answerStatus == 1) {
            status = 5;
        } else if (answerStatus == 2) {
            status = 4;
        }
        return status;
    }

}
