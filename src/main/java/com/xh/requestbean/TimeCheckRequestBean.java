/*
 * Carries one classroom's id and its proposed start and end for an overlap check.
 */
package com.xh.requestbean;

/**
 * Asks whether a classroom's time overlaps another classroom of the teacher.
 */
public class TimeCheckRequestBean {
    private String classroomId;
    /**
     * Both times are longs stored as given; nothing here orders them or checks that the range is
     * non-empty.
     */
    private long startTime;
    private long endTime;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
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
}
