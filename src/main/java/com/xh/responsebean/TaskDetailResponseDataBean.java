/*
 * Holds three task lists as a base response: page and teaChangeList of TaskDetail, and changeList
 * of TaskDetailOperResponseBean, each with a plain getter and setter.
 */
package com.xh.responsebean;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class TaskDetailResponseDataBean extends BaseResBean {

    private ArrayList<TaskDetailOperResponseBean> changeList;

    /**
     * Declares both page and teaChangeList; they share an element type but are independent lists,
     * each null until set.
     */
    private ArrayList<TaskDetail> page,teaChangeList;

    public ArrayList<TaskDetail> getTeaChangeList() {
        return teaChangeList;
    }

    public void setTeaChangeList(ArrayList<TaskDetail> teaChangeList) {
        this.teaChangeList = teaChangeList;
    }

    public ArrayList<TaskDetailOperResponseBean> getChangeList() {
        return changeList;
    }

    public void setChangeList(ArrayList<TaskDetailOperResponseBean> changeList) {
        this.changeList = changeList;
    }

    public ArrayList<TaskDetail> getPage() {
        return page;
    }

    public void setPage(ArrayList<TaskDetail> page) {
        this.page = page;
    }
}
