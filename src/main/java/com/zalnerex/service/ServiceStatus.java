/*
 * Mutable holder for one service's availability, plus the school and class ids it applies to.
 */
package com.zalnerex.service;

public class ServiceStatus {


    //服务是否在线
    private boolean isEnable;

    //服务类型
    private String serverType;

    //学校id
    private int schoolId;

    //班级id
    private int classId;

    public ServiceStatus(String serverType, boolean isEnable) {
        this.serverType = serverType;
        this.isEnable = isEnable;
    }

    /**
     * A status built from the type alone starts as disabled.
     */
    public ServiceStatus(String serverType) {
        this(serverType, false);
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Treats a missing status the same as a disabled one, so lookups for unknown classes read as
     * not enabled.
     */
    public static boolean isServerEnable(ServiceStatus serviceStatus) {
        return serviceStatus != null && serviceStatus.isEnable();
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
