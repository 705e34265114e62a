package com.xh.smartclasstch.objectmanager.presenter;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.Student;
import com.xh.commbean.GroupBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;

/**
 * Contract between the object management screen and its model. Request methods start model work,
 * and the callBack, Success and Error methods carry the model's replies back to the view.
 */
public interface IObjectManagementPresenter extends IBasePresenter {

    /**
     * 获得班级列表
     */
    void getClassList();

    /**
     * 网络回传班级列表
     * @param classList
     */
    void callBackClassList(ArrayList<GroupBean> classList);

    /**
     * 网络查询学生列表
     * @param group_id
     * @param groupType
     */
    void queryStudentList(long group_id, int groupType);

    /**
     * 修改自建分组小组信息
     * @param group_id
     * @param currentStudentList
     */
    void changeStudentList(long group_id,ArrayList<Long> currentStudentList);

    /**
     * 删除班级分组
     * @param groupId
     */
    void deleteGroupById(long groupId);

    /**
     * 删除分组成功
     */
    void deleteGroupSuccess();

    /**
     * 分组删除失败
     */
    void deleteGroupError(int code,String message);

    /**
     * 创建或更新自建分组
     * @param groupName
     * @param groupId
     * @param position
     */
    void addBuildSelfGroup(String groupName, long groupId,int position);

    /**
     * 处理新建的集合班分组
     */
    void doHandleClassDetail(ClassDetail classDetail);

    /**
     * 网络返回学生列表
     * @param group_id
     * @param studentListModel
     * @param groupType
     */
    void queryCallBackStudentList(long group_id, ArrayList<Student> studentListModel, int groupType);

    /**
     * 发生错误回调
     * @param code
     * @param error_msg
     */
    void callBackError(int code, String error_msg);

    /**
     * 增加或者删除小组成员成功需要重新请求当前自建分组列表
     */
    void addOrDeleteStudentSuccess();

}
