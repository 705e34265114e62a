package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * Reply of the sign-task query; the tasks sit under data.
 */
public class AttentSignResponseBean extends BaseResBean {
    private AttentSignDataResponseBean data;

    public AttentSignDataResponseBean getData() {
        return data;
    }

    public void setData(AttentSignDataResponseBean data) {
        this.data = data;
    }
}
