/*
 * Wraps a single TaskDetail as the data field of a base response, with a plain getter and setter.
 */
package com.xh.responsebean;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.base.BaseResBean;

public class TaskDetailLossResponseBean extends BaseResBean{

    private TaskDetail data;

    public TaskDetail getData() {
        return data;
    }

    public void setData(TaskDetail data) {
        this.data = data;
    }
}
