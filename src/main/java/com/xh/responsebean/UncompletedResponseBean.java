package com.xh.responsebean;

import com.xh.common.base.BaseResBean;
import com.xh.common.bean.StudentAnswerInfo;

import java.util.ArrayList;

/**
 * Reply of a task's students who have not done it.
 */
public class UncompletedResponseBean extends BaseResBean {
    private ArrayList<StudentAnswerInfo> data;

    public ArrayList<StudentAnswerInfo> getData() {
        return data;
    }
}
