/*
 * Subclasses pass only the task id. The other four ids are copied from the shared classroom config
 * during construction, so a bean built before the config changes keeps the older ids.
 */
package com.xh.stu.bean.request;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

/**
 * 学生端请求基类：课堂、桌面、任务、老师和学生 id，构造时从 StudentClassRoomConfig 读取一次
 */
public class BaseStudentReqBean {
    protected String classroomId;
    protected String desktopId;
    protected String taskId;
    protected int teacherId;
    protected int studentId;

    public BaseStudentReqBean(String taskId) {
        this.taskId = taskId;
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        classroomId = config.getClassRoomId();
        desktopId = config.getCurrentClassRoomDeskTopId();
        teacherId = config.getTeacherId();
        studentId = config.getStudentId();
    }
}
