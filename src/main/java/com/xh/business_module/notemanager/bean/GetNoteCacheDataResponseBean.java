/*
 * Carries a note cache response: a width and height pair, a long version and a list of child
 * handwriting entries, all read and written through plain getters and setters that do no checking.
 */
package com.xh.business_module.notemanager.bean;

import java.util.ArrayList;

public class GetNoteCacheDataResponseBean {

    private int teaAreaHeight;
    private int teaAreaWidth;
    private long version;
    /**
     * Stays null until set. The getter hands back the stored list itself, so changes made through
     * it show up in this bean.
     */
    private ArrayList<GetNoteCacheDataChildResponseBean> handwritings;

    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public void setTeaAreaHeight(int teaAreaHeight) {
        this.teaAreaHeight = teaAreaHeight;
    }

    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public void setTeaAreaWidth(int teaAreaWidth) {
        this.teaAreaWidth = teaAreaWidth;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public ArrayList<GetNoteCacheDataChildResponseBean> getHandwritings() {
        return handwritings;
    }

    public void setHandwritings(ArrayList<GetNoteCacheDataChildResponseBean> handwritings) {
        this.handwritings = handwritings;
    }
}
