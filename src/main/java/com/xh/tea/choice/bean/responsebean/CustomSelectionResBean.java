/*
 * Response to saving a custom option template: code and msg give the outcome, and data carries the
 * saved template as a CustomSelectionEntity.
 */
package com.xh.tea.choice.bean.responsebean;

import com.xh.business_module.db.CustomSelectionEntity;

/**
 * 保存自定义选项模版的返回，data 为保存后的模版
 */
public class CustomSelectionResBean {
    private int code;
    private String msg;
    private CustomSelectionEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CustomSelectionEntity getData() {
        return data;
    }
}
