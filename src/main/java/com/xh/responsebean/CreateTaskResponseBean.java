package com.xh.responsebean;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.base.BaseResBean;

/**
 * Reply of creating or sending a task; data is the task.
 */
public class CreateTaskResponseBean extends BaseResBean {
    private TaskDetail data;

    public TaskDetail getData() {
        return data;
    }

    public void setData(TaskDetail data) {
        this.data = data;
    }
}
