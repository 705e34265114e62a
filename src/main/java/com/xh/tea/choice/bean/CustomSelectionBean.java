/*
 * Option group used in two ways. As a multi-type list item, its type is returned by getItemType to
 * choose the item layout. As the body for saving a custom template, it also carries tempId and
 * userId. Only title, type and options are set at construction; tempId and userId are set later
 * through setters.
 */
package com.xh.tea.choice.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 选择题选项组：type 1 ABCD，2 对错，3 自定义，4 添加项。也是保存自定义模版的请求体。
 */
public class CustomSelectionBean implements MultiItemEntity {
    private String title;
    /**
     * Returned by getItemType, so setType changes which layout the adapter picks for this item.
     */
    private int type;
    private List<String> options;
    private String tempId;
    /**
     * Has a setter but no getter; within this class only toString reads it.
     */
    private int userId;

    public CustomSelectionBean(String title, int type, List<String> options) {
        this.title = title;
        this.type = type;
        this.options = options;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitile() {
        return title;
    }

    public void setTitile(String title) {
        this.title = title;
    }

    public List<String> getSelectionList() {
        return options;
    }

    public void setSelectionList(List<String> options) {
        this.options = options;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "CustomSelectionBean{title='" + title + "', type=" + type + ", options=" + options
                + ", tempId='" + tempId + "', userId=" + userId + '}';
    }
}
