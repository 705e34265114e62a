package com.xh.commbean;

/**
 * A text message of the resource decoding steps.
 */
public class MsgInfo {

    public String msg;

    public MsgInfo() {
    }

    public MsgInfo(String msg) {
        this.msg = msg;
    }
}
