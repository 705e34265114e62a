/*
 * Holds class detail data for the student side: a teaIP string, time status, interval time, a
 * new-message count and a list of simple desktop beans, each with a plain getter and setter. As a
 * BaseResBean subclass it carries these fields directly rather than under a data field.
 */
package com.xh.responsebean;

import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class StuClassDetailDataResponseBean extends BaseResBean{

    private String teaIP;

    private int timeStatus;

    private long intervalTime;

    /**
     * An int count, as in ClassDetailResponseDataBean, reading 0 when unset.
     */
    private int hasNewMsg;

    /**
     * Null until set; no empty list is created.
     */
    private ArrayList<ClassDetailSimpleDeskTopResponseBean> desktops;

    public String getTeaIP() {
        return teaIP;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(int hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public ArrayList<ClassDetailSimpleDeskTopResponseBean> getDesktops() {
        return desktops;
    }

    public void setDesktops(ArrayList<ClassDetailSimpleDeskTopResponseBean> desktops) {
        this.desktops = desktops;
    }

    /**
     * The setter for teaIP sits apart from its getter but works the same way.
     */
    public void setTeaIP(String teaIP) {
        this.teaIP = teaIP;
    }
}
