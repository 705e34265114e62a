/*
 * Adds a data payload, read through getData, to the status code and message that every BaseResBean
 * reply carries.
 */
package com.xh.business_module.notemanager.bean;

import com.xh.common.base.BaseResBean;

/**
 * 获取笔记差异的响应
 */
public class GetNoteCacheResponseBean extends BaseResBean {
    private GetNoteCacheDataResponseBean data;

    public GetNoteCacheDataResponseBean getData() {
        return data;
    }
}
