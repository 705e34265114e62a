/*
 * Response bean whose data is a list of strings holding the file addresses to sync; toString adds
 * the inherited code for logging.
 */
package com.xh.business_module.schoolmode.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 学校盒子上要同步到教室盒子的文件地址
 */
public class SynFileResBean extends BaseResBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SynFileResBean{code=" + getCode() + ", data=" + data + "}";
    }
}
