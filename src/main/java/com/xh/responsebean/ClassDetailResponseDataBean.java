/*
 * Holds class detail data: new-item flags, timing values, subject and public settings, a
 * forced-status task, desktop ids, a classroom name and two lists of relation beans. Each field
 * has a plain getter and setter with no validation, and field declarations are spread through the
 * class. toString reports only some fields, leaving out the new-notes count, the four timing
 * values, time status, subject and the forced-status task.
 */
package com.xh.responsebean;

import com.xh.business_module.db.ClassDetailRelationResponseBean;
import com.xh.business_module.db.TaskDetail;

import java.util.ArrayList;

public class ClassDetailResponseDataBean {

    /**
     * hasNewApply is a boolean, while hasNewMsg and hasNewNotes are ints that read as 0 when
     * unset.
     */
    private boolean hasNewApply;

    private int hasNewMsg;

    private int hasNewNotes;

    /**
     * The timing fields are longs and default to 0; no unit or range is checked when they are set.
     */
    private long startTime;

    private long endTime;

    private long remainTime;

    private int timeStatus;

    private long intervalTime;

    private int subject;

    /**
     * An int rather than a boolean, so callers compare it against a number; its getter is
     * getIsPublic.
     */
    private int isPublic;

    private TaskDetail forceStatusTask;


    public int getHasNewNotes() {
        return hasNewNotes;
    }

    public void setHasNewNotes(int hasNewNotes) {
        this.hasNewNotes = hasNewNotes;
    }

    public int getHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(int hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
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

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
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

    public TaskDetail getForceStatusTask() {
        return forceStatusTask;
    }

    public void setForceStatusTask(TaskDetail forceStatusTask) {
        this.forceStatusTask = forceStatusTask;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getBackupDesktopId() {
        return backupDesktopId;
    }

    public void setBackupDesktopId(String backupDesktopId) {
        this.backupDesktopId = backupDesktopId;
    }

    /**
     * Declares both backupDesktopId and allDesktopId; declaring them after the accessors above is
     * allowed in Java.
     */
    private String backupDesktopId,allDesktopId;

    public String getAllDesktopId() {
        return allDesktopId;
    }

    public void setAllDesktopId(String allDesktopId) {
        this.allDesktopId = allDesktopId;
    }


    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    private String classroomName;
    /**
     * A separate list from relations, though both hold the same element type.
     */
    private ArrayList<ClassDetailRelationResponseBean> extraStudents;

    public ArrayList<ClassDetailRelationResponseBean> getExtraStudents() {
        return extraStudents;
    }

    /**
     * The parameter is named relations but it sets extraStudents, not the relations field.
     */
    public void setExtraStudents(ArrayList<ClassDetailRelationResponseBean> relations) {
        this.extraStudents = relations;
    }

    public boolean isHasNewApply() {
        return hasNewApply;
    }

    public void setHasNewApply(boolean hasNewApply) {
        this.hasNewApply = hasNewApply;
    }

    /**
     * Returns the relations field, which is independent of extraStudents.
     */
    public ArrayList<ClassDetailRelationResponseBean> getRelations() {
        return relations;
    }

    public void setRelations(ArrayList<ClassDetailRelationResponseBean> relations) {
        this.relations = relations;
    }

    private ArrayList<ClassDetailRelationResponseBean> relations;


    @Override
    public String toString() {
        // Null strings and lists print as null, and string values are wrapped in single quotes.
        return "ClassDetailResponseDataBean{" +
                "hasNewApply=" + hasNewApply +
                ", hasNewMsg=" + hasNewMsg +
                ", backupDesktopId='" + backupDesktopId + '\'' +
                ", allDesktopId='" + allDesktopId + '\'' +
                ", isPublic=" + isPublic +
                ", classroomName='" + classroomName + '\'' +
                ", relations=" + relations +
                ", extraStudents=" + extraStudents +
                '}';
    }
}
