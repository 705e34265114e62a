/*
 * Puts the availability answer under data, next to the common reply fields inherited from the base
 * reply bean.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * Reply of the school-mode server check.
 */
public class CheckSchoolModeResponseBean extends BaseResBean {
    private CheckSchoolModeChildResponseBean data;

    public CheckSchoolModeChildResponseBean getData() {
        return data;
    }

    public void setData(CheckSchoolModeChildResponseBean data) {
        this.data = data;
    }
}
