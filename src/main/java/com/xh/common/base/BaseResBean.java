/*
 * Common code and msg of a server reply. Subclasses add a data field and reuse these getters in
 * their own toString.
 */
package com.xh.common.base;

import java.io.Serializable;

/**
 * 接口返回的公共部分
 */
public class BaseResBean implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BaseResBean{code=" + code + ", msg='" + msg + "'}";
    }
}
