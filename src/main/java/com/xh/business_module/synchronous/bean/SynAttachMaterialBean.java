/*
 * Holder for a code and a task id plus two ints and a boolean, all passed to its one constructor;
 * three int constants 1, 2 and 3 are declared beside it, named for open or close, height change
 * and first entry, but nothing here checks code against them.
 */
package com.xh.business_module.synchronous.bean;

public class SynAttachMaterialBean {
    public static final int CODE_OPEN_OR_CLOSE = 1;
    public static final int CODE_CHANGE_HEIGHT = 2;
    public static final int CODE_FIRST_IN = 3;

    private int code;
    private String taskId;
    private int mt;
    private int sh;
    private boolean io;



    /**
     * All five fields are required; there is no no-arg constructor.
     */
    public SynAttachMaterialBean(int code, String taskId, int mt, int sh, boolean io) {
        this.code = code;
        this.taskId = taskId;
        this.mt = mt;
        this.sh = sh;
        this.io = io;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public int getSh() {
        return sh;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }

    public boolean isIo() {
        return io;
    }

    public void setIo(boolean io) {
        this.io = io;
    }
}
