package com.xh.commbean;

/**
 * A classroom's new place after a school-mode change: on the box (school mode) or on the cloud.
 */
public class UpdateSchoolModeBean {
    private String classroomId;
    private int serverClassId;
    private boolean schoolMode;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public int getServerClassId() {
        return serverClassId;
    }

    public void setServerClassId(int serverClassId) {
        this.serverClassId = serverClassId;
    }

    public boolean isSchoolMode() {
        return schoolMode;
    }

    public void setSchoolMode(boolean schoolMode) {
        this.schoolMode = schoolMode;
    }
}
