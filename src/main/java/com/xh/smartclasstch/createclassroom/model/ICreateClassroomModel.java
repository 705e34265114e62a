/*
 * Declares the work behind creating or editing a classroom: loading selectable classes, submitting
 * the classroom, restoring saved class and student selections, looking up selected students and
 * checking the chosen time.
 */
package com.xh.smartclasstch.createclassroom.model;

import com.xh.responsebean.ClassDetailResponseBean;

import java.util.ArrayList;

public interface ICreateClassroomModel {
    /**
     * 获取所有班级
     */
    void getAllClassList();

    /**
     * 创建课堂
     */
    void createClassRoom(String classroomId, String classroomName, boolean isPublic, ArrayList<Long> classIds, ArrayList<Long> stuIds, int subject);

    /**
     * 恢复 班级 和 学生摇号关系
     *
     */
    void resumeRelations(ClassDetailResponseBean classDetailResponseBean);

    /**
     * 是否存在该学生
     *
     * @param studentIds
     */
    void queryCheckSelectStudentById(ArrayList<Long> studentIds);

    /**
     * 时间校验重叠
     */
    void timeCheck();
}
