package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * The student start reply; the payload sits under data.
 */
public class StuStartPageResponseBean extends BaseResBean {
    private StuStartPageResponseDataBean data;

    public StuStartPageResponseDataBean getData() {
        return data;
    }

    public void setData(StuStartPageResponseDataBean data) {
        this.data = data;
    }
}
