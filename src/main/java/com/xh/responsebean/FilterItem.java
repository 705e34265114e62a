package com.xh.responsebean;

/**
 * A choice of the filter and subject menus: its code and its text.
 */
public class FilterItem {
    private int code;
    private String content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
