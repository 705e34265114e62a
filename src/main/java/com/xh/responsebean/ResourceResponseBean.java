/*
 * Puts the page of resources under data, next to the common reply fields; data stays null until
 * set.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * Reply of the resource center list.
 */
public class ResourceResponseBean extends BaseResBean {
    private ResourceDataResponseBean data;

    public ResourceDataResponseBean getData() {
        return data;
    }

    public void setData(ResourceDataResponseBean data) {
        this.data = data;
    }
}
