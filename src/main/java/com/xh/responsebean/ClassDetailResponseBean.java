package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * Reply of a classroom's detail: times, subject, relations and extra students under data.
 */
public class ClassDetailResponseBean extends BaseResBean {
    private ClassDetailResponseDataBean data;

    public ClassDetailResponseDataBean getData() {
        return data;
    }

    public void setData(ClassDetailResponseDataBean data) {
        this.data = data;
    }
}
