package com.xh.requestbean;

/**
 * What a student tablet tells the teacher's socket server when it connects.
 */
public class WsRequestBean {
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
