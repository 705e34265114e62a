/*
 * Drives the opening of school mode: it picks a usable class server, reports it, opens the mode
 * with a shared box observer, then syncs files and business data before marking success. Each
 * stage continues in the callback of the one before. On-screen step dialog updates and socket
 * broadcasts come from setEnterStep, which always sends the `classId` field. Any failure goes
 * through openSchoolFail, which also notifies the registered open listeners. The same
 * `mBasketObserver` instance is passed when opening and closing the mode, and it is removed and
 * re-added around the "box unavailable" dialog.
 */
package com.xh.schoolmodel;

import android.util.SparseArray;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.business_module.schoolmode.assist.EnterLanDialogAssist;
import com.xh.business_module.schoolmode.assist.EnterLanDialogAssist.EnterStep;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.schoolmode.dialog.SchoolModelTipDialog;
import com.xh.business_module.schoolmode.dialog.SelectedBoxDialog;
import com.xh.business_module.schoolmode.listener.OnOpenSchoolModelHelper;
import com.xh.business_module.schoolmode.task.GetSyncProgressTask;
import com.xh.business_module.schoolmode.task.ReportBoxServerTask;
import com.xh.business_module.schoolmode.task.SwitchTimeTask;
import com.xh.business_module.schoolmode.task.SyncBoxBusinessTask;
import com.xh.business_module.schoolmode.task.SyncBoxFilesTask;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.constants.CommonConstant;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.RoleJudgmentHelper;
import com.zalnerex.basket.BasketManager;
import com.zalnerex.service.ServiceCluster;
import com.zalnerex.service.ServiceObserver;
import com.zalnerex.service.ServiceRequest;
import com.zalnerex.service.ServiceStatus;
import com.zalnerex.service.box.BoxServer;

import frame.dialog.listener.IDialogListener;
import frame.toast.UnifiedToast;
import frame.utils.PLog;

/**
 * 开启校内模式的管理类
 */
public class SchoolModelOpenManager {
    /**
     * volatile makes the double-checked locking in getInstance safe, so a thread never sees a
     * partly constructed instance.
     */
    private static volatile SchoolModelOpenManager instance;
    /**
     * Last chosen class key. setEnterStep puts it in socket messages and the retry dialog reuses
     * it, so it must be set before chooseClassId runs. Zero makes chooseClassId report server type
     * 1.
     */
    private long classId;
    /**
     * Holds the listeners that hear the final success or failure of an open attempt.
     */
    private OnOpenSchoolModelHelper mOnChangeSchoolModeHelper = new OnOpenSchoolModelHelper();

    /**
     * The lock is taken only while no instance exists; later calls return the cached one without
     * synchronizing.
     */
    public static SchoolModelOpenManager getInstance() {
        if (instance == null) {
            synchronized (SchoolModelOpenManager.class) {
                if (instance == null) {
                    instance = new SchoolModelOpenManager();
                }
            }
        }
        return instance;
    }

    private SchoolModelOpenManager() {
    }

    /**
     * 开启校内模式
     */
    public void openSchoolMode() {
        // When this check returns true, the method stops before any dialog, message or listener
        // callback.
        if (SwitchTimeTask.getInstance().checkSwitchTime()) {
            return;
        }
        // A null or empty result means no class server was found; the toast depends on whether the lookup
        // is still running. In both cases listeners get a failure without closing the mode.
        SparseArray usefulClassIds = SchoolModeConfig.getUsefulClassIds();
        if (usefulClassIds != null && usefulClassIds.size() > 0) {
            // With several usable classes the user picks one in a dialog; with exactly one, its
            // key is used directly.
            if (usefulClassIds.size() > 1) {
                PLog.d("SchoolModelOpenManager", "openSchoolMode: 显示弹窗");
                // The top activity is cast to BaseActivity, so it must be one or the cast throws.
                SelectedBoxDialog selectedBoxDialog = new SelectedBoxDialog((BaseActivity) ContextMessage.getTopActivity());
                // Labels are filled in SparseArray index order, so a dialog position maps straight
                // back to keyAt of the same index.
                String[] classText = new String[usefulClassIds.size()];
                for (int i = 0; i < usefulClassIds.size(); i++) {
                    classText[i] = (String) usefulClassIds.get(usefulClassIds.keyAt(i));
                }
                selectedBoxDialog.setSelectedText(classText);
                selectedBoxDialog.setDialogListener(new IDialogListener() {
                    @Override
                    public void onSelected(int position) {
                        super.onSelected(position);
                        // Example: keys {12 -> "A", 30 -> "B"}; picking position 1 sets classId to
                        // 30.
                        classId = usefulClassIds.keyAt(position);
                        chooseClassId(classId);
                    }

                    @Override
                    public void onKeyBack() {
                        super.onKeyBack();
                        // Backing out only broadcasts a false start status. openSchoolFail is not
                        // called, so open listeners get no failure callback.
                        ContextMessage.sendMsg("schoolmode_teacher_start_status", false);
                    }
                });
                selectedBoxDialog.toShow();
            } else {
                classId = usefulClassIds.keyAt(0);
                PLog.d("SchoolModelOpenManager", "openSchoolMode: 直接获取第一个 classId = " + classId);
                chooseClassId(classId);
            }
        } else {
            if (SchoolModeConfig.isCheckClassId()) {
                UnifiedToast.showMsg("正在查找可用班级的服务器，请稍后重试！");
                // Passes false because the mode was never opened, so there is nothing to close.
                openSchoolFail(false);
            } else {
                UnifiedToast.showMsg("未找到可用班级的服务器！");
                openSchoolFail(false);
            }
        }
    }

