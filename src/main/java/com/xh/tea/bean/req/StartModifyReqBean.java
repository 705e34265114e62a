/*
 * Request that adds a modification count to the base request; the base task-id constructor fills
 * the classroom, desktop and user ids.
 */
package com.xh.tea.bean.req;

public class StartModifyReqBean extends BaseTeaReqBean {
    private int modifyCount;
    public StartModifyReqBean(String taskId, int modifyCount) {
        super(taskId);
        this.modifyCount = modifyCount;
    }

    public int getModifyCount() {
        return modifyCount;
    }

    public void setModifyCount(int modifyCount) {
        this.modifyCount = modifyCount;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset ids show as null instead of the "" the getters return.
        return "StartModifyReqBean{" +
                "modifyCount=" + modifyCount +
                ", taskId='" + taskId + '\'' +
                ", userId=" + userId +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                '}';
    }
}
