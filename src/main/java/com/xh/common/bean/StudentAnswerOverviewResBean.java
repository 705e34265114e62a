/*
 * Reply wrapper carrying a StudentAnswerOverview as data. Its toString reuses the inherited code
 * and msg getters.
 */
package com.xh.common.bean;

import com.xh.common.base.BaseResBean;

public class StudentAnswerOverviewResBean extends BaseResBean {

    private StudentAnswerOverview data;

    public StudentAnswerOverview getData() {
        return data;
    }

    public void setData(StudentAnswerOverview data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StudentAnswerOverviewResBean{code=" + getCode() + ", msg='" + getMsg() + "', data=" + data + "}";
    }
}
