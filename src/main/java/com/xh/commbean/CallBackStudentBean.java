package com.xh.commbean;

import java.util.ArrayList;

/**
 * One class page's selection report to the student picker: its tag and tab index, whether a search
 * filter is active, whether it answers a recovery request, how many rows it shows and the checked
 * ids.
 */
public class CallBackStudentBean {
    private String tag;
    private boolean filter;
    private int hashKey;
    private boolean recoverymode;
    private int allcount;
    private ArrayList<Long> list = new ArrayList<>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public int getHashKey() {
        return hashKey;
    }

    public void setHashKey(int hashKey) {
        this.hashKey = hashKey;
    }

    public boolean isRecoverymode() {
        return recoverymode;
    }

    public void setRecoverymode(boolean recoverymode) {
        this.recoverymode = recoverymode;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public ArrayList<Long> getList() {
        return list;
    }

    public void setList(ArrayList<Long> list) {
        this.list = list;
    }
}
