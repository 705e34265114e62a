package com.xh.smartclasstch.desktop.ui.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.business_module.schoolmode.listener.OnCloseSchoolModelHelper;
import com.xh.business_module.schoolmode.listener.OnOpenSchoolModelHelper;
import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.constants.CommonConstant;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.schoolmodel.SchoolModelCloseManager;
import com.xh.schoolmodel.SchoolModelOpenManager;

/**
 * The school mode of the classroom whose desk is open: once the box check started on entering has
 * answered, the class is switched into school mode (students told 302/303, the box read); leaving the desk
 * switches it back to the cloud first (306, the box written, 309 on failure). The home list hears of
 * each switch.
 */
final class SchoolModeDesk {
    private Runnable leave;
    /** Leaves on a forced end of school mode (exit_current_class_mode), dropping any leave that was pending. */
    private Runnable forcedLeave;
    private boolean opened;

    private final ContextMessage.IMessageListener messageListener = (key, value) -> {
        switch (key) {
            case "notifi_classid_update_ui":
                open();
                break;
            case "schoolmode_teacher_start_status":
                if (Boolean.FALSE.equals(value)) {
                    leaveSchoolMode();
                }
                break;
            case "exit_current_class_mode":
                leave = () -> { };
                leaveSchoolMode();
                forcedLeave.run();
                break;
            default:
                break;
        }
    };

    private final OnOpenSchoolModelHelper.OnOpenSchoolModelListener openListener = new OnOpenSchoolModelHelper.OnOpenSchoolModelListener() {
        @Override
        public void onSuccess() {
            update(true, CommonConstant.CLASS_ID);
        }

        @Override
        public void onFail() {
            ClassRoomConfig.getInstance().setSchoolMode(false);
        }
    };

    private final OnCloseSchoolModelHelper.OnCloseSchoolModelListener closeListener = new OnCloseSchoolModelHelper.OnCloseSchoolModelListener() {
        @Override
        public void onSuccess(String code) {
            leaveSchoolMode();
            update(false, 0);
            if (SchoolModelCloseManager.CLOSE_WITH_FINISH.equals(code)) {
                SchoolModeDesk.this.leave.run();
            }
        }

        @Override
        public void onFail() {
        }
    };

    SchoolModeDesk(Runnable leave, Runnable forcedLeave) {
        this.leave = leave;
        this.forcedLeave = forcedLeave;
        ContextMessage.addMessageListener(messageListener);
        SchoolModelOpenManager.getInstance().addOpenSchoolModelListener(openListener);
        SchoolModelCloseManager.getInstance().addOnSchoolModelChangeListener(closeListener);
        // the check may have answered before the desk was made
        Utils.sHandler.post(() -> {
            if (SchoolModeConfig.getUsefulClassIds() != null) {
                open();
            }
        });
    }

    private void open() {
        if (!opened && ClassRoomConfig.getInstance().isSchoolMode()) {
            opened = true;
            SchoolModelOpenManager.getInstance().openSchoolMode();
        }
    }

    /** True when leaving waits for the class to be switched back to the cloud. */
    boolean closeBeforeLeaving() {
        if (!ClassRoomConfig.getInstance().isSchoolMode()) {
            return false;
        }
        SchoolModelCloseManager.getInstance().closeSchoolModel(SchoolModelCloseManager.CLOSE_WITH_FINISH);
        return true;
    }

    void release() {
        ContextMessage.removeMessageListener(messageListener);
        SchoolModelOpenManager.getInstance().removeOpenSchoolModelListener(openListener);
        SchoolModelCloseManager.getInstance().removeOnSchoolModelChangeListener(closeListener);
    }

    private void leaveSchoolMode() {
        SchoolModelOpenManager.getInstance().exitSchoolMode();
        ClassRoomConfig.getInstance().setSchoolMode(false);
    }

    private void update(boolean schoolMode, int serverClassId) {
        UpdateSchoolModeBean bean = new UpdateSchoolModeBean();
        bean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
        bean.setSchoolMode(schoolMode);
        bean.setServerClassId(serverClassId);
        ContextMessage.sendMsg("schoolmode_change_success_update_classroom", bean);
    }
}
