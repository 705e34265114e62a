/*
 * Closes school mode in stages, driving a step-by-step exit dialog and telling classroom peers
 * over socket messages. closeSchoolModel first asks SwitchTimeTask whether a close is allowed now.
 * If so, it shows exit steps one and two, asks SyncBoxBusinessTask to write to the box, and then
 * requests the sync schedule for the current classroom. Full success shows step three, refreshes
 * the last-operation time and notifies close listeners with the caller's status. Any failure
 * dismisses the dialog, notifies peers, and shows a retry dialog. The lazily created singleton
 * means one listener helper is shared by all callers.
 */
package com.xh.schoolmodel;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.business_module.schoolmode.assist.ExitLanDialogAssist;
import com.xh.business_module.schoolmode.dialog.SchoolModelTipDialog;
import com.xh.business_module.schoolmode.listener.OnCloseSchoolModelHelper;
import com.xh.business_module.schoolmode.task.GetSyncProgressTask;
import com.xh.business_module.schoolmode.task.SwitchTimeTask;
import com.xh.business_module.schoolmode.task.SyncBoxBusinessTask;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;

public class SchoolModelCloseManager {
    /**
     * These status strings are only forwarded to listeners and reused on retry; nothing in this
     * class branches on their value.
     */
    public static final String NORMAL_CLOSE = "normal";
    public static final String CLOSE_WITH_FINISH = "close_with_finish";
    /**
     * volatile lets the double-checked locking below publish a fully constructed instance to other
     * threads.
     */
    private static volatile SchoolModelCloseManager instance;
    private OnCloseSchoolModelHelper mOnChangeSchoolModeHelper = new OnCloseSchoolModelHelper();
    public static SchoolModelCloseManager getInstance() {
        if (instance == null) {
            synchronized (SchoolModelCloseManager.class) {
                // A second check inside the lock stops two threads that both passed the outer
                // check from building two instances.
                if (instance == null) {
                    instance = new SchoolModelCloseManager();
                }
            }
        }
        return instance;
    }

    private SchoolModelCloseManager() {
    }

    /**
     * 关闭模式
     */
    public void closeSchoolModel(String status) {
        // When checkSwitchTime returns true the close is dropped silently, with no dialog step, no
        // socket message and no listener callback.
        if (SwitchTimeTask.getInstance().checkSwitchTime()) {
            return;
        }
        syncSchoolBusiness(status);
    }

    /**
     * 关闭模式使用的方法
     */
    private void syncSchoolBusiness(String status) {
        // Steps one and two are shown before the box write starts; only step one sends a socket
        // message, type 306.
        setExitStep(true,ExitLanDialogAssist.ExitStep.ONE);
        setExitStep(true,ExitLanDialogAssist.ExitStep.TWO);
        setBoxWrite(status);
    }

    private void setBoxWrite(String status) {
        SyncBoxBusinessTask.setBoxWrite(new SyncBoxBusinessTask.SchoolModeHandleListener() {

            @Override
            public void onHandleSuccess() {
                HLog.d("SchoolModelCloseManager", "syncSchoolBusiness onHandleSuccess: ");
                // The classroom id is read from ClassRoomConfig when the box write succeeds, not
                // when the close began.
                GetSyncProgressTask.getSyncSchedule(ClassRoomConfig.getInstance().getClassRoomId(), new GetSyncProgressTask.OnChangeSchoolStatusListener() {
                    @Override
                    public void onSuccess() {
                        HLog.d("SchoolModelCloseManager", "syncSchoolBusiness onSuccess: ");
                        setExitStep(true,ExitLanDialogAssist.ExitStep.THREE);
                        // Listeners are notified straight away, but step three stays on screen for
                        // 1500 ms before the dialog closes.
                        Utils.sHandler.postDelayed(() -> {
                            ExitLanDialogAssist.getInstance().dismissDialog();
                        }, 1500);
                        // The timestamp is refreshed only after both async calls succeed; a failed
                        // attempt leaves it unchanged.
                        SwitchTimeTask.getInstance().refreshLastOperateTime();
                        mOnChangeSchoolModeHelper.doCloseSchoolModelSuccess(status);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        closeSchoolFail(status);
                    }
                });
            }

            @Override
            public void onHandleFailed(int code, String msg, String msg1) {
                HLog.e("SchoolModelCloseManager", "onHandleFailed: code = " + code + " msg = " + msg + " httpMsg = " + msg1);
                closeSchoolFail(status);
            }
        });
    }