    private void chooseClassId(long classId) {
        // Step ONE shows the enter dialog and broadcasts message type 302 before the server report
        // starts.
        setEnterStep(true, EnterStep.ONE);
        // Example: classId 0 gives server type 1, and any other value gives 2.
        int serverType = classId != 0 ? 2 : 1;
        reportBoxServer(classId, serverType);
    }

    private void reportBoxServer(final long classId, int serverType) {
        ReportBoxServerTask.reportBoxServerClassId(serverType, classId + "", new ReportBoxServerTask.IReportServerClassIdListener() {
            @Override
            public void reportSuccess() {
                PLog.d("SchoolModelOpenManager", "reportSuccess: ");
                // The class key is narrowed to int for the mode opening. The result is posted to
                // Utils.sHandler so the toast and the next steps run on that handler.
                SchoolModeConfig.openSchoolMode((int) classId, mBasketObserver, status ->
                        Utils.sHandler.post(() -> {
                            if (status) {
                                syncSchoolFile();
                            } else {
                                ToastUtils.showShort("盒子不可用，开启校内失败!");
                                // true closes the mode that openSchoolMode just tried to open.
                                openSchoolFail(true);
                            }
                        }));
            }

            @Override
            public void reportErrorCallBack(int code, String msg) {
                OperationLogHelper
                        .getInstance()
                        .startOperationLogService("SchoolModelOpenManager reportBoxServerClassId code = " + code + " msg = " + msg);
                PLog.d("SchoolModelOpenManager", "reportErrorCallBack: msg = " + msg);
                // The toast joins the code and the message with no separator.
                ToastUtils.showShort(code + msg);
                openSchoolFail(false);
            }
        });
    }

    /**
     * 设置成校内模式
     */
    public void setSchoolModeConfig(String classId, ICheckBoxStatusListener listener) {
        // Integer.valueOf throws NumberFormatException for a non-numeric id. This path shows no
        // step dialog and notifies only the given listener, which may be null.
        SchoolModeConfig.openSchoolMode(Integer.valueOf(classId), this.mBasketObserver, isEnable ->
                Utils.sHandler.post(() -> {
                    if (listener != null) {
                        listener.callBackStatus(isEnable);
                    }
                }));
    }

    /**
     * 退出校内模式
     */
    public void exitSchoolMode() {
        // Passes the same observer instance used when opening, so the close matches the earlier
        // registration.
        SchoolModeConfig.closeSchoolMode(mBasketObserver);
    }

    /**
     * If the box is enabled, files are synced first and business data afterwards; otherwise
     * business sync starts at once.
     */
    final void syncSchoolFile() {
        if (BoxServer.getInstance().isBoxEnable()) {
            doSynFileFromBox();
        } else {
            syncSchoolBusiness();
        }
    }

    /**
     * 弹出盒子不可用的引导提示框
     */
    private void showBasketUnEnable(final int classId) {
        // "Exit" closes the mode and broadcasts an exit-class message. "Retry" runs a fresh status
        // check for the same class.
        CommonNewInstanceDialogHelper
                .getInstance()
                .setTitle("失败")
                .setMsgContent("当前班级盒子状态不可用")
                .setFirstButtonText("退出")
                .setSecButtonText("重试")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        SchoolModeConfig.closeSchoolMode(SchoolModelOpenManager.this.mBasketObserver);
                        ContextMessage.sendMsg("exit_current_class_mode", "");
                    }

