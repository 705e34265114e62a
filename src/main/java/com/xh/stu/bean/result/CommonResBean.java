/*
 * Response holder with getters only. data is untyped, and toString prints all three fields,
 * showing data through its own toString.
 */
package com.xh.stu.bean.result;

/**
 * 通用返回：code、msg、data
 */
public class CommonResBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommonResBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
