/*
 * List item for the set-answer dialog whose type drives getItemType. content may be null
 * internally, but getContent returns an empty string in that case, so callers need no null check.
 */
package com.xh.tea.completion.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 设置答案弹窗中的一项：type 1 已选答案，2 输入框
 */
public class SelectedBean implements MultiItemEntity {
    private String content;
    private int type;

    public SelectedBean(String content, int type) {
        this.content = content;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SelectedBean{content='" + content + "', type=" + type + '}';
    }
}