                    @Override
                    public void secButtonClick() {
                        checkBoxAgain(classId);
                    }
                })
                .show(false);
    }

    private void checkBoxAgain(final int classId) {
        // call performs a synchronous status query for this single class, and onResult acts on the
        // answer. A null cluster counts as unavailable.
        new AbstractRxAsyncTask<Boolean>() {
            @Override
            protected Boolean call() {
                ServiceRequest request = new ServiceRequest.Builder()
                        .classIds(new int[]{classId})
                        .build();
                ServiceCluster serviceCluster = BasketManager.getInstance().syncCheckServiceStatus(request);
                if (serviceCluster != null) {
                    return serviceCluster.isServerEnable("", classId);
                }
                return false;
            }

            @Override
            protected void onResult(Boolean aBoolean) {
                // The observer removed itself before this dialog was shown. It is re-added when
                // the box is enabled, or when the current client is not in school mode. Otherwise
                // the dialog is shown again.
                if (aBoolean) {
                    BasketManager.addObserver(mBasketObserver);
                } else {
                    if ((RoleJudgmentHelper.getInstance().isTeacherClient() && ClassRoomConfig.getInstance().isSchoolMode())
                            || (RoleJudgmentHelper.getInstance().isStudentClient() && StudentClassRoomConfig.getInstance().isSchoolMode())) {
                        showBasketUnEnable(classId);
                    } else {
                        BasketManager.addObserver(mBasketObserver);
                    }
                }
            }
        }.execute();
    }

    /**
     * 同步从盒子获取到的文件
     */
    private void doSynFileFromBox() {
        // Success moves on to business sync. A URL failure ends the attempt without closing the
        // mode, and the toast appears after the listeners are notified.
        SyncBoxFilesTask.syncFilesFromBox(new SyncBoxFilesTask.SynFileListener() {
            @Override
            public void onSynDone() {
                PLog.d("SchoolModelOpenManager", "onSynDone: ");
                syncSchoolBusiness();
            }

            @Override
            public void onGetUrlFailed(int code, String msg, String requestId) {
                OperationLogHelper
                        .getInstance()
                        .startOperationLogService("SchoolModelOpenManager doSynFileFromBox code = " + code + " msg = " + msg);
                PLog.d("SchoolModelOpenManager", "onGetUrlFailed: code = " + code + " msg = " + msg);
                openSchoolFail(false);
                ToastUtils.showShort("同步盒子文件失败：code: " + code + " msg : " + msg);
            }
        });
    }

    /**
     * 同步校内业务
     */
    private void syncSchoolBusiness() {
        // On success, step TWO is shown and sync progress is queried using the classroom id from
        // ClassRoomConfig, not the `classId` field.
        SyncBoxBusinessTask.setBoxRead(new SyncBoxBusinessTask.SchoolModeHandleListener() {

            @Override
            public void onHandleSuccess() {
                OperationLogHelper
                        .getInstance()
                        .startOperationLogService("SchoolModelOpenManager syncSchoolBusiness EnterLanDialogAssist.EnterStep.TWO");
                setEnterStep(true, EnterStep.TWO);
                PLog.d("SchoolModelOpenManager", "onHandleSuccess: ");
                GetSyncProgressTask.getSyncSchedule(ClassRoomConfig.getInstance().getClassRoomId(), new GetSyncProgressTask.OnChangeSchoolStatusListener() {
                    @Override
                    public void onSuccess() {
                        PLog.d("SchoolModelOpenManager", "onSuccess: ");
                        // Step THREE updates the dialog but sends no socket message. The dialog is
                        // dismissed 1500 ms after listeners are told of success, so the final step
                        // stays visible briefly.
                        setEnterStep(true, EnterStep.THREE);
                        SwitchTimeTask.getInstance().refreshLastOperateTime();
                        mOnChangeSchoolModeHelper.doOpenSchoolModelSuccess();
                        Utils.sHandler.postDelayed(() -> EnterLanDialogAssist.getInstance().dismissDialog(), 1500);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        OperationLogHelper
                                .getInstance()
                                .startOperationLogService("SchoolModelOpenManager syncSchoolBusiness onFail code = " + code + " msg = " + msg);
                        PLog.d("SchoolModelOpenManager", "onFail: code = " + code + " msg = " + msg);
                        // The mode is closed first, then the dialog offers a retry that restarts
                        // from the server report and reopens the mode.
                        openSchoolFail(true);
                        showChangeFailDialog();
                    }
                });
            }

            @Override
            public void onHandleFailed(int code, String msg, String requestId) {
                OperationLogHelper
                        .getInstance()
                        .startOperationLogService("SchoolModelOpenManager syncSchoolBusiness onHandleFailed code = " + code + " msg = " + msg);
                PLog.d("SchoolModelOpenManager", "onHandleFailed: code = " + code + " msg = " + msg);
                // true closes the mode, because it was already opened before business sync.
                openSchoolFail(true);
                ToastUtils.showShort("切换模式失败:" + code + " msg:" + msg);
            }
        });
    }

    /**
     * 切换校内失败
     */
    final void openSchoolFail(boolean needCloseMode) {
        // Order: dismiss the dialog and broadcast 305, close the mode if asked, then notify the
        // failure listeners.
        setEnterStep(false, null);
        if (needCloseMode) {
            SchoolModeConfig.closeSchoolMode(mBasketObserver);
        }
        mOnChangeSchoolModeHelper.doOpenSchoolModelFail();
    }

    /**
     * 切换进入校内的步骤
     */
    private void setEnterStep(boolean isShow, EnterStep step) {
        // -1 means "send nothing". It stays -1 for step THREE. When isShow is true, step must be
        // non-null, or the switch throws a NullPointerException.
        int msgType = -1;
        if (isShow) {
            BaseActivity activity = AppManager.getAppManager().currentActivity();
            EnterLanDialogAssist.getInstance().setEnterStep(activity, step, false);
            switch (step) {
                case ONE:
                    msgType = 302;
                    break;
                case TWO:
                    msgType = 303;
                    break;
                case THREE:
                    break;
            }
        } else {
            msgType = 305;
            EnterLanDialogAssist.getInstance().dismissDialog();
        }
        PLog.d("SchoolModelOpenManager", "setEnterStep: enterStep = " + step);
        if (msgType != -1) {
            SocketMessage socketMessage = new SocketMessage();
            // The message carries the `classId` field, which is the last selected class, not a
            // per-call value.
            socketMessage.setDataString(String.valueOf(classId));
            socketMessage.setMessageType(msgType);
            socketMessage.setMessageCreateByWwz();
            StartServiceHelper.getInstance().sendMsgTeacherIgnoreDeskTopToAll(socketMessage);
        }
    }

    /**
     * Reacts only when a box becomes disabled for the class equal to CommonConstant.CLASS_ID. It
     * unregisters itself first, so no more status changes reach it until checkBoxAgain adds it
     * back.
     */
    ServiceObserver mBasketObserver = new ServiceObserver() {
        @Override
        public void onStatusChanged(ServiceStatus status) {
            int classId = status.getClassId();
            HLog.d("ChooseBoxHelper", "classId : " + classId + " serverType: " + status.getServerType() + " enable: " + status.isEnable());
            if (!status.isEnable() && CommonConstant.CLASS_ID == classId) {
                HLog.d("ChooseBoxHelper", " 检测 classId = " + classId);
                BasketManager.removeObserver(this);
                showBasketUnEnable(classId);
            }
        }
    };

    /**
     * Receives the enabled status reported by setSchoolModeConfig.
     */
    public interface ICheckBoxStatusListener {
        void callBackStatus(boolean isEnable);
    }

    /**
     * Cancel only broadcasts the exit-class message, because openSchoolFail has already closed the
     * mode. Retry reuses the `classId` field.
     */
    private void showChangeFailDialog() {
        SchoolModelTipDialog
                .getInstance()
                .doChangeSchoolFailDialog("进入校内模式失败", "抱歉,开启校内模式失败！<br />多次失败请联系运营人员", new SchoolModelTipDialog.ChangedSchoolModeFailedDialogListener() {
                    @Override
                    public void onClickCancel() {
                        ContextMessage.sendMsg("exit_current_class_mode", "");
                    }

                    @Override
                    public void onClickOnceAgain() {
                        // Retry redoes the server report and the mode opening, then the sync
                        // steps.
                        chooseClassId(classId);
                    }
                });
    }

    /**
     * Delegates to the helper that openSchoolFail and the success path notify.
     */
    public void addOpenSchoolModelListener(OnOpenSchoolModelHelper.OnOpenSchoolModelListener onOpenSchoolModelListener) {
        mOnChangeSchoolModeHelper.addOpenSchoolModelListener(onOpenSchoolModelListener);
    }

    /**
     * Removes a listener added through addOpenSchoolModelListener.
     */
    public void removeOpenSchoolModelListener(OnOpenSchoolModelHelper.OnOpenSchoolModelListener onOpenSchoolModelListener) {
        mOnChangeSchoolModeHelper.removeOpenSchoolModelListener(onOpenSchoolModelListener);
    }
}
