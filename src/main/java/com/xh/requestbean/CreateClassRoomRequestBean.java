/*
 * Holds every value of a classroom create-or-edit request. Each setter stores its argument
 * unchecked and each getter returns it unchanged, so any validation rests with whoever fills the
 * bean.
 */
package com.xh.requestbean;

import java.util.ArrayList;

/**
 * Creates a classroom (empty classroomId) or edits one: name, openness (1 public), classes, extra
 * students, time and subject.
 */
public class CreateClassRoomRequestBean {
    /**
     * Starts as null, not as an empty string; the create-versus-edit choice rests on the value a
     * caller sets here.
     */
    private String classroomId;
    private String classroomName;
    /**
     * An int flag rather than a boolean: 1 means public, so a caller holding a switch state maps
     * checked to 1 and unchecked to another value.
     */
    private int isPublic;
    /**
     * The setter keeps the list it is given, not a copy, so later changes to the caller's list
     * show up here; the list stays null until set.
     */
    private ArrayList<Long> classIds;
    private ArrayList<Long> stuIds;
    /**
     * Start and end are stored as given; nothing here orders them or checks that the end comes
     * after the start.
     */
    private long startTime;
    private long endTime;
    private int subject;
    private int userId;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public ArrayList<Long> getClassIds() {
        return classIds;
    }

    public void setClassIds(ArrayList<Long> classIds) {
        this.classIds = classIds;
    }

    public ArrayList<Long> getStuIds() {
        return stuIds;
    }

    public void setStuIds(ArrayList<Long> stuIds) {
        this.stuIds = stuIds;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
