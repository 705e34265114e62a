/*
 * Carries a list of task details in its tasks field, with a plain getter and setter and no null
 * checks.
 */
package com.xh.responsebean;

import com.xh.business_module.db.TaskDetail;

import java.util.ArrayList;

public class AttentSignDataResponseBean {

    private ArrayList<TaskDetail> tasks;

    public ArrayList<TaskDetail> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<TaskDetail> tasks) {
        this.tasks = tasks;
    }
}
