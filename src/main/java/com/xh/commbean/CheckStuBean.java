package com.xh.commbean;

import java.util.ArrayList;

/**
 * The ids already in a group, sent back to the picker page named by tag.
 */
public class CheckStuBean {
    private String tag;
    private ArrayList<Long> ids = new ArrayList<>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ArrayList<Long> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Long> ids) {
        this.ids = ids;
    }
}