    /**
     * Order on failure: dismiss the dialog and send message type 309, then show the retry dialog,
     * then notify listeners of the failure.
     */
    private void closeSchoolFail(String status) {
        setExitStep(false, null);
        showChangeFailDialog(status);
        mOnChangeSchoolModeHelper.doCloseSchoolModelFail();
    }


    /**
     * With isSetting true, it shows exitStep on the exit dialog for the current activity. It then
     * sends message type 306 only for step ONE; for example, step TWO leaves messageType at -1, so
     * nothing is sent. With isSetting false, it dismisses the dialog and sends type 309. Each
     * message carries the classroom id and goes to all peers.
     */
    private void setExitStep(boolean isSetting, ExitLanDialogAssist.ExitStep exitStep) {
        int messageType = -1;
        if (isSetting) {
            BaseActivity activity = AppManager.getAppManager().currentActivity();
            ExitLanDialogAssist.getInstance().setExitStep(activity, exitStep);
            // exitStep must be non-null whenever isSetting is true, since a switch on a null enum
            // throws NullPointerException.
            switch (exitStep) {

                case ONE:
                    messageType = 306;
                    break;
                default:
                    break;
            }
        } else {
            messageType = 309;
            ExitLanDialogAssist.getInstance().dismissDialog();
        }
        HLog.d("SchoolModelCloseManager", "setExitStep: exitStep = " + exitStep);
        if (messageType != -1) {
            SocketMessage message = new SocketMessage();
            message.setDataString(ClassRoomConfig.getInstance().getClassRoomId());
            message.setMessageType(messageType);
            message.setMessageCreateByWwz();
            StartServiceHelper.getInstance().sendMsgTeacherIgnoreDeskTopToAll(message);
        }
    }


    /**
     * Cancel broadcasts "exit_current_class_mode" with an empty payload. Retry calls
     * closeSchoolModel again with the same status, so it repeats the switch-time check and every
     * step.
     */
    private void showChangeFailDialog(String status) {
        SchoolModelTipDialog.getInstance()
                .doChangeSchoolFailDialog("\u5173\u95ed\u6821\u5185\u6a21\u5f0f\u5931\u8d25",
                        "\u62b1\u6b49,\u5173\u95ed\u6821\u5185\u6a21\u5f0f\u5931\u8d25\uff01<br />\u591a\u6b21\u5931\u8d25\u8bf7\u8054\u7cfb\u8fd0\u8425\u4eba\u5458",
                        new SchoolModelTipDialog.ChangedSchoolModeFailedDialogListener() {
                    @Override
                    public void onClickCancel() {
                        ContextMessage.sendMsg("exit_current_class_mode", "");
                    }

                    @Override
                    public void onClickOnceAgain() {
                        closeSchoolModel(status);
                    }
                });
    }

    /**
     * Listeners are kept in the shared helper and hear the outcome of every close made through
     * this singleton.
     */
    public void addOnSchoolModelChangeListener(OnCloseSchoolModelHelper.OnCloseSchoolModelListener listener) {
        mOnChangeSchoolModeHelper.addCloseSchoolModelListener(listener);
    }

    public void removeOnSchoolModelChangeListener(OnCloseSchoolModelHelper.OnCloseSchoolModelListener listener) {
        mOnChangeSchoolModeHelper.removeCloseSchoolModelListener(listener);
    }
}
