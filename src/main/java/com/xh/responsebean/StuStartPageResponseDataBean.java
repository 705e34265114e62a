/*
 * Groups everything a student screen needs at start into one payload; each part is read through
 * its own getter and stored as received.
 */
package com.xh.responsebean;

import com.xh.business_module.db.MenuDetail;
import java.util.ArrayList;

/**
 * The student start data: audio account, speed-test address, filter items, tools and the classroom
 * to resume.
 */
public class StuStartPageResponseDataBean {
    /**
     * Account id and token of the audio account, kept side by side as one credential pair.
     */
    private String accid;
    private String token;
    private String netTestUrl;
    /**
     * Each FilterItem pairs a code with its text for the menus; the list stays null until set.
     */
    private ArrayList<FilterItem> filterItems;
    private ArrayList<MenuDetail> tools;
    /**
     * Uses the same ClassRoomDetail as the teacher's list, so its transient adapter fields are not
     * filled from the reply.
     */
    private ClassRoomDetail classroom;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNetTestUrl() {
        return netTestUrl;
    }

    public void setNetTestUrl(String netTestUrl) {
        this.netTestUrl = netTestUrl;
    }

    public ArrayList<FilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(ArrayList<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public ArrayList<MenuDetail> getTools() {
        return tools;
    }

    public void setTools(ArrayList<MenuDetail> tools) {
        this.tools = tools;
    }

    public ClassRoomDetail getClassroom() {
        return classroom;
    }

    public void setClassroom(ClassRoomDetail classroom) {
        this.classroom = classroom;
    }
}
