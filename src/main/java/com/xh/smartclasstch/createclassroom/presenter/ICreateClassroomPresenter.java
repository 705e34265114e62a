/*
 * Defines the presenter side of classroom creation: the actions the view triggers, such as loading
 * classes, creating the classroom, restoring an edited classroom, checking students and checking
 * time, and the callbacks through which the model returns its results.
 */
package com.xh.smartclasstch.createclassroom.presenter;

import android.widget.RelativeLayout;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.Student;
import com.xh.responsebean.ClassDetailResponseBean;
import com.xh.responsebean.ClassDetailResponseDataBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;

/**
 * CreateClassroomModel calls callBackClassList, callBackCreateSuccess, callBackCreateError,
 * callBackRelations and callBackStudentList on this interface.
 */
public interface ICreateClassroomPresenter extends IBasePresenter {
    /**
     * CreateClassroomModel passes here only classes that have at least one student relation.
     */
    void callBackClassList(ArrayList<ClassDetail> classDetailList);

    /**
     * 选择或移除d其中一个作为输入法的回调
     *
     * @param object
     */
    void addNewSelect(Object object);

    void removeSelectItem(Object object);


    /**
     * 移除其中一个作为输入法的回调
     *
     * @param object
     */
    void deleteSelectItem(Object object);

    /**
     * 获取所有班级
     */
    void getAllClassList();

    /**
     * 创建课堂
     */
    void createClassRoom();

    /**
     * 创建课堂成功的回调
     */
    void callBackCreateSuccess(ClassRoomDetail classRoomDetail);

    /**
     * 创建课堂失败的回调
     */
    void callBackCreateError(int errorCode, String msg);

    /**
     * 恢复 班级 和 学生摇号关系
     *
     */
    void resumeRelations(ClassDetailResponseBean classDetailResponseBean);

    void initSubject();

    void showSubjectLists();

    void recoveryClassroom(ClassDetailResponseDataBean classDetailResponseDataBean);

    /**
     * 是否存在该学生
     *
     * @param studentIds
     */
    void queryCheckSelectStudentById(ArrayList<Long> studentIds);

    /**
     * 是否存在该学生 的回调
     *
     * @param students
     */
    void callBackStudentList(ArrayList<Student> students);
    /**
     * 恢复 班级 和 学生摇号关系
     *
     * @param classIdList
     * @param studentIdList
     */
    void callBackRelations(ArrayList<Long> classIdList, ArrayList<Long> studentIdList, ArrayList<ClassDetail> classDetailList, ArrayList<Student> students, int timeStatus);


    /**
     * Results of the time check appear as toasts and logs from the model; no method here receives
     * them.
     */
    void timeCheck();

    /**
     *展示或隐藏viewGroup的回调
     */
    void setViewGroupVisible(int visible, RelativeLayout rl_tagArea);
}
