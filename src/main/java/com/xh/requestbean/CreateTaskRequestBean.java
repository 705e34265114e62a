package com.xh.requestbean;

/**
 * Creates a task of an asset type; data is the task's content as JSON.
 */
public class CreateTaskRequestBean {
    private String data;
    private int type;

    public CreateTaskRequestBean(String data, int type) {
        this.data = data;
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
