/*
 * Enters a classroom in school mode through a chain of asynchronous steps. enterClassRoom works
 * out the server class id from the classroom detail and asks CheckSchoolModelTask whether that
 * classroom is available. It then has SchoolModelOpenManager apply the school-mode config. On
 * success it looks up the box IP for that id and stores the IP and the school-mode flag in the
 * teacher or student config, chosen by client role, then notifies enter listeners. Each failing
 * branch calls doEnterFail instead. The lazily created singleton shares one OnEnterClassHelper,
 * and showOpenFail separately builds a one-button dialog.
 */
package com.xh.schoolmodel;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.schoolmode.listener.OnEnterClassHelper;
import com.xh.business_module.schoolmode.task.CheckSchoolModelTask;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.util.GsonUtil;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.responsebean.CheckSchoolModeChildResponseBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.http.XHMicroServer;

import frame.utils.PLog;

public class SchoolModelManager {
    /**
     * volatile lets the double-checked locking below publish a fully constructed instance to other
     * threads.
     */
    private static volatile SchoolModelManager instance;

    public static SchoolModelManager getInstance() {
        if (instance == null) {
            synchronized (SchoolModelManager.class) {
                if (instance == null) {
                    instance = new SchoolModelManager();
                }
            }
        }
        return instance;
    }

    private SchoolModelManager() {
    }


    /**
     * Only delegates to SchoolModeConfig; no state in this class is touched.
     */
    public void checkSchoolMode() {
        SchoolModeConfig.checkSchoolMode();
    }

    /**
     * Listeners added through this helper receive the result of every enterClassRoom call on the
     * singleton.
     */
    OnEnterClassHelper mEnterClassHelper = new OnEnterClassHelper();

    /**
     * 进入课堂
     */
    public void enterClassRoom(ClassRoomDetail detail) {
        String classId = detail.getServerClassId();
        int serverType = detail.getServerType();
        PLog.d("SchoolModelManager", "enterClassRoom: classId = " + classId + " serverType = " + serverType);
        // For server types 0 and 1, "0" replaces the detail's own id. For example, type 1 with id
        // "57" checks, configures and looks up the IP for "0"; every other type keeps "57".
        if (serverType == 0 || serverType == 1) {
            classId = "0";
        }
        PLog.d("SchoolModelManager", "enterClassRoom: classRoomDetail = " + GsonUtil.toJsonStr(detail));
        OperationLogHelper.getInstance().startOperationLogService("\u8fdb\u5165\u8bfe\u5802 enterClassRoom serverClassId = " + classId);
        // A final copy is needed because classId is reassigned above and the anonymous class and
        // lambda can capture only effectively final locals.
        final String serverClassId = classId;
        CheckSchoolModelTask.checkSchoolModeClassRoom("", serverClassId, new CheckSchoolModelTask.ICheckoutSchoolModeClassRoomListener() {
            @Override
            public void successInterClassRoom(CheckSchoolModeChildResponseBean responseBean) {
                // A null response is handled the same as an unavailable classroom.
                if (responseBean == null || !responseBean.isAvailable()) {
                    mEnterClassHelper.doEnterFail();
                } else {
                    SchoolModelOpenManager.getInstance().setSchoolModeConfig(serverClassId, isSuccess -> {
                        // The progress dialog is hidden for both outcomes of the config step,
                        // before the result is checked.
                        CommonDialogHelper.getInstance().hideProgress();
                        if (isSuccess) {
                            // serverClassId must be a decimal integer string here, since
                            // Integer.valueOf throws NumberFormatException otherwise.
                            int id = Integer.valueOf(serverClassId);
                            String actualIpHead = "";
                            String boxIp = XHMicroServer.getInstance().getActualIp(actualIpHead, id);
                            ZhLog.log("\u83b7\u53d6\u5230\u6821\u5185\u6a21\u5f0f\u4e0b\u76d2\u5b50ip:" + boxIp);
                            // If the client is neither teacher nor student, nothing is stored, but
                            // doEnterSuccess is still called.
                            if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                                ClassRoomConfig.getInstance().setSchoolModeBoxIpAddress(boxIp);
                                ClassRoomConfig.getInstance().setSchoolMode(true);
                            } else if (RoleJudgmentHelper.getInstance().isStudentClient()) {
                                StudentClassRoomConfig.getInstance().setSchoolModeBoxIpAddress(boxIp);
                                StudentClassRoomConfig.getInstance().setSchoolMode(true);
                            }
                            // Listeners get the original detail, whose server class id may differ
                            // from the "0" used above.
                            mEnterClassHelper.doEnterSuccess(detail);
                        } else {
                            mEnterClassHelper.doEnterFail();
                        }
                    });
                }
            }

            @Override
            public void errorCallBack(int code, String msg) {
                OperationLogHelper.getInstance().startOperationLogService("SchoolModelManager enterClassRoom code:" + code + " msg = " + msg);
                mEnterClassHelper.doEnterFail();
            }
        });
    }

    /**
     * isClassInSwitch only chooses which of two message texts is shown; the listener receives the
     * dialog's button click.
     */
    public void showOpenFail(boolean isClassInSwitch, SingleBtnDialogHelper.IDialogButtonOnClickListener listener) {
        String msg = isClassInSwitch
                ? "\u8be5\u8bfe\u5802\u6b63\u5728\u5207\u6362\u6821\u5185\u6a21\u5f0f\uff0c\n\u5f53\u524d\u6240\u5728\u7f51\u7edc\u65e0\u6cd5\u8bbf\u95ee"
                : "\u5f53\u524d\u6240\u5728\u7f51\u7edc\u65e0\u6cd5\u8bbf\u95ee\u8be5\u6821\u5185\u8bfe\u5802";
        SingleBtnDialogHelper.getInstance()
                .setSecButtonText("\u786e\u5b9a")
                .setCallBackListener(listener)
                .setMsgContent(msg)
                .setTitle("\u65e0\u6cd5\u8bbf\u95ee\u8be5\u8bfe\u5802")
                .show(false);
    }

    /**
     * Registration goes through the shared helper, so a listener stays attached until it is
     * removed.
     */
    public void addOnEnterClassListener(OnEnterClassHelper.OnEnterClassListener listener) {
        mEnterClassHelper.addEnterClassListener(listener);
    }

    public void removeOnEnterClassListener(OnEnterClassHelper.OnEnterClassListener listener) {
        mEnterClassHelper.removeEnterClassListener(listener);
    }
}
