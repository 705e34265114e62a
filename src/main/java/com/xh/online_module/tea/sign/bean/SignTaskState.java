package com.xh.online_module.tea.sign.bean;

/**
 * State of a sign-in task, as the int "isFinish" the page is started with.
 */
public enum SignTaskState {
    UN_FINISH(0),
    FINISH(1);

    private final int code;

    SignTaskState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
